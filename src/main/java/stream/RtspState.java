package stream;

/**
 * True from the moment the live stream is (re)started until the player reports the first frame.
 */
public class RtspState {
    public static volatile boolean rtspLoading;
}
