package app.assets;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import app.crypto.strings.ReportScheduler;
import app.crypto.strings.StringDecoder;

public class FileOpener {
    public static void openFile(Context context, File file) {
        if (file != null) {
            Intent intent;
            Uri uri;
            String mimeType;
            // From API 24 on, file URIs must go through a FileProvider.
            if (Build.VERSION.SDK_INT >= 24) {
                intent = new Intent(StringDecoder.decodeString(new byte[]{}, 195));
                intent.setFlags(1);
                uri = FileProvider.getUriForFile(context, new StringBuilder().append(context.getPackageName()).append(StringDecoder.decodeString(new byte[]{}, 35)).toString(), file);
                mimeType = ReportScheduler.decryptString(new byte[]{}, 8);
            } else {
                intent = new Intent(StringDecoder.decodeString(new byte[]{}, 150));
                uri = Uri.fromFile(file);
                mimeType = ReportScheduler.decryptString(new byte[]{}, 181);
            }
            intent.setDataAndType(uri, mimeType);
            intent.addFlags(268435456);
            context.startActivity(intent);
        }
    }
}
