/*
 * Holds a name and an ordered list of PoxFieldMap field-direction pairs, grown through chained
 * addPFM calls that return the same instance.
 */
package com.qualafen.nb.nbcommons.helper;

import com.qualafen.nb.nbcommons.enums.OrderType;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
public class PoxCollection {
    @Setter @Getter private String name;
    @Setter @Getter private List<PoxFieldMap> arrFieldMap;

    public PoxCollection(Class<?> clazz){
        // Names the collection after the class, e.g. a class Otp gives "OTP"; the list stays null
        // until an addPFM call.
        name = clazz.getSimpleName().toUpperCase();
    }

    public PoxCollection(String ...arrFieldName){
        for (String fn:arrFieldName) {
            addPFM(fn);
        }
    }

    public PoxCollection addPFM(String name, OrderType direction){
        // Creates the list on first use, so each add appends after the earlier ones and keeps
        // their order.
        this.arrFieldMap = this.arrFieldMap ==null? new ArrayList<>() : this.arrFieldMap;
        this.arrFieldMap.add(new PoxFieldMap(name, direction));
        return this;
    }

    public PoxCollection addPFM(String name){
        this.arrFieldMap = this.arrFieldMap ==null? new ArrayList<>() : this.arrFieldMap;
        this.arrFieldMap.add(new PoxFieldMap(name, OrderType.ASC));
        return this;
    }
}
