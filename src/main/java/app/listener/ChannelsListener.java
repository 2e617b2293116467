package app.listener;

import java.util.ArrayList;

import app.channels.RadioStation;

/**
 * Receives the result of a ChannelsLoadTask on the main thread.
 */
public interface ChannelsListener {

    void onStart();

    /**
     * verifyStatus is "-1" when access is refused; RadioActivity then shows an error.
     */
    void onChannelsLoaded(String success, String verifyStatus, String message, ArrayList<RadioStation> arrayListChannel);
}
