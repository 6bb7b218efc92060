/*
 * A Lombok @Data bean for one value-added instrument entry, whose setInstrument keeps the id and
 * type fields consistent with the enum; status starts as true.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.enums.VasInstrument;

import lombok.Data;

@Data
public class VasInstruments {
    private Integer instrument_id;
    private VasInstrument instrument;
    private Integer instrument_type_id;
    private VasInstrument.VasInstrumentType instrument_type;
    private Boolean status = true;

    // Also fills the id and type fields derived from the instrument
    public void setInstrument(VasInstrument i) {
        this.instrument = i;
        // The argument must not be null, since its getters run right away and the instrument type
        // is dereferenced again.
        this.instrument_id = i.getInstrument_id();
        this.instrument_type = i.getInstrument_type();
        this.instrument_type_id = i.getInstrument_type().getInstrument_type_id();
    }
}
