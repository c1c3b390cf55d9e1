package event;

/**
 * Save the selected files of the phone album's visible tab to the gallery.
 */
public class SaveSelectionEvent {
}
