package com.mobile.iroaming.band;

/**
 * Final and has no members.
 */
public final class BandConstants {
}
