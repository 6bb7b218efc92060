/*
 * Plain data holder for one branch record keyed by an IFSC code, with public snake_case fields and
 * Lombok accessors: identifiers, location text, and one boolean flag for each payment rail.
 */
package com.qualafen.nb.nbcommons.surepass.beans;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SurepassIfscDetails {
	public int id;
    public String ifsc;
    public String micr;
    public String iso3166;
    /**
     * Typed as Object, so the runtime type of the stored value depends entirely on whatever fills
     * it; the same holds for contact.
     */
    public Object swift;
    public String bank;
    public String bank_code;
    public String bank_name;
    public String branch;
    public String centre;
    public String district;
    public String state;
    public String city;
    public String address;
    public Object contact;
    public boolean imps;
    public boolean rtgs;
    public boolean neft;
    public boolean upi;
    public boolean micr_check;
}
