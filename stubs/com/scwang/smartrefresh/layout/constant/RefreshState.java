// Stand-in for the pull-to-refresh library's state (com.scwang.smartrefresh.layout.constant.RefreshState; the app's
// copy of the library is obfuscated, so no published artifact matches its calls).
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    PullDownCanceled,
    PullUpCanceled,
    ReleaseToRefresh,
    ReleaseToLoad,
    RefreshReleased,
    LoadReleased,
    Refreshing,
    Loading,
    RefreshFinish,
    LoadFinish
}
