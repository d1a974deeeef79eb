/*
 * Loads the SDK settings section of the app config into ConfigManager: "idList" becomes the reward
 * placement ids, a "buys" block becomes buysBean (none when the section has no such block), and
 * every other value is kept as a string by its key.
 */
package com.oo.sdk.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdConfigJsonParse {

    public static final String SECTION = "sdk";

    public static final class BuysBean {
        public String nativeInterSwitch;
    }

    public static void parse(Map<String, Object> adConfig) {
        HashMap<String, String> values = new HashMap<>();
        ArrayList<String> ids = new ArrayList<>();
        BuysBean buys = null;
        Map<?, ?> settings = (Map<?, ?>) adConfig.get(SECTION);
        for (Map.Entry<?, ?> entry : settings.entrySet()) {
            Object value = entry.getValue();
            if ("idList".equals(entry.getKey())) {
                for (Object id : (List<?>) value) {
                    ids.add(String.valueOf(id));
                }
            } else if ("buys".equals(entry.getKey())) {
                buys = new BuysBean();
                buys.nativeInterSwitch = (String) ((Map<?, ?>) value).get("nativeInterSwitch");
            } else {
                values.put(String.valueOf(entry.getKey()), String.valueOf(value));
            }
        }
        ConfigManager.configMap = values;
        ConfigManager.idList = ids;
        ConfigManager.buysBean = buys;
    }
}
