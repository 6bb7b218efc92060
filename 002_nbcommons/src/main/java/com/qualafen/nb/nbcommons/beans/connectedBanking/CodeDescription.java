package com.qualafen.nb.nbcommons.beans.connectedBanking;

/**
 * One code and description entry of an initiate transaction reply. It has no fields yet, so Gson
 * reads any entry as an empty instance.
 */
public class CodeDescription {
}
