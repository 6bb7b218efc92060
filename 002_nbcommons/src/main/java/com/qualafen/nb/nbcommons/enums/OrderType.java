/*
 * Two bare constants, ASC and DESC, holding no fields or lookup methods.
 */
package com.qualafen.nb.nbcommons.enums;

public enum OrderType {
    ASC, DESC;
}
