package com.mobile.iroaming.adapter;

/**
 * Declares no members and is final, so it cannot be extended.
 */
public final class ReservedHolder {
}
