package com.lanvelor.fnsdk.core;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parameters passed between the game and the SDK: one insertion-ordered map of string values and
 * one of arbitrary objects. map() and mapObj() return the live maps.
 */
public class SsjjFNParams implements Serializable {

    private final Map<String, String> strings = new LinkedHashMap<String, String>();
    private final Map<String, Object> objects = new LinkedHashMap<String, Object>();

    public SsjjFNParams() {
    }

    // strings
    public void put(String key, String value) {
        strings.put(key, value);
    }

    public String get(String key) {
        return strings.get(key);
    }

    /**
     * The string value read as an int; a missing or non-numeric value gives defValue.
     */
    public int get(String key, int defValue) {
        try {
            return Integer.parseInt(strings.get(key));
        } catch (Exception e) {
            return defValue;
        }
    }

    // objects
    public void putObj(String key, Object value) {
        objects.put(key, value);
    }

    public Object getObj(String key) {
        return objects.get(key);
    }

    public Map<String, String> map() {
        return strings;
    }

    public Map<String, Object> mapObj() {
        return objects;
    }

    public void clear() {
        strings.clear();
        objects.clear();
    }

    /**
     * Adds every entry of the JSON object to the string map, each value as text, so nested
     * objects become their JSON string. Malformed JSON adds nothing.
     */
    public SsjjFNParams fromJson(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                strings.put(key, jsonObject.getString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * The string map as a JSON object text; objects are left out.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : strings.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(1024);
        sb.append("=== ").append(this.getClass().getSimpleName()).append(" ===");
        for (Map.Entry<String, String> entry : strings.entrySet()) {
            sb.append("\n").append(entry.getKey()).append(" = ").append(entry.getValue());
        }
        for (Map.Entry<String, Object> entry : objects.entrySet()) {
            sb.append("\n").append(entry.getKey()).append(" = ").append("" + entry.getValue());
        }
        return sb.toString();
    }
}
