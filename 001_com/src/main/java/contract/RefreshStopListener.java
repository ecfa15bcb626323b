package contract;

/**
 * A screen whose pull-to-refresh the presenter ends.
 */
public interface RefreshStopListener {}
