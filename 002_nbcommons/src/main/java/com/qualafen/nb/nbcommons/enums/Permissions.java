/*
 * Gives each permission a numeric id and turns ids back into constants, one at a time or as a
 * list, through the BY_VALUE map built at class load.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.springframework.util.CollectionUtils;

@AllArgsConstructor
public enum Permissions {

    VIEW(1),
    CREATE(2),
    AUTHORIZE(3),
    EDIT(4),
    DELETE(5),
    BLOCK(6),
    INVALID(0);

    @Getter
    private int permission_id;

    public static final Map<Integer, Permissions> BY_VALUE = new HashMap<>();

    static {

        for (Permissions e : values()) {
            BY_VALUE.put(e.permission_id, e);
        }
    }

    /**
     * Overloads the enum's built-in valueOf(String); an id with no constant, such as 9, returns
     * null.
     */
    public static Permissions valueOf(int value) {
        return BY_VALUE.get(value);
    }
    
    public static List<Permissions> toPermissions(List<Integer> lstPermission_id) {
    	
    	List<Permissions> permissionsENUM = new ArrayList<Permissions>();
    	
    	// A null or empty list yields an empty list, and unknown ids add null entries, so [1, 9]
    	// becomes [VIEW, null].
    	if(!CollectionUtils.isEmpty(lstPermission_id)) {
    		lstPermission_id.stream().forEach(e -> permissionsENUM.add(Permissions.valueOf(e)));
    	}
    	
    	return permissionsENUM;
    }
}
