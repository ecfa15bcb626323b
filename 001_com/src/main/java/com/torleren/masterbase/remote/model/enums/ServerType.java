package com.torleren.masterbase.remote.model.enums;

/**
 * Server environment the engine talks to; NetworkConstants picks the base URL from it.
 */
public enum ServerType {
    PRODUCT,
    STAGING,
    QA,
    DEV
}
