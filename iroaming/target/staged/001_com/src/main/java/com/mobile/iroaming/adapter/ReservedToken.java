package com.mobile.iroaming.adapter;

/**
 * Carries no state or behavior; final, so no subclass is possible.
 */
public final class ReservedToken {
}
