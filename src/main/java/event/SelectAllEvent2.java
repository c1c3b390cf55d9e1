package event;

/**
 * Select (true) or clear (false) every item of the lists (checked and selected are the same).
 */
public class SelectAllEvent2 {
    public final boolean checked;
    public final boolean selected;

    public SelectAllEvent2(boolean selected) {
        this.checked = selected;
        this.selected = selected;
    }
}
