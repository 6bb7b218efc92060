package com.qualafen.nb.nbcommons.beans.connectedBanking;

/**
 * The account statements request carried in Data. It has no fields yet, so Gson writes it as an
 * empty object.
 */
public class GetAccountStatementsRequest {
}
