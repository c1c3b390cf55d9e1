package event;

/**
 * One item was selected (true) or deselected (false); count is the size of its list.
 */
public class SelectionChangedEvent {
    public final boolean selected;
    public final int count;

    public SelectionChangedEvent(boolean selected, int count) {
        this.selected = selected;
        this.count = count;
    }
}
