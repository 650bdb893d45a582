/*
 * Base64 over text, using the platform's default charset both ways; invalid input decodes to an
 * empty string.
 */
package app.assets;

public final class Base64Text {
    public static String decode(String str){
        byte[] data = Base64Codec.decode(str);
        return data != null ? new String(data) : "";
    }

    public static String encode(String str){
        return Base64Codec.encode(str.getBytes());
    }
}
