/*
 * Sends a blocking POST with 25-second connect and read timeouts and returns the response body as
 * a string. It builds a new OkHttpClient on every call.
 */
package app.network;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.concurrent.TimeUnit;

public class HttpClientUtil {
    public static String postRequest(String url, RequestBody body) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(25000, TimeUnit.MILLISECONDS);
        builder.readTimeout(25000, TimeUnit.MILLISECONDS);
        OkHttpClient client = builder.build();

        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(url);
        reqBuilder.post(body);
        Request request = reqBuilder.build();

        try {
            // execute blocks the calling thread; any exception is caught and turned into an empty
            // string instead of being thrown.
            return client.newCall(request).execute().body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
