/*
 * Holds one report download request: the user who asked, the ag, re and me fields the report is
 * scoped to, the report type, parameters and file format, then the progress status, error text and
 * the produced document's id, size and name. Lombok generates the accessors, both constructors,
 * toString and field-name constants. The setAgReMe overloads copy the scope fields from a
 * Merchant, an AgReMe, a Reseller or an Aggregator.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.beans.connectedBanking.SecurePayCBReqRes;
import com.qualafen.nb.nbcommons.enums.FileType;
import com.qualafen.nb.nbcommons.enums.ReportDownloadStatus;
import com.qualafen.nb.nbcommons.enums.ReportType;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

@Getter @Setter @ToString @NoArgsConstructor @AllArgsConstructor 
@FieldNameConstants 
public class Report_Download extends BaseEntity<String> {


    private static final long serialVersionUID = 4891418091569293967L;
    private String user_id;
    private String url;

    private String me_id;
    private String me_name;
    private String me_code;

    private String re_id;
    private String re_name;
    private String re_code;

    private String ag_id;
    private String ag_name;
    private String ag_code;

    private ReportType report_type;
    private Map<String, String> parameters;
    /**
     * A new object built with the no-args constructor starts at XLS and NOT_STARTED. The all-args
     * constructor replaces both with whatever it is passed, including null.
     */
    private FileType file_type=FileType.XLS;

    private ReportDownloadStatus status = ReportDownloadStatus.NOT_STARTED;
    private String err_msg;

    private String document_id;
    private String file_size;
    private String file_name;
    private Boolean is_mach= false;

    @JsonIgnore
    public void setAgReMe(Merchant m) {
        this.setAg_id(m.getAg_id());
        this.setAg_code(m.getAg_code());
        this.setAg_name(m.getAg_name());
        this.setRe_id(m.getRe_id());
        this.setRe_code(m.getRe_code());
        this.setRe_name(m.getRe_name());
        this.setMe_id(m.getId());
        this.setMe_code(m.getCode());
        this.setMe_name(m.getName());
    }

    @JsonIgnore
    public void setAgReMe(AgReMe arm) {
        this.setAg_id(arm.getAg_id());
        this.setAg_code(arm.getAg_code());
        this.setAg_name(arm.getAg_name());
        this.setRe_id(arm.getRe_id());
        this.setRe_code(arm.getRe_code());
        this.setRe_name(arm.getRe_name());
        this.setMe_id(arm.getMe_id());
        this.setMe_code(arm.getMe_code());
        this.setMe_name(arm.getMe_name());
    }

    /**
     * Fills only the ag and re fields, with the Reseller's own id, code and name as re. The me
     * fields keep their earlier values.
     */
    @JsonIgnore
    public void setAgReMe(Reseller r) {
        this.setAg_id(r.getAg_id());
        this.setAg_code(r.getAg_code());
        this.setAg_name(r.getAg_name());
        this.setRe_id(r.getId());
        this.setRe_code(r.getCode());
        this.setRe_name(r.getName());
    }

    /**
     * Sets only the three ag fields. The re and me fields are left as they were.
     */
    @JsonIgnore
    public void setAgReMe(Aggregator a) {
        this.setAg_id(a.getId());
        this.setAg_code(a.getCode());
        this.setAg_name(a.getName());
    }

    @JsonIgnore
    private SecurePayCBReqRes securePayCBReqRes;
}
