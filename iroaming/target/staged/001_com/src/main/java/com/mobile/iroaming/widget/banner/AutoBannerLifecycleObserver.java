package com.mobile.iroaming.widget.banner;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Lifecycle callbacks that AutoBannerLifecycleObserverAdapter forwards to a banner.
 */
public interface AutoBannerLifecycleObserver extends LifecycleObserver {

    void onDestroy(LifecycleOwner owner);

    void onStart(LifecycleOwner owner);

    void onStop(LifecycleOwner owner);
}
