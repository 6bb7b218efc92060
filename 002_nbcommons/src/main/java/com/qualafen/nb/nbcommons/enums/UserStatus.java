/*
 * Short status codes for users, resolved back to constants through a map filled when the class
 * loads.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum UserStatus {

    ACTIVE("A"),
    INACTIVE("I"),
    BLOCKED("B"),
    PAID("P"),
    CANCELLED("C"),
    CREATED("CR"),
    EXPIRED("E"),
    AUTHORIZATION_PENDING("AP"),
    INVITATION_PENDING("IP"),
    INVITE_SENT("IS"),
    REJECTED("R");

    private String status;

    private static final Map<String, UserStatus> BY_STATUS = new HashMap<>();

    /**
     * Matches the whole string, so "A" gives ACTIVE and "AP" gives AUTHORIZATION_PENDING; an
     * unknown code or null returns null.
     */
    public static UserStatus getByStatus(String s) {
        return BY_STATUS.get(s);
    }

    static {
        for (UserStatus userStatus : UserStatus.values()) {
            BY_STATUS.put(userStatus.getStatus(), userStatus);
        }
    }
}
