package com.mobile.iroaming.adapter;

/**
 * Has no members at all, and final prevents any subclassing.
 */
public final class ReservedTag {
}
