// Stand-in for the maker's toolbar callback base toolbar.ToolbarCallBack (renamed package; no registry serves it): the
// marker type of the callbacks a title bar tells of its title, colour and height changes.
package toolbar;

public interface ToolbarCallBack {
}
