/*
 * Empty class with no fields or methods of its own.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

public class Risk {

}
