/*
 * Three plain status constants with no fields, relying only on built-in enum methods.
 */
package com.qualafen.nb.nbcommons.enums;

public enum AddMoneyStatus {

    SUCCESS, FAILED, PENDING
}
