package app.helper;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.discomusicfree.r80sdiscomusic.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.channels.RadioStation;
import app.config2.ApiSigner;
import app.config2.AppConfig;
import app.network.HttpClientUtil;

import lantevik.android.radio.Receiver.PlaybackListener;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Shared helper of the screens: API requests, network check, error dialog, window styling and
 * the hand-over of a picked row to the screen's PlaybackListener.
 */
public class AppHelper {

    /**
     * Request keys of the first values given to buildRequest; later values go under "value5"
     * onwards.
     */
    private static final String[] KEYS = {"cat_id", "radio_id", "purchase_code", "package_name"};

    private Context context;
    private PlaybackListener listener;

    /**
     * The context is an Activity wherever a dialog or window is involved.
     */
    public AppHelper(Context context) {
        this.context = context;
    }

    public AppHelper(Context context, PlaybackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * With no active network, getActiveNetworkInfo returns null, which counts as not connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Status bar setting on: the window draws under a transparent status bar.
     */
    public void initWindow(Window window) {
        if (AppConfig.isStatusBarTransparent) {
            // setStatusBarColor only takes effect once the window draws the system bar
            // backgrounds, so the flag is added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Toolbar colour setting on: the toolbar (where the layout has one) and, unless it is
     * transparent, the status bar take the chosen colour.
     */
    public void applyWindowTheme(Window window) {
        if (AppConfig.isToolbarColored) {
            int color = toolbarColor();
            View toolbar = window.findViewById(R.id.toolbar);
            if (toolbar != null) {
                toolbar.setBackgroundColor(color);
            }
            // A transparent status bar set by initWindow keeps its transparency; only the toolbar
            // is coloured then.
            if (!AppConfig.isStatusBarTransparent) {
                window.setStatusBarColor(color);
            }
        }
    }

    /**
     * The colour chosen in the toolbar colour setting (AppConfig.toolbarColorIndex).
     */
    public int toolbarColor() {
        // Indexes 0 to 6 pick Toolbar_1 to Toolbar_7; any other value, negative ones included,
        // gives Toolbar_8.
        return ContextCompat.getColor(context, switch (AppConfig.toolbarColorIndex) {
            case 0 -> R.color.Toolbar_1;
            case 1 -> R.color.Toolbar_2;
            case 2 -> R.color.Toolbar_3;
            case 3 -> R.color.Toolbar_4;
            case 4 -> R.color.Toolbar_5;
            case 5 -> R.color.Toolbar_6;
            case 6 -> R.color.Toolbar_7;
            default -> R.color.Toolbar_8;
        });
    }

    public void showErrorDialog(String title, String msg) {
        new AlertDialog.Builder(context, AppConfig.isDarkTheme ? R.style.ThemeDialog2 : R.style.ThemeDialog)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Only the two-argument constructor sets listener, so this needs an AppHelper built with one.
     */
    public void handleItemClick(int position, String type) {
        listener.onItemSelected(position, type);
    }

    /**
     * Tells the API of a play; the reply is not needed.
     */
    public void notifySongPlayed(RadioStation station) {
        // The radio id is the second value, so buildRequest sends it under "radio_id".
        RequestBody body = buildRequest("song_view", 0, "", station.getRadioId(), "", "", "", "", "", "",
                "", "", "", "", "", "", "", null);
        // postRequest returns the reply and so waits on the network; it runs on its own thread and
        // the reply is dropped.
        new Thread(() -> HttpClientUtil.postRequest(AppConfig.apiUrl, body)).start();
    }

    /**
     * The signer's salt plus the method, page and values as JSON, base64-encoded into the one form
     * field "data".
     */
    public RequestBody buildRequest(String method, int page, String v1, String v2, String v3, String v4,
                                    String v5, String v6, String v7, String v8, String v9, String v10,
                                    String v11, String v12, String v13, String v14, String v15, String last) {
        // Each request starts from the Gson fields of a fresh ApiSigner, so they travel with every
        // call.
        JsonObject json = new Gson().toJsonTree(new ApiSigner()).getAsJsonObject();
        json.addProperty("method_name", method);
        json.addProperty("page", page);
        // Values map in order: v1 to "cat_id", v2 "radio_id", v3 "purchase_code", v4
        // "package_name", then v5 to "value5" and so on up to last as "value16".
        String[] values = {v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11, v12, v13, v14, v15, last};
        for (int i = 0; i < values.length; i++) {
            json.addProperty(i < KEYS.length ? KEYS[i] : "value" + (i + 1), values[i]);
        }
        // The whole JSON goes base64-encoded in the single form field "data".
        return new FormBody.Builder().add("data", ApiSigner.base64Encode(json.toString())).build();
    }
}
