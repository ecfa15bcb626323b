package com.mobile.iroaming.adapter;

/**
 * Defines nothing and is final, so it cannot be extended.
 */
public final class ReservedStub {
}
