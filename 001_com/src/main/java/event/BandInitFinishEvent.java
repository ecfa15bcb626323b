package event;

/**
 * EventBus event: Modem band detection finished; the device can be registered with its bands.
 */
public class BandInitFinishEvent {
}
