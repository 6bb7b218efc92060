/*
 * Declares no fields, so JSON bound to it keeps no values.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

public class Links {
}
