// Stand-in for an audio recorder library that no registry serves: the audio source settings.
package h;

public class c_2 {

    /**
     * Values as android.media.AudioRecord takes them, e.g. 1 (MIC), 2 (ENCODING_PCM_16BIT),
     * 16 (CHANNEL_IN_MONO), 44100 Hz.
     */
    public static class a_2 {
        final int source, encoding, channel, sampleRate;

        public a_2(int source, int encoding, int channel, int sampleRate) {
            this.source = source;
            this.encoding = encoding;
            this.channel = channel;
            this.sampleRate = sampleRate;
        }
    }
}
