/*
 * Loads the station list off the main thread. onPreExecute notifies the listener, and
 * doInBackground posts the request body to AppConfig.apiUrl and parses the "lantevik" array into
 * RadioStation objects. onPostExecute then passes the status string, server code, message and list
 * back to the listener on the UI thread. Array entries that carry a "success" key are read as
 * status records, not stations.
 */
package app.channels;

import android.os.AsyncTask;

import app.config2.AppConfig;
import app.listener.ChannelsListener;
import app.network.HttpClientUtil;

import okhttp3.RequestBody;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelsLoadTask extends AsyncTask<String, String, String> {

    private ArrayList<RadioStation> channels;
    private ChannelsListener listener;
    private RequestBody requestBody;
    /**
     * successCode and message keep their defaults unless the response contains a status entry; if
     * several appear, the last one read wins.
     */
    private String successCode = "0", message = "";


    public ChannelsLoadTask(ChannelsListener listener, RequestBody requestBody) {
        this.listener = listener;
        this.channels = new ArrayList<>();
        this.requestBody = requestBody;
    }

    @Override
    protected String doInBackground(String... strings) {

        // HttpClientUtil returns an empty string on network failure, which makes the JSONObject
        // constructor throw, so the task reports "0".
        String json = HttpClientUtil.postRequest(AppConfig.apiUrl, requestBody);

        try {
            JSONObject jsonRootObject = new JSONObject(json);
            // getJSONArray throws if the key is missing or is not an array, so such a response
            // also ends as "0".
            JSONArray jsonArray = jsonRootObject.getJSONArray("lantevik");

            RadioStation item;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                if (!jsonObject.has("success")) {
                    // Each getString throws when its field is absent, which aborts the whole loop;
                    // stations added before that stay in channels and still reach the listener.
                    String id = jsonObject.getString("id");
                    String catId = jsonObject.getString("cat_id");
                    String title = jsonObject.getString("title");
                    String radioId = jsonObject.getString("radio_id");
                    String streamUrl = jsonObject.getString("url");
                    String totalViews = jsonObject.getString("total_views");
                    String image = jsonObject.getString("image");
                    String imageThumb = jsonObject.getString("image_thumb");

                    String cid = jsonObject.getString("cid");
                    String categoryName = jsonObject.getString("category_name");
                    String categoryImage = jsonObject.getString("category_image");
                    String categoryImageThumb = jsonObject.getString("category_image_thumb");

                    // Stations are only added when the stored purchase code matches the verified key
                    if (AppConfig.verifiedKey.equals(AppConfig.purchaseInfo.getPurchaseCode())) {
                        // Argument order must match the RadioStation constructor.
                        item = new RadioStation(id, catId, title, radioId, streamUrl, totalViews, image, imageThumb, cid, categoryName, categoryImage, categoryImageThumb);
                        channels.add(item);
                    }

                } else {
                    successCode = jsonObject.getString("success");
                    message = jsonObject.getString("msg");
                }
            }
            // "1" means only that the response parsed; it does not mean any station passed the key
            // check.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }


    @Override
    protected void onPostExecute(String s) {
        listener.onChannelsLoaded(s, successCode, message, channels);
        super.onPostExecute(s);
    }


    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }
}
