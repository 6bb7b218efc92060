/*
 * Holds one merchant row of a dump report entirely as strings: ag, re and me ids and names, status
 * and dates, channel and staff, per-mode bank names, business contacts, and seven numbered user
 * slots of four fields each. Lombok generates accessors, an empty and an all-fields constructor,
 * and toString. setDataIn fills a numbered slot by reading only the user1 fields of another bean,
 * so beans that each carry one user in slot 1 can be folded into a single row.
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
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class MerchantDumpReportBean implements Serializable {

	/**
	 * Keeps the serialized class identity fixed; changing this value makes instances serialized
	 * earlier fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 2227766551659154906L;
	/**
	 * The generated all-args constructor takes all 47 String fields in declaration order, so
	 * reordering or inserting a field shifts which argument lands in which field for positional
	 * callers.
	 */
	private String ag_id;
    private String ag_name;
    private String re_id;
    private String re_name;
    private String me_id;
    private String me_name;
    private String merchant_status;
    /**
     * Dates are held as plain text, so any parsing or formatting is left to the code that fills or
     * reads this bean.
     */
    private String date_added;
    private String live_date;
    private String channel;
    private String sales_person;
    private String internal_kam;
    private String active_va;

    private String imps_bank;
    private String neft_bank;
    private String rtgs_bank;
    private String upi_bank;

    private String business_email;
    private String business_contact;

    /**
     * Seven fixed slots of name, status, mobile and email; setDataIn is the only code here that
     * maps a slot number onto them.
     */
    private String user1name;
    private String user1status;
    private String user1mobile;
    private String user1email;

    private String user2name;
    private String user2status;
    private String user2mobile;
    private String user2email;

    private String user3name;
    private String user3status;
    private String user3mobile;
    private String user3email;

    private String user4name;
    private String user4status;
    private String user4mobile;
    private String user4email;

    private String user5name;
    private String user5status;
    private String user5mobile;
    private String user5email;

    private String user6name;
    private String user6status;
    private String user6mobile;
    private String user6email;

    private String user7name;
    private String user7status;
    private String user7mobile;
    private String user7email;

    /** Copies the user1 fields of the given bean into user slot i (1 to 7). */
    public void setDataIn(int i,MerchantDumpReportBean b) {
    	// Every branch reads only b's user1 getters: for example, i=3 copies b.user1name into
    	// this.user3name, and b's user2 to user7 fields are never read. An i outside 1 to 7
    	// matches no branch, leaves this bean unchanged and never touches b, while a matching i
    	// with a null b throws NullPointerException.
    	if(i==1) {
	    	// When i is 1 the copy is slot-to-slot, so passing this bean as b changes nothing.
	    	this.setUser1name(b.getUser1name());
	    	this.setUser1status(b.getUser1status());
	    	this.setUser1mobile(b.getUser1mobile());
	    	this.setUser1email(b.getUser1email());
	    	
    	}else if(i==2) {
	    	this.setUser2name(b.getUser1name());
	    	this.setUser2status(b.getUser1status());
	    	this.setUser2mobile(b.getUser1mobile());
	    	this.setUser2email(b.getUser1email());
    		
    	}else if(i==3) {
	    	this.setUser3name(b.getUser1name());
	    	this.setUser3status(b.getUser1status());
	    	this.setUser3mobile(b.getUser1mobile());
	    	this.setUser3email(b.getUser1email());
    		
    	}else if(i==4) {
	    	this.setUser4name(b.getUser1name());
	    	this.setUser4status(b.getUser1status());
	    	this.setUser4mobile(b.getUser1mobile());
	    	this.setUser4email(b.getUser1email());
    		
    	}else if(i==5) {
	    	this.setUser5name(b.getUser1name());
	    	this.setUser5status(b.getUser1status());
	    	this.setUser5mobile(b.getUser1mobile());
	    	this.setUser5email(b.getUser1email());
    		
    	}else if(i==6) {
	    	this.setUser6name(b.getUser1name());
	    	this.setUser6status(b.getUser1status());
	    	this.setUser6mobile(b.getUser1mobile());
	    	this.setUser6email(b.getUser1email());
    		
    	}else if(i==7) {
	    	this.setUser7name(b.getUser1name());
	    	this.setUser7status(b.getUser1status());
	    	this.setUser7mobile(b.getUser1mobile());
	    	this.setUser7email(b.getUser1email());
    		
    	}
    	
    }
}
