package lantevik.android.radio.Activity;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.io.IOException;

import app.config2.AppConfig;

/**
 * Plays the station at AppConfig.currentIndex in AppConfig.itemList and reports loading and play
 * state to the BaseActivity held in AppConfig.appContext. One player is reset for each station,
 * so its audio session id (which the equalizer uses) stays the same.
 */
public class PlayerService extends Service {

    public static MediaPlayer player;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start must carry an action; switching on a null action throws.
        switch (intent.getAction()) {
            case "action.ACTION_PLAY":
                play();
                break;
            case "action.ACTION_NEXT":
                move(1);
                break;
            case "action.ACTION_PREVIOUS":
                move(-1);
                break;
            case "action.ACTION_TOGGLE":
                // TOGGLE needs a player created by an earlier ACTION_PLAY.
                if (player.isPlaying()) {
                    pause();
                } else {
                    player.start();
                    panel().updatePlayButtons(true);
                }
                break;
        }
        // The system will not restart the service by itself after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static BaseActivity panel() {
        return (BaseActivity) AppConfig.appContext;
    }

    /**
     * Pauses playback and shows the play button; the timer's Receiver calls it too.
     */
    public static void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        // The sleep timer can fire when no BaseActivity is held, so this cast is checked first.
        if (AppConfig.appContext instanceof BaseActivity) {
            panel().updatePlayButtons(false);
        }
    }

    /**
     * Moves one station on (1) or back (-1), wrapping at the ends and passing over the null ad
     * slots, then plays it.
     */
    private void move(int step) {
        int size = AppConfig.itemList.size();
        do {
            // Adding size keeps the sum non-negative; for example, size 5, index 0 and step -1
            // give (0 - 1 + 5) % 5 = 4. An empty list throws ArithmeticException.
            AppConfig.currentIndex = (AppConfig.currentIndex + step + size) % size;
        } while (AppConfig.itemList.get(AppConfig.currentIndex) == null);
        play();
    }

    private void play() {
        // The listeners are attached once, when the single player is created.
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(mp -> {
                mp.start();
                AppConfig.isVerified = true;
                panel().setLoadingState(false);
                panel().updatePlayButtons(true);
            });
            player.setOnErrorListener((mp, what, extra) -> {
                failed();
                // Returning true marks the error as handled, so MediaPlayer does not go on to
                // report completion.
                return true;
            });
        }
        // reset returns the player to the idle state, which setDataSource requires.
        player.reset();
        panel().setLoadingState(true);
        try {
            player.setDataSource(AppConfig.itemList.get(AppConfig.currentIndex).getUrl());
            // prepareAsync returns at once; playback starts in the prepared listener.
            player.prepareAsync();
        } catch (IOException e) {
            failed();
        }
    }

    /**
     * A stream that cannot be played ends the loading state with the play button shown; the flag
     * is cleared so that the play button tries the station again instead of toggling.
     */
    private static void failed() {
        player.reset();
        AppConfig.isVerified = false;
        panel().setLoadingState(false);
        panel().updatePlayButtons(false);
    }
}
