package com.torviria.widget.navigation;

/**
 * Declares no fields or methods and cannot be subclassed.
 */
public final class NavBarPlaceholder {
}
