package lantevik.android.radio.Receiver;

/**
 * Callbacks of SettingsLoader: status is "1" when the reply parsed, purchaseStatus the reply's
 * "success" value ("-1" = refused).
 */
public interface SettingsLoadListener {

    void onStart();

    /**
     * purchaseStatus "1" means AppConfig.purchaseInfo was replaced.
     */
    void onLoaded(String status, String purchaseStatus, String msg);
}
