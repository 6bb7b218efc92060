/*
 * Branch and user IDs placed into the request message header's authInfo.
 */
package com.qualafen.nb.nbcommons.eqtsacntstmt.bean;

import lombok.Data;
import lombok.ToString;

import org.springframework.stereotype.Component;

@Data
@Component
@ToString
public class AuthInfo {

	public String brnchId;
	public String usrId;

}
