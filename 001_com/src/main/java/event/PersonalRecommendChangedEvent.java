package event;

/**
 * EventBus event: The personalised recommendation switch changed.
 */
public class PersonalRecommendChangedEvent {
}
