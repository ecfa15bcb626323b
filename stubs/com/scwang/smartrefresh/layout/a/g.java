// Stand-in for the pull-to-refresh library's header contract under its obfuscated name
// (com.scwang.smartrefresh.layout.a.g = RefreshHeader).
package com.scwang.smartrefresh.layout.a;

public interface g extends h {
}
