package com.torleren.masterbase.core.model;

/**
 * What an MCC change calls for: nothing, a plan recommendation for the new country, or the
 * arrival notice for an order bought for it.
 */
public enum NotificationType {
    NONE,
    RECOMMEND,
    ARRIVE
}
