/*
 * Checks MainActivity's layout and drawer navigation, and RadioActivity's station list for one
 * category. The pick helper fires a drawer item through the NavigationView menu. It then drains
 * the main looper so the fragment change commits, and returns whatever now fills frame_container.
 * The second test opens RadioActivity with the extras a category tap supplies. It checks that
 * tapping a station starts PlayerService with the play action and loads the shared queue.
 */
package lantevik.android.radio.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.discomusicfree.r80sdiscomusic.R;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;


import app.config2.AppConfig;
import app.fragment.HomeFragment;
import app.fragment.StationListFragment;
import testsupport.AppTest;

/** The main screen's frame and drawer, and a category's stations. */
public class MainActivityTest extends AppTest {

    @Before
    public void passCheck() {
        // Runs before each test so both screens open past the purchase check.
        passedFirstOpen();
    }

    /** Picks a drawer item and returns what the content frame then shows. */
    private static Object pick(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Without draining, the fragment transaction may not yet have committed and the previous
        // fragment would be returned.
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void mainScreenHasToolbarPanelHomeTabsAndDrawer() {
        MainActivity main = start(Robolectric.buildActivity(MainActivity.class));
        assertNotNull(main.getSupportActionBar());
        assertNotNull(main.findViewById(R.id.sliding_layout));
        TabLayout tabs = main.findViewById(R.id.tabs_fav);
        ViewPager pager = main.findViewById(R.id.viewPager_main);
        // Three home tabs; selecting the third tab must move the pager to index 2.
        assertEquals(3, pager.getAdapter().getCount());
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());

        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // The drawer holds three items; favourites and home each replace the fragment in the
        // frame.
        assertEquals(3, drawer.size());
        assertTrue(pick(main, R.id.nav_favourites) instanceof StationListFragment);
        assertTrue(pick(main, R.id.nav_home) instanceof HomeFragment);
    }

    @Test
    public void categoryStationsListAndTapPlays() throws Exception {
        // name becomes the screen title, and cid selects the category whose stations are listed.
        Intent intent = new Intent(app, RadioActivity.class).putExtra("name", "Pop").putExtra("cid", "2");
        RadioActivity radio = start(Robolectric.buildActivity(RadioActivity.class, intent));
        RecyclerView list = radio.findViewById(R.id.recycler);
        waitFor(() -> list.getChildCount() > 1);
        assertEquals("Pop", radio.getTitle());
        assertEquals(5, list.getAdapter().getItemCount()); // 4 stations and the loading row
        TextView name = list.getChildAt(1).findViewById(R.id.tv_songlist_name);
        assertEquals("Synth Pop Station", name.getText());

        // Row 1 is the station just checked; tapping it hands the whole category list to the
        // player.
        list.getChildAt(1).performClick();
        Intent play = shadowOf(radio).getNextStartedService();
        assertEquals(PlayerService.class.getName(), play.getComponent().getClassName());
        assertEquals("action.ACTION_PLAY", play.getAction());
        // All four stations form the queue, and currentIndex points at the tapped one.
        assertEquals(4, AppConfig.itemList.size());
        assertEquals("Synth Pop Station", AppConfig.itemList.get(AppConfig.currentIndex).getTitle());
    }
}
