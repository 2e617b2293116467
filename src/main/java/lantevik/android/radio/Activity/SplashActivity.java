/*
 * Acts as the launch screen: onCreate copies stored preferences into AppConfig flags, then opens
 * MainActivity at once if AppConfig.isVerified is set, sends the user to intActivity if there is
 * no network, or else starts a chain of checks. The chain runs loadAboutData, whose success calls
 * loadSettings, whose success or cached result calls checkPermissionsAndProceed, which either
 * requests permissions or schedules MainActivity after splashDelay. Failures along the chain end
 * in showErrorDialog, whose retry button restarts from loadAboutData. The shared Handler holds the
 * delayed start so that onDestroy can drop it.
 */
package lantevik.android.radio.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.discomusicfree.r80sdiscomusic.R;

import app.config2.AppConfig;
import app.config2.PrefsManager;

import app.helper.AppHelper;
import app.radio.core.asyncTask.AboutLoader;
import app.radio.core.interfaces.AboutLoadListener;

import lantevik.android.radio.Receiver.SettingsLoadListener;
import lantevik.android.radio.Receiver.SettingsLoader;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SplashActivity extends AppCompatActivity {

    /**
     * Used only by startMainAfterDelay, so MainActivity opens three seconds after the checks pass.
     */
    private static int splashDelay = 3000; // Delay duration (milliseconds)

    /**
     * Requested together under code 102, but only index 0 (RECORD_AUDIO) decides the outcome in
     * both checkPermissionsAndProceed and onRequestPermissionsResult.
     */
    public static final String[] permissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    PrefsManager settings;
    AppHelper netChecker;
    private final Handler handler = new Handler();

    /**
     * Finishing removes the splash from the back stack, so pressing back on the intro does not
     * return here.
     */
    private void openIntro() {
        Intent intentInt = new Intent(this, intActivity.class);
        startActivity(intentInt);
        finish();
    }

    /**
     * Gated to API 21+, where setStatusBarColor exists; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
     * required for the window to paint the status bar colour at all.
     */
    private void makeStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * The title doubles as the error kind: only the no-internet and server-error titles get a Try
     * again button, which reruns loadAboutData from the start. Every dialog has Exit, and
     * setCancelable(false) forces a button choice. For example, a failed about-request shows
     * server_error with both buttons, while a rejected key shows only Exit. Matching compares
     * against the localized resource strings.
     */
    private void showErrorDialog(String str, String msg) {
        AlertDialog.Builder alertDialog;
        // The dark dialog style is chosen only on API 21+ with the dark theme; older devices
        // always get ThemeDialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (AppConfig.isDarkTheme) {
                alertDialog = new AlertDialog.Builder(this, R.style.ThemeDialog2);
            } else {
                alertDialog = new AlertDialog.Builder(this, R.style.ThemeDialog);
            }
        } else {
            alertDialog = new AlertDialog.Builder(this, R.style.ThemeDialog);
        }
        alertDialog.setTitle(str);
        alertDialog.setMessage(msg);
        alertDialog.setCancelable(false);

        if (str.equals(getString(R.string.err_internet_not_conn)) || str.equals(getString(R.string.server_error))) {
            alertDialog.setNegativeButton(getString(R.string.try_again), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    loadAboutData();
                }
            });
        }
        alertDialog.setPositiveButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Uses a Handler on the main looper; the runnable is cancelled in onDestroy, so MainActivity
     * does not start once the splash was closed earlier.
     */
    private void startMainAfterDelay() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Start the main activity
                Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(mainIntent);
                finish();
            }
        }, splashDelay);
    }

    /**
     * Runs the server purchase check only while getFirstOpenPurchase is true; afterwards it
     * restores the saved purchase info and goes straight to the permission step. The first-open
     * flag is cleared only after a verified response whose AppConfig.purchaseInfo package name
     * matches, so any failure repeats the check on the next launch.
     */
    public void loadSettings() {

        if(settings.getFirstOpenPurchase()) {
            Toast.makeText(this, "load Settings", Toast.LENGTH_SHORT).show();
            @SuppressLint("StaticFieldLeak")
            SettingsLoader loadSettings = new SettingsLoader(SplashActivity.this, new SettingsLoadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onLoaded(String verifyStatus, String purchaseStatus, String message) {
                    // Statuses are compared as strings: any verifyStatus other than "1" is shown
                    // as a connection error with retry, and purchaseStatus "-1" shows the server's
                    // own message with Exit only.
                    if (verifyStatus.equals("1")) {

                        if ((purchaseStatus.equals("-1"))) {
                            showErrorDialog(getString(R.string.error_lantevik_key), message);
                        }
                        else if (("com.discomusicfree.r80sdiscomusic".equals(AppConfig.purchaseInfo.getPackageName()))) {

                            // The flag is cleared and the info saved before proceeding, so later
                            // launches take the cached branch even if the permission step then
                            // ends the activity.
                            SplashActivity
                                    .this.settings.setFirstOpenPurchase(false);
                            SplashActivity
                                    .this.settings.savePurchaseInfo(AppConfig.purchaseInfo); // Save to prefs
                            checkPermissionsAndProceed();
                        } else {
                            showErrorDialog(getString(R.string.error_lantevik_key), getString(R.string.create_lantevik_key));
                        }
                    } else {
                        showErrorDialog(getString(R.string.err_internet_not_conn), getString(R.string.error_connect_net_tryagain));
                    }
                }
            });
            loadSettings.execute();
        } else {
            settings.loadPurchaseInfo();
            checkPermissionsAndProceed();
        }
    }

    /**
     * Rechecks connectivity because it can change after onCreate or before a retry. A verifyStatus
     * of "1" with any verifyAppStatus other than "-1" moves on to loadSettings. A verifyAppStatus
     * of "-1" gives an unauthorized-access error without retry. Any other verifyStatus gives a
     * server error with retry.
     */
    public void loadAboutData() {
        Toast.makeText(this, "load About Data", Toast.LENGTH_SHORT).show();
        if (netChecker.isNetworkConnected()) {
            @SuppressLint("StaticFieldLeak")
            AboutLoader loadAbout = new AboutLoader(SplashActivity.this, new AboutLoadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onLoaded(String verifyStatus, String verifyAppStatus, String message) {
                    if (verifyStatus.equals("1")) {
                        if (verifyAppStatus.equals("-1")) {
                            showErrorDialog(getString(R.string.error_unauth_access), message);
                        } else {
                            loadSettings();
                        }
                    } else {
                        showErrorDialog(getString(R.string.server_error), getString(R.string.err_server));
                    }
                }
            });
            loadAbout.execute();
        } else {
            showErrorDialog(getString(R.string.err_internet_not_conn), getString(R.string.error_connect_net_tryagain));
        }
    }

    /**
     * Below API 23, permissions are granted at install, so the delayed start is scheduled
     * directly. If RECORD_AUDIO is already granted, the storage permissions are not requested
     * here.
     */
    public void checkPermissionsAndProceed() {
        // Check for permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission( Manifest.permission.RECORD_AUDIO ) != PackageManager.PERMISSION_GRANTED ) {
            requestPermissions( permissions, 102 );
        } else {
            startMainAfterDelay();
        }
    }


    /**
     * Wraps the base context so the Calligraphy library can apply its font settings to views this
     * activity inflates.
     */
    @Override
    protected void attachBaseContext( Context newBase ) {
        super.attachBaseContext( CalligraphyContextWrapper.wrap( newBase ) );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {

        // Initialize PreferencesManager
        settings = new PrefsManager(this);

        // Initialize and set the theme based on preferences
        int themeResId;
        // The theme must be set before super.onCreate and setContentView for it to apply to this
        // window.
        if (settings.getNightMode()) {
            AppConfig.isDarkTheme = true;
            themeResId = R.style.AppTheme2;
        } else {
            AppConfig.isDarkTheme = false;
            themeResId = R.style.AppTheme;
        }
        setTheme(themeResId);

        // These AppConfig static fields are refreshed on every run of onCreate, before any branch
        // below can leave the activity.
        AppConfig.toolbarColorIndex = settings.getColorMy();

        if(settings.getStatusBar()) {
            AppConfig.isStatusBarTransparent = true;
        } else {
            AppConfig.isStatusBarTransparent = false;
        }

        // Set the toolbar colour setting
        if(settings.getToolbarColor()){
            AppConfig.isToolbarColored = true;
        } else {
            AppConfig.isToolbarColored = false;
        }

        // Set the layout index for the album grid/list
        AppConfig.layoutIndex = settings.getAlbumGrid();

        // requestWindowFeature must come before setContentView; calling it afterwards throws.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );
        super.onCreate( savedInstanceState );
        setContentView(R.layout.activity_splash);

        netChecker = new AppHelper( SplashActivity.this );

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        makeStatusBarTransparent();

        // If AppConfig.isVerified is already true, the network and permission steps are skipped
        // and MainActivity opens without the splash delay.
        if (AppConfig.isVerified){
            Intent mainIntent = new Intent( SplashActivity.this , MainActivity.class);
            startActivity( mainIntent );
            finish();
        } else {
            if ( netChecker.isNetworkConnected() ) {
                loadAboutData();
            } else {
                // The intro's button relaunches this activity, which retries the whole startup
                // check.
                openIntro();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, which occurs when the request is interrupted, counts as denial
        // and closes the splash.
        if (requestCode == 102) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startMainAfterDelay();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending runnable and message, including the delayed
        // MainActivity start.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
