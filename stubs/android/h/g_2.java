// Stand-in for an audio recorder library that no registry serves: the recorder config.
package h;

public class g_2 {

    final c_2.a_2 source;

    g_2(c_2.a_2 source) {
        this.source = source;
    }

    public static class a_2 extends g_2 {
        public a_2(c_2.a_2 source) {
            super(source);
        }
    }
}
