/*
 * Carries string and object key-value pairs between callers and the third-party SDK strategies. It
 * converts them to and from the SDK's SsjjFNParams and FNParam holders by copying entries with
 * putAll. Two insertion-ordered maps hold the data. When converting from FNParam, an
 * SsjjFNListener stored under CONSUME_LISTENER is wrapped in TransformCallback, so strategies can
 * call it with FNThirdSdkParams, which the wrapper converts back to SsjjFNParams. Copies made by
 * the copy constructor, clone or the transforms are shallow: the maps are new but the values are
 * shared references.
 */
package com.lanvelor.common.thrid_sdk_factory;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.lib.sdk.FNParam;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FNThirdSdkParams implements Serializable {

    /**
     * Values here are expected to be Strings, because get casts them. A non-String put in directly
     * through toStrMap would throw ClassCastException on get.
     */
    private final Map strings = new LinkedHashMap();
    private final Map objects = new LinkedHashMap();


    /**
     * A null argument gives an empty SsjjFNParams rather than null.
     */
    public static SsjjFNParams transformFromParams(FNThirdSdkParams other) {
        SsjjFNParams params = new SsjjFNParams();

        if (other != null) {
            params.map().putAll(other.toStrMap());
            params.mapObj().putAll(other.toObjMap());
        }

        return params;
    }

    public static FNThirdSdkParams transformFromFNParams(FNParam sdkParams) {
        FNThirdSdkParams params = new FNThirdSdkParams();

        Object callback = sdkParams != null ? sdkParams.getObj(FNThirdSdkCode.CONSUME_LISTENER) : null;
        if (callback instanceof SsjjFNListener) {
            SsjjFNListener listener = (SsjjFNListener) callback;
            // The wrapper replaces the listener inside the caller's own FNParam before the copy,
            // so the source object is changed as well as the result.
            sdkParams.putObj(FNThirdSdkCode.CONSUME_LISTENER, new TransformCallback(listener));
        }


        if (sdkParams != null) {
            params.toStrMap().putAll(sdkParams.map());
            params.toObjMap().putAll(sdkParams.mapObj());
        }

        return params;
    }

    public static FNParam transformToFNParams(FNThirdSdkParams sdkParams) {
        FNParam params = new FNParam();

        if (sdkParams != null) {
            params.map().putAll(sdkParams.toStrMap());
            params.mapObj().putAll(sdkParams.toObjMap());
        }

        return params;
    }

    public static class TransformCallback implements FNThirdSdkCallback {

        SsjjFNListener listener;

        public TransformCallback(SsjjFNListener callback) {
            listener = callback;
        }

        @Override
        public void onCallback(int code, String ccbInfo, FNThirdSdkParams data) {
            // A null listener turns the callback into a no-op. Null data still reaches the
            // listener, as an empty SsjjFNParams.
            if (listener != null) {
                listener.onCallback(code, ccbInfo, FNThirdSdkParams.transformFromParams(data));
            }
        }
    }


    /**
     * Ignores this instance's contents and builds a new one. Each top-level value is read with
     * getString, so a number such as 5 is stored as the text "5". On invalid JSON the stack trace
     * is printed and the entries collected so far are returned.
     */
    public FNThirdSdkParams parse(String jsonString) {
        FNThirdSdkParams params = new FNThirdSdkParams();

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> keys = jsonObject.keys();
            // 提取param
            while (keys.hasNext()) {
                String key = keys.next();
                String value = jsonObject.getString(key);
                params.add(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }

    public FNThirdSdkParams() {

    }

    /**
     * A null source gives an empty instance rather than an exception.
     */
    public FNThirdSdkParams(FNThirdSdkParams other) {
        if (other != null) {
            // clone strs
            strings.putAll(other.strings);
            // clone objs
            objects.putAll(other.objects);
        }
    }

    public void clear() {
        strings.clear();
        objects.clear();
    }

    // strings
    public void add(String key, String value) {
        strings.put(key, value);
    }

    // objects
    public void addObj(String key, Object value) {
        objects.put(key, value);
    }

    // strings
    public String get(String key) {
        return (String) strings.get(key);
    }

    // objects
    public Object getObj(String key) {
        return objects.get(key);
    }

    /**
     * Returns a new list holding only the string keys, so later changes to this object do not show
     * in it; object keys come from objKeys.
     */
    public List keys() {
        List list = new ArrayList();
        list.addAll(strings.keySet());

        return list;
    }

    public List objKeys() {
        List list = new ArrayList();
        list.addAll(objects.keySet());
        return list;
    }

    // strings
    public Map toStrMap() {
        // Returns the live map, not a copy, so the transform methods and callers write straight
        // into this instance.
        return strings;
    }

    // objects
    public Map toObjMap() {
        return objects;
    }

    @Override
    public FNThirdSdkParams clone() {
        FNThirdSdkParams param = new FNThirdSdkParams();
        param.cloneMapFrom(this);
        return param;
    }

    /**
     * Adds to any existing entries rather than replacing them; a key already present takes the
     * other instance's value.
     */
    protected void cloneMapFrom(FNThirdSdkParams other) {
        strings.putAll(other.strings);
        objects.putAll(other.objects);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(1024);
        sb.append("=== ").append(this.getClass().getSimpleName()).append(" ===");
        // Only subclasses list their public fields, because this class declares none.
        if (this.getClass() != FNThirdSdkParams.class) {
            sb.append("\n").append(_describeFields());
        }
        // describe map
        if (strings.size() > 0) {
            sb.append("\n");
            sb.append(_descriptionMap(strings));
        }
        if (objects.size() > 0) {
            sb.append("\n");
            sb.append(_descriptionMap(objects));
        }
        return sb.toString();
    }

    private String _descriptionMap(Map map) {
        if (map == null) return "null";
        if (map.size() == 0) return "[]";
        StringBuilder sb = new StringBuilder(1024);
        Set keys = map.keySet();
        for (Object k : keys) {
            sb.append(k).append(" = ").append("" + map.get(k)).append("\n");
        }
        return sb.toString();
    }

    private String _describeFields() {
        StringBuilder desc = new StringBuilder(1024);
        Field[] fields = getClass().getFields();
        if (fields == null) return "";
        for (Field field : fields) {
            String str = null;
            try {
                str = "" + field.get(this);
            } catch (Exception e) {
            }
            // str stays null only when field.get throws, so such fields are skipped. A field whose
            // value is null prints as "null".
            if (str == null) continue;
            desc.append(field.getName()).append(" = ").append(str).append("\n");
        }
        return desc.toString();
    }

}
