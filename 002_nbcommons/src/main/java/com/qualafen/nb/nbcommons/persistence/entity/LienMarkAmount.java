/*
 * Holds the lien amount marked against a merchant, named by id, code and name, built through the
 * Lombok builder or one of the two explicit constructors.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@Builder
public class LienMarkAmount extends BaseEntity<Integer> {

private static final long serialVersionUID = 1L;

    @Setter @Getter

    private String meId;

    @Setter @Getter

    private String meCode;

    @Setter @Getter

    private String meName;

    @Setter @Getter

    private Long lienAmount;


    public LienMarkAmount(String meId, String meCode, String meName, Long lienAmount) {

        this.meId = meId;
        this.meCode = meCode;
        this.meName = meName;
        this.lienAmount = lienAmount;
    }

    /**
     * Leaves all four fields null; the builder does not use it.
     */
    public LienMarkAmount(){}

    /**
     * Each constant equals its field's name; rename both together.
     */
    public static final class Fields {

            /**
             * There is no constant for meId, so queries by it need the literal name.
             */
            public static final String meCode = "meCode";

            public static final String meName = "meName";

            public static final String lienAmount = "lienAmount";


    }
}
