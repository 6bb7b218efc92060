/*
 * Enumerates document kinds, from identity and company papers to bulk files, each with a
 * human-readable doc_name, and resolves a doc_name back to its constant through BY_KEY. The static
 * block fills BY_KEY from values() after all constants exist, since an enum constructor cannot
 * reach the enum's own static map.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

@ToString
@AllArgsConstructor
@Getter
public enum DocType {

    AADHAAR_CARD_BACK ("Aadhaar Card Back"),
    /**
     * Suffixes DR1/DR2, MR1/MR2, PR1/PR2 and TR1/TR2 mark the first and second director, member,
     * partner and trustee, as the display names spell out; the same scheme repeats for the front
     * side and for PAN cards.
     */
    AADHAAR_CARD_BACK_DR1 ("Back side- Aadhaar card of Director 1"),
    AADHAAR_CARD_BACK_DR2 ("Back side- Aadhaar card of Director 2"),
    AADHAAR_CARD_BACK_MR1 ("Back side- Aadhaar card of 1st Member"),
    AADHAAR_CARD_BACK_MR2 ("Back side- Aadhaar card of 2nd Member"),
    AADHAAR_CARD_BACK_PR1 ("Back side- Aadhaar card of 1st Partner"),
    AADHAAR_CARD_BACK_PR2 ("Back side- Aadhaar card of 2nd Partner"),
    AADHAAR_CARD_BACK_TR1 ("Back side- Aadhaar card of 1st Trustee"),
    AADHAAR_CARD_BACK_TR2 ("Back side- Aadhaar card of 2nd Trustee"),
    AADHAAR_CARD_FRONT ("Aadhaar Card Front"),
    AADHAAR_CARD_FRONT_DR1 ("Front side- Aadhaar card of Director 1"),
    AADHAAR_CARD_FRONT_DR2 ("Front side- Aadhaar card of Director 2"),
    AADHAAR_CARD_FRONT_MR1 ("Front side- Aadhaar card of 1st Member"),
    AADHAAR_CARD_FRONT_MR2 ("Front side- Aadhaar card of 2nd Member"),
    AADHAAR_CARD_FRONT_PR1 ("Front side- Aadhaar card of 1st Partner"),
    AADHAAR_CARD_FRONT_PR2 ("Front side- Aadhaar card of 2nd Partner"),
    AADHAAR_CARD_FRONT_TR1 ("Front side- Aadhaar card of 1st Trustee"),
    AADHAAR_CARD_FRONT_TR2 ("Front side- Aadhaar card of 2nd Trustee"),
    ARTICLE_OF_ASSOCIATION ("Article Of Association"),
    BANK_DOCUMENT ("Bank Document"),
    BOARD_RESOLUTION ("Board Resolution"),
    BUSINESS_LOGO ("Business Logo"),
    BULK_PAYOUT_FILE ("Bulk Payout File"),
    BULK_RECON_FILE ("Bulk Recon File"),
    BULK_PBC_FILE ("Bulk PBC File"),
    BULK_CONTACT_FILE ("Bulk Contact File"),
    CERTIFICATE_OF_INCORPORATION ("Certificate Of Incorporation"),
    COMPANY_PAN_CARD ("Company Pan Card"),
    DIGITAL_SIGNATURE ("Digital Signature"),
    FSSAI_CERTIFICATE ("FSSAI Certificate"),
    GST_DOCUMENT ("GST Document"),
    LLP_AGGREMENT ("LLP Aggrement"),
    MEMORANDUM_OF_ASSOCIATION ("Memorandum Of Association"),
    OTHERS ("Others"),
    PAN_CARD ("Pan Card"),
    PAN_CARD_DR1 ("PAN card of Director 1"),
    PAN_CARD_DR2 ("PAN card of Director 2"),
    PAN_CARD_MR1 ("PAN card of 1st Member"),
    PAN_CARD_MR2 ("PAN card of 2nd Member"),
    PAN_CARD_PR1 ("PAN card of 1st Partner"),
    PAN_CARD_PR2 ("PAN card of 2nd Partner"),
    PAN_CARD_TR1 ("PAN card of 1st Trustee"),
    PAN_CARD_TR2 ("PAN card of 2nd Trustee"),
    PAN_COMPANY ("Pan Company"),
    PAN_PERSONNEL ("Pan Personnel"),
    PARTNERSHIP_DEED ("Partnership Deed"),
    SHOP_ESTABLISHMENT_CERTIFICATE ("Shop Establishment Certificate"),
    SIGNED_AGREEMENT_COPY ("Signed Agreement Copy"),
    SOCIETY_PAN_CARD ("Society Pan Card"),
    SOCIETY_REGISTRATION_CERTIFICATE ("Society Registration Certificate"),
    SSL_CERTIFICATE ("SSL Certificate"),
    TRUST_ACT_CERTIFICATE ("Trust Act Certificate"),
    TRUST_PAN_CARD ("Trust Pan Card"),
    TRUST_DEED ("Trust Deed"),
    /**
     * The only display name in lower case; lookups are case-sensitive, so "Profiles" finds
     * nothing.
     */
    PROFILES("profiles"),
    /**
     * Looked up by its display string "Udyog Aadhaar", which is spelled differently from the
     * constant name.
     */
    UDYOG_ADHAAR ("Udyog Aadhaar");

    private String doc_name;

    /**
     * Keyed by doc_name; a duplicate doc_name would let the later constant replace the earlier
     * one, though the listed names are all distinct.
     */
    public static final Map<String, DocType> BY_KEY = new HashMap<>();

    /**
     * "Pan Card" returns PAN_CARD and "PAN_CARD" returns null; a null argument is stopped by
     * Lombok's check with a NullPointerException.
     */
    public static DocType getDocTypeByKey(@NonNull String s){
        try {
            return BY_KEY.get(s);
        } catch (Exception e) {
            return null;
        }
    }

    static{

        for(DocType d : values()){
            BY_KEY.put(d.getDoc_name(), d);
        }

    }


    
    
}
