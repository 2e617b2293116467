package lantevik.android.radio.Equalizer;

import android.content.res.ColorStateList;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Applies an Equalizer to one audio session and shows a seek bar per band, from the lowest band
 * to the highest, each labelled with its centre frequency. The equalizer lives as long as the
 * fragment, so the bands start flat each time it opens.
 */
public class EqualizerFragment extends Fragment {

    private Equalizer equalizer;

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Settings go into the fragment's arguments so that a recreated fragment keeps them.
     */
    public static class Builder {
        private final Bundle arguments = new Bundle();

        public void setAccentColor(int color) {
            arguments.putInt("accentColor", color);
        }

        public void setAudioSessionId(int audioSessionId) {
            arguments.putInt("audioSessionId", audioSessionId);
        }

        public EqualizerFragment build() {
            EqualizerFragment fragment = new EqualizerFragment();
            fragment.setArguments(arguments);
            return fragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Priority 0. A missing session id reads as 0.
        equalizer = new Equalizer(0, requireArguments().getInt("audioSessionId"));
        equalizer.setEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        ColorStateList accent = ColorStateList.valueOf(requireArguments().getInt("accentColor"));
        // Levels are in millibels. For example, with a range of -1500 to 1500 the bar runs from 0
        // to 3000 and starts at 1500, which is level 0.
        final short minLevel = equalizer.getBandLevelRange()[0];
        short maxLevel = equalizer.getBandLevelRange()[1];
        // The band index is a short because the Equalizer methods take shorts.
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            final short b = band;
            TextView label = new TextView(getContext());
            // getCenterFreq gives milliHertz
            label.setText(equalizer.getCenterFreq(b) / 1000 + " Hz");
            layout.addView(label);

            // Each band starts flat (level 0), as the bars show.
            equalizer.setBandLevel(b, (short) 0);
            SeekBar seekBar = new SeekBar(getContext());
            seekBar.setMax(maxLevel - minLevel);
            seekBar.setProgress(-minLevel);
            seekBar.setProgressTintList(accent);
            seekBar.setThumbTintList(accent);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The listener is attached after setProgress, so the starting position does
                    // not call setBandLevel again.
                    equalizer.setBandLevel(b, (short) (progress + minLevel));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(seekBar);
        }
        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // release frees the native effect; the equalizer must not be used after this.
        equalizer.release();
    }
}
