package sdk.core.callback;

import java.util.HashMap;

/** The result of a service call: it reports its values into the map that it is given. */
public class ServiceResult {
    public final HashMap<String, Object> values = new HashMap<>();

    public void report(HashMap<String, Object> out) {
        out.putAll(values);
    }
}
