/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

public class AcctCurr {

}
