// Stand-in for the key path of the animation library fork that the ad SDK ships (no registry serves it).
package com.xiaomi.ad.mediation.sdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A path of layer names ("*" matches any) that picks the layers a value callback applies to. */
public class KeyPath {
    public final List<String> keys;

    public KeyPath(String... keys) {
        this.keys = new ArrayList<>(Arrays.asList(keys));
    }

    public boolean matches(String key, int depth) {
        return depth < keys.size() && (keys.get(depth).equals("*") || keys.get(depth).equals(key));
    }

    public KeyPath addKey(String key) {
        KeyPath path = new KeyPath();
        path.keys.addAll(keys);
        path.keys.add(key);
        return path;
    }
}
