/*
 * Adds a messageType string to the request fields. The builder, named kafkaBuilder, passes source,
 * data type and data to the parent and null as its fourth argument.
 */
package com.qualafen.nb.nbcommons.spi.service;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class PGV2KafkaRequest extends PGV2ApiRequest {

    private static final long serialVersionUID = -3751035768872444776L;

    private String messageType;

    @Builder(builderMethodName = "kafkaBuilder")
    public PGV2KafkaRequest(
            String source,
            String requestDataType,
            String requestData,
            String messageType) {
        super(source, requestDataType, requestData, null);
        this.messageType = messageType;
    }
}
