package event;

/**
 * An event without data.
 */
public class GenericEvent {
}
