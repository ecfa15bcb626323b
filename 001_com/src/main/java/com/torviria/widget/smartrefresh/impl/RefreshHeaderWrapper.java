/*
 * Wraps any View as a refresh header by passing it to the SimpleComponent constructor; it adds no
 * behaviour of its own and only declares the RefreshStateEvent type.
 */
package com.torviria.widget.smartrefresh.impl;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;

import com.torviria.widget.smartrefresh.simple.SimpleComponent;

import refresh.api.RefreshStateEvent;

@SuppressLint("ViewConstructor")
public class RefreshHeaderWrapper extends SimpleComponent implements RefreshStateEvent {

    public RefreshHeaderWrapper(@NonNull View wrapperView) {
        super(wrapperView);
    }

}
