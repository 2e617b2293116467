/*
 * Shows the favourite stations stored in SongDatabase as a one- or two-column list, depending on
 * AppConfig.viewMode, and starts playback when a station is tapped. onCreateView reads all rows
 * into stations, builds the adapter that matches the mode, and then replaces appHelper with one
 * that carries a PlaybackListener. Item clicks go to appHelper.handleItemClick. The listener
 * copies stations into AppConfig.itemList, sets AppConfig.currentIndex and sends ACTION_PLAY to
 * PlayerService. A floating button appears once the list is scrolled past the seventh item and
 * scrolls back to the top when pressed.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.discomusicfree.r80sdiscomusic.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import app.channels.EndlessScrollListener;
import app.channels.RadioStation;
import app.config2.AppConfig;
import app.database.SongDatabase;
import app.helper.AppHelper;
import app.list.adapter.SongListAdapter;
import app.list.adapter.SongListAdapter2;
import lantevik.android.radio.Activity.PlayerService;
import lantevik.android.radio.Receiver.PlaybackListener;

public class StationListFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Static, so the adapter is shared by all instances of this fragment, and the last one created
     * replaces the others.
     */
    public static SongListAdapter2 gridAdapter;
    private SongListAdapter listAdapter;
    private ArrayList<RadioStation> stations;
    private ProgressBar progressBar;
    /**
     * Lets only the first load-more event hide the footer progress; this class never sets it back
     * to true.
     */
    Boolean loadOnScroll = true;
    AppHelper appHelper;
    GridLayoutManager layoutManager;
    FloatingActionButton fab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_fragment, container, false);

        appHelper = new AppHelper(getActivity());
        fab = rootView.findViewById(R.id.fab);

        SongDatabase songDatabase = new SongDatabase(this.getActivity());
        stations = new ArrayList<>();

        progressBar = rootView.findViewById(R.id.load_video);
        progressBar.setVisibility(View.GONE);
        recyclerView = rootView.findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(this.getActivity(), 1);
        // Grid mode is chosen only when viewMode equals "grid_view". Only the matching
        // adapter is ever created, so the other stays null.
        if (AppConfig.viewMode.equals("grid_view"))
            layoutManager.setSpanCount(2);
        else
            layoutManager.setSpanCount(1);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // view types from 1000 up and full-span items take the whole row
            @Override
            public int getSpanSize(int position) {
                if (AppConfig.viewMode.equals("grid_view"))
                    return gridAdapter.getItemViewType(position) >= 1000 || gridAdapter.isFooterPosition(position) ? layoutManager.getSpanCount() : 1;

                return listAdapter.getItemViewType(position) >= 1000 || listAdapter.isFooterPosition(position) ? layoutManager.getSpanCount() : 1;
            }

        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemCount) {
                if (loadOnScroll) {
                    loadOnScroll = false;
                    if (AppConfig.viewMode.equals("grid_view"))
                        gridAdapter.hideProgress();
                    else
                        listAdapter.hideProgress();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button shows once the first visible item is at index 7 or later, which is
                // the eighth row or cell.
                if (layoutManager.findFirstVisibleItemPosition() > 6)
                    fab.show();
                else
                    fab.hide();
            }
        });

        fab.setOnClickListener(view -> recyclerView.smoothScrollToPosition(0));

        // Favourites are read on the main thread before the adapter is built, so the list is
        // complete when it is first shown.
        stations.addAll(songDatabase.getAllSongs());
        setupAdapter();

        // The click handlers read this field when a click happens, so they use this instance with
        // its PlaybackListener rather than the one created at the start of onCreateView.
        appHelper = new AppHelper(getActivity(), new PlaybackListener() {
            @Override
            public void onItemSelected(int position, String url) {
                // The player's list is replaced with this fragment's stations, so the clicked
                // position indexes the same list the user sees.
                AppConfig.itemList.clear();
                AppConfig.itemList.addAll(stations);

                AppConfig.currentIndex = position;

                // Rebinds every item after the current index changes.
                if (AppConfig.viewMode.equals("grid_view"))
                    gridAdapter.notifyDataSetChanged();
                else
                    listAdapter.notifyDataSetChanged();

                Intent serviceIntent = new Intent(getActivity(), PlayerService.class);
                // The service receives its instruction through the intent action string, not
                // through extras.
                serviceIntent.setAction("action.ACTION_PLAY");
                getActivity().startService(serviceIntent);
            }
        });

        setHasOptionsMenu(true);
        return rootView;
    }

    private void setupAdapter() {
        if (AppConfig.viewMode.equals("grid_view")) {
            gridAdapter = new SongListAdapter2(getActivity(), stations, new SongListAdapter2.OnSongClickListener() {
                @Override
                public void onItemClick(RadioStation radioStation, int position) {
                    appHelper.handleItemClick(position,"");
                }
            });
            recyclerView.setAdapter(gridAdapter);
        } else {
            listAdapter = new SongListAdapter(getActivity(), stations, new SongListAdapter.OnSongClickListener() {
                @Override
                public void onSongClick(RadioStation song, int position) {
                    appHelper.handleItemClick(position,"");
                }
            });
            recyclerView.setAdapter(listAdapter);
        }
    }

    @Override
    public void onDestroy() {
        // Releases ads in whichever adapter the current view mode uses; the null check covers an
        // adapter that was never built.
        if (AppConfig.viewMode.equals("grid_view")) {
            if (gridAdapter != null)
                gridAdapter.destroyAds();
        } else {
            if (listAdapter != null)
                listAdapter.destroyAds();
        }
        super.onDestroy();
    }

}
