package app.model.core;

import java.util.Map;
import java.util.TreeMap;

import app.assets.Digester;

/** Builds a request's query from its parameters (sorted by name) and signs it with the app secret. */
public final class ParamSigner {

    public static String buildQuery(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return query.toString();
    }

    public static String sign(Map<String, String> params, String secret) {
        return Digester.md5Hex(buildQuery(params) + secret);
    }
}
