package lantevik.android.radio.Receiver;

/**
 * Told which row of a list was picked for playing.
 */
public interface PlaybackListener {

    /**
     * The shown lists pass "" as url and rely on position alone.
     */
    void onItemSelected(int position, String url);
}
