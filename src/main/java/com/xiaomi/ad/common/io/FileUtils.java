package com.xiaomi.ad.common.io;

import android.text.TextUtils;

import com.xiaomi.ad.common.util.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public final class FileUtils {

    public static final String TAG = StringDecoder.decryptString(new byte[]{-77}, 210);

    /**
     * judge whether filePath exist or not
     */
    public static boolean fileExists(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            return new File(filePath).exists();
        }
        return false;
    }

    /**
     * write string to file, with a suffix appended to 'content'
     *
     * @param content text will be written
     * @param file    target file
     * @return whether writing succeeded
     */
    public static boolean writeStringToFile(String content, File file) {
        if (content == null) {
            return false;
        } else {
            content += StringDecryptor.decryptString(new byte[]{}, 104);
        }
        return writeBytesToFile(content.getBytes(), file);
    }

    /**
     * read string from file
     *
     * @return file content
     */
    public static String readFileToString(File file) {
        if (file == null) {
            return null;
        }

        FileInputStream inputStream = null;
        String ret = null;
        try {
            inputStream = new FileInputStream(file);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            ret = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
        return ret;
    }

    /**
     * write data(byte[]) to file, replacing any existing content; the file is deleted on failure
     *
     * @param bytes bytes content in memory
     * @param file  target file
     * @return whether writing succeeded
     */
    public static boolean writeBytesToFile(byte[] bytes, File file) {
        boolean result = false;
        if (bytes == null) {
            return result;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();
            result = true;
        } catch (Exception e) {
            MLog.e(TAG, StringDecryptor.decryptString(new byte[]{}, 126), e);
            if (file.exists()) {
                file.delete();
            }
        } finally {
            IoUtils.closeQuietly(fos);
        }

        return result;
    }

}
