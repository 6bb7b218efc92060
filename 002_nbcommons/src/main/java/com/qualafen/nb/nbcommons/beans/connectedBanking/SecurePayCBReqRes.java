/*
 * Envelope for one connected-banking exchange: partner, bank and service selectors, the request
 * data, the reply as text and as ResponseData, and message and code fields.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.qualafen.nb.nbcommons.helper.FindAllBase;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The generated toString and all-args constructor cover only fields declared here, not those
 * inherited from FindAllBase.
 */
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@ToString 
public class SecurePayCBReqRes extends FindAllBase {
	private static final long serialVersionUID = 3082813590905257561L;
	private String partnerId;
	private String bankName;
	private String serviceType;
	private int isRIB;
	private ReqData reqData;
	private String resData;
	private ResponseData data;
	private int isDisable;
	private String messageCode;
	private String messageDesc;
	private String code;
	private String desc;
}
