package ad.core.overlay.model;

import java.util.HashMap;

/** The ads kept loaded for their positions, by the position's key. */
public class AdCache {
    private static final AdCache instance = new AdCache();

    private final HashMap<String, Object> ads = new HashMap<>();

    public static AdCache getInstance() {
        return instance;
    }

    public Object remove(String key) {
        return ads.remove(key);
    }
}
