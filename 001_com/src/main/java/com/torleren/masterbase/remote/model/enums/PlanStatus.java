package com.torleren.masterbase.remote.model.enums;

/**
 * Sale status of a data plan as the server sends it in "status".
 */
public enum PlanStatus {

    /**
     * ACTIVE
     */
    ACTIVE("ACTIVE");

    private final String status;

    PlanStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
