package event;

/**
 * Everything in the album is selected (true) or not (false).
 */
public class SelectAllEvent {
    public final boolean selectAll;

    public SelectAllEvent(boolean selectAll) {
        this.selectAll = selectAll;
    }
}
