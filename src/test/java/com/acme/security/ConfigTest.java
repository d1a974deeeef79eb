/*
 * Checks AdConfigJsonParse.parse against ConfigManager using a plain map shaped like the settings,
 * with no Android runner. It covers typed reads and their defaults, the id list, the buys switch
 * and matchesConfig. It then parses again without buys to show that a new parse replaces buysBean.
 */
package com.acme.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oo.sdk.config.AdConfigJsonParse;
import com.oo.sdk.config.ConfigManager;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigTest {

    @Test
    public void theSettingsLoadIntoConfigManagerAndAbsentKeysGiveTheirDefaults() {
        Map<String, Object> sdk = new LinkedHashMap<>();
        sdk.put("adPoolRetryDelayTime", 4000);
        sdk.put("isShowLog", true);
        sdk.put("idList", Arrays.asList("first", "second"));
        sdk.put("buys", Collections.singletonMap("nativeInterSwitch", "on"));
        AdConfigJsonParse.parse(Collections.singletonMap("sdk", sdk));

        // The stored int 4000 wins over the 5000 default; an absent key returns whatever default
        // the call passes.
        assertEquals(4000, ConfigManager.INSTANCE.getInt("adPoolRetryDelayTime", 5000));
        assertEquals(30000L, ConfigManager.getLongConfig("absent", 30000));
        assertTrue(ConfigManager.instance.getBoolean("isShowLog", false));
        assertTrue(ConfigManager.INSTANCE.getBoolean("absent", true));
        assertEquals(Arrays.asList("first", "second"), ConfigManager.idList);
        assertEquals("on", ConfigManager.buysBean.nativeInterSwitch);
        // The stored int 4000 matches the string "4000", while an absent key matches nothing.
        assertTrue(ConfigManager.matchesConfig("adPoolRetryDelayTime", "4000"));
        assertFalse(ConfigManager.matchesConfig("absent", "4000"));

        // Parsing again without buys sets buysBean back to null rather than keeping the earlier
        // bean.
        sdk.remove("buys");
        AdConfigJsonParse.parse(Collections.singletonMap("sdk", sdk));
        assertNull(ConfigManager.buysBean);
    }
}
