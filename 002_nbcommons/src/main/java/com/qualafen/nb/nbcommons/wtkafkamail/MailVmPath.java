/*
 * Maps a mail code to its template directory. The static block fills BY_VALUE from every constant,
 * keyed by ag_code, so getEnum("securepay") returns SECUREPAY and an unknown code returns null.
 */
package com.qualafen.nb.nbcommons.wtkafkamail;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

public enum MailVmPath {
	
	SECUREPAY("securepay", "vm/mail/securepay/");
	
	@Getter
    private String ag_code;

    public static final Map<String, MailVmPath> BY_VALUE = new HashMap<>();

    public static MailVmPath getEnum(String name) {
        try {
            return BY_VALUE.get(name);
        } catch (Exception e) {
            return null;
        }
    }

    static {
        // Enum constants are built before this block runs, so values() is complete here.
        for (MailVmPath e : values()) {
            BY_VALUE.put(e.ag_code, e);
        }
    }
    @Getter
    private String vm_path;
    
    MailVmPath(final String ag_code,final String vm_path) {
        this.ag_code = ag_code;
        this.vm_path=vm_path;
        
    }

}
