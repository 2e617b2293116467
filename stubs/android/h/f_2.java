// Stand-in for an audio recorder library that no registry serves: the transport (config plus a
// listener told of each chunk written).
package h;

public class f_2 {

    public interface Listener {
        void onChunk(int bytes);
    }

    public static class b_2 {
        final g_2 config;
        final Listener listener;

        public b_2(g_2 config, Listener listener) {
            this.config = config;
            this.listener = listener;
        }
    }
}
