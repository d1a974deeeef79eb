/*
 * Reads the app config that ships in assets/ad_config.json: the placement ids by section, and the
 * SDK settings that the app's start loads into ConfigManager.
 */
package util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public final class AdConfigUtils {

    public static final String FILE = "ad_config.json";

    /** The whole file, objects as LinkedHashMaps in file order and arrays as ArrayLists. */
    public static LinkedHashMap<String, Object> getAdConfig(Context context) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(FILE), StandardCharsets.UTF_8))) {
            return toMap(new JSONObject(reader.lines().collect(Collectors.joining("\n"))));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + FILE, e);
        }
    }

    /** One section's values as strings; empty when the file has no such section. */
    public static Map<String, String> getConfig(Context context, String name) {
        Map<String, String> section = new HashMap<>();
        Object value = getAdConfig(context).get(name);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                section.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        return section;
    }

    public static Map<String, String> getConfigMap(Context context, String name) {
        return getConfig(context, name);
    }

    private static LinkedHashMap<String, Object> toMap(JSONObject json) throws JSONException {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, toValue(json.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        return value;
    }
}
