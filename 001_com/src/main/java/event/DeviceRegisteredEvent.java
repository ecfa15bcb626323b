package event;

/**
 * EventBus event: The device is registered and locations were refreshed.
 */
public class DeviceRegisteredEvent {
}
