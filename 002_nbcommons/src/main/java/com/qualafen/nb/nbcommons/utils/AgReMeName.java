/*
 * Lombok data holder for three name strings, with generated accessors, equality and toString.
 */
package com.qualafen.nb.nbcommons.utils;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@EqualsAndHashCode
@ToString
public class AgReMeName {

    String ag_name;
    String re_name;
    String me_name;
}
