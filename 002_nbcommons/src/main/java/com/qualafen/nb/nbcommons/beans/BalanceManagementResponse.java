/*
 * Holds a balance operation's response with its error code and description.
 */
package com.qualafen.nb.nbcommons.beans;

import lombok.Data;

@Data
public class BalanceManagementResponse {
	private String response;
	private String errCode;
	private String errDesc;
}
