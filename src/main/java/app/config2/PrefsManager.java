/*
 * Wraps the private "setting" SharedPreferences file with typed getters and setters for layout,
 * colour, theme and notification options. It also moves purchase details between that file and
 * AppConfig.purchaseInfo. Each setter writes through one shared Editor and calls apply, so later
 * reads see the change at once while the write to disk happens asynchronously.
 */
package app.config2;

import android.content.Context;
import android.content.SharedPreferences;

import lantevik.android.radio.Receiver.PurchaseInfo;

public class PrefsManager {
    private SharedPreferences prefs;
    /**
     * Created once and reused, so each apply commits every pending put made through it, including
     * puts from other methods.
     */
    private SharedPreferences.Editor editor;


    public PrefsManager(Context context) {
        prefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }


    public int getAlbumGrid() {
        return prefs.getInt("album_grid", 0);
    }


    public int getColorMy() {
        return prefs.getInt("color_my", 2);
    }


    public Boolean getFirstOpenPurchase() {
        // Defaults to true, so a first launch reports true until setFirstOpenPurchase(false) is
        // stored.
        return prefs.getBoolean("firstopenpurchasecode", true);
    }


    public Boolean getNotiEnabled() {
        return prefs.getBoolean("noti", true);
    }


    public Boolean getNightMode() {
        return prefs.getBoolean("night_mode", true);
    }


    /**
     * Missing keys load as empty strings, so a fresh install gets a PurchaseInfo with empty fields
     * rather than null. That object replaces whatever AppConfig.purchaseInfo held before.
     */
    public void loadPurchaseInfo() {
        // The key order here mirrors the getter order in savePurchaseInfo, so the round trip
        // depends on the PurchaseInfo constructor taking its arguments in that order.
        AppConfig.purchaseInfo = new PurchaseInfo(
                prefs.getString("purchase_code", ""),
                prefs.getString("product_name", ""),
                prefs.getString("purchase_date", ""),
                prefs.getString("buyer_name", ""),
                prefs.getString("license_type", ""),
                prefs.getString("lantevik_key", ""),
                prefs.getString("package_name", "")
        );
    }


    public Boolean getStatusBar() {
        return prefs.getBoolean("statusBar", false);
    }


    public Boolean getToolbarColor() {
        return prefs.getBoolean("toolbar_color", false);
    }


    public void setAlbumGrid(int value) {
        editor.putInt("album_grid", value);
        editor.apply();
    }


    public void setColorMy(int value) {
        editor.putInt("color_my", value);
        editor.apply();
    }


    public void setFirstOpenPurchase(Boolean value) {
        editor.putBoolean("firstopenpurchasecode", value);
        editor.apply();
    }


    public void setNotiEnabled(Boolean value) {
        editor.putBoolean("noti", value);
        editor.apply();
    }


    public void setNightMode(Boolean value) {
        editor.putBoolean("night_mode", value);
        editor.apply();
    }


    /**
     * Puts all seven fields and applies once, under the same keys loadPurchaseInfo reads back.
     */
    public void savePurchaseInfo(PurchaseInfo purchaseInfo) {
        editor.putString("purchase_code", purchaseInfo.getPurchaseCode());
        editor.putString("product_name", purchaseInfo.getProductName());
        editor.putString("purchase_date", purchaseInfo.getPurchaseDate());
        editor.putString("buyer_name", purchaseInfo.getBuyerName());
        editor.putString("license_type", purchaseInfo.getLicenseType());
        // The vendor key is stored under "lantevik_key", the same key loadPurchaseInfo reads.
        editor.putString("lantevik_key", purchaseInfo.getVendorKey());
        editor.putString("package_name", purchaseInfo.getPackageName());
        editor.apply();
    }


    public void setStatusBar(Boolean value) {
        editor.putBoolean("statusBar", value);
        editor.apply();
    }


    public void setToolbarColor(Boolean value) {
        editor.putBoolean("toolbar_color", value);
        editor.apply();
    }
}
