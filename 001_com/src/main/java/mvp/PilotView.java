package mvp;

/**
 * A screen that starts the free trial through PilotPresenter.
 */
public interface PilotView {}
