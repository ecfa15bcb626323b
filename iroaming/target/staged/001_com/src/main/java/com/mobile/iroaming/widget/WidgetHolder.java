package com.mobile.iroaming.widget;

/**
 * A final class with no members.
 */
public final class WidgetHolder {
}
