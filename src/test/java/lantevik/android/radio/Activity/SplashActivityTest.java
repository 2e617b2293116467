/*
 * Covers SplashActivity's routing and what it does with the stored preferences. Each test builds a
 * fresh splash with setup, then reads the next started activity, the latest dialog or the theme.
 * The offline helper removes the active network so the splash routes to intActivity. DOWN points
 * the API at a port with no listener, which brings up the server-error dialog. The last test runs
 * three sets of preferences through the splash and then MainActivity, checking the theme, panel
 * layout, toolbar colour and status-bar colour.
 */
package lantevik.android.radio.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.discomusicfree.r80sdiscomusic.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.config2.AppConfig;
import app.config2.PrefsManager;
import testsupport.AppTest;

/** The launch gate (splash), the offline screen and the stored settings the splash applies. */
public class SplashActivityTest extends AppTest {

    /** An address where nothing listens. */
    private static final String DOWN = "http://127.0.0.1:1/speed_api.php";

    private SplashActivity splash() {
        // setup runs create, start and resume, so the splash begins its checks straight away.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static String started(Activity activity) {
        // Fails with a NullPointerException if nothing was started, so callers use it only where a
        // start is expected.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The dialog shown last, once one is up. */
    private static AlertDialog dialog() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    private void offline() {
        // A null active network makes the device look offline to code that asks
        // ConnectivityManager.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @Test
    public void passedFirstOpenGoesOnToMainAfterThreeSeconds() throws Exception {
        passedFirstOpen();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SplashActivity splash = splash();
        // Waits until the splash has posted its delayed task; from then on, time is advanced by
        // hand.
        waitFor(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // 2999 ms is not enough; one more millisecond reaches the 3000 ms delay, and MainActivity
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(MainActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstOpenEndsOnTheRefusedPurchaseCheck() throws Exception {
        // Without passedFirstOpen the splash reaches the purchase check, which refuses here.
        SplashActivity splash = splash();
        AlertDialog dialog = dialog();
        assertEquals(app.getString(R.string.error_lantevik_key), title(dialog));
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility()); // no retry
        // Five more seconds still start nothing, and the first-open flag is stored as true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(new PrefsManager(app).getFirstOpenPurchase());
    }

    @Test
    public void noNetworkOpensTheOfflineScreenWhoseButtonGoesBack() {
        offline();
        SplashActivity splash = splash();
        // With no network the splash goes straight to intActivity and finishes itself.
        assertEquals(intActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());

        intActivity offline = Robolectric.buildActivity(intActivity.class).setup().get();
        // The offline screen's button restarts the splash and finishes the offline screen.
        offline.findViewById(R.id.btn).performClick();
        assertEquals(SplashActivity.class.getName(), started(offline));
        assertTrue(offline.isFinishing());
    }

    @Test
    public void serverDownOffersTryAgainWhichRunsTheChainAgain() throws Exception {
        // The real URL is saved so it can be restored before retrying.
        String api = AppConfig.apiUrl;
        AppConfig.apiUrl = DOWN;
        splash();
        AlertDialog down = dialog();
        assertEquals(app.getString(R.string.server_error), title(down));
        Button retry = down.getButton(DialogInterface.BUTTON_NEGATIVE);
        // Here the negative button carries try_again, unlike the purchase dialog, where it is
        // hidden.
        assertEquals(app.getString(R.string.try_again), retry.getText());
        AppConfig.apiUrl = api;
        retry.performClick();
        // Waits for a newer dialog; the second run loads the about data, which sets viewMode, and
        // then stops at the purchase check again.
        waitFor(() -> ShadowDialog.getLatestDialog() != down);
        assertEquals("list_view", AppConfig.viewMode); // the about data loaded this time
        assertEquals(app.getString(R.string.error_lantevik_key), title(dialog()));
    }

    @Test
    public void storedSettingsDriveThemeLayoutAndToolbarColour() {
        offline(); // the splash then only applies the settings
        AppConfig.apiUrl = DOWN; // and the main screens show no lists
        passedFirstOpen();
        PrefsManager prefs = new PrefsManager(app);
        // The colour choice stays at 3, while each pass changes night mode, album layout, status
        // bar and toolbar colour.
        prefs.setColorMy(3);
        for (int i = 0; i < 3; i++) {
            prefs.setNightMode(i > 0);
            prefs.setAlbumGrid(i);
            prefs.setStatusBar(i == 1);
            prefs.setToolbarColor(i == 2);
            // Night mode on gives AppTheme2 and off gives AppTheme; both screens use it, and
            // isDarkTheme matches.
            int theme = i > 0 ? R.style.AppTheme2 : R.style.AppTheme;
            assertEquals(theme, splash().getThemeResId());
            assertEquals(i > 0, AppConfig.isDarkTheme);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(theme, main.getThemeResId());
            // setAlbumGrid(i) picks the base layout: 1 gives a panel without shadow, and 2 a panel
            // with parallax.
            SlidingUpPanelLayout panel = main.findViewById(R.id.sliding_layout);
            assertEquals(i == 1, panel.getShadowHeight() == 0); // activity_base2
            assertEquals(i == 2, (int) ReflectionHelpers.getField(panel, "mParallaxOffset") > 0); // activity_base3
            // Only the toolbar-colour pass paints the toolbar Toolbar_4, and only the status-bar
            // pass makes the status bar transparent.
            int toolbar = ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor();
            assertEquals(i == 2, toolbar == app.getColor(R.color.Toolbar_4));
            assertEquals(i == 1, main.getWindow().getStatusBarColor() == Color.TRANSPARENT);
        }
    }
}
