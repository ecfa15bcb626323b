package com.mobile.iroaming.adapter;

/**
 * An empty final class with no members that cannot be extended.
 */
public final class ReservedSlot {
}
