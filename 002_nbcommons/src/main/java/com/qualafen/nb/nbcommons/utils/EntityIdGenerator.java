/*
 * Produces long id strings; may fail on clock or hardware-id errors.
 */
package com.qualafen.nb.nbcommons.utils;

public interface EntityIdGenerator {
    String generateLongId() throws InvalidSystemClockException, GetHardwareIdFailedException;
}
