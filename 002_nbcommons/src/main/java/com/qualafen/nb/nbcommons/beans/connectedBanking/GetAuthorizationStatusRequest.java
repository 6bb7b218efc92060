package com.qualafen.nb.nbcommons.beans.connectedBanking;

/**
 * The authorization status request carried in Data. It has no fields yet, so Gson writes it as an
 * empty object.
 */
public class GetAuthorizationStatusRequest {
}
