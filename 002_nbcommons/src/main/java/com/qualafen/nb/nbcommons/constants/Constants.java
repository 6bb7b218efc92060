/*
 * Groups shared constants. ONBOARDING_STATUS ordinals follow declaration order, so inserting a
 * value in the middle shifts the ordinals of the later ones.
 */
package com.qualafen.nb.nbcommons.constants;

public class Constants {

    /**
     * Onboarding stages reached by a merchant, reseller or aggregator, in the order they are
     * normally passed.
     */
    public enum ONBOARDING_STATUS {
        SIGNUP_VERIFIED,
        BUSINESS_OVERVIEW,
        USER_DETAILS,
        BUSINESS_DETAILS
    }
}
