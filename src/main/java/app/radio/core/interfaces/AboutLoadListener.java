package app.radio.core.interfaces;

/**
 * Callbacks of AboutLoader: status is "1" when the reply parsed, appStatus the status record's
 * "success" value ("-1" = access refused).
 */
public interface AboutLoadListener {

    void onStart();

    /**
     * appStatus is "0" when the reply carried no status record.
     */
    void onLoaded(String status, String appStatus, String msg);
}
