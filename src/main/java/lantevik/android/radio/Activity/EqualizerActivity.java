/*
 * Shows an equalizer screen by building an EqualizerFragment for the audio session of
 * PlayerService's player and placing it in the eqFrame container, themed like the rest of the app.
 */
package lantevik.android.radio.Activity;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.discomusicfree.r80sdiscomusic.R;

import app.config2.AppConfig;
import app.helper.AppHelper;
import lantevik.android.radio.Equalizer.EqualizerFragment;

public class EqualizerActivity extends AppCompatActivity {

    AppHelper statusBarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the inflated layout uses it.
        applyTheme();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_equalizer);

        statusBarHelper = new AppHelper(this);
        statusBarHelper.applyWindowTheme(getWindow());

        // PlayerService.player must already exist here; its session id ties the fragment to that
        // player's output.
        int audioSessionId = PlayerService.player.getAudioSessionId();

        EqualizerFragment.Builder builder = EqualizerFragment.newBuilder();
        builder.setAccentColor(Color.parseColor("#E62E2F"));
        builder.setAudioSessionId(audioSessionId);

        EqualizerFragment fragment = builder.build();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.eqFrame, fragment);
        transaction.commit();
    }

    private void applyTheme() {
        if (AppConfig.isDarkTheme){
            this.setTheme(R.style.AppTheme2);
        } else {
            this.setTheme(R.style.AppTheme);
        }
    }

}
