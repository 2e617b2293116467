package app.listener;

import app.channels.CategoryItem;

import java.util.ArrayList;

/**
 * Callbacks of CategoryLoader: success is "1" when the reply parsed, method the status record's
 * "success" value ("-1" = refused).
 */
public interface CategoryLoadListener {

    void onStart();

    /**
     * When success is "0", the list may still hold the categories parsed before the error.
     */
    void onEnd(String success, String method, String msg, ArrayList<CategoryItem> arrayListCategory);
}
