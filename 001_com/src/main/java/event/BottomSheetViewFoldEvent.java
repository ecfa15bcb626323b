package event;

/**
 * EventBus event: The open-plan bottom sheet should fold.
 */
public class BottomSheetViewFoldEvent {
}
