/*
 * Integer codes identifying wallet transaction types. The trailing comments mark each code as
 * credit (C/c) or debit (D/d) and name the side it applies to, such as MAIN or MC. NA marks codes
 * that move no money. The values are not contiguous, so a range check does not cover every code.
 */
package com.qualafen.nb.nbcommons.utils;

public class WTransactionCode {

	/**
	 * Zero is reserved for operations that are not transactions.
	 */
	public static final int	NON_TRANSACTIONAL		    	= 0;//na

	public static final int	ADD_MONEY        	    		= 1;//C--MAIN from bank (PGC)
	public static final int	WALLET_TO_WALLET_DEBIT 		    = 2;//D--MAIN
	public static final int	ASK_MONEY_REQUEST 	            = 3;//NA
	public static final int	WALLET_TO_BANK                  = 4; //D--MAIN to bank (PGC)
	public static final int	RECHARGE                        = 5;//D--MAIN
	public static final int	INTERNAL_RECHARGE_REFUND		= 6;//c--MAIN
	public static final int	MERCHENT_TRANSACTION	   		= 7;//D--MAIN

	/**
	 * Like ASK_MONEY_REQUEST, this is marked NA, so neither ask-money code moves money by itself.
	 */
	public static final int ASK_MONEY_DEBIT	       			= 8;//NA
	
	/**
	 * Credit counterparts: 9 pairs with WALLET_TO_WALLET_DEBIT (2), and 10 credits back a
	 * WALLET_TO_BANK (4).
	 */
	public static final int	WALLET_TO_WALLET_CREDIT        	= 9;//c--MAIN
	public static final int	WALLET_TO_BANK_REFUND           = 10;//c--MAIN to wallets
	public static final int CARD_TRANSACTION 				= 11; //d MC wallet to another card transaction
	public static final int CARD_TRANSACTION_REFUND			= 12; //c MC wallet to another card refund

	/**
	 * Codes 13 to 18 apply to the MC side rather than MAIN.
	 */
	public static final int CASH_DEPOSIT                    = 13; //c--MC
	public static final int REFUND                          = 14; //c--MC
	public static final int CASH_IN                         = 15; //c--MC
	public static final int CASH_OUT                        = 16; //D--MC
	public static final int AGGREGATOR_CREDIT               = 17; //c--MC Aggregator wallets
	public static final int AGGREGATOR_DEBIT                = 18; //D--MC

	/**
	 * Value 19 is not assigned.
	 */
	public static final int LOYALTY_REDEEM_AMOUNT           = 20; //C--MAIN

	/**
	 * Reflection codes come in pairs: 21/22 mirror add money and its refund, 23/24 mirror spend
	 * and its refund.
	 */
	public static final int ADD_MONEY_REFLECTION          	= 21; //C--MC
	public static final int ADD_MONEY_REFUND_REFLECTION     = 22; //D--MC

	public static final int SPEND_REFLECTION                = 23; //c--MC
	public static final int SPEND_REFUND_REFLECTION         = 24; //D--MC

	/**
	 * Values 25 and 26 are not assigned; 27 and 28 are the debit and credit legs of a gateway
	 * refund.
	 */
	public static final int REFUND_DEBIT_FROM_CUSTOMER                = 27; //d--MC Refund to customer (Gateway)
	public static final int REFUND_CREDIT_TO_CUSTOMER                 = 28; //C--MC Refund to customer (Gateway)
	public static final int REVERSE_DEBIT_FROM_USER                   = 29; //C--MAIN Reverse entry
	/**
	 * Codes 30, 31 and 33 carry no side marker.
	 */
	public static final int INACTIVEFEE_DEBIT_FROM_USER               = 30;

	public static final int REFUND_CREDIT_FROM_OUR_SYSTEM_TO_CUSTOMER = 31;
	public static final int DEBIT_FROM_AGGREGATOR_SETTLEMENT_ACCOUNT  = 32; //D--MC
	public static final int SMARTCARD_CHARGES_DEBIT_FROM_USER         = 33;
	/**
	 * Update requests move no money and are marked NA.
	 */
	public static final int UPDATE_MOBILE_NUMBER_REQ 				= 34;//NA
	public static final int UPDATE_EMAIL_ID_REQ					= 35;//NA
	public static final int LOAD_MONEY_REVERSAL                     = 36; //D--MAIN to bank (PGC)
	
	public static final int WALLET_TO_CUSTOMER  = 37; //c--MAIN
	public static final int WALLET_TO_HIERARCHY   = 38;//c--MAIN
	
	public static final int SMARTCARD_CHARGES_REFUND_CREDIT_TO_USER = 39; //c--MAIN
	/**
	 * In 40 to 45 each credit is even and the matching debit is the next odd value, e.g. refund
	 * credit 42 and debit 43.
	 */
	public static final int MERCHANT_TRANSACTION_CREDIT = 40;//C--MAIN
	public static final int MERCHANT_TRANSACTION_DEBIT	= 41;//D--MAIN
	public static final int MERCHANT_REFUND_CREDIT	= 42;//C--MAIN
	public static final int MERCHANT_REFUND_DEBIT		= 43;//D--MAIN
	public static final int MERCHANT_REVERSAL_CREDIT	= 44;//C--MAIN
	public static final int MERCHANT_REVERSAL_DEBIT	= 45;//D--MAIN
	
	public static final int WALLET_PAYOUT  = 46;
	public static final int WALLET_PAYOUT_REVERSAL = 47;
	
	/**
	 * Flight and bus codes interleave: flight uses 48, 49 and 52, bus uses 50, 51 and 53.
	 */
	public static final int FLIGHTBOOK  = 48;
	public static final int FLIGHTBOOK_REVERSAL = 49;
	public static final int FLIGHTBOOK_REFUND = 52;

	public static final int BUSBOOK = 50;
	public static final int BUSBOOK_REVERSAL = 51;
	public static final int BUSBOOK_REFUND = 53;

	public static final int DMT_DEBIT = 52;

	public static final int PRELOADING_AGG_CREDIT = 54;
	public static final int PRELOADING_AGG_DEBIT = 55;

	public static final int VAS_AGG_CREDIT = 56;
	public static final int VAS_AGG_DEBIT = 57;

	/**
	 * Declaration order does not follow value order; 60/61 appear before 58/59.
	 */
	public static final int GCI_DEBIT = 60;
	public static final int GCI_CREDIT = 61;

	public static final int BBPS_TJSB_TXN = 58;
	public static final int BBPS_TJSB_TXN_REVERSAL = 59;

	/**
	 * Values 62 to 64 are not assigned.
	 */
	public static final int HIERARCHY_LOAD_MONEY_CREDIT = 65;//c--MAIN
	public static final int HIERARCHY_LOAD_MONEY_DEBIT = 66;//D--MAIN

	/**
	 * The CB payout pair is the WALLET_PAYOUT pair plus 100: 46+100=146 and 47+100=147.
	 */
	public static final int CB_WALLET_PAYOUT = 146;

	public static final int CB_WALLET_PAYOUT_REVERSAL = 147;

}
