package event;

/**
 * Edit the selected recorder video; the visible tab acts.
 */
public class VideoEditEvent {
}
