/*
 * Asks for more data as a RecyclerView backed by a LinearLayoutManager nears its end. On each
 * scroll it compares the current item count with the count seen at the last load. When the last
 * visible item comes within visibleThreshold of the end, it calls onLoadMore with the next page
 * number. The loading flag blocks further requests until the item count grows.
 */
package app.channels;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private int visibleThreshold = 1, currentPage=0, previousTotalItemCount=0;
    private boolean loading = true;
    private int startingPage = 0;
    private LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager){
        this.layoutManager = layoutManager;
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();

        // The list shrank or was cleared: start paging over
        if(totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPage;
            this.previousTotalItemCount = totalItemCount;
            if(totalItemCount == 0) {
                this.loading = true;
            }
        }

        // Loading is done once the item count has grown
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        // Example: with 20 items and a threshold of 1, the request fires once the last visible
        // position reaches 19.
        if (!loading && (totalItemCount <= (lastVisibleItemPosition + visibleThreshold))) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            loading = true;
        }
    }

    public abstract void onLoadMore(int current_page, int total_items);
}
