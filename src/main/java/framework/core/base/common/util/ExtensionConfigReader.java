/*
 * Loads each file directly under an assets folder into a list, decoded as UTF-8, in the order that
 * the asset manager lists the names.
 */
package framework.core.base.common.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Reads the extension config files that lie in one assets folder, each as one text. */
public final class ExtensionConfigReader {

    public static List<String> readConfigs(Context context, String folder) throws IOException {
        List<String> configs = new ArrayList<>();
        String[] names = context.getAssets().list(folder);
        // A folder that gives no listing yields an empty list.
        if (names == null) {
            return configs;
        }
        for (String name : names) {
            // An empty folder means the assets root, so the name is used without a leading slash;
            // folder "ext" with name "a.json" opens "ext/a.json".
            String path = folder.isEmpty() ? name : folder + "/" + name;
            // A file that fails to open or read ends the whole call with IOException, and the
            // texts read before it are not returned.
            try (InputStream in = context.getAssets().open(path)) {
                configs.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return configs;
    }
}
