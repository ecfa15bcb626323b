package app.ordering;

/**
 * Base of the ordering helpers.
 */
public class BaseOrdering {
}
