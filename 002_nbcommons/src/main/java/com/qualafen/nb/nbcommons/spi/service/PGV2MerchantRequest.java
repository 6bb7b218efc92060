/*
 * Holds a merchant request as four strings: uId, source, requestId and payload.
 */
package com.qualafen.nb.nbcommons.spi.service;

import com.qualafen.nb.nbcommons.helper.GsonProvider;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PGV2MerchantRequest implements Serializable {
    private static final long serialVersionUID = -7086341282274591822L;
    private static final Logger LOGGER = LoggerFactory.getLogger(PGV2MerchantRequest.class);

    private String uId;
    private String source;
    private String requestId;
    private String payload;

    @Override
    public String toString() {
        // toString renders the whole object as JSON through the shared Gson instance, so any field
        // added later appears in logged output.
        return GsonProvider.getGson().toJson(this);
    }
}
