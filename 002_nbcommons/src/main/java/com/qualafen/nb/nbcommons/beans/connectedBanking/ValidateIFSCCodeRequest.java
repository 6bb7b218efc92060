package com.qualafen.nb.nbcommons.beans.connectedBanking;

/**
 * The IFSC code validation request carried in Data. It has no fields yet, so Gson writes it as an
 * empty object.
 */
public class ValidateIFSCCodeRequest {
}
