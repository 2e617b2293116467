/*
 * Hosts the player screen used by the app's activities. It picks one of three layouts, binds a
 * sliding panel of playback controls, and drives a volume bar, a recording toggle and a countdown
 * timer backed by an alarm. Playback itself runs in PlayerService; the buttons here only send it
 * action intents, while setLoadingState and updatePlayButtons repaint the panel from shared state.
 * The panel views are static fields that bindPanel reassigns in onCreate and onRestart, so they
 * point at the instance that last ran it. Shared state lives in AppConfig (item list, current
 * index, theme, verified flag) and RecordTimer (recorder, record and timer flags, alarm objects).
 */
package lantevik.android.radio.Activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.palette.graphics.Palette;

import com.discomusicfree.r80sdiscomusic.R;
import com.google.android.material.navigation.NavigationView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shawnlin.numberpicker.NumberPicker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import h.c_2;
import h.f_2;
import h.g_2;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.config2.AppConfig;
import app.database.SongDatabase;
import app.fragment.AllSongsFragment;
import app.fragment.MostViewedFragment;
import app.helper.AppHelper;

import lantevik.android.radio.Receiver.BlurBuilder;
import lantevik.android.radio.Receiver.RecordTimer;
import lantevik.android.radio.Receiver.Receiver;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    Button nextButton, previousButton;
    /**
     * Static, like the other panel views, so these refer to whichever instance last ran bindPanel
     * rather than to each activity separately.
     */
    public static Button playButton, playButtonAlt;
    public static ProgressBar loadingBar, loadingBarAlt;
    public static TextView titleText, titleTextAlt, timerText;
    View view1, view2, view3, view4, view5;

    DrawerLayout drawerLayout;
    NavigationView navigationView;
    Toolbar toolbar;
    private SeekBar seekBar;
    AudioManager audioManager;
    AppHelper statusBarHelper;

    SlidingUpPanelLayout slidingLayout;
    RelativeLayout minHeader, maxHeader;
    /**
     * Set true when the panel reaches fully open and false when it fully closes.
     */
    Boolean expanded = false;

    public static ImageView blurImage, recordImage, timerImage;
    public static RoundedImageView mainImage;
    /**
     * One handler on the main looper is shared by every instance, so the cancel dialog on any
     * screen removes the pending countdown tick.
     */
    private static final Handler timerHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so that the inflated
        // views pick up the dark or light styling.
        applyTheme();

        super.onCreate(savedInstanceState);

        // Layout choice follows AppConfig.layoutIndex; any value other than 1 or 2 falls back
        // to activity_base, so an out-of-range position still yields a usable screen.
        switch (AppConfig.layoutIndex) {
            case 0:
                setContentView(R.layout.activity_base);
                break;
            case 1:
                setContentView(R.layout.activity_base2);
                break;
            case 2:
                setContentView(R.layout.activity_base3);
                break;
            default:
                setContentView(R.layout.activity_base);
                break;
        }

        Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        statusBarHelper = new AppHelper(this);
        statusBarHelper.initWindow(getWindow());
        statusBarHelper.applyWindowTheme(getWindow());
        new SongDatabase(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        view5 = findViewById(R.id.view5);

        slidingLayout = findViewById(R.id.sliding_layout);
        minHeader = findViewById(R.id.min_header);
        maxHeader = findViewById(R.id.max_header);
        // Must run before the listener calls below: it assigns the control fields they use, which
        // would otherwise be null or still belong to an earlier instance.
        bindPanel();

        recordImage.setOnClickListener(this);
        timerImage.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        playButtonAlt.setOnClickListener(this);

        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // An offset of 0 means fully collapsed and 1 fully open. In between, both headers
                // are visible and cross-fade; at 0.25, for example, the mini header has alpha 0.75
                // and the full header 0.25.
                if (slideOffset == 0)
                {
                    expanded = false;
                    minHeader.setVisibility(View.VISIBLE);
                    maxHeader.setVisibility(View.INVISIBLE);
                }
                else if(slideOffset>0 && slideOffset<1)
                {
                    minHeader.setVisibility(View.VISIBLE);
                    maxHeader.setVisibility(View.VISIBLE);
                    if(expanded){
                        minHeader.setAlpha(1-slideOffset);
                        maxHeader.setAlpha(0+slideOffset);
                    } else{
                        minHeader.setAlpha(1-slideOffset);
                        maxHeader.setAlpha(slideOffset);
                    }
                }
                else{
                    expanded = true;
                    minHeader.setVisibility(View.INVISIBLE);
                    maxHeader.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                if(newState== SlidingUpPanelLayout.PanelState.EXPANDED) {}
            }
        });
        RelativeLayout hide = findViewById(R.id.rl);
        // Giving the view a no-op click listener makes it clickable, so taps on it are handled
        // here rather than reaching views beneath it.
        hide.setOnClickListener(view -> {
        });

        seekBar = findViewById(R.id.seekBar);
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Using the stream's maximum as the bar's max makes each progress step equal one volume
        // index of the music stream.
        seekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Flags 0 changes the level without showing the system volume panel. This also
                // runs for programmatic progress changes, because fromUser is not checked.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Points the shared panel views at this activity's own and shows the current recording and
     * playback state. Called from onCreate and again whenever this screen comes back to the front,
     * so the panel follows playback on the screen the user sees.
     */
    private void bindPanel() {
        AppConfig.appContext = this;
        blurImage = findViewById(R.id.buler);
        timerText = findViewById(R.id.textView_timer);
        mainImage = findViewById(R.id.main_ima);
        titleTextAlt = findViewById(R.id.tb_title_2);
        titleText = findViewById(R.id.tb_title);
        recordImage = findViewById(R.id.imageView_record);
        timerImage = findViewById(R.id.imageView_timer);
        nextButton = findViewById(R.id.next);
        previousButton = findViewById(R.id.previous);
        playButton = findViewById(R.id.play);
        playButtonAlt = findViewById(R.id.play2);
        loadingBar = findViewById(R.id.rl_loading);
        loadingBarAlt = findViewById(R.id.rl_loading2);

        // The microphone icon has four variants: recording or idle, each with a dark-theme and a
        // light-theme drawable.
        if (RecordTimer.isRecording) {
            if (AppConfig.isDarkTheme) {
                recordImage.setImageResource(R.drawable.ic_microphone_b);
            } else {
                recordImage.setImageResource(R.drawable.ic_microphone_b2);
            }
        } else {
            if (AppConfig.isDarkTheme) {
                recordImage.setImageResource(R.drawable.ic_microphone2);
            } else {
                recordImage.setImageResource(R.drawable.ic_microphone);
            }
        }
        // When isVerified is set, the title and artwork are filled from the entry at
        // AppConfig.currentIndex, so that index must be valid for AppConfig.itemList.
        if (AppConfig.isVerified) {
            titleText.setText(AppConfig.itemList.get(AppConfig.currentIndex).getTitle());
            titleTextAlt.setText(AppConfig.itemList.get(AppConfig.currentIndex).getTitle());
            playButton.setBackgroundResource(R.drawable.selector_pause);
            playButtonAlt.setBackgroundResource(R.drawable.selector_pause);
            loadArtwork();
        } else {
            playButton.setBackgroundResource(R.drawable.selector_play);
            playButtonAlt.setBackgroundResource(R.drawable.selector_play);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        bindPanel();
    }

    private void applyTheme() {
        if (AppConfig.isDarkTheme){
            this.setTheme(R.style.AppTheme2);
        } else {
            this.setTheme(R.style.AppTheme);
        }
    }

    private void loadArtwork() {
        // Three loads of the current item's image run here: a Target that blurs it into the
        // backdrop, a direct load into mainImage, and, for layout 0 only, a small crop used to
        // pick a colour.
        Target targetBackground = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                blurImage.setImageBitmap(BlurBuilder.blur(bitmap, 1f, 55));
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // On failure the backdrop shows the error drawable that Picasso hands over; the
                // image field is a web address, not a drawable resource id.
                blurImage.setImageDrawable(errorDrawable);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // keep a strong reference so the target is not collected while loading
        blurImage.setTag(targetBackground);
        RequestCreator requestCreator = Picasso.get().load(AppConfig.itemList.get(AppConfig.currentIndex).getImage());
        requestCreator.placeholder(R.color.background);
        requestCreator.into(targetBackground);

        RequestCreator requestCreatorMain = Picasso.get().load(AppConfig.itemList.get(AppConfig.currentIndex).getImage());
        requestCreatorMain.placeholder(R.color.colorAccent);
        requestCreatorMain.into(mainImage);

        // Layouts other than 0 only refresh the title here. Layout 0 instead tints the alternate
        // title and view1 to view5 with the artwork's vibrant colour.
        if (AppConfig.layoutIndex != 0) {
            titleText.setText(AppConfig.itemList.get(AppConfig.currentIndex).getTitle());
        } else {
            RequestCreator requestCreatorV = Picasso.get().load(AppConfig.itemList.get(AppConfig.currentIndex).getImage());
            requestCreatorV.centerCrop();
            // A 100×100 centre crop keeps the bitmap handed to Palette small.
            requestCreatorV.resize(100, 100);
            requestCreatorV.into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                    // Palette generates asynchronously and hands the result to this listener on
                    // the main thread, where the views are tinted.
                    Palette.from(bitmap).generate(palette -> {

                        Palette.Swatch vibrantSwatch = palette == null ? null : palette.getVibrantSwatch();
                        // No palette (it could not be generated) or no vibrant swatch may exist
                        // for the bitmap; the tints are then left unchanged.
                        if (vibrantSwatch == null) {
                            return;
                        }
                        titleTextAlt.setBackgroundTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                        view1.setBackgroundTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                        view2.setBackgroundTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                        view3.setBackgroundTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                        view4.setBackgroundTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                        view5.setBackgroundTintList(ColorStateList.valueOf(vibrantSwatch.getRgb()));
                    });
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            });
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its configured fonts to views inflated
        // by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View view) {
        // Record and timer actions need AppConfig.isVerified and otherwise only show a toast. The
        // timer icon opens the set dialog when no timer is running and the cancel dialog when one
        // is.
        switch (view.getId()) {
            case R.id.imageView_record:
                if (AppConfig.isVerified) {
                    try {
                        toggleRecording();
                    } catch (IOException e) {
                        // An IOException from toggleRecording is only printed; the user sees no
                        // message.
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.cannot_use_save_permission), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imageView_timer:
                if (AppConfig.isVerified) {
                    if (!RecordTimer.isTimerOn) {
                        showTimerDialog();
                    } else {
                        showCancelTimerDialog();
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.not_start_fm), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.next:
                playNext();
                break;
            case R.id.previous:
                playPrevious();
                break;
            case R.id.play:
            case R.id.play2:
                togglePlay();
                break;
        }
    }

    /**
     * True shows both spinners in place of the play buttons and refreshes the title and artwork
     * for AppConfig.currentIndex, so that index must be valid. False restores the buttons and
     * redraws the song list adapters.
     */
    public void setLoadingState(Boolean isLoading) {
        if (isLoading) {
            loadingBar.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            loadingBarAlt.setVisibility(View.VISIBLE);
            playButtonAlt.setVisibility(View.INVISIBLE);
            titleText.setText(AppConfig.itemList.get(AppConfig.currentIndex).getTitle());
            titleTextAlt.setText(AppConfig.itemList.get(AppConfig.currentIndex).getTitle());
            loadArtwork();
        } else {
            // The all-songs adapter to refresh is picked by AppConfig.viewMode: "grid_view"
            // selects gridAdapter, any other value listAdapter; the most-viewed adapter is always
            // refreshed too.
            loadingBar.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.VISIBLE);
            loadingBarAlt.setVisibility(View.INVISIBLE);
            playButtonAlt.setVisibility(View.VISIBLE);
            (AppConfig.viewMode.equals("grid_view") ? AllSongsFragment.gridAdapter : AllSongsFragment.listAdapter).notifyDataSetChanged();
            MostViewedFragment.adapter.notifyDataSetChanged();
        }
        AppConfig.appContext = this;
    }

    public void updatePlayButtons(Boolean isPlaying) {
        if (isPlaying) {
            playButton.setBackgroundResource(R.drawable.pause);
            playButtonAlt.setBackgroundResource(R.drawable.pause);
        } else {
            playButton.setBackgroundResource(R.drawable.play);
            playButtonAlt.setBackgroundResource(R.drawable.play);
        }
        AppConfig.appContext = this;
    }

    public void playNext() {
        // An empty item list has no track to move to, so only a toast is shown and no intent
        // reaches the service.
        if (AppConfig.itemList.size() > 0) {
            Intent intent = new Intent(this, PlayerService.class);
            intent.setAction("action.ACTION_NEXT");
            startService(intent);
        } else {
            Toast.makeText(this, getResources().getString(R.string.err_no_selected), Toast.LENGTH_SHORT).show();
        }
    }

    public void playPrevious() {
        // Same guard as playNext: with no items, no previous action is sent.
        if (AppConfig.itemList.size() > 0) {
            Intent intent = new Intent(this, PlayerService.class);
            intent.setAction("action.ACTION_PREVIOUS");
            startService(intent);
        } else {
            Toast.makeText(this, getResources().getString(R.string.err_no_selected), Toast.LENGTH_SHORT).show();
        }
    }

    public void togglePlay() {
        Intent intent = new Intent(this, PlayerService.class);
        // Once isVerified is set the service is asked to toggle; before that, a press asks it to
        // start playback.
        intent.setAction(AppConfig.isVerified ? "action.ACTION_TOGGLE" : "action.ACTION_PLAY");
        startService(intent);
    }

    /**
     * Recordings go to a folder named after the app on external storage. The name uses the current
     * time in milliseconds, so a later recording does not target an existing file.
     */
    private File createRecordingFile() {
        final String directory = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);
        // mkdirs creates the folder and any missing parents; an existing folder is left as it is.
        new File(directory).mkdirs();
        //noinspection StringBufferMayBeStringBuilder
        final StringBuffer fileName = new StringBuffer("Recording-");
        fileName.append(System.currentTimeMillis());
        fileName.append(".mp3");
        return new File(directory, fileName.toString());
    }

    public void toggleRecording() throws IOException {
        if (AppConfig.isVerified) {
            // isRecordStopped selects the branch. True builds a new recorder writing to a fresh
            // file and switches to the recording icon. False calls b() on the recorder kept in
            // RecordTimer, restores the idle icon and sets both flags back.
            if (RecordTimer.isRecordStopped) {
                // Flags are set once the recorder has started, so if startRecorder throws they
                // still report no recording.
                startRecorder();
                RecordTimer.recorder.a();
                RecordTimer.isRecordStopped = false;
                RecordTimer.isRecording = true;
                if (AppConfig.isDarkTheme) {
                    recordImage.setImageResource(R.drawable.ic_microphone_b);
                } else {
                    recordImage.setImageResource(R.drawable.ic_microphone_b2);
                }
                Toast.makeText(this, getResources().getString(R.string.recording_start), Toast.LENGTH_SHORT).show();
            } else {
                RecordTimer.recorder.b();
                if (AppConfig.isDarkTheme) {
                    recordImage.setImageResource(R.drawable.ic_microphone2);
                } else {
                    recordImage.setImageResource(R.drawable.ic_microphone);
                }
                Toast.makeText(this, getResources().getString(R.string.recording_complite), Toast.LENGTH_SHORT).show();
                RecordTimer.isRecordStopped = true;
                RecordTimer.isRecording = false;
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.not_start_fm), Toast.LENGTH_SHORT).show();
        }
    }

    private void startRecorder() {
        // The result is stored in the static RecordTimer.recorder, so the next toggleRecording
        // call, even from another BaseActivity instance, acts on the same object. The progress
        // listener does nothing.
        RecordTimer.recorder = h.e_2.a(
                new f_2.b_2(
                        createRecorderConfig(),
                        progressEvent -> {
                        }
                ),
                createRecordingFile()
        );
    }

    /**
     * Recorder configuration: the microphone, 16-bit PCM, mono, at a 44100 Hz sample rate.
     */
    private g_2 createRecorderConfig() {
        return new g_2.a_2(
                new c_2.a_2(
                        MediaRecorder.AudioSource.MIC,
                        AudioFormat.ENCODING_PCM_16BIT,
                        AudioFormat.CHANNEL_IN_MONO,
                        44100
                )
        );
    }

    public void showTimerDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        final NumberPicker hoursPicker = dialog.findViewById(R.id.hours_picker);
        final NumberPicker minutePicker = dialog.findViewById(R.id.minute_picker);
        Button dialogButton = dialog.findViewById(R.id.button_dialog);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker values are joined as hours:minutes, converted by RecordTimer.toMillis
                // and cast to int.
                int milliseconds = (int) RecordTimer.toMillis(String.valueOf(hoursPicker.getValue()) + ":" + String.valueOf(minutePicker.getValue()));

                RecordTimer.isTimerOn = true;
                Intent intent2 = new Intent(BaseActivity.this, Receiver.class);
                // The PendingIntent targets Receiver with request code 0 and FLAG_ONE_SHOT, so it
                // can be sent once. It is kept in RecordTimer so that the cancel dialog can pass
                // the same object to AlarmManager.cancel.
                RecordTimer.pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent2, PendingIntent.FLAG_ONE_SHOT);
                RecordTimer.alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                // From KitKat on, set may be delivered late, so setExact is used to fire at the
                // chosen wall-clock time. RTC_WAKEUP wakes the device for it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    RecordTimer.alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + milliseconds, RecordTimer.pendingIntent);
                } else {
                    RecordTimer.alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + milliseconds, RecordTimer.pendingIntent);
                }
                startTimerCountdown(System.currentTimeMillis(), milliseconds);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showCancelTimerDialog() {
        AlertDialog.Builder alertDialogBuilder;
        // The themed dialog styles are used only from Lollipop on and follow the dark or light
        // setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (AppConfig.isDarkTheme) {
                alertDialogBuilder = new AlertDialog.Builder(this, R.style.ThemeDialog2);
            } else {
                alertDialogBuilder = new AlertDialog.Builder(this, R.style.ThemeDialog);
            }
        } else {
            alertDialogBuilder = new AlertDialog.Builder(this);
        }
        alertDialogBuilder.setTitle(getString(R.string.cancel_timer));
        alertDialogBuilder.setMessage(getString(R.string.sure_cancel_timer));
        alertDialogBuilder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing isTimerOn and removing the pending tick stop the countdown loop.
                RecordTimer.isTimerOn = false;
                timerHandler.removeCallbacksAndMessages(null);
                timerText.setVisibility(View.GONE);
                // This dialog opens only while isTimerOn is true, which showTimerDialog sets
                // together with alarmManager and pendingIntent, so both are available here.
                RecordTimer.alarmManager.cancel(RecordTimer.pendingIntent);
            }
        });
        // The negative button does nothing beyond closing the dialog; the timer keeps running.
        alertDialogBuilder.setNegativeButton(getString(R.string.no), (dialog, which) -> {
        });
        alertDialogBuilder.show();
    }

    private void startTimerCountdown(final long startTime, final int countdownTime) {
        // The remaining time is recomputed from the fixed start and length on each tick, so
        // handler delays do not add up. With 5,400,000 ms left the text reads 01:30:00: 1 hour, 90
        // % 60 = 30 minutes and 5400 % 60 = 0 seconds.
        final long millis = countdownTime + startTime - System.currentTimeMillis();
        if (millis > 0) {
            String hms = String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(millis),
                    TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1));
            timerText.setVisibility(View.VISIBLE);
            timerText.setText(hms);
            // Reschedules itself every second while isTimerOn is true and hides the text once the
            // timer is cancelled or has run out.
            // Cancelling also removes the pending tick, so a timer set again within a second runs
            // one countdown.
            timerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (RecordTimer.isTimerOn) {
                        startTimerCountdown(startTime, countdownTime);
                    } else {
                        timerText.setVisibility(View.GONE);
                    }
                }
            }, 1000);
        } else {
            // Zero or negative remaining time hides the text and ends the loop without posting
            // another tick.
            timerText.setVisibility(View.GONE);
        }
    }

}
