/*
 * An empty class whose only role is to be a ServiceKey type.
 */
package app.core.sdk;

import app.core.app.ReportScheduler.core.keys.ServiceKey;

public class AdSdkHost implements ServiceKey {
}
