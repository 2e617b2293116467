/*
 * Launches MainActivity and inspects the RecyclerViews inside the home fragment's child fragments.
 * It covers paging and ad slots on All songs, Most viewed staying at one page, and a category tap
 * opening RadioActivity. The tab helper finds the child fragment of the requested type under
 * frame_container and waits until its list has rows. The other helpers scroll, read row titles or
 * collect ad-slot positions. The ad test writes the AppConfig flags and intervals before each
 * launch, so each list is built under the settings just set.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.discomusicfree.r80sdiscomusic.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.config2.AppConfig;
import lantevik.android.radio.Activity.MainActivity;
import lantevik.android.radio.Activity.RadioActivity;
import testsupport.AppTest;

/** The three home tabs as the main screen shows them, against the stand-in API. */
public class HomeTabsTest extends AppTest {

    /**
     * Last screen started by tab; categoryTapOpensItsStations reads the activity that this screen
     * started.
     */
    private MainActivity main;

    @Before
    public void passCheck() {
        // Runs before each test so every launch of the main screen gets past the purchase check.
        passedFirstOpen();
    }

    /** Starts the main screen and returns the list of the given tab once it has rows. */
    private RecyclerView tab(Class<? extends Fragment> type, int listId) throws InterruptedException {
        main = start(Robolectric.buildActivity(MainActivity.class));
        RecyclerView list = null;
        // The loop keeps the last match; if no child fragment has the given type, list stays null
        // and the wait below throws a NullPointerException.
        for (Fragment f : main.getSupportFragmentManager()
                .findFragmentById(R.id.frame_container).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                list = f.getView().findViewById(listId);
            }
        }
        // Copied into a final local because the lambda cannot capture list, which the loop
        // reassigns.
        RecyclerView found = list;
        waitFor(() -> found.getChildCount() > 0);
        return found;
    }

    private static void scrollToEnd(RecyclerView list) {
        // Scrolls to the last adapter position and drains the main looper, so layout and scroll
        // callbacks, including any page request, run before the test goes on.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_songlist_name)).getText().toString();
    }

    /** Positions of the ad slots (view types from 1000 up). */
    private static List<Integer> adSlots(RecyclerView list) {
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) >= 1000) {
                slots.add(i);
            }
        }
        return slots;
    }

    @Test
    public void allSongsPagesInOnScrollUntilAnEmptyPage() throws Exception {
        RecyclerView list = tab(AllSongsFragment.class, R.id.recycler);
        assertEquals(11, list.getAdapter().getItemCount()); // 10 stations and the loading row
        assertEquals("Disco Nights", title(list, 0));
        // Page 2 adds two rows, giving 13: twelve stations plus the loading row.
        scrollToEnd(list);
        assertEquals(13, list.getAdapter().getItemCount());
        // a stations screen shows its own loading row, and closes, before this list ends
        ActivityController<RadioActivity> stations = Robolectric.buildActivity(RadioActivity.class,
                new Intent(app, RadioActivity.class).putExtra("cid", "2").putExtra("name", "Pop")).setup();
        RecyclerView other = stations.get().findViewById(R.id.recycler);
        waitFor(() -> other.getChildCount() > 1);
        scrollToEnd(other);
        // The stations screen is fully destroyed before the main list is scrolled again.
        stations.pause().stop().destroy();
        scrollToEnd(list); // page 3 is empty: the end
        // A second scroll at the end adds nothing: the empty page ends paging, so the count stays
        // 13 and the loading row's spinner is hidden.
        scrollToEnd(list);
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(12).itemView
                .findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void adSlotsEveryNRowsButNotAfterTheLastInBothSettings() throws Exception {
        AppConfig.isAdmobEnabled = true; // AdMob, list mode
        AppConfig.admobInterval = 5;
        RecyclerView list = tab(AllSongsFragment.class, R.id.recycler);
        assertEquals(List.of(5), adSlots(list)); // none after the 10th row
        // 12 = ten stations, one ad slot and the loading row.
        assertEquals(12, list.getAdapter().getItemCount());
        list.scrollToPosition(5);
        ShadowLooper.idleMainLooper();
        // Binding position 5 must inflate the native-ad layout rather than a station row.
        assertNotNull(list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.rl_native_ad));

        AppConfig.isAdmobEnabled = false; // Audience Network, grid mode
        AppConfig.isFacebookEnabled = true;
        AppConfig.facebookInterval = 4;
        AppConfig.viewMode = "grid_view";
        RecyclerView grid = tab(AllSongsFragment.class, R.id.recycler);
        // With interval 4 the slots fall at 4 and 9: four stations, an ad, four more stations, an
        // ad, then the last two stations with no slot after them.
        assertEquals(List.of(4, 9), adSlots(grid));
        GridLayoutManager manager = (GridLayoutManager) grid.getLayoutManager();
        assertEquals(2, manager.getSpanCount());
        // An ad slot spans both grid columns, while a station row takes one.
        assertEquals(2, manager.getSpanSizeLookup().getSpanSize(4));
        assertEquals(1, manager.getSpanSizeLookup().getSpanSize(3));
        grid.scrollToPosition(9);
        ShadowLooper.idleMainLooper();
        assertNotNull(grid.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.rl_native_ad));
    }

    @Test
    public void mostViewedShowsOnePage() throws Exception {
        RecyclerView list = tab(MostViewedFragment.class, R.id.recycler);
        // One page of ten stations plus the footer row; two scrolls to the end later must not add
        // any rows.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("Saturday Strut", title(list, 0));
        // The row shows the view count followed by the word Views.
        assertEquals("75 Views", ((TextView) list.getChildAt(0).findViewById(R.id.tv_songlist_vie)).getText());
        scrollToEnd(list);
        scrollToEnd(list);
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void categoryTapOpensItsStations() throws Exception {
        RecyclerView grid = tab(CategoriesFragment.class, R.id.category);
        // Three categories are laid out as children; the second one is Pop.
        assertEquals(3, grid.getChildCount());
        assertEquals("Pop", ((TextView) grid.getChildAt(1).findViewById(R.id.name)).getText());
        // Tapping a category must start RadioActivity with its name and id in the "name" and "cid"
        // extras.
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(RadioActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Pop", started.getStringExtra("name"));
        assertEquals("2", started.getStringExtra("cid"));
    }
}
