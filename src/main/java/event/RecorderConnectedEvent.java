package event;

/**
 * The recorder was connected.
 */
public class RecorderConnectedEvent {
}
