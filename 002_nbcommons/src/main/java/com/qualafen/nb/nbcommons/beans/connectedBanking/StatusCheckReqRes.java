/*
 * Bean pairing a status-check request with its outcome: the bank and service type, a request data
 * object, the raw response, and a result code with description.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.qualafen.nb.nbcommons.helper.FindAllBase;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class StatusCheckReqRes extends FindAllBase {

    private static final long serialVersionUID = 1L;
    public String bankName;
    public String serviceType;
    public int isRIB;
    public RequestData reqData;
    /**
     * The response is kept as a plain string and is not parsed into an object.
     */
    public String resData;
    public String code;
    public String desc;

}
