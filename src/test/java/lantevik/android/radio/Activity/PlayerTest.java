/*
 * Drives the player panel on MainActivity and PlayerService through the static state they share. A
 * click sets AppConfig.itemList and currentIndex, and serve then runs PlayerService by hand with
 * the intent the activity last started. The test then reads BaseActivity's static panel views and
 * PlayerService.player. ShadowMediaPlayer controls how long a stream takes to prepare and whether
 * it fails. Shadow alarms, dialogs and toasts check the sleep timer, recording and the error
 * paths. Other cases cover ad-slot skipping, failed artwork and the equalizer's audio session.
 */
package lantevik.android.radio.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.audiofx.Equalizer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.discomusicfree.r80sdiscomusic.R;
import com.google.android.material.navigation.NavigationView;
import com.shawnlin.numberpicker.NumberPicker;
import com.squareup.picasso.Target;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import app.channels.RadioStation;
import app.config2.AppConfig;
import app.helper.AppHelper;
import app.network.HttpClientUtil;
import lantevik.android.radio.Receiver.RecordTimer;
import testsupport.AppTest;

/** The player panel and PlayerService on the main screen's All songs tab. */
public class PlayerTest extends AppTest {

    /**
     * Main screen opened by open or by the second test; the helpers read views and started intents
     * from it.
     */
    private MainActivity a;

    /** Opens the main screen behind the purchase check and waits for the All songs page. */
    private void open() throws InterruptedException {
        passedFirstOpen();
        a = start(Robolectric.buildActivity(MainActivity.class));
        // The All songs page fills the shared queue, so once it is non-empty the rows and the
        // queue are both ready.
        waitFor(() -> !AppConfig.itemList.isEmpty());
    }

    /** Runs PlayerService with the intent last started (Robolectric runs no service itself). */
    private void serve() {
        // startCommand(0, 1) passes no flags and start id 1; idling afterwards lets UI updates
        // posted by the service reach the panel.
        Robolectric.buildService(PlayerService.class, shadowOf(a).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        a.findViewById(id).performClick();
        serve();
    }

    private String title() {
        // Read from BaseActivity's static field rather than through a view lookup on a.
        return BaseActivity.titleText.getText().toString();
    }

    private int button() {
        // Compares the drawable resource the background was created from, such as R.drawable.pause
        // while playing and R.drawable.play when stopped.
        return shadowOf(BaseActivity.playButton.getBackground()).getCreatedFromResId();
    }

    private String allSongs() {
        // Fetches page 1 of all_songs straight from the API, bypassing the screen, so the test
        // sees the server's current view counts.
        return HttpClientUtil.postRequest(AppConfig.apiUrl, new AppHelper(a).buildRequest("all_songs", 1,
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null));
    }

    @Test
    public void rowTapPlaysStation() throws Exception {
        open();
        RecyclerView list = a.findViewById(R.id.recycler);
        // Row 1 is the second station, so currentIndex becomes 1 and the whole first page of ten
        // becomes the queue.
        list.getChildAt(1).performClick();
        assertEquals(10, AppConfig.itemList.size());
        assertEquals(1, AppConfig.currentIndex);
        // the stream takes 0.1 s to prepare: the panel shows loading meanwhile
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000000, 100));
        // The provider gives a duration of 1000000 ms and a 100 ms prepare delay, so right after
        // serve the player is still preparing.
        serve();
        assertEquals(View.VISIBLE, BaseActivity.loadingBar.getVisibility());
        assertEquals("Mirror Ball Radio", title());
        // Advancing the looper by 100 ms completes preparation; the panel then hides the loader
        // and shows pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(PlayerService.player.isPlaying());
        assertEquals(View.INVISIBLE, BaseActivity.loadingBar.getVisibility());
        assertEquals(R.drawable.pause, button());
        // Only the playing row shows its equalizer icon; row 0 must not.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.equalizer_view).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.equalizer_view).getVisibility());
        // the artwork (blurred backdrop) arrives, and the stand-in API counted the play: its 12
        // views are 13 in a later reply
        waitFor(() -> BaseActivity.blurImage.getDrawable() != null && allSongs().contains("\"total_views\":\"13\""));
        assertNotNull(BaseActivity.blurImage.getDrawable());
        assertTrue(allSongs().contains("\"total_views\":\"13\""));
    }

    @Test
    public void mainPanelFollowsPlaybackAfterStationsScreenCloses() throws Exception {
        passedFirstOpen();
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class);
        a = start(mainScreen);
        RecyclerView categories = a.findViewById(R.id.category);
        waitFor(() -> categories.getChildCount() > 1 && !AppConfig.itemList.isEmpty());
        categories.getChildAt(1).performClick();
        // The main screen is paused and stopped, as when the stations screen covers it.
        mainScreen.pause().stop();
        ActivityController<RadioActivity> stationsScreen =
                Robolectric.buildActivity(RadioActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        RadioActivity radio = stationsScreen.get();
        RecyclerView stations = radio.findViewById(R.id.recycler);
        waitFor(() -> stations.getChildCount() > 1);
        stations.getChildAt(1).performClick();
        // The play intent comes from the stations screen here, so serve, which reads from a,
        // cannot be used.
        Robolectric.buildService(PlayerService.class, shadowOf(radio).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Synth Pop Station", ((TextView) radio.findViewById(R.id.tb_title)).getText());
        stationsScreen.pause().stop().destroy();
        // After the stations screen is destroyed, the main screen comes back, and its own panel
        // must follow the next play.
        mainScreen.restart().start().resume();

        ((RecyclerView) a.findViewById(R.id.recycler)).getChildAt(1).performClick();
        serve();
        assertEquals("Mirror Ball Radio", ((TextView) a.findViewById(R.id.tb_title)).getText());
        assertEquals(R.drawable.pause, shadowOf(a.findViewById(R.id.play).getBackground()).getCreatedFromResId());
    }

    @Test
    public void artworkThatFailsToLoadLeavesPanelPlaying() throws Exception {
        open();
        // tap starts the first queued station; the artwork failure is then delivered by hand.
        tap(R.id.play);
        Drawable error = new ColorDrawable(Color.GRAY);
        // Picasso's failure callback, on the backdrop's target that the panel keeps in its tag
        ((Target) BaseActivity.blurImage.getTag()).onBitmapFailed(new IOException(), error);
        // The error drawable from the failure becomes the backdrop, and playback stays on pause.
        assertSame(error, BaseActivity.blurImage.getDrawable());
        assertEquals(R.drawable.pause, button());
    }

    @Test
    public void controlsPlayPauseMoveAndSetVolume() throws Exception {
        open();
        // Each tap on play runs the service again and toggles between playing and paused.
        tap(R.id.play);
        assertTrue(PlayerService.player.isPlaying());
        tap(R.id.play);
        assertFalse(PlayerService.player.isPlaying());
        assertEquals(R.drawable.play, button());
        // Previous from index 0 wraps to the last station, and next from there wraps back to the
        // first, which resumes playback.
        tap(R.id.previous);
        assertEquals("Hi-NRG Radio", title());
        tap(R.id.next);
        assertEquals("Disco Nights", title());
        assertTrue(PlayerService.player.isPlaying());

        ((SeekBar) a.findViewById(R.id.seekBar)).setProgress(3);
        // The volume bar sets the STREAM_MUSIC volume directly to its progress value.
        assertEquals(3, a.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC));

        // With an empty queue, next and previous start no service and show err_no_selected
        // instead.
        AppConfig.itemList.clear();
        a.findViewById(R.id.next).performClick();
        a.findViewById(R.id.previous).performClick();
        assertNull(shadowOf(a).getNextStartedService());
        assertEquals(a.getString(R.string.err_no_selected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nextAndPreviousPassOverAdSlots() throws Exception {
        open();
        RadioStation first = AppConfig.itemList.get(0), second = AppConfig.itemList.get(1);
        AppConfig.itemList.clear();
        // The null entry sits where an ad slot would be; next from 0 must land on 2, and previous
        // from 2 back on 0.
        AppConfig.itemList.addAll(Arrays.asList(first, null, second));
        tap(R.id.play);
        tap(R.id.next);
        assertEquals(2, AppConfig.currentIndex);
        tap(R.id.previous);
        assertEquals(0, AppConfig.currentIndex);
    }

    @Test
    public void streamThatFailsEndsLoadingWithPlayButton() throws Exception {
        open();
        // Registering an IOException for the first station's URL makes preparation fail once play
        // is tapped.
        ShadowMediaPlayer.addException(DataSource.toDataSource(AppConfig.itemList.get(0).getUrl()), new IOException());
        tap(R.id.play);
        assertEquals(View.INVISIBLE, BaseActivity.loadingBar.getVisibility());
        assertEquals(View.VISIBLE, BaseActivity.playButton.getVisibility());
        assertEquals(R.drawable.play, button());
        assertFalse(AppConfig.isVerified);
    }

    @Test
    public void sleepTimerCountsDownStopsPlaybackAndCancels() throws Exception {
        open();
        // Before anything plays, the timer icon only shows not_start_fm and opens no picker.
        a.findViewById(R.id.imageView_timer).performClick();
        assertEquals(a.getString(R.string.not_start_fm), ShadowToast.getTextOfLatestToast());
        tap(R.id.play);
        // 1 h 30 min is 5,400,000 ms; the alarm must be due that long after now, within one
        // second.
        setTimer(1, 30);
        ShadowAlarmManager alarms = shadowOf(a.getSystemService(AlarmManager.class));
        assertEquals(System.currentTimeMillis() + 5_400_000, alarms.peekNextScheduledAlarm().triggerAtTime, 1000);
        // The countdown may already have ticked once, so 01:29:59 is accepted too.
        assertTrue(BaseActivity.timerText.getText().toString().matches("01:(30:00|29:59)"));

        // a tap on the running timer asks to cancel it
        a.findViewById(R.id.imageView_timer).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the cancel dialog clears the flag, the alarm and the countdown text, while
        // playback carries on.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(RecordTimer.isTimerOn);
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(View.GONE, BaseActivity.timerText.getVisibility());
        assertTrue(PlayerService.player.isPlaying());

        // A one-minute timer whose alarm is fired at once; two seconds of looper time let the stop
        // reach the player and the panel.
        setTimer(0, 1);
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(PlayerService.player.isPlaying());
        assertEquals(R.drawable.play, button());
        assertFalse(RecordTimer.isTimerOn);
        assertEquals(View.GONE, BaseActivity.timerText.getVisibility());
    }

    private void setTimer(int hours, int minutes) {
        a.findViewById(R.id.imageView_timer).performClick();
        // The latest dialog is the picker that the timer tap just opened.
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.hours_picker)).setValue(hours);
        ((NumberPicker) d.findViewById(R.id.minute_picker)).setValue(minutes);
        // Confirming the picker must switch the timer flag on before the caller reads the
        // scheduled alarm.
        d.findViewById(R.id.button_dialog).performClick();
        assertTrue(RecordTimer.isTimerOn);
    }

    @Test
    public void recordingWhilePlayingWritesFile() throws Exception {
        open();
        // Recording before playback is refused with a toast, and the flag stays off.
        a.findViewById(R.id.imageView_record).performClick();
        assertEquals(a.getString(R.string.cannot_use_save_permission), ShadowToast.getTextOfLatestToast());
        assertFalse(RecordTimer.isRecording);
        tap(R.id.play);
        a.findViewById(R.id.imageView_record).performClick();
        assertTrue(RecordTimer.isRecording);
        // Recordings go to a folder named after the app on external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name));
        // the recorder writes on its own thread; stop soon, as AudioRecord returns at once here
        for (int i = 0; i < 200 && (dir.list().length == 0 || dir.listFiles()[0].length() == 0); i++) {
            // Polls up to 200 times, 5 ms apart, until the folder holds a first file that is not
            // empty.
            Thread.sleep(5);
        }
        // A second tap stops recording and must leave a non-empty file behind.
        a.findViewById(R.id.imageView_record).performClick();
        assertFalse(RecordTimer.isRecording);
        assertEquals(a.getString(R.string.recording_complite), ShadowToast.getTextOfLatestToast());
        assertTrue(dir.listFiles()[0].length() > 0);
    }

    @Test
    public void equalizerOpensOnPlayerSession() throws Exception {
        open();
        NavigationView nav = a.findViewById(R.id.nav_view);
        // Before anything plays, the equalizer item only shows err_no_selected.
        nav.getMenu().performIdentifierAction(R.id.nav_equalizer, 0);
        assertEquals(a.getString(R.string.err_no_selected), ShadowToast.getTextOfLatestToast());
        tap(R.id.play);
        nav.getMenu().performIdentifierAction(R.id.nav_equalizer, 0);
        // The equalizer screen is built from the intent the drawer item started; its fragment
        // receives the player's session id in its arguments.
        EqualizerActivity eq = Robolectric.buildActivity(EqualizerActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        Fragment f = eq.getSupportFragmentManager().findFragmentById(R.id.eqFrame);
        int session = PlayerService.player.getAudioSessionId();
        assertEquals(session, f.requireArguments().getInt("audioSessionId"));
        // a label and a seek bar per band
        assertEquals(2 * new Equalizer(0, session).getNumberOfBands(), ((ViewGroup) f.getView()).getChildCount());
        // Children alternate between label and seek bar, so index 1 is the first band's seek bar.
        assertTrue(((ViewGroup) f.getView()).getChildAt(1) instanceof SeekBar);
    }
}
