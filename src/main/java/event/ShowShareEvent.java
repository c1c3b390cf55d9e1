package event;

/**
 * The share dialog of the main screen is opening.
 */
public class ShowShareEvent {
}
