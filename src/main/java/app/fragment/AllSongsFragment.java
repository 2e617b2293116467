/*
 * Shows the "all_songs" catalogue page by page in a RecyclerView, as a two-column grid or a
 * one-column list depending on AppConfig.viewMode. loadAllSongs sends a request for the current
 * page through ChannelsLoadTask. Each non-empty reply is appended to songs, with null ad
 * placeholders when ads are enabled, and setupAdapter builds the adapter on the first page and
 * only refreshes it afterwards. The endless-scroll listener sets loadingMore and asks for the next
 * page until an empty reply sets reachedEnd. Item clicks go to AppHelper.handleItemClick, and the
 * callback given to AppHelper copies songs into the shared AppConfig queue, starts PlayerService
 * with a play action and reports the played song.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import app.channels.ChannelsLoadTask;
import app.channels.EndlessScrollListener;
import app.channels.RadioStation;
import app.config2.AppConfig;
import app.helper.AppHelper;
import app.list.adapter.SongListAdapter;
import app.list.adapter.SongListAdapter2;
import app.listener.ChannelsListener;
import lantevik.android.radio.Activity.PlayerService;

/**
 * Pages songs in as the list scrolls and shows them through one of two adapters, picked by whether
 * AppConfig.viewMode equals "grid_view". Only that adapter is ever built, so every branch
 * here must test the same value.
 */
public class AllSongsFragment extends Fragment {

    RecyclerView recyclerView;
    ProgressBar progressBar;
    FloatingActionButton fab;

    GridLayoutManager layoutManager;

    /**
     * Static, so both outlive this fragment; setupAdapter assigns only the one matching viewMode,
     * and the other can be null.
     */
    public static SongListAdapter listAdapter;
    public static SongListAdapter2 gridAdapter;

    ChannelsLoadTask loadTask;

    ArrayList<RadioStation> songs;
    /**
     * Set true by the first scroll-triggered load and never reset here, so from then on every
     * setupAdapter call only refreshes the existing adapter.
     */
    Boolean loadingMore = false;
    /**
     * Set once an empty page comes back; after that onLoadMore only hides the adapter's loading
     * footer.
     */
    Boolean reachedEnd = false;
    /**
     * Page number sent with the next request; starts at 1 and grows by one for each non-empty
     * reply.
     */
    int page = 1;
    private int adInterval = 0;

    AppHelper repository;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.home_fragment, container, false);

        // The position indexes songs with ad placeholders included, because itemList is filled
        // from that same list before currentIndex is set, which keeps the queue and the index in
        // step.
        repository = new AppHelper(getActivity(), (position, error) -> {
            AppConfig.itemList.clear();
            AppConfig.itemList.addAll(songs);
            AppConfig.currentIndex = position;

            if (AppConfig.viewMode.equals("grid_view")) {
                gridAdapter.notifyDataSetChanged();
            } else {
                listAdapter.notifyDataSetChanged();
            }

            Intent serviceIntent = new Intent(getActivity(), PlayerService.class);
            serviceIntent.setAction("action.ACTION_PLAY");
            getActivity().startService(serviceIntent);

            repository.notifySongPlayed(songs.get(position));
        });

        // adInterval stays 0 when neither flag is set, and the placeholder loop below runs only
        // under those same two flags, so the modulo never sees zero.
        if (AppConfig.isAdmobEnabled) {
            adInterval = AppConfig.admobInterval;
        } else if (AppConfig.isFacebookEnabled) {
            adInterval = AppConfig.facebookInterval;
        }

        fab =  inflate.findViewById(R.id.fab);
        songs = new ArrayList<>();
        progressBar = inflate.findViewById(R.id.load_video);
        recyclerView = inflate.findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        // Span count 2 for grid and 1 for list; this is the number of columns the lookup below
        // divides.
        layoutManager = new GridLayoutManager(getActivity(), 1 );
        if (AppConfig.viewMode.equals("grid_view")) {
            layoutManager.setSpanCount(2);
        } else {
            layoutManager.setSpanCount(1);
        }
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // An item takes one column only if its view type is below 1000 and it is not the
                // footer; anything else fills the row. With the grid's span count of 2, two songs
                // sit side by side while the footer and types of 1000 or more take both columns;
                // in list mode every item takes the single column.
                if (AppConfig.viewMode.equals("grid_view")) {
                    return ((gridAdapter.getItemViewType(position) < 1000) && !gridAdapter.isFooterPosition(position)) ? 1 : layoutManager.getSpanCount();
                } else {
                    return ((listAdapter.getItemViewType(position) < 1000) && !listAdapter.isFooterPosition(position)) ? 1 : layoutManager.getSpanCount();
                }

            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {
                if (!reachedEnd) {
                    // Posting with no delay queues the load on the main thread's message queue, so
                    // it runs after this scroll callback returns rather than inside it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingMore = true;
                            loadAllSongs();
                        }
                    }, 0);
                } else {
                    if (AppConfig.viewMode.equals("grid_view")) {
                        gridAdapter.hideProgress();
                    } else {
                        listAdapter.hideProgress();
                    }
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The scroll-to-top button appears once the first visible item is at position 7 or
                // later and hides again nearer the top.
                if (layoutManager.findFirstVisibleItemPosition() > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });

        fab.setOnClickListener(v -> recyclerView.smoothScrollToPosition(0));

        // The first page is requested at once; later pages come from onLoadMore.
        loadAllSongs();

        setHasOptionsMenu(true);

        return inflate;
    }

    /**
     * Each call creates a fresh ChannelsLoadTask for the current page. page advances only when a
     * non-empty page arrives, so a failed or unauthorised reply leaves it unchanged for the next
     * call.
     */
    private void loadAllSongs() {
        loadTask = new ChannelsLoadTask(new ChannelsListener() {
            @Override
            public void onStart() {
                // The spinner shows only while the list is still empty; later pages show no
                // spinner here.
                if (songs.size() == 0) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onChannelsLoaded(String success, String verifyStatus, String message, ArrayList<RadioStation> arrayListChannel) {
                // Only success "1" is processed, and any other value just hides the spinner.
                // Within success, verifyStatus "-1" shows the unauthorised-access dialog and adds
                // nothing to the list.
                if (success.equals("1")) {
                    if (verifyStatus.equals("-1")) {
                        repository.showErrorDialog(getString(R.string.error_unauth_access), message);
                    } else {
                        if (arrayListChannel.size() != 0) {
                            for (int i = 0; i < arrayListChannel.size(); i++) {
                                songs.add(arrayListChannel.get(i));
                                if (AppConfig.isAdmobEnabled || AppConfig.isFacebookEnabled) {
                                    // a null placeholder follows every adInterval items, except after the last one
                                    int lastIndexOf = songs.lastIndexOf(null);
                                    // With adInterval 3 and a first page of 7 songs, nulls land
                                    // after the 3rd and 6th songs: s s s null s s s null s.
                                    // Counting restarts after the last null in the whole list, so
                                    // the spacing carries over from one page to the next.
                                    if (((songs.size() - (lastIndexOf + 1)) % adInterval) == 0 && arrayListChannel.size() - 1 != i) {
                                        songs.add(null);
                                    }
                                }
                            }
                            page = page + 1;
                            hideProgress();
                            setupAdapter();
                        } else {
                            // An empty page ends paging. The try blocks keep a failing call, such
                            // as one on an adapter that was never built because the first page
                            // came back empty, from stopping the callback.
                            reachedEnd = true;
                            if (AppConfig.viewMode.equals("grid_view")) {
                                try {
                                    gridAdapter.hideProgress();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    listAdapter.hideProgress();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            hideProgress();
                        }
                    }
                } else {
                    hideProgress();
                }
                // Runs on every reply and leaves the spinner GONE rather than the INVISIBLE set by
                // hideProgress.
                progressBar.setVisibility(View.GONE);
            }
        }, repository.buildRequest("all_songs", page, "", "", "",
                "", "", "", "", "", "", "",
                "", "", "", "", "", null));
        loadTask.execute();
    }

    private void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        // Ads are released only on the adapter that matches the current viewMode.
        if (AppConfig.viewMode.equals("grid_view")) {
            if (gridAdapter != null) {
                gridAdapter.destroyAds();
            }
        } else {
            if (listAdapter != null) {
                listAdapter.destroyAds();
            }
        }
        super.onDestroy();
    }


    /**
     * While loadingMore is false, this builds a new adapter over songs, resets the shared queue
     * when not verified, and attaches the adapter. Once paging has started, it only notifies the
     * adapter already in place.
     */
    public void setupAdapter() {
        if (!loadingMore) {
            if (AppConfig.viewMode.equals("grid_view")) {
                gridAdapter = new SongListAdapter2(getActivity(), songs, (song, position) -> repository.handleItemClick(position, ""));
            } else {
                listAdapter = new SongListAdapter(getActivity(), songs, (song, position) -> repository.handleItemClick(position, ""));
            }

            if (AppConfig.viewMode.equals("grid_view")) {
                // When not verified the shared queue is reset to this list with currentIndex 0 on
                // every first build.
                if (!AppConfig.isVerified) {
                    AppConfig.itemList.clear();
                    AppConfig.itemList.addAll(songs);
                    AppConfig.currentIndex = 0;
                }
                gridAdapter.notifyDataSetChanged();
                recyclerView.setAdapter(gridAdapter);
            } else {
                if (!AppConfig.isVerified) {
                    AppConfig.itemList.clear();
                    AppConfig.itemList.addAll(songs);
                    AppConfig.currentIndex = 0;
                }
                listAdapter.notifyDataSetChanged();
                recyclerView.setAdapter(listAdapter);
            }
        } else {
            if (AppConfig.viewMode.equals("grid_view")) {
                gridAdapter.notifyDataSetChanged();
            } else {
                listAdapter.notifyDataSetChanged();
            }
        }
    }
}
