/*
 * Carries a role's activity id and name, its permission plans and a list of permission ids.
 * setPermissionByPlan expands the plans into ids, collects them in a set that JSON ignores, and
 * then appends them to permissions. Any failure while reading the plans is logged and rethrown as
 * PoxIllegalArgumentException.
 */
package com.qualafen.nb.nbcommons.bean.portal;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.enums.PermissionPlans;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class ReqCURoleBean {

    private int activity_id;

    /**
     * The setter and all-args constructor that Lombok generates throw NullPointerException on
     * null, but the no-args constructor leaves plans null.
     */
    @NonNull
    private List<PermissionPlans> plans;

    private List<Integer> permissions;

    private String activity_name;

    /**
     * This set is kept across calls and never cleared, so each call appends every id collected so
     * far.
     */
    @JsonIgnore
    private Set<Integer> permissionsUnique = new HashSet<>();

    public void setPermissionByPlan(@NonNull List<PermissionPlans> plans){
        try {
            plans.stream().forEach(plan -> {
                // A permission shared by several plans is stored once. For example, plans holding
                // {1,2} and {2,3} give {1,2,3}.
                permissionsUnique.addAll(plan.getPermissions().parallelStream().map(permission -> permission).collect(Collectors.toSet()));
            });
        }catch (Exception e){
            log.error("Exception : {}", e.getMessage());
            // Only the caught exception's message is logged, and it is not attached to the new
            // exception.
            throw new PoxIllegalArgumentException("Invalid permissions.", "Invalid permissions.");
        }
        // permissions is null after the no-args constructor unless it is set. The ids are
        // appended, and their order follows the HashSet, which has no fixed order.
        if (permissions == null) permissions = new ArrayList<>();
        permissions.addAll(permissionsUnique);
    }
}
