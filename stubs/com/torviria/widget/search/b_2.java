// Stand-in for the maker's search-view callback holder com.torviria.widget.search.b_2 (obfuscated; no registry
// serves it). a_2 is the listener of VSearchView2.
package com.torviria.widget.search;

public class b_2 {
    /** search listener */
    public interface a_2 {
        /** focus of the edit box changed */
        void a(boolean hasFocus);

        /** search action (IME search key) */
        void b();

        /** search box clicked */
        void c();

        /** clear button clicked */
        void d();

        /** text changed */
        void e(String text);

        /** cancel (right) button clicked */
        void f();

        /** search state changed */
        void g(boolean isSearching);

        /** whether the listener consumes the back key */
        boolean h();
    }
}
