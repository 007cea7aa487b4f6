package com.velravik.sdk.platform.entity.v5;

/**
 * Whose account a device is bound to, seen from the signed-in user.
 */
public enum PlugDevStatus {
    UNBOUND(0), BOUND_TO_ME(1), BOUND_TO_OTHER(2);

    private final int status;

    PlugDevStatus(int status) {
        this.status = status;
    }

    /** Unknown numbers give UNBOUND. */
    public static PlugDevStatus getPlugDevStatu(int status) {
        for (PlugDevStatus s : values()) {
            if (s.status == status) {
                return s;
            }
        }
        return UNBOUND;
    }
}
