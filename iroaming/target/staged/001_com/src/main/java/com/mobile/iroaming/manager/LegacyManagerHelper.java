package com.mobile.iroaming.manager;

/**
 * Has no members; the suppression covers the static-analysis rule on utility-class constructors.
 */
@SuppressWarnings("java:S1118")
public final class LegacyManagerHelper {
}
