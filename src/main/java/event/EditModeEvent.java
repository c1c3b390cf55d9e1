package event;

/**
 * The phone album entered (true) or left (false) edit mode.
 */
public class EditModeEvent {
    public final boolean editMode;

    public EditModeEvent(boolean editMode) {
        this.editMode = editMode;
    }
}
