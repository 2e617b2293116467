package app.network;

import f.b0;
import f.c0;
import f.z;

import java.util.concurrent.TimeUnit;

public class HttpClientUtil {
    /**
     * Builds a new client on every call, so no connection pool or settings carry over between
     * requests.
     */
    public static String postRequest(String url, c0 body) {
        z.a_2 builder = new z.a_2();
        builder.F(25000, TimeUnit.MILLISECONDS);
        builder.G(25000, TimeUnit.MILLISECONDS);
        z client = builder.a();

        b0.a_2 reqBuilder = new b0.a_2();
        reqBuilder.h(url);
        reqBuilder.f(body);
        b0 request = reqBuilder.a();

        // Any exception is printed and swallowed, and an empty string comes back; callers parsing
        // it as JSON will then fail.
        try {
            return client.b(request).i().a().o();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
