package com.qualafen.nb.nbcommons.beans.connectedBanking;

/**
 * The request data of a connected banking call (SecurePayCBReqRes, SecurePayCbPayoutBean). It has
 * no fields yet, so it carries no data.
 */
public class ReqData {
}
