/*
 * An error code, a description and a long balance; @Data adds accessors, equals, hashCode and
 * toString.
 */
package com.qualafen.nb.nbcommons.beans;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class WalletBalanceResponse {
	private String errCode;
	private String errDesc;
	private long walletBalance;
	
}
