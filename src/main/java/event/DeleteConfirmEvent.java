package event;

/**
 * Delete the selected recorder files (confirmed); the visible tab acts.
 */
public class DeleteConfirmEvent {
}
