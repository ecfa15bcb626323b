package com.vivo.expose.model;

/**
 * Marker type with no members; ExposeItem2.getExposeExtra() always returns null.
 */
public interface ExposeExtra {
}
