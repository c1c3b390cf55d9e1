package event;

/**
 * Request to load the recorder's video list.
 */
public class LoadVideoListEvent {
    public final boolean load;

    public LoadVideoListEvent(boolean load) {
        this.load = load;
    }
}
