package testsupport;

import android.app.Activity;
import android.app.Application;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;
import app.config2.AppConfig;
import app.config2.PrefsManager;
import lantevik.android.radio.Activity.PlayerService;
import lantevik.android.radio.Receiver.RecordTimer;

/**
 * Base of the app's tests: a fresh stand-in API server per test at AppConfig.apiUrl, the process
 * state the splash would leave, Picasso's provider (Robolectric starts no manifest provider) and
 * playable streams.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;
    protected String base;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A new server on a free port per test, so views counted by song_view in one test do not
        // carry over.
        base = ApiServer.start(0);
        AppConfig.apiUrl = base + "speed_api.php";
        // Static fields outlive a test, so each one a test may change is reset here.
        AppConfig.itemList.clear();
        AppConfig.currentIndex = 0;
        AppConfig.layoutIndex = 0;
        AppConfig.isVerified = false;
        AppConfig.isDarkTheme = false;
        AppConfig.isAdmobEnabled = false;
        AppConfig.isFacebookEnabled = false;
        AppConfig.viewMode = "";
        AppConfig.verifiedKey = "";
        AppConfig.purchaseInfo = null;
        PlayerService.player = null;
        RecordTimer.isRecording = false;
        RecordTimer.isRecordStopped = true;
        RecordTimer.isTimerOn = false;
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Every source plays: 1,000,000 ms long, prepared with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000000, 0));
        // The API tasks run on the calling thread, so none outlives its test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Starts a screen; it is closed after the test, so that no list of its lays out in a later test. */
    protected <T extends Activity> T start(ActivityController<T> screen) {
        screens.add(screen);
        return screen.setup().get();
    }

    @After
    public void closeScreens() {
        // Closed in the order they were started, each through pause, stop and destroy.
        screens.forEach(screen -> screen.pause().stop().destroy());
    }

    /** The state a start behind the purchase check has: the stored setting that a first open passed. */
    protected void passedFirstOpen() {
        PrefsManager prefs = new PrefsManager(app);
        prefs.setFirstOpenPurchase(false);
        prefs.loadPurchaseInfo();
    }

    /** Runs the main looper until the condition holds (background requests finish meanwhile). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 200 rounds, about 5 s of sleeps, without failing, so the caller's
        // assertion must catch a condition that never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // One more round, so that work posted by the last round runs too.
        ShadowLooper.idleMainLooper();
    }
}
