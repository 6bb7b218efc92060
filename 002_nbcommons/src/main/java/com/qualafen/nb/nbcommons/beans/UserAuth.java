/*
 * Serializable holder of a user's identity and credentials, with generated accessors, toString and
 * both constructors.
 */
package com.qualafen.nb.nbcommons.beans;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

 @ToString
 @Setter
 @Getter
 @NoArgsConstructor
 @AllArgsConstructor
public	class UserAuth implements Serializable {
	private static final long serialVersionUID = 4100940040355538581L;
	private String username ;
	private String req_user_id ;
	private String req_role_id ;
	private String full_name;
	private String mobile_no;
	private String user_id ;
	/**
	 * Excluding password and token from toString keeps them out of any printed form of this
	 * object.
	 */
	@ToString.Exclude
	private String password ;
	@ToString.Exclude
	private String token;
	private String pan;
	private String process_type;
	/**
	 * Because otp is a primitive int, an unset value reads as 0, not null.
	 */
	private int otp;
	private String email_id;	
	private String resellerId;
}
