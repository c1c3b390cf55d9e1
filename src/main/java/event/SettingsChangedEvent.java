package event;

/**
 * A full read of the recorder settings finished (HiCam live view).
 */
public class SettingsChangedEvent extends SettingsRefreshEvent {
}
