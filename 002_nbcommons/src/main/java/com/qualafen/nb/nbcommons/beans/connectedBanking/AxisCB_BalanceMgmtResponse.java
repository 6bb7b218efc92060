package com.qualafen.nb.nbcommons.beans.connectedBanking;

/**
 * With no fields, Gson drops every response key when deserializing.
 */
public class AxisCB_BalanceMgmtResponse {

    /**
     * Captures the response details of the Balance Management service from AXIS Connected Banking.
     */

}
