// Stand-in for an audio recorder library that no registry serves: the recorder, which writes raw
// PCM from AudioRecord to the file on a background thread.
package h;

import android.media.AudioRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class e_2 {

    private final f_2.b_2 transport;
    private final File file;
    private volatile boolean running;
    private Thread thread;

    private e_2(f_2.b_2 transport, File file) {
        this.transport = transport;
        this.file = file;
    }

    public static e_2 a(f_2.b_2 transport, File file) {
        return new e_2(transport, file);
    }

    /** Starts recording. */
    public void a() {
        running = true;
        thread = new Thread(this::record);
        thread.start();
    }

    /** Stops recording and returns once the file is closed. */
    public void b() {
        running = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void record() {
        c_2.a_2 s = transport.config.source;
        int size = AudioRecord.getMinBufferSize(s.sampleRate, s.channel, s.encoding);
        AudioRecord audioRecord = new AudioRecord(s.source, s.sampleRate, s.channel, s.encoding, size);
        byte[] buffer = new byte[size];
        try (FileOutputStream out = new FileOutputStream(file)) {
            audioRecord.startRecording();
            while (running) {
                int read = audioRecord.read(buffer, 0, size);
                if (read > 0) {
                    out.write(buffer, 0, read);
                    transport.listener.onChunk(read);
                }
            }
            audioRecord.stop();
        } catch (IOException e) {
            e.printStackTrace();
        }
        audioRecord.release();
    }
}
