/*
 * Request holder with Lombok accessors and both no-arg and all-args constructors; the all-args
 * order is id_number, ifsc, ifsc_details.
 */
package com.qualafen.nb.nbcommons.surepass.beans;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class SurepassRequest {
    public String id_number;
    public String ifsc;
    public boolean ifsc_details;
}
