package com.mobile.iroaming.adapter;

/**
 * Has no fields or methods, and being final, cannot be subclassed.
 */
public final class ReservedMarker {
}
