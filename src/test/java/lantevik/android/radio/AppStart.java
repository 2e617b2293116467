package lantevik.android.radio;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.channels.RadioStation;
import app.config2.AppConfig;
import app.config2.PrefsManager;
import lantevik.android.radio.Activity.SplashActivity;

/**
 * The app's start in its host here, Robolectric: the launcher intent opens SplashActivity against
 * the API at -Dapi=URL; with -Dpassed=true the stored setting says a first open already passed.
 * Prints the dialog that the screen then shows, or the activity reached and its list rows.
 * Run: mvn -q test -Dtest=AppStart -Dapi=http://127.0.0.1:8080/speed_api.php [-Dpassed=true]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the splash is built; without -Dapi it is null.
        AppConfig.apiUrl = System.getProperty("api");
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Boolean.getBoolean reads the system property, and only "true", in any case, turns this
        // on.
        if (Boolean.getBoolean("passed")) {
            new PrefsManager(app).setFirstOpenPurchase(false);
        }
        // The person at the device allows the microphone when asked.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        // setup() takes the screen through create, start and resume before the clock runs.
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        run(5);
        // Only one hop is followed; a screen that the next screen starts is not built.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            // Built with the started intent, so the screen gets its extras; the intent needs an
            // explicit component.
            screen = Robolectric.buildActivity(loadClass(next), next).setup().get();
            run(5);
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        // The latest dialog may belong to either screen; one already dismissed is not printed.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog dialog && dialog.isShowing()) {
            System.out.println("Dialog: " + ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText()
                    + " - " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        }
        for (RadioStation station : AppConfig.itemList) {
            System.out.println("Row: " + (station == null ? "(ad slot)" : station.getTitle() + " - " + station.getTotalViews() + " views"));
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loadClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app run for the given seconds of its clock while its requests finish. */
    private static void run(int seconds) throws InterruptedException {
        // Ten 100 ms steps per second of clock: run(5) makes 50 steps, with about 1.5 s of real
        // sleep for the requests.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }
}
