package lantevik.android.radio.Receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;

import h.e_2;

/**
 * Shared state of the recorder and the sleep timer; isRecordStopped and isRecording are kept
 * opposite by BaseActivity.
 */
public class RecordTimer {

    public static boolean isRecording = false, isRecordStopped = true, isTimerOn = false;
    public static e_2 recorder;
    public static PendingIntent pendingIntent;
    public static AlarmManager alarmManager;

    /**
     * Converts "hours:minutes" to milliseconds, e.g. "1:30" gives 5,400,000.
     */
    public static long toMillis(String time) {
        // Both parts must be numeric and the colon present; "1" alone throws. Minutes are not
        // capped: "0:90" also gives 5,400,000.
        String[] parts = time.split(":");
        return (Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1])) * 60 * 1000;
    }
}
