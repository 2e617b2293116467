/*
 * Follows one favourite from end to end on the main screen. The bookmark icon on a row writes the
 * station to SongDatabase. The drawer's favourites item then swaps in a list read from the
 * database, and tapping its row starts playback. The last checks show that playing from favourites
 * replaces the shared AppConfig.itemList queue with the favourites list.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.discomusicfree.r80sdiscomusic.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.config2.AppConfig;
import app.database.SongDatabase;
import lantevik.android.radio.Activity.MainActivity;
import testsupport.AppTest;

/** Favourites: a row's bookmark stores the station; the drawer's favourites list plays it. */
public class StationListFragmentTest extends AppTest {

    @Test
    public void bookmarkedStationIsListedAndPlayed() throws Exception {
        passedFirstOpen();
        MainActivity a = start(Robolectric.buildActivity(MainActivity.class));
        // The shared queue fills once the first page has loaded, so by then there are rows to tap.
        waitFor(() -> !AppConfig.itemList.isEmpty());
        RecyclerView list = a.findViewById(R.id.recycler);
        // Row 2 holds radio id 103; the stored row must carry that id, and a toast confirms the
        // add.
        list.getChildAt(2).findViewById(R.id.imageView_fav_home).performClick();
        assertEquals(a.getString(R.string.add_to_fav), ShadowToast.getTextOfLatestToast());
        assertEquals("103", new SongDatabase(a).getAllSongs().get(0).getRadioId());

        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_favourites, 0);
        // Drains the main looper so the fragment transaction from the drawer commits before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up again because the favourites fragment brings its own RecyclerView.
        list = a.findViewById(R.id.recycler);
        assertEquals(2, list.getAdapter().getItemCount()); // the station and the list's footer
        assertEquals("Saturday Strut", ((TextView) list.getChildAt(0).findViewById(R.id.tv_songlist_name)).getText().toString());
        list.getChildAt(0).performClick();
        Intent play = shadowOf(a).getNextStartedService();
        assertEquals("action.ACTION_PLAY", play.getAction());
        // The queue shrinks to the single favourite, and currentIndex points at it.
        assertEquals(1, AppConfig.itemList.size());
        assertEquals("103", AppConfig.itemList.get(AppConfig.currentIndex).getRadioId());
    }
}
