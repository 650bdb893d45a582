package lib.common.util.drawable;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/** An image from the app's assets, by its name; an image that can't be read draws nothing. */
public class AssetDrawable extends BitmapDrawable {

    public AssetDrawable(Activity activity, String name) {
        super(activity.getResources(), open(activity, name));
    }

    private static InputStream open(Activity activity, String name) {
        try {
            return activity.getAssets().open(name);
        } catch (IOException e) {
            return null;
        }
    }
}
