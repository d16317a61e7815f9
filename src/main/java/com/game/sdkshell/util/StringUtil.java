/*
 * Reads the ampersand query strings that Unity passes to Pay and Report. Nothing is URL-decoded:
 * the shell's own query strings travel unencoded (see GameBaseActivity.Login).
 */
package com.game.sdkshell.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class StringUtil {

    /**
     * "a=1&b=x=y" gives a -> "1" and b -> "x=y": pairs split on '&', key and value at the first
     * '='. A pair without '=' maps its key to "", and empty pairs are skipped.
     */
    public static Map<String, String> parseQueryString(String query) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(query)) {
            return map;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int index = pair.indexOf('=');
            if (index == -1) {
                map.put(pair, "");
            } else {
                map.put(pair.substring(0, index), pair.substring(index + 1));
            }
        }
        return map;
    }

    /**
     * The value under key, or defaultValue when the key is absent or its value empty.
     */
    public static String getQueryVal(Map<String, String> map, String key, String defaultValue) {
        String value = map.get(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
