package config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Ad unit ids, ad and update settings fetched by the splash, and the values that screens hand on
 * to each other. An empty ad unit id makes its ad requests fail.
 */
public class AdConfig {
    public static final Prefs prefs = new Prefs();

    public static String appOpenId = "";
    public static String appOpenSplashId = "";
    public static String interstitialId = "";
    public static String interstitialConnectId = "";
    public static String interstitialExtraId = "";
    public static String bannerId = "";
    public static String bannerExtraId = "";
    public static String nativeId = "";
    public static String nativeExtraId = "";
    public static String nativeBannerId = "";
    public static String nativeBannerExtraId = "";
    public static String maxAdContentRating = "G";

    public static String appUpdate = "no";
    public static String splashAdFlag = "no";
    public static String redirectUrl = "";
    public static String interstitialMode = "";
    public static boolean splashAdShown = false;
    public static boolean interstitialLoadStarted = false;
    public static boolean interstitialShown = false;

    public static String countryName = "";
    public static String ipAddress = "";
    public static String elapsedTime = "00:00:00";
    public static String durationText = "00:00:00";
    public static long connectionTime = 0;
    public static String uploadText = "";
    public static String downloadText = "";

    /**
     * Restores the settings saved by the last fetch; the ad unit ids are restored by Act_Splash.
     */
    public static void load(Context context) {
        appUpdate = prefs.getString(context, "app_update", appUpdate);
        splashAdFlag = prefs.getString(context, "splash_ad", splashAdFlag);
        redirectUrl = prefs.getString(context, "redirect_url", redirectUrl);
    }

    /**
     * The preferences in which the fetched ad settings are kept between launches.
     */
    public static class Prefs {

        public SharedPreferences of(Context context) {
            return context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        }

        public boolean getBoolean(Context context, String key) {
            return of(context).getBoolean(key, false);
        }

        public String getString(Context context, String key) {
            return getString(context, key, "");
        }

        public String getString(Context context, String key, String defaultValue) {
            return of(context).getString(key, defaultValue);
        }

        public int getInt(Context context, String key) {
            return of(context).getInt(key, 0);
        }
    }
}
