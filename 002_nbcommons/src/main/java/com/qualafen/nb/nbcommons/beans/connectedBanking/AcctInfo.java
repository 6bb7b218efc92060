package com.qualafen.nb.nbcommons.beans.connectedBanking;

/**
 * The "AcctInfo" element of a balance inquiry or mini statement request body. It has no fields
 * yet, so Gson writes it as an empty object.
 */
public class AcctInfo {
}
