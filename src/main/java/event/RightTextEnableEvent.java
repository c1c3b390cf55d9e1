package event;

/**
 * Enables or disables the title bar's right button.
 */
public class RightTextEnableEvent {
    public final boolean enabled;

    public RightTextEnableEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
