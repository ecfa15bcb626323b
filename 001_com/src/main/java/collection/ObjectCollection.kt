package collection

/**
 * Class for implementing Collection boilerplate
 */
abstract class ObjectCollection : Collection<Any> {
}
