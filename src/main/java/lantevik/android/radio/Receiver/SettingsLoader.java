/*
 * The constructor builds a verify_purchase request from the purchase code and the activity's
 * package name. doInBackground posts it, keeps the last non-status entry as the record and the
 * last status entry's success and msg. onLoaded then hands the parse result and these values to
 * the listener.
 */
package lantevik.android.radio.Receiver;

import android.app.Activity;
import android.os.AsyncTask;

import app.config2.AppConfig;
import app.helper.AppHelper;
import app.network.HttpClientUtil;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the licence server to verify AppConfig.purchaseCode for this package. A reply whose status
 * is "1" carries the licence record, which fills AppConfig.purchaseInfo; any other status leaves it
 * untouched. Hands "1" to the listener when the reply parsed, "0" on any error.
 */
public class SettingsLoader extends AsyncTask<String, String, String> {

    private SettingsLoadListener listener;
    private RequestBody requestBody;
    private String successCode = "0", message = "";

    public SettingsLoader(Activity activity, SettingsLoadListener listener) {
        this.listener = listener;
        // Third and fourth values fall under the request keys purchase_code and package_name.
        this.requestBody = new AppHelper(activity).buildRequest("verify_purchase", 0, "", "", AppConfig.purchaseCode,
                activity.getPackageName(), "", "", "", "", "", "", "", "", "", "", "", null);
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
            // Stays null when the reply has no non-status entry.
            JSONObject record = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (!jsonObject.has("success")) {
                    // A later record replaces an earlier one, so only the last is used.
                    record = jsonObject;
                } else {
                    successCode = jsonObject.getString("success");
                    message = jsonObject.getString("msg");
                }
            }
            // If the status is "1" but no record came, record is null, the call throws, and the
            // task returns "0" while successCode stays "1".
            if (successCode.equals("1")) {
                AppConfig.purchaseInfo = new PurchaseInfo(record.getString("purchase_code"),
                        record.getString("product_name"), record.getString("purchase_date"),
                        record.getString("buyer_name"), record.getString("license_type"),
                        record.getString("lantevik_key"), record.getString("package_name"));
            }
            // Returned for any parsed reply, whether the purchase was accepted or refused.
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
