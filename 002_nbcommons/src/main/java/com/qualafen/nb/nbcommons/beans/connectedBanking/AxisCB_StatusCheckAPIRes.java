package com.qualafen.nb.nbcommons.beans.connectedBanking;

/**
 * The Axis connected banking status check reply carried in ResponseData. It has no fields yet, so
 * Gson reads any reply here as an empty instance.
 */
public class AxisCB_StatusCheckAPIRes {
}
