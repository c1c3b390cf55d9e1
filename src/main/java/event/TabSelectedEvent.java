package event;

/**
 * The album tab at this position is shown.
 */
public class TabSelectedEvent {
    public final int type;

    public TabSelectedEvent(int type) {
        this.type = type;
    }
}
