package event;

/**
 * The signed-in user's profile changed.
 */
public class UserInfoChangedEvent {
}
