package events;

/**
 * The recorder settings were read again; setting screens refresh (also delivered as
 * event.MessageEvent).
 */
public class SettingsRefreshEvent extends event.MessageEvent {
}
