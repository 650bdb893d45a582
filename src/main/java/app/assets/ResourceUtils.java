package app.assets;

import android.content.Context;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class ResourceUtils {
    // Pixel size of a dimension resource looked up by name, or 0 if it does not exist
    public static int getResourceDimen(Context context) {
        int id = context.getResources().getIdentifier(StringDecoder.decryptString(new byte[]{}, 184), StringDecryptor.decryptString(new byte[]{}, 88), StringDecoder.decryptString(new byte[]{}, 252));
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return 0;
    }

    public static int getStatusBarHeight(Context context) {
        return getResourceDimen(context);
    }
}
