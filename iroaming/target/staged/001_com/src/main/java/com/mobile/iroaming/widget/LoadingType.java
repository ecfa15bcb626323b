package com.mobile.iroaming.widget;

public enum LoadingType {
    NORMAL,
    DIALOG,
}
