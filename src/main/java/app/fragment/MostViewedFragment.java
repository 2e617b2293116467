/*
 * Shows the "most_viewed" songs in a one-column list through SongListAdapter, loading a single
 * page only when AppConfig.verifiedKey matches the stored purchase code. The reply is appended to
 * songs and setupAdapter attaches a new adapter. Item clicks go to AppHelper.handleItemClick, and
 * the callback given to AppHelper copies songs into the shared AppConfig queue, refreshes the
 * adapter, starts PlayerService with a play action and reports the played song. Scrolling to the
 * end never requests another page.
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

import java.util.ArrayList;

import app.channels.ChannelsLoadTask;
import app.channels.EndlessScrollListener;
import app.channels.RadioStation;
import app.config2.AppConfig;
import app.helper.AppHelper;
import app.list.adapter.SongListAdapter;
import app.listener.ChannelsListener;
import lantevik.android.radio.Activity.PlayerService;

public class MostViewedFragment extends Fragment {

    RecyclerView recyclerView;
    public View rootView;
    ProgressBar progressBar;

    GridLayoutManager layoutManager;
    /**
     * Static, and assigned only in setupAdapter, which runs only after a non-empty reply.
     */
    public static SongListAdapter adapter;
    ChannelsLoadTask loadTask;

    ArrayList<RadioStation> songs;
    /**
     * Never set true in this file, so setupAdapter always builds and attaches a new adapter.
     */
    Boolean loadingMore = false;
    Boolean reachedEnd = false;
    int page = 1;

    AppHelper repository;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_fragment, container, false);

        // Copying songs before setting currentIndex keeps the shared queue and its index in step
        // with this list.
        repository = new AppHelper(getActivity(), (position, error) -> {
            AppConfig.itemList.clear();
            AppConfig.itemList.addAll(songs);
            AppConfig.currentIndex = position;

            adapter.notifyDataSetChanged();

            Intent serviceIntent = new Intent(getActivity(), PlayerService.class);
            serviceIntent.setAction("action.ACTION_PLAY");
            getActivity().startService(serviceIntent);

            repository.notifySongPlayed(songs.get(position));
        });

        songs = new ArrayList<>();
        progressBar = rootView.findViewById(R.id.load_video);
        recyclerView = rootView.findViewById(R.id.recycler);

        recyclerView.setHasFixedSize(true);
        // The span count stays 1, so every item fills the row whatever the lookup below returns.
        layoutManager = new GridLayoutManager(getActivity(), 1 );
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isFooterPosition(position) ? layoutManager.getSpanCount() : 1;

            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {
                // no further pages are requested; the first call only sets the flag
                if (!reachedEnd) {
                    reachedEnd = true;
                } else {
                    adapter.hideProgress();
                }
            }
        });

        // Without a matching purchase code nothing is requested, and the list and adapter stay
        // empty.
        if (AppConfig.verifiedKey.equals(AppConfig.purchaseInfo.getPurchaseCode())) {
            loadMostViewed();
        }
        setHasOptionsMenu(true);
        return rootView;
    }

    private void loadMostViewed() {
        loadTask  = new ChannelsLoadTask(new ChannelsListener() {
            @Override
            public void onStart() {
                if (songs.size() == 0) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onChannelsLoaded(String success, String verifyStatus, String message, ArrayList<RadioStation> arrayListChannel) {
                // success and verifyStatus are not checked; only the list size decides. An empty
                // list sets reachedEnd, and if hiding the adapter footer throws, as when no
                // adapter exists yet, the catch hides the spinner instead.
                if (arrayListChannel.size() == 0) {
                    reachedEnd = true;
                    try {
                        adapter.hideProgress();
                    } catch (Exception e) {
                        progressBar.setVisibility(View.INVISIBLE);
                        e.printStackTrace();
                    }
                } else {
                    // A non-empty reply advances page, is appended to songs, hides the spinner and
                    // hands off to setupAdapter.
                    page = page + 1;
                    songs.addAll(arrayListChannel);
                    progressBar.setVisibility(View.INVISIBLE);
                    setupAdapter();
                }
            }
        }, repository.buildRequest("most_viewed", page, "", "",
                "", "", "", "", "",
                "", "", "", "",
                "", "", "", "", null));
        loadTask.execute();
    }

    public void setupAdapter() {
        if (!loadingMore) {
            adapter = new SongListAdapter(getActivity(), songs, (song, position) -> repository.handleItemClick(position, ""));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
