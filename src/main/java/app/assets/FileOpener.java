/*
 * Hands a file to another app by building an intent whose action and MIME type come from decoded
 * strings, then starting it in a new task. On API 24 and above the file is exposed as a content
 * URI through a FileProvider with a read grant; below that a plain file URI is used. A null file
 * does nothing.
 */
package app.assets;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class FileOpener {
    public static void openFile(Context context, File file) {
        if (file != null) {
            Intent intent;
            Uri uri;
            String mimeType;
            // From API 24 on, file URIs must go through a FileProvider.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent = new Intent(StringDecoder.decodeString(new byte[]{}, 195));
                // setFlags replaces any existing flags; the read grant lets the receiving app open
                // the content URI.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority is the package name plus a suffix; it must match a FileProvider
                // authority declared for the app, or getUriForFile throws.
                uri = FileProvider.getUriForFile(context, new StringBuilder().append(context.getPackageName()).append(StringDecoder.decodeString(new byte[]{}, 35)).toString(), file);
                mimeType = StringDecryptor.decryptString(new byte[]{}, 8);
            } else {
                intent = new Intent(StringDecoder.decodeString(new byte[]{}, 150));
                uri = Uri.fromFile(file);
                mimeType = StringDecryptor.decryptString(new byte[]{}, 181);
            }
            intent.setDataAndType(uri, mimeType);
            // addFlags keeps the read grant; NEW_TASK is needed when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
