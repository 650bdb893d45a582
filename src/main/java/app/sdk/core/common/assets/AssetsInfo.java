package app.sdk.core.common.assets;

import android.content.Context;

import app.assets.DeviceUtils;

/** Facts that the app's package carries about itself. */
public class AssetsInfo {
    public static final String PROJECT_ID = "prjid";

    /** The project id that the manifest's meta-data gives, or the empty text when it gives none. */
    public static String getProjectId(Context context) {
        String id = DeviceUtils.getMetaDataValue(context, PROJECT_ID);
        return id == null ? "" : id;
    }
}
