package app.assets;

public final class AdLoader {
    public static String decode(String str){
        byte[] data = EventMessage.decode(str);
        return data != null ? new String(data) : "";
    }

    public static String encode(String str){
        return EventMessage.encode(str.getBytes());
    }
}
