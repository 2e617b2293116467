/*
 * Posts a prepared request body to AppConfig.apiUrl in the background and splits the reply's
 * "lantevik" array into category items and a status record. onStart runs before the request. onEnd
 * then runs on the main thread with the parse result, the status record's values and the collected
 * list.
 */
package app.loader;

import android.os.AsyncTask;

import app.channels.CategoryItem;
import app.config2.AppConfig;
import app.listener.CategoryLoadListener;
import app.network.HttpClientUtil;

import okhttp3.RequestBody;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches categories off the main thread, like ChannelsLoadTask: "1" when the reply parsed, "0" on
 * any error.
 */
public class CategoryLoader extends AsyncTask<String, String, String> {

    /**
     * Filled in the background; if parsing fails partway, the items added before the error stay,
     * and onEnd gets them along with "0".
     */
    private ArrayList<CategoryItem> categories = new ArrayList<>();
    private CategoryLoadListener listener;
    private RequestBody requestBody;
    /**
     * These defaults reach the listener unchanged when the reply carries no status record.
     */
    private String successCode = "0", message = "";

    public CategoryLoader(CategoryLoadListener listener, RequestBody requestBody) {
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        // A reply that is not an object with a "lantevik" array throws, and the catch turns that
        // into "0".
        String json = HttpClientUtil.postRequest(AppConfig.apiUrl, requestBody);
        try {
            JSONArray jsonArray = new JSONObject(json).getJSONArray("lantevik");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Entries carrying "success" are status records, the rest categories.
                if (!jsonObject.has("success")) {
                    categories.add(new CategoryItem(jsonObject.getString("cid"), jsonObject.getString("category_name"),
                            jsonObject.getString("category_image"), jsonObject.getString("category_image_thumb")));
                } else {
                    // With several status records, the last one read wins.
                    successCode = jsonObject.getString("success");
                    message = jsonObject.getString("msg");
                }
            }
            // Returned even when the status record refuses, so listeners must also check the
            // status value.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        listener.onEnd(s, successCode, message, categories);
        super.onPostExecute(s);
    }
}
