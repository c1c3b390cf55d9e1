package event;

/**
 * The recorder album entered (true) or left (false) select mode.
 */
public class SelectModeEvent {
    public final boolean selectMode;

    public SelectModeEvent(boolean selectMode) {
        this.selectMode = selectMode;
    }
}
