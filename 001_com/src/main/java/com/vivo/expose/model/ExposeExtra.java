package com.vivo.expose.model;

/**
 * Marker type with no members; ReportType.getExposeExtra() always returns null.
 */
public interface ExposeExtra {
}
