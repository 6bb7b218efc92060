package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.google.gson.annotations.SerializedName;

import org.springframework.http.HttpHeaders;

// Fully qualified so the package's own Data bean is not shadowed
@lombok.Data
public class AxisCB_ServiceAPIRequest {

    @SerializedName("HttpHeaders")
    private HttpHeaders httpHeaders;                    // Http header for the API request

    /**
     * Data, Risk, Links and Meta resolve to classes in this package, not imports.
     */
    @SerializedName("Data")
    private Data data;

    @SerializedName("Risk")
    private Risk risk;

    @SerializedName("Links")
    private Links links;

    @SerializedName("Meta")
    private Meta meta;

}
