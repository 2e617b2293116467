package lantevik.android.radio.Activity.Recorder;

/**
 * Element type of AppConfig.recordingList.
 */
public class RecordingInfo {
}
