// Stand-in for the maker's common-layout flag tests policy.DividerPolicy (another renamed package of the same helper;
// no registry serves it): the tests of divider.DividerPolicy.
package policy;

public final class DividerPolicy extends divider.DividerPolicy {
    private DividerPolicy() {
    }
}
