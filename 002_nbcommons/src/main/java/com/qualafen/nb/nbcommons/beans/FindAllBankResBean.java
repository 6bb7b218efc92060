/*
 * Serializable value holder for one bank entry in a find-all response, pairing bank identifiers
 * with a merchant id and name. Lombok supplies accessors, toString and both constructors.
 */
package com.qualafen.nb.nbcommons.beans;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@NoArgsConstructor()
@AllArgsConstructor()
public class FindAllBankResBean implements Serializable {

    private static final long serialVersionUID = 901458202397556588L;

    private String code;
    private Integer bank_code;
    private String name;
    private String id;
    private String me_id;
    private String me_name;

}
