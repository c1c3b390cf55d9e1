package event;

/**
 * Delete the selected files of the phone album's visible tab.
 */
public class DeleteSelectionEvent {
}
