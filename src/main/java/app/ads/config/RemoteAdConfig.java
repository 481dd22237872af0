/*
 * Holds the key names of remote-config entries for each ad slot, process-wide ad flags, and small
 * helpers that ad code shares. Each key string is passed to a remote lookup. fetchInterstitialId
 * also uses the key to cache the looked-up value in SharedPreferences, so a later empty lookup can
 * fall back to it. buildAdRequest can register a fixed list of test device ids globally with
 * MobileAds before it builds a plain request. Every field is static and not final, so any caller
 * can reassign a key or flag for the whole process.
 */
package app.ads.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dorlaza.iemotes.customads.MyApplication;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;
import java.util.List;

public class RemoteAdConfig {

    /**
     * When true, buildAdRequest installs the test device list before building each request.
     */
    public static boolean testDeviceEnabled = false;

    public static boolean adsEnabled = true;

    /**
     * These strings are lookup keys, not ad values. fetchInterstitialId uses the same key for the
     * remote lookup and for its SharedPreferences cache entry.
     */
    public static String rewardedOnOff = "remote_rewarded_on_off";
    public static String rewardedId = "remote_rewarded_id";

    public static String splashInterval = "splash_interval";


    public static String showMoreBannerOnOff = "remote_show_more_banner_on_off";
    public static String showMoreBannerPackageName = "remote_show_more_banner_package_name";
    public static String showMoreBannerImageUrl = "remote_show_more_banner_image_url";

    public static String adOnOff = "remote_ad_on_off";
    public static String backupAdMobBannerId = "remote_backup_admob_banner_id";
    public static String showBannerBorder = "remote_show_banner_border";
    public static String showBannerDpSize = "remote_show_banner_dp_size";
    public static String showBannerBorderColor = "remote_show_banner_border_color";

    //----------------------------------------
    public static String appOpenAdOnOff = "remote_app_open_ad_on_off";
    public static String appOpenId = "remote_app_open_id";

    public static String splashInterAdOnOff = "remote_splash_inter_ad_on_off";
    public static String splashInterId = "remote_splash_inter_id";


    //------------------------------------------
    public static String startBannerType = "remote_start_banner_type";
    public static String startBannerId = "remote_start_banner_id";
    public static String startNativeType = "remote_start_native_type";
    public static String startNativeId = "remote_start_native_id";
    public static String startInterAdOnOff = "remote_start_inter_ad_on_off";
    public static String startInterId = "remote_start_inter_id";

    //------------------------------------------
    public static String emotesMenuBannerType = "remote_emotes_menu_banner_type";
    public static String emotesMenuBannerId = "remote_emotes_menu_banner_id";
    public static String emotesMenuNativeType = "remote_emotes_menu_native_type";
    public static String emotesMenuNativeId = "remote_emotes_menu_native_id";
    public static String emotesMenuInterAdOnOff = "remote_emotes_menu_inter_ad_on_off";
    public static String emotesMenuInterId = "remote_emotes_menu_inter_id";

    //------------------------------------------
    public static String emotesPubgThumbBannerType = "remote_emotes_pubg_thumb_banner_type";
    public static String emotesPubgThumbBannerId = "remote_emotes_pubg_thumb_banner_id";
    public static String emotesPubgThumbNativeType = "remote_emotes_pubg_thumb_native_type";
    public static String emotesPubgThumbNativeId = "remote_emotes_pubg_thumb_native_id";
    public static String emotesPubgThumbInterAdOnOff = "remote_emotes_pubg_thumb_inter_ad_on_off";
    public static String emotesPubgThumbInterId = "remote_emotes_pubg_thumb_inter_id";

    //----------------------------------------
    public static String fniteThumbBannerType = "remote_emotes_fnite_thumb_banner_type";
    public static String fniteThumbBannerId = "remote_emotes_fnite_thumb_banner_id";
    public static String fniteThumbNativeType = "remote_emotes_fnite_thumb_native_type";
    public static String fniteThumbNativeId = "remote_emotes_fnite_thumb_native_id";
    public static String fniteThumbInterAdOnOff = "remote_emotes_fnite_thumb_inter_ad_on_off";
    public static String fniteThumbInterId = "remote_emotes_fnite_thumb_inter_id";




    /**
     * Being static, these flags are shared by every caller in the process rather than by one ad
     * instance.
     */
    public static boolean isLoadingAd = false;
    public static boolean isShowingAd = false;



   /**
    * Concatenating with "" turns a null argument into the text "null" before it reaches Log.i.
    */
   public static void logAd(String debug) {
        Log.i("CUSTAD", "" + debug);
    }


    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel. For example,
     * 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5. At density 2.625, 10dp gives
     * 26.25 + 0.5 = 26.75, which truncates to 26.
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }




     /**
      * A non-empty remote value wins and overwrites the cache under the same key in the
      * "custom_ads" file. A null or empty value returns the last cached one, or "" if nothing was
      * ever cached.
      */
     public static String fetchInterstitialId(Activity activity,String remoteConfigId) {

        String id = MyApplication.getInstance().getRemoteConfigValue(activity, remoteConfigId);
        logAd(remoteConfigId+" interstitial from firebase value " + id);

        // Cache the remote value; fall back to the cached one when the remote value is empty
        SharedPreferences pref = activity.getSharedPreferences("custom_ads", Context.MODE_PRIVATE);
        // The cache is only written with non-empty values, so an empty remote result never erases
        // a good cached id.
        if (id == null || id.length() == 0) {
            id = pref.getString(remoteConfigId, "");
            logAd(remoteConfigId+" interstitial from pref  value " + id);
        } else {
            // apply() writes in the background and returns at once, so the id is returned without
            // waiting for the disk write.
            pref.edit().putString(remoteConfigId, id).apply();
        }

        return id;
    }




    /**
     * This is an instance method, unlike the rest of the class, so callers need a RemoteAdConfig
     * object. The test setup is process-wide: MobileAds.setRequestConfiguration affects every
     * later request, not just the one returned here.
     */
    public AdRequest buildAdRequest() {

        if (testDeviceEnabled) {

            List<String> testDeviceIds = Arrays.asList("057E056882B9A1F27EC8F702DA42FFA3",
                    "F07455BF6E907DD885E4A7D9E818DD91", "8D7EEFEB739B93F5F32DA9D10BA63E6B",
                    "B8997BF33C2D76606C7D4EC87CD81968", "22A1E1353A109B2480ACF79276F45AAE",
                    "A598664AE0B84E857A78673A8EEDB459", "7DE6164199B1967F2E8198398801DFED");

            RequestConfiguration.Builder configuration = new RequestConfiguration.Builder();
            configuration.setTestDeviceIds(testDeviceIds);
            MobileAds.setRequestConfiguration(configuration.build());
        }

        // The returned request carries no extras; any test-device effect comes only from the
        // global configuration set above.
        return new AdRequest.Builder().build();
    }





}
