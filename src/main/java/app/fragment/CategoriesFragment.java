/*
 * Shows station categories in a two-column grid with even spacing, loaded from the network through
 * CategoryLoader. onCreateView inflates the layout, sets up the grid and its spacing decoration,
 * and then calls loadCategories. The loader only runs when AppHelper reports a network connection;
 * offline, the grid stays empty. On a successful result the onEnd callback appends the items to
 * the shared categories list, advances currentPage and rebuilds the adapter, while a method value
 * of "-1" shows an error dialog instead.
 */
package app.fragment;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.discomusicfree.r80sdiscomusic.R;

import app.channels.CategoryItem;
import app.helper.AppHelper;
import app.list.adapter.CategoryAdapter;
import app.listener.CategoryLoadListener;
import app.loader.CategoryLoader;

import java.util.ArrayList;

public class CategoriesFragment extends Fragment {

    public View rootView;
    private RecyclerView recyclerView;
    private CategoryAdapter categoryAdapter;
    private ArrayList<CategoryItem> categories;
    private AppHelper dataManager;
    private int currentPage = 1;

    /**
     * Splits a fixed pixel gap among the columns so that every cell loses the same total width to
     * spacing.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public SpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {

            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With includeEdge on, two columns and a spacing of 4 px, column 0 gets left 4 and
                // right 2, and column 1 gets left 2 and right 4. The gap between the columns is 2
                // + 2 = 4, the same as the outer edges.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing);

                // Only the first row gets a top gap; every row gets a bottom gap, so the gaps
                // between rows are not doubled.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without the edge, two columns and 4 px give column 0 left 0 and right 2, and
                // column 1 left 2 and right 0, so spacing appears only between cells.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount;

                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converts density-independent pixels with the screen metrics and rounds the result; for
     * example, 2 dp at density 2.0 gives 4 px. It needs the fragment to be attached, because it
     * calls getResources.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.categories_fragment, container, false);

        dataManager = new AppHelper(getActivity());

        categories = new ArrayList<>();
        recyclerView = rootView.findViewById(R.id.category);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // The span count matches the two-column grid, so both items of the first row get a top
        // gap and the middle gap is not doubled.
        recyclerView.addItemDecoration(new SpacingItemDecoration(2, dpToPx(2), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        loadCategories();
        setHasOptionsMenu(true);
        return rootView;
    }

    private void loadCategories() {

        if(dataManager.isNetworkConnected()) {
            CategoryLoader loadCategories = new CategoryLoader(new CategoryLoadListener() {
                @Override
                public void onStart() {
                    if (categories.size() == 0){
                        categories.clear();
                    }
                }
                @Override
                public void onEnd(String success, String method, String msg, ArrayList<CategoryItem> arrayListCategory) {
                    // A result that arrives after the fragment has left its activity is dropped,
                    // which avoids using a missing context.
                    if (getActivity() != null) {
                        if (success.equals("1")) {
                            if (!method.equals("-1")) {
                                // An empty page changes nothing, so currentPage only advances when
                                // items arrive.
                                if (arrayListCategory.size() != 0) {
                                    currentPage = currentPage + 1;
                                    categories.addAll(arrayListCategory);
                                    setupAdapter();
                                }
                            } else {
                                // Shows the server message under the unauthorised-access title; a
                                // success value other than "1" is ignored without any message.
                                dataManager.showErrorDialog(getString(R.string.error_unauth_access), msg);
                            }
                        }
                    }
                }
            }, dataManager.buildRequest("cat_list",currentPage,"","","","","","",
                    "","","","","","","","","", null));
            loadCategories.execute();
        }
    }

    private void setupAdapter() {
        // A new adapter is built over the same list after each successful load, rather than
        // notifying the existing one.
        categoryAdapter = new CategoryAdapter(categories, getContext());
        recyclerView.setAdapter(categoryAdapter);
    }

}
