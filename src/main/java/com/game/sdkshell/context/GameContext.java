/*
 * Static helpers that read app and device information through UnityPlayer.currentActivity, plus
 * two ConfigJson objects shared by the whole app. GameBaseActivity.onCreate calls onCreate here,
 * which fills sdkConfig and launchConfig from assets. Before that call both fields hold newly
 * constructed ConfigJson instances that have not loaded anything. All other methods need a current
 * Unity activity.
 */
package com.game.sdkshell.context;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.game.sdkshell.GameBaseActivity;
import com.game.sdkshell.util.ConfigJson;
import com.unity3d.player.UnityPlayer;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.UUID;

public class GameContext {
    public static ConfigJson sdkConfig = new ConfigJson();
    public static ConfigJson launchConfig = new ConfigJson();

    public static void onCreate(GameBaseActivity activity, Bundle savedInstanceState) {
        try {
            // Only UnsupportedEncodingException is caught. If an asset is missing, loadAsset
            // returns null and the String constructor throws NullPointerException out of onCreate;
            // when sdkconfig.json is the missing one, launchConfig is never loaded.
            byte[] sdkData = ResourceContext.loadAsset("sdkconfig.json");
            String sdkJsonStr = new String(sdkData, "utf-8");
            sdkConfig.load(sdkJsonStr);

            byte[] launchData = ResourceContext.loadAsset("launch.json");
            String launchJsonStr = new String(launchData, "utf-8");
            launchConfig.load(launchJsonStr);
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the UI thread of the current Unity activity.
     */
    public static void runOnUiThread(Runnable runnable){
        UnityPlayer.currentActivity.runOnUiThread(runnable);
    }

    // 返回设备机型
    public static String getSystemModel() {
        return Build.MODEL;
    }

    //取包名中的版本号  app版本号
    public static String getAppVersion() {
        return getPackageInfo().versionName;
    }

    //app版本号 在AndroidManifest文件中查看 一般统计这个数字
    public static int getAppVersionCode() {
        return getPackageInfo().versionCode;
    }

    // 得到充电百分比
    public static int getBatteryLevel() {
        // Registering a null receiver for the sticky battery broadcast returns the last such
        // intent without listening for later updates.
        Intent batteryIntent = UnityPlayer.currentActivity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Returns the raw level extra, or 0 when it is absent.
        return batteryIntent.getIntExtra("level", 0);
    }

    /**
     * 获取当前应用的包信息
     *
     * @return 当前应用的包信息
     */
    private static PackageInfo getPackageInfo() {
        try {
            // Any exception is printed, and null is returned to the caller.
            return UnityPlayer.currentActivity.getPackageManager().getPackageInfo(
                    UnityPlayer.currentActivity.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up a manifest meta-data entry and returns it as a string. An unknown package name is
     * only printed; result then stays null and, like an absent key, ends in a RuntimeException
     * that names the key.
     */
    public static String getMetaDataValue(String name) {

        Object result = null;
        PackageManager manager = UnityPlayer.currentActivity.getPackageManager();
        try {
            ApplicationInfo info = manager.getApplicationInfo(UnityPlayer.currentActivity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info != null ? info.metaData : null;
            if (null != metaData) {
                result = metaData.get(name);
            }
        } catch (Resources.NotFoundException  e) {
            throw new RuntimeException("Could not read the name in the manifest file.", e);
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }


        if (result == null) {
            throw new RuntimeException("The name '" + name + "' is not defined in the manifest file's meta data.");
        }

        String appId = result.toString();

        // 不足6位时在前面补一个0
        if (appId.length() < 6) {
            appId = "0" + result.toString();
        }

        return appId;
    }

    public static String getCountry() {
        // Country code of the resources' configuration locale, e.g. "CN"; it can be empty when the
        // locale has no country.
        Locale locale = UnityPlayer.currentActivity.getResources().getConfiguration().locale;
        return locale.getCountry();
    }

    /**
     * Builds a UUID from the telephony device id and ANDROID_ID. Either value becomes an empty
     * string when it cannot be read, so the result depends only on what could be read.
     */
    public static String _getDeviceUUID() {
        TelephonyManager tm = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);

        String tmDevice = null;
        try {
            tmDevice = tm.getDeviceId();
            // The device id is read twice and kept only if both reads match.
            if (!TextUtils.equals(tmDevice, tm.getDeviceId())) {
                tmDevice = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String serialNumber = "";

        tmDevice = (tmDevice == null ? "" : tmDevice);
        androidId = (androidId == null ? "" : androidId);
        // The ANDROID_ID hash fills the high 64 bits. The device id hash is shifted into the top
        // 32 of the low 64 bits and ORed with the hash of serialNumber, which is always the empty
        // string here.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | serialNumber.hashCode());
        return deviceUuid.toString();
    }
}
