/*
 * Hosts three tabs (all songs, most viewed and categories) in a ViewPager that is linked both ways
 * to a TabLayout. Tab colours come from the app.config2 AppConfig flags: the toolbar colour
 * setting controls the tab background, and white text and a white indicator are added only when
 * the dark theme is off.
 */
package app.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.discomusicfree.r80sdiscomusic.R;
import com.google.android.material.tabs.TabLayout;

import app.config2.AppConfig;
import app.database.SongDatabase;
import app.helper.AppHelper;

public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Building SongDatabase opens the database and creates the song table on first use.
        SongDatabase songDatabase = new SongDatabase(this.getActivity());
        AppHelper appHelper = new AppHelper(this.getActivity());

        HomePagerAdapter fragmentPagerAdapter = new HomePagerAdapter(getChildFragmentManager());

        ViewPager viewPager = rootView.findViewById(R.id.viewPager_main);
        viewPager.setAdapter(fragmentPagerAdapter);
        // A limit of 3 covers every page, so all three tab fragments stay alive while the user
        // swipes.
        viewPager.setOffscreenPageLimit(3);

        TabLayout tabLayout = rootView.findViewById(R.id.tabs_fav);
        // Swipes move the selected tab, and the next line makes tab taps move the pager; both
        // listeners are needed to keep the two in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        // The white tab text and indicator apply only when the dark theme is off and the toolbar
        // colour setting is on.
        if(!AppConfig.isDarkTheme && AppConfig.isToolbarColored) {
            tabLayout.setTabTextColors(ColorStateList.valueOf(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white)));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white));
        }

        // The background colour depends only on the toolbar flag and is applied in both dark and
        // light themes.
        if (AppConfig.isToolbarColored) {
            tabLayout.setBackgroundColor(appHelper.toolbarColor());
        }

        setHasOptionsMenu(true);
        return rootView;
    }

    public class HomePagerAdapter extends FragmentPagerAdapter {

        HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 2 map to the three tabs. Because getCount returns 3, the default
            // branch is not reached by the pager.
            return switch (position) {
                case 0 -> new AllSongsFragment();
                case 1 -> new MostViewedFragment();
                case 2 -> new CategoriesFragment();
                default -> new HomeFragment();
            };
        }

        @Override
        public int getCount() {
            return 3;
        }

    }

}
