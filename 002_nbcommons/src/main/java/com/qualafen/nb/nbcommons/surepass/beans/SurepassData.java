/*
 * Plain data holder with public snake_case fields and Lombok accessors; ifsc_details nests a
 * SurepassIfscDetails record.
 */
package com.qualafen.nb.nbcommons.surepass.beans;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SurepassData {
	public String client_id;
    public boolean account_exists;
    public Object upi_id;
    public String full_name;
    public String remarks;
    public SurepassIfscDetails ifsc_details;
}
