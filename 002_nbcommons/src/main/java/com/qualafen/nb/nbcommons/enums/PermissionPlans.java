/*
 * Groups permission ids from Permissions into named plans, each with a numeric plan id; for
 * example, EDITOR holds [1, 4], which are VIEW and EDIT.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum PermissionPlans {

    VIEWER(1, Arrays.asList(Permissions.VIEW.getPermission_id())),
    EDITOR(2, Arrays.asList(Permissions.VIEW.getPermission_id(), Permissions.EDIT.getPermission_id())),
    BLOCKER(3, Arrays.asList(Permissions.BLOCK.getPermission_id()));

    private int permission_plan_id;
    private List<Integer> permissions;

    /**
     * Keyed by constant name rather than plan id, so getByValue("EDITOR") returns EDITOR, while
     * "editor" or "2" returns null.
     */
    public static final Map<String, PermissionPlans> BY_VALUE = new HashMap<>();

    static {

        for (PermissionPlans e : values()) {
            BY_VALUE.put(e.name(), e);
        }
    }

    public static PermissionPlans getByValue(String value) {
        return BY_VALUE.get(value);
    }
}
