/*
 * Spring service for String-keyed Merchant entities. On create it builds a merchant code from
 * random text plus the count of merchants created today, and it stores a newly generated merchant
 * key encrypted under the decrypted master key. On update it turns a blank encryption key into
 * null. It also looks up active merchants and records onboarding stages.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.constants.Constants;
import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.utils.BasicEntityIdGenerator;
import com.qualafen.nb.nbcommons.utils.DateUtils;
import com.qualafen.nb.nbcommons.utils.SecureKeyStoreManager;
import com.qualafen.nb.nbcommons.utils.SecurePayCryptoUtils;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Calendar;
import java.util.Date;

import lombok.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class MerchantService extends AbstractEntityService<String, Merchant> {

    /**
     * Encrypted master key read from the "masterKey" property; it is decrypted only inside
     * validateBeforeCreate, with the AES key from SecureKeyStoreManager.
     */
    @Value("${masterKey}")
    private String  masterKey;

    /**
     * A named logger instead of a class-based one; getShortIdentifier also returns this name,
     * "C2MS_Merchant".
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("C2MS_Merchant");

    @Override
    protected Class<Merchant> getEntityClass() {
        return Merchant.class;
    }

    @Override
    protected void validateBeforeCreate(Merchant inE) {

        // Runs before any code or key is generated, so an entity that fails these checks gets
        // neither.
        validateAnnotations(inE, LOGGER);

        Date today = getTodaysDate();
        // Formatting to yyyy-MM-dd and parsing back drops the time of day, so only today's date
        // reaches DateUtils; to is built the same way plus one day.
        LocalDateTime from = DateUtils.getLocalDateTimeFromLocalDate(  LocalDate.parse(   new SimpleDateFormat("yyyy-MM-dd").format(today)));
        LocalDateTime to = DateUtils.getLocalDateTimeFromLocalDate(LocalDate.parse(    new SimpleDateFormat("yyyy-MM-dd").format(today))).plusDays(1);

        // Both bounds are inclusive (gtEq and ltEq), so a record whose creation_date equals to is
        // counted too.
        int merchantCount = this.countByFilter(new DAOFilter(DAOFilterType.AND,  KVR.gtEq("creation_date", from),  KVR.ltEq("creation_date", to)));

        // "SNEO", three random characters, count+1 padded to at least three digits, then two and
        // two random characters. With 4 merchants created today the number part is "005"; with 999
        // it is "1000", because %03d pads but never truncates.
        String code  = String.format("SNEO%s%03d%s%s",  BasicEntityIdGenerator.generateRandomStr(3),  merchantCount+1,
                BasicEntityIdGenerator.generateRandomStr(2),  BasicEntityIdGenerator.generateRandomStr(2));
        inE.setCode(code);

        // A null, empty or whitespace-only name is replaced by the generated code.
        if(!StringUtils.hasText(inE.getName()))
            inE.setName(code);
        //Key Generation
        String newKey = SecurePayCryptoUtils.generateMerchantKey();
        String enc_key = SecureKeyStoreManager.getAesKey();
        // The master key is stored encrypted, so it must be decrypted with the key-store AES key
        // before it can encrypt the new key.
        String decryptedMasterKey = SecurePayCryptoUtils.decrypt(masterKey,enc_key);


        // Only the encrypted form of newKey is kept on the entity; the plain newKey is not stored.
        String merchantKey = SecurePayCryptoUtils.encrypt(newKey, decryptedMasterKey);

        inE.setEncryption_key(merchantKey);

    }



    @Override
    protected void validateBeforeUpdate(String id, Merchant inE) throws RuntimeException {

        validateAnnotations(inE, LOGGER);

        // An empty or whitespace-only encryption key becomes null rather than being passed on as
        // text.
        if (!StringUtils.hasText(inE.getEncryption_key())) {
            inE.setEncryption_key(null);
        }

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    public void validateBeforeUnBlock(Merchant merchant) {

    }


    public void validateBeforeBlock(Merchant merchant) {

    }


    @Override
    protected String getShortIdentifier() {
        // Returns the logger name "C2MS_Merchant" rather than a class name.
        return LOGGER.getName();
    }

    /**
     * Appends the stage only when the list does not already contain it, so the list never holds it
     * twice. Returns true when it was added and false when it was already present.
     */
    public boolean addOnBoardingStage(Merchant merchant, Constants.ONBOARDING_STATUS obs) {
        if(!merchant.getOnBoarding_status().contains(obs)){
            merchant.getOnBoarding_status().add(obs);
            return true;
        }
        return false;
    }

    public static Date getTodaysDate() {
        return Calendar.getInstance().getTime();
    }

    /**
     * Current time formatted as eight digits: four for the year, then two each for month and day.
     */
    public static String getCurrentDateForMerchantID(){
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        //Returns Date in provided format
        return sdf.format(date);
    }

    /**
     * Finds the merchant by id, skipping rows marked deleted. Throws BR_MERCHANT_NULL when no row
     * matches and BR_MERCHANT_BLOCKED when the merchant's status is false. Otherwise returns the
     * merchant.
     */
    public Merchant validateActiveMe(@NonNull String me_id, AgReMe agReMe) throws JsonProcessingException {
        DAOFilter df = new DAOFilter(DAOFilterType.AND);
        df.addKVR(KVR.eq("id", me_id));
        df.addKVR(KVR.eq("deleted", false));
        // When an AgReMe is given, it receives the filter with an empty string before the lookup;
        // when it is null, only the id and deleted conditions apply.
        if(agReMe!=null)
            agReMe.setFilter(df, "");
        Merchant merchant = this.findOne(df);
        if(merchant==null)
            throw new PoxIllegalArgumentException(Error.BR_MERCHANT_NULL);
        if(!merchant.isStatus())
            throw new PoxIllegalArgumentException(Error.BR_MERCHANT_BLOCKED);
        return merchant;
    }

    /**
     * Same lookup with no AgReMe, so the filter uses only id and deleted.
     */
    public Merchant validateActiveMe(@NonNull String me_id) throws JsonProcessingException {
        return validateActiveMe(me_id, null);
    }
}
