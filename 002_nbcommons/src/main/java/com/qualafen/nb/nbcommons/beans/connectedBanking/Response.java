package com.qualafen.nb.nbcommons.beans.connectedBanking;

/**
 * The response part of a ConnectedBankingReqRes. It has no fields yet, so it carries no data.
 */
public class Response {
}
