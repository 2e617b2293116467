/*
 * The constructor builds an app_details request, and doInBackground posts it and writes the detail
 * entry into static AppConfig fields. Those writes finish before onPostExecute, so the values are
 * already set when onLoaded runs on the main thread. onStart fires before the request.
 */
package app.radio.core.asyncTask;

import android.content.Context;
import android.os.AsyncTask;

import app.config2.AppConfig;
import app.helper.AppHelper;
import app.network.HttpClientUtil;
import app.radio.core.interfaces.AboutLoadListener;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the app's details off the main thread and fills the AppConfig values that the lists read:
 * ad kinds and intervals, ad unit ids, the list/grid mode and the verified key. Hands "1" to the
 * listener when the reply parsed, "0" on any error.
 */
public class AboutLoader extends AsyncTask<String, String, String> {

    private AboutLoadListener listener;
    private RequestBody requestBody;
    private String successCode = "0", message = "";

    /**
     * The context is used only to build the request and is not kept.
     */
    public AboutLoader(Context context, AboutLoadListener listener) {
        this.listener = listener;
        // Method app_details at page 0; every value slot is empty except the last, which is null.
        this.requestBody = new AppHelper(context).buildRequest("app_details", 0, "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", null);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        String json = HttpClientUtil.postRequest(AppConfig.apiUrl, requestBody);
        try {
            JSONArray jsonArray = new JSONObject(json).getJSONArray("lantevik");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (!jsonObject.has("success")) {
                    // A flag is on only for the exact string "1"; any other value switches that ad
                    // kind off.
                    AppConfig.isAdmobEnabled = jsonObject.getString("admob_ads").equals("1");
                    AppConfig.isFacebookEnabled = jsonObject.getString("fb_ads").equals("1");
                    // A value that is not a number throws here, so the fields after it keep their
                    // old values while the two flags above are already changed, and "0" is
                    // returned.
                    AppConfig.admobInterval = jsonObject.getInt("admob_interval");
                    AppConfig.facebookInterval = jsonObject.getInt("fb_interval");
                    AppConfig.admobNativeId = jsonObject.getString("admob_native_id");
                    AppConfig.facebookNativeId = jsonObject.getString("fb_native_id");
                    AppConfig.viewMode = jsonObject.getString("view_mode");
                    AppConfig.verifiedKey = jsonObject.getString("verified_key");
                } else {
                    successCode = jsonObject.getString("success");
                    message = jsonObject.getString("msg");
                }
            }
            // Also returned when the status record refuses access; the listener compares appStatus
            // itself.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        listener.onLoaded(s, successCode, message);
        super.onPostExecute(s);
    }
}
