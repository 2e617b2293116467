/*
 * Exercises the channel-list loading path against small local HTTP servers. Each server returns
 * one fixed body, and AppConfig.apiUrl is pointed at it. The test then runs ChannelsLoadTask or
 * opens MainActivity and checks the success flag or the dialogs that the reply leads to. A third
 * case drives EndlessScrollListener with a layout manager whose item count and last visible
 * position are set by hand. AppConfig.apiUrl is a static field, so each case sets it before any
 * loading starts.
 */
package app.channels;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.discomusicfree.r80sdiscomusic.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.config2.AppConfig;
import app.listener.ChannelsListener;
import lantevik.android.radio.Activity.MainActivity;
import okhttp3.FormBody;
import testsupport.AppTest;

/** Rules of the list replies and of paging. */
public class ChannelsTest extends AppTest {

    /** Starts a server that gives every request this reply; returns its API URL. */
    private static String serve(String reply) throws IOException {
        // Port 0 lets the system pick a free port, so repeated calls within one test do not clash;
        // the real port is read back from getAddress below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The length sent is the byte count of the UTF-8 body rather than the string length,
            // so the Content-Length stays right for non-ASCII replies.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Only the port differs between servers; the path is fixed, and the handler on "/" answers
        // it like any other path.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/speed_api.php";
    }

    @Test
    public void replyThatIsNotJsonOrLacksAKeyEndsWithZero() throws Exception {
        passedFirstOpen();
        // Three replies: an HTML body that is not JSON, JSON under a different top-level key, and
        // an item that has an id and title but no url; each must report success as "0".
        for (String reply : new String[] {"<html>busy</html>", "{\"stations\":[]}",
                "{\"lantevik\":[{\"id\":\"1\",\"title\":\"No url\"}]}"}) {
            AppConfig.apiUrl = serve(reply);
            // A one-element array lets the anonymous listener, which can capture only effectively
            // final locals, hand its result back to the test.
            String[] result = new String[1];
            new ChannelsLoadTask(new ChannelsListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onChannelsLoaded(String success, String status, String msg, ArrayList<RadioStation> list) {
                    result[0] = success;
                }
            }, new FormBody.Builder().build()).execute();
            // Waits until the listener has stored a flag before asserting; the reply text is the
            // assertion message, so a failure names the case.
            waitFor(() -> result[0] != null);
            assertEquals(reply, "0", result[0]);
        }
    }

    @Test
    public void statusMinusOneShowsUnauthorisedAccess() throws Exception {
        passedFirstOpen();
        // A success of "-1" inside the list marks access as refused; its msg becomes the body of
        // the dialog.
        AppConfig.apiUrl = serve("{\"lantevik\":[{\"success\":\"-1\",\"msg\":\"Blocked\"}]}");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2); // All songs and Categories
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // Both dialogs must carry the same unauthorised-access title and the server's message.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertEquals(app.getString(R.string.error_unauth_access),
                    ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
            assertEquals("Blocked", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        }
    }

    @Test
    public void endlessScrollAsksOncePerGrowth() {
        // Single-element arrays let the overridden layout manager and listener see values the test
        // changes between scrolls.
        int[] count = {10}, last = {3}, asked = {0};
        LinearLayoutManager manager = new LinearLayoutManager(app) {
            @Override
            public int getItemCount() {
                return count[0];
            }

            @Override
            public int findLastVisibleItemPosition() {
                return last[0];
            }
        };
        EndlessScrollListener listener = new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int total) {
                asked[0]++;
            }
        };
        listener.onScrolled(null, 0, 5); // far from the end
        assertEquals(0, asked[0]);
        // With 10 items and the last visible at 9, the end is reached; scrolling there twice still
        // asks only once, because nothing new has loaded.
        last[0] = 9;
        listener.onScrolled(null, 0, 5);
        listener.onScrolled(null, 0, 5);
        assertEquals(1, asked[0]);
        // Growing to 12 items re-arms the listener, so reaching index 11 asks a second time, and
        // the repeated scroll again adds nothing.
        count[0] = 12;
        last[0] = 11;
        listener.onScrolled(null, 0, 5);
        listener.onScrolled(null, 0, 5);
        assertEquals(2, asked[0]);
    }
}
