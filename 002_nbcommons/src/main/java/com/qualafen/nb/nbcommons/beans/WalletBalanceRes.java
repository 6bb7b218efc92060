/*
 * Three BigDecimal amounts; @Data generates accessors like getFinal_balance, plus equals, hashCode
 * and toString.
 */
package com.qualafen.nb.nbcommons.beans;

import java.math.BigDecimal;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class WalletBalanceRes 
{
	BigDecimal Final_balance;
	BigDecimal Current_balance;
	BigDecimal Lien_amount; 
}
