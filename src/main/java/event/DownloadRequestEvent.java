package event;

/**
 * Download the selected recorder files; the visible tab acts.
 */
public class DownloadRequestEvent {
}
