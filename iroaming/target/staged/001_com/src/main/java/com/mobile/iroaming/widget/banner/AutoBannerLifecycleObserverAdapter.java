package com.mobile.iroaming.widget.banner;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.vivo.ic.VLog;

/**
 * Maps the annotated ON_START, ON_STOP and ON_DESTROY events to the observer's methods, always
 * passing the owner given at construction. Other lifecycle events are not forwarded.
 */
public class AutoBannerLifecycleObserverAdapter implements LifecycleObserver {

    private final LifecycleOwner lifecycleOwner;
    private final AutoBannerLifecycleObserver observer;

    public AutoBannerLifecycleObserverAdapter(LifecycleOwner lifecycleOwner, AutoBannerLifecycleObserver observer) {
        this.lifecycleOwner = lifecycleOwner;
        this.observer = observer;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        VLog.i("BannerLifecycleObserverAdapter", "onDestroy");
        observer.onDestroy(lifecycleOwner);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        VLog.i("BannerLifecycleObserverAdapter", "onStart");
        observer.onStart(lifecycleOwner);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        VLog.i("BannerLifecycleObserverAdapter", "onStop");
        observer.onStop(lifecycleOwner);
    }
}
