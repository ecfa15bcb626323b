// Stand-in for the search bar's resource class searchres.XmlRes (widget library, renamed package; no registry serves it),
// pointing at the app's list of resources kept apart from a global theme.
package searchres;

import com.mobile.iroaming.R;

public final class XmlRes {
    public static final int isolate_resources = R.xml.vsearchview_isolate_resources;

    private XmlRes() {
    }
}
