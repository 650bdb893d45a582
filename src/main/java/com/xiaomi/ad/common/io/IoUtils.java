package com.xiaomi.ad.common.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.net.HttpURLConnection;

import app.crypto.strings.StringDecryptor;

public final class IoUtils {

    /**
     * Reads input stream and parse into bytes
     *
     * @param inputStream The input stream
     * @return read bytes
     */
    public static byte[] readStreamToBytes(InputStream inputStream) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8 * 1024];
        int read;
        try {
            while ((read = inputStream.read(buf, 0, buf.length)) > 0) {
                bos.write(buf, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            bos = null;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(bos);
        }
        return bos != null ? bos.toByteArray() : null;
    }

    /**
     * Converts bytes to hex
     *
     * @param bytes The bytes to be converted
     * @return The hex representation of bytes
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            String temp = Integer.toHexString(b & 0xFF);
            while (temp.length() < 2) {
                temp = StringDecryptor.decryptString(new byte[]{}, 207) + temp;
            }
            hex.append(temp);
        }
        return hex.toString();
    }

    /**
     * Safely close stream
     *
     * @param stream to be closed
     */
    public static void closeQuietly(Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (Exception ignored) {

        }
    }

    public static void close(Closeable stream) {
        closeQuietly(stream);
    }

    public static void close(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }
}
