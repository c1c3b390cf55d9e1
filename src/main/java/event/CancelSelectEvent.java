package event;

/**
 * The recorder album left select mode by cancel.
 */
public class CancelSelectEvent {
}
