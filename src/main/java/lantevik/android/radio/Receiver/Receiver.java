package lantevik.android.radio.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lantevik.android.radio.Activity.PlayerService;

/**
 * Fired by the sleep timer's alarm: pauses playback and ends the timer.
 */
public class Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // pause checks the player and the held context itself, so it works with nothing playing.
        PlayerService.pause();
        RecordTimer.isTimerOn = false;
    }
}
