/*
 * Ordered key-value list kept as two parallel lists with matching indexes. Adding an existing key
 * replaces its value in place and keeps its position, so keys stay unique; for example adding a=1,
 * b=2, a=3 gives size 2 with a=3 first. Utility.encodeUrl walks it by index.
 */
package com.welvaren.net;

import java.util.ArrayList;

/** Ordered request parameters. */
public class WelvarenParameters {
    private final ArrayList<String> keys = new ArrayList<String>();
    private final ArrayList<String> values = new ArrayList<String>();

    public void add(String key, String value) {
        int i = keys.indexOf(key);
        if (i >= 0) {
            values.set(i, value);
        } else {
            keys.add(key);
            values.add(value);
        }
    }

    public String getValue(String key) {
        int i = keys.indexOf(key);
        return i >= 0 ? values.get(i) : null;
    }

    public String getValue(int index) {
        return values.get(index);
    }

    public String getKey(int index) {
        return keys.get(index);
    }

    public int size() {
        return keys.size();
    }
}
