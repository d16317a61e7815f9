/*
 * One JSON config file held as an object; GameContext loads sdkconfig.json and launch.json into
 * two of them at game start. A parse error is printed and leaves the previous content in place.
 */
package com.game.sdkshell.util;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigJson {

    private JSONObject json = new JSONObject();

    public void load(String jsonStr) {
        try {
            json = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
