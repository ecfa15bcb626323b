// Stand-in for the pull-to-refresh library's layout contract under its obfuscated name
// (com.scwang.smartrefresh.layout.a.j = RefreshLayout): the layout a header/footer belongs to.
package com.scwang.smartrefresh.layout.a;

import android.view.ViewGroup;

public interface j {
    ViewGroup getLayout();
}
