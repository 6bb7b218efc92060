/*
 * Numbers the create, update, upsert and delete operations 1 to 4 and turns a number back into its
 * constant through BY_VALUE, which the static block fills from values().
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NonNull;

@AllArgsConstructor
@Getter
public enum CUDOperation {

    CREATE (1),
    UPDATE (2),
    UPSERT (3),
    DELETE (4);

    private int cud;

    public static final Map<Integer, CUDOperation> BY_VALUE = new HashMap<>();

    /**
     * valueFrom(3) gives UPSERT, an unmapped number such as 0 gives null, and null fails Lombok's
     * check first.
     */
    public static CUDOperation valueFrom(@NonNull Integer ss){
        try {
            return BY_VALUE.get(ss);
        } catch (Exception e) {
            return null;
        }
    }

    static{

        for(CUDOperation e : values()){
            BY_VALUE.put(e.cud, e);
        }
    }
    
}
