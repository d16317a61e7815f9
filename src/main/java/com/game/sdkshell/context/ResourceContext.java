/*
 * Reads files packaged in the APK's assets and raw resources through the current Unity activity.
 * loadAsset returns whole files as bytes and feeds GameContext's config loading, and exsitsAssets
 * checks for a file by listing its directory. getXmlConfigInfo turns an XML asset of data/value
 * elements into a key-value map, which getXmlConfig queries. Failures are printed and turned into
 * false, null, or an empty or partial result rather than thrown.
 */
package com.game.sdkshell.context;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;
import android.util.Xml;

import com.unity3d.player.UnityPlayer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class ResourceContext {

    public static boolean exsitsAssets(String filename) {
        AssetManager assetManager = UnityPlayer.currentActivity.getResources().getAssets();
        try {
            String path = "";
            // Splits at the last slash: "conf/a.json" lists "conf" and looks for "a.json", while
            // "a.json" lists the assets root.
            int index = filename.lastIndexOf('/');
            if (index != - 1) {
                path = filename.substring(0, index);
                filename = filename.substring(index + 1);
            }
            String[] fileNames = assetManager.list(path);
            for (int i = 0; i < fileNames.length; i++) {
                // Exact, case-sensitive name match.
                if (fileNames[i].equals(filename)) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static byte[] loadAsset(String name) {
        Log.d("usdk", "getFileData" + name);
        try {
            AssetManager assetManager = UnityPlayer.currentActivity.getResources().getAssets();
            InputStream inputStream = assetManager.open(name);
            // The buffer is sized from available() and read in full; the method returns null when
            // opening or reading throws.
            byte[] output = new byte[inputStream.available()];
            new DataInputStream(inputStream).readFully(output);
            inputStream.close();
            return output;
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Instance method that looks up a resource id by name and type, e.g. name "config" with type
     * "raw". When no such resource exists, getIdentifier gives 0, openRawResource throws, and null
     * is returned.
     */
    private byte[] loadRawRes(String name, String type){
        InputStream inputStream = null;
        byte[] output = null;
        try {
            Resources resources = UnityPlayer.currentActivity.getResources();
            inputStream = resources.openRawResource(
                    resources.getIdentifier(name, type, UnityPlayer.currentActivity.getPackageName()));
            if (inputStream == null) {
                return null;
            }
            output = new byte[inputStream.available()];
            new DataInputStream(inputStream).readFully(output);
            inputStream.close();
            return output;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the empty string both for a missing key and when the map could not be built.
     */
    public static String getXmlConfig(String fileName, String key) {
        Map<String, String> map = getXmlConfigInfo(fileName);
        if(map != null && map.containsKey(key)){
            return map.get(key);
        }
        return "";
    }

    // 读取assets中xml文件的data/value配置信息
    public static Map<String, String> getXmlConfigInfo(String fileName) {
        // On a parse error the method returns whatever pairs were stored before the failure.
        Map<String, String> result = new HashMap<>();
        try (InputStream inputStream = UnityPlayer.currentActivity.getResources().getAssets().open(fileName)) {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inputStream, "UTF-8");
            int eventType = xmlPullParser.getEventType();
            String key = null;
            String value = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("data".equals(xmlPullParser.getName())) {
                            // The key is the first attribute of <data>, whatever that attribute is
                            // called.
                            key = xmlPullParser.getAttributeValue(0);
                            // Reset for each entry, so a <data> without a <value> is stored with a
                            // null value.
                            value = null;
                        } if ("value".equals(xmlPullParser.getName())) {
                            value = xmlPullParser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("data".equals(xmlPullParser.getName())) {
                            // The pair is stored when </data> closes: <data
                            // name="a"><value>1</value></data> adds "a" -> "1", and a repeated key
                            // keeps the later value.
                            result.put(key, value);
                        }
                }
                eventType = xmlPullParser.next();
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
