/*
 * Response wrapper with public fields and no accessors; data carries the nested SurepassData.
 */
package com.qualafen.nb.nbcommons.surepass.beans;

public class SurepassResponse {
    public SurepassData data;
    public int status_code;
    public boolean success;
    public Object message;
    public String message_code;
}
