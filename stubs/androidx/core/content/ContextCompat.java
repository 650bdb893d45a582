package androidx.core.content;

import android.content.Context;
import android.os.Process;

/** Stand-in for androidx.core's ContextCompat (an AAR): the permission check its callers use. */
public class ContextCompat {

    /** Whether this process holds the permission: PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). */
    public static int checkSelfPermission(Context context, String permission) {
        if (permission == null) {
            throw new IllegalArgumentException("permission must be non-null");
        }
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
