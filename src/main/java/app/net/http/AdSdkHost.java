/*
 * Abstract hook through which an ad SDK host is initialized with the Application.
 */
package app.net.http;

import android.app.Application;

public abstract class AdSdkHost {
    public abstract boolean init(Application application);
}
