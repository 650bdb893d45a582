package framework.core.social;

import java.util.HashMap;

/** A social agent's answer: its code and the data that goes with it. */
public class SocialResult {
    private final int code;
    private HashMap<String, String> data;

    public SocialResult(int code, HashMap<String, String> data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public HashMap<String, String> getData() {
        return data;
    }

    public void setData(HashMap<String, String> data) {
        this.data = data;
    }
}
