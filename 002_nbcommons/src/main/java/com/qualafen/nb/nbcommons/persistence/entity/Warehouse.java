/*
 * Holds one warehouse location record (an integer id, a uuid string, a numeric pincode and
 * district, sub-district, state and city names), with Lombok generating getters, setters, toString
 * and a nested Fields class of field-name string constants.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

@FieldNameConstants
@Getter
@Setter
@ToString
public class Warehouse extends  BaseEntity<String>{
    private static final long serialVersionUID = 8329276613886702721L;


    private int warehouse_id;
    private String uuid;
    private int pincode;
    private String district;
    private String sub_district;
    private String state;
    private String city;

    /**
     * Leaves the int fields at 0 and the string fields null until the Lombok setters fill them.
     */
    public Warehouse() {
    }

    /**
     * Each argument is stored unchanged in the field of the same name, with no validation.
     */
    public Warehouse( int warehouse_id, String uuid, int pincode, String district, String sub_district, String state, String city) {
        this.warehouse_id = warehouse_id;
        this.uuid = uuid;
        this.pincode = pincode;
        this.district = district;
        this.sub_district = sub_district;
        this.state = state;
        this.city = city;
    }
}
