/*
 * Holds process-wide mutable state in static fields: the API URL, purchase and licence details,
 * the station and recording lists with their current indices, theme and UI flags, and ad settings.
 * Other classes read and write these fields directly. The values last only as long as the process,
 * and nothing here synchronises access.
 */
package app.config2;

import android.content.Context;

import app.channels.RadioStation;

import java.io.Serializable;
import java.util.ArrayList;

import lantevik.android.radio.Activity.Recorder.RecordingInfo;
import lantevik.android.radio.Receiver.PurchaseInfo;

public class AppConfig implements Serializable {

    public static Context appContext;
    public static Object adManager;
    public static String speedApiFile = "speed_api.php";
    /**
     * Stays null until it is assigned, for example by PrefsManager.loadPurchaseInfo;
     * ChannelsLoadTask calls getPurchaseCode on it.
     */
    public static PurchaseInfo purchaseInfo;
    /**
     * apiUrl is built once when the class loads, so a later change to speedApiFile does not update
     * it.
     */
    public static String purchaseCode,  apiUrl = app.config.AppConfig.radioBaseUrl + speedApiFile,
            verifiedKey = "", statusMessage = "";
    public static ArrayList<RadioStation> itemList = new ArrayList<>();
    public static int currentIndex = 0, layoutIndex = 0;
    public static boolean isDarkTheme = false, isStatusBarTransparent = false;
    public static Boolean isVerified = false, notiEnabled = true, nightModeEnabled = true, isAdmobEnabled = true, toolbarColorEnabled = true, firstOpenPurchase = true, isFacebookEnabled = false;
    public static String appName = "", aboutText = "", admobNativeId = "", shareText = "", supportEmail = "", facebookNativeId = "";
    public static int maxRetries = 5, retryDelay = 5, offsetIndex = 0, admobInterval = 5, facebookInterval = 5;



    public static String buyerName = "", licenseType = "", productName = "", purchaseDate = "";
    // Recordings
    public static ArrayList<RecordingInfo> recordingList = new ArrayList<>();
    public static int recordingIndex = 0;
    public static boolean isToolbarColored = false, isSilenced = false, isPaused = false;
    public static int toolbarColorIndex = 0;
    public static String viewMode = "";
}
