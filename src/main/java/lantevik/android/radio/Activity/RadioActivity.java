/*
 * Shows one category's stations: a single cat_songs request with the intent's cid fills a linear
 * list. A row tap goes through AppHelper.handleItemClick to the play callback. That callback
 * copies the same stations list into AppConfig.itemList, so adapter positions and queue positions
 * match, and then starts PlayerService with action.ACTION_PLAY.
 */
package lantevik.android.radio.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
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

/**
 * The stations of one category (extras "name" and "cid"); a tap plays like the All songs tab.
 */
public class RadioActivity extends BaseActivity {

    /**
     * Shared by the adapter, the play callback and showStations; only appended to, so positions
     * stay stable.
     */
    ArrayList<RadioStation> stations = new ArrayList<>();
    /**
     * Created in showStations once the reply arrives.
     */
    SongListAdapter adapter;
    AppHelper helper;
    RecyclerView recyclerView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("name"));
        // The drawer items belong to the main screen.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Reuses the home_fragment layout, attached inside frame_container, for its progress bar
        // and recycler.
        View content = getLayoutInflater().inflate(R.layout.home_fragment, findViewById(R.id.frame_container), true);
        progressBar = content.findViewById(R.id.load_video);
        recyclerView = content.findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The whole category comes in one reply, so reaching the end only hides the loading footer.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page, int total_items) {
                adapter.hideProgress();
            }
        });

        // Play callback: the shared queue becomes this category's list before the service starts.
        helper = new AppHelper(this, (position, url) -> {
            // The whole list is copied, so the next and previous actions in PlayerService step
            // through this category.
            AppConfig.itemList.clear();
            AppConfig.itemList.addAll(stations);
            AppConfig.currentIndex = position;
            // Redraws every row so the highlight follows the new current index.
            adapter.notifyDataSetChanged();

            Intent serviceIntent = new Intent(this, PlayerService.class);
            serviceIntent.setAction("action.ACTION_PLAY");
            startService(serviceIntent);

            // stations.get(position) is the same station that was just queued.
            helper.notifySongPlayed(stations.get(position));
        });

        // AsyncTask delivers these callbacks on the main thread, so they can touch views directly.
        new ChannelsLoadTask(new ChannelsListener() {
            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onChannelsLoaded(String success, String verifyStatus, String message, ArrayList<RadioStation> arrayListChannel) {
                progressBar.setVisibility(View.INVISIBLE);
                // Any other value means the reply did not parse; the list then stays empty and no
                // message is shown.
                if (success.equals("1")) {
                    // "-1" is a refusal: the server's message is shown and no list is built.
                    if (verifyStatus.equals("-1")) {
                        helper.showErrorDialog(getString(R.string.error_unauth_access), message);
                    } else {
                        showStations(arrayListChannel);
                    }
                }
            }
        }, helper.buildRequest("cat_songs", 1, getIntent().getStringExtra("cid"), "", "",
                "", "", "", "", "", "", "",
                "", "", "", "", "", null)).execute();
    }

    private void showStations(ArrayList<RadioStation> list) {
        stations.addAll(list);
        // Rows compare themselves with the queued station, so the queue must not be empty.
        if (!AppConfig.isVerified) {
            AppConfig.itemList.clear();
            AppConfig.itemList.addAll(stations);
            // Only points the queue at its first entry; nothing starts playing here.
            AppConfig.currentIndex = 0;
        }
        // The click passes only the position; the empty string arrives as the url argument of the
        // play callback, which does not use it.
        adapter = new SongListAdapter(this, stations, (song, position) -> helper.handleItemClick(position, ""));
        recyclerView.setAdapter(adapter);
    }
}
