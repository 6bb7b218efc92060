/*
 * Exposes the CUDOperation codes as int constants.
 */
package com.qualafen.nb.nbcommons.constants;

import com.qualafen.nb.nbcommons.enums.CUDOperation;

/**
 * Operation codes sent with an entity's history record. They are the codes of CUDOperation (the
 * same numbers HistoryOpMode reads back), so the two cannot drift apart.
 */
public class Defaults {

    /**
     * Set from a method call during class initialization, so these are not compile-time constants
     * and cannot serve as switch case labels.
     */
    public static final int CREATE = CUDOperation.CREATE.getCud();
    public static final int UPDATE = CUDOperation.UPDATE.getCud();
    public static final int UPSERT = CUDOperation.UPSERT.getCud();
    public static final int DELETE = CUDOperation.DELETE.getCud();
}
