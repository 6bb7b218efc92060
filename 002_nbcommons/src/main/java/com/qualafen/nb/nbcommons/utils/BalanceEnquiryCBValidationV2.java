/*
 * Validates a connected-banking balance enquiry for a merchant and, on success, returns the
 * request bean as JSON with merged bank settings attached. The one public method checks the
 * mandatory fields and resolves the bank master by code. It then loads the merchant's module
 * configuration and requires connected banking to be active. Next it finds the merchant's stored
 * bank details among the configured banks and locates the requested bank entry and account.
 * Bank-wise, bank master and account-wise properties are layered into a single map, and each
 * failed check throws a PoxIllegalArgumentException with its own error code.
 */
package com.qualafen.nb.nbcommons.utils;

import static com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType.AND;
import static com.qualafen.nb.nbcommons.spi.persistence.KVR.eq;
import static com.qualafen.nb.nbcommons.spi.persistence.KVR.in;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qualafen.nb.nbcommons.beans.connectedBanking.ConnectedBankingBean;
import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.persistence.entity.Bank_Master;
import com.qualafen.nb.nbcommons.persistence.entity.Connected_Banking_Config;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Module_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.User_Bank_Details_CB_V2;
import com.qualafen.nb.nbcommons.persistence.entityService.Bank_MasterService;
import com.qualafen.nb.nbcommons.persistence.entityService.Module_ConfigurationService;
import com.qualafen.nb.nbcommons.persistence.entityService.User_Bank_Details_CB_V2Service;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;

import jakarta.servlet.http.HttpServletRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Slf4j
@Component
public class BalanceEnquiryCBValidationV2 {

    /**
     * Exposes the Lombok-generated logger as a public static field.
     */
    public static Logger logger = log;

    @Autowired
    private Module_ConfigurationService module_ConfigurationService;

    @Autowired
    private User_Bank_Details_CB_V2Service user_Bank_Details_CB_V2Service;

    @Autowired
    private Bank_MasterService bank_MasterService;


    /**
     * Returns the JSON of req_bean after filling me_code, me_id and bank_specific_data. It throws
     * on the first failed check, and returns null when connected banking is active but no banks
     * are configured.
     */
    public String balancevalidationCB(HttpServletRequest httpServletRequest, ConnectedBankingBean req_bean, Merchant merchant) throws JsonProcessingException {

        // HTML escaping is turned off so characters such as <, > and & in config values appear
        // literally in the JSON rather than as unicode escapes.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        // Bank ID and account number are checked before any lookup, so an incomplete request never
        // reaches the database.
        if (req_bean.getBank_id() == null) {
            throw new PoxIllegalArgumentException(Error.CB0_BANK_ID_MANDATE);
        }

        if (!StringUtils.hasText(req_bean.getAccount_number())) {
            throw new PoxIllegalArgumentException(Error.CB0_ACCOUNT_NO_MANDATE);
        }

        // The requested bank ID is matched against the bank master's code column, not its id.
        DAOFilter filterBM = new DAOFilter(AND);
        filterBM.addKVR(eq("code", req_bean.getBank_id()));

        Bank_Master bank_Master = bank_MasterService.findOne(filterBM);

        if (bank_Master == null) {
            log.error("validateBank:: bank_Master is null for requested bank ID {}", req_bean.getBank_id());
            throw new PoxIllegalArgumentException(Error.CB0_INVALID_BANK);
        }

        // Module configuration is looked up by the merchant's id, while the bank details below are
        // looked up by the merchant code.
        DAOFilter daoFilterMC = new DAOFilter(AND);
        daoFilterMC.addKVR(eq("me_id", merchant.getId()));

        Module_Configuration module_Configuration = module_ConfigurationService.findOne(daoFilterMC);

        if (module_Configuration == null) {
            throw new PoxIllegalArgumentException(Error.CB_MD_CONFIG_NOT_FOUND);
        }

        log.info("balanceInquiry:: Module Config found: {}", module_Configuration.getId());
        Connected_Banking_Config connected_banking_config = module_Configuration.getConnected_banking_config();


        // A missing config object and an inactive flag both lead to CB_NOT_AVAILABLE in the else
        // branch.
        if (connected_banking_config != null && connected_banking_config.isConnected_banking_active()) {
            if (connected_banking_config != null && connected_banking_config.isConnected_banking_active()) {
                log.info("balanceInquiry:: Connected banking flag is true: {}", module_Configuration.getId());
                if(!CollectionUtils.isEmpty(connected_banking_config.getBanks())){
                    List<Connected_Banking_Config.Banks_CB> banks_cb = connected_banking_config.getBanks();
                    log.info("balanceInquiry:: Size of list of banks configured is: {}", banks_cb.size());
                    // Collectors.toMap throws IllegalStateException if two configured banks share
                    // a bank id; only the key set of this map is used afterwards.
                    Map<Integer, String> map_banks = banks_cb.stream()
                            .collect(Collectors.toMap(e -> e.getBank_id(), e -> (e.getAlias())));

                    DAOFilter filterUBD = new DAOFilter(AND);
                    // Limits the lookup to bank-detail records whose bank configuration belongs to
                    // one of the merchant's configured banks and whose me_code matches the
                    // merchant.
                    filterUBD.addKVR(in("bank_configuration.bank_id", CommonUtils.convertS2L(map_banks.keySet())));
                    filterUBD.addKVR(eq("me_code", merchant.getCode()));
                    User_Bank_Details_CB_V2 user_det_cb = user_Bank_Details_CB_V2Service.findOne(filterUBD);

                    log.info("balanceInquiry:: User Bank Details CB is: {}", user_det_cb);

                    if (user_det_cb == null) {
                        log.error("deleteAccount:: User_Bank_Details_CB is null for this merchant: {}", merchant.getCode());
                        throw new PoxIllegalArgumentException(Error.CB0_UBD_NULL);
                    }

                    log.info("linkAccount:: ID of User_Bank_Details_CB is: {}", user_det_cb.getId());

                    List<User_Bank_Details_CB_V2.Bank_Configuration_CB> bank_configuration = user_det_cb.getBank_configuration();
                    if (CollectionUtils.isEmpty(bank_configuration)) {
                        log.error("deleteAccount:: bank_configuration list is empty in user_det_cb record: {}", user_det_cb.getId());
                        throw new PoxIllegalArgumentException(Error.CB0_BANK_CONFIG_EMPTY);
                    }

                    // Indexes the stored bank entries by bank id; duplicate bank ids here would
                    // also make toMap throw.
                    Map<Integer, User_Bank_Details_CB_V2.Bank_Configuration_CB> map_config = bank_configuration.stream()
                            .collect(Collectors.toMap(e -> e.getBank_id(), e -> (e)));

                    User_Bank_Details_CB_V2.Bank_Configuration_CB db_bank_config = map_config.get(req_bean.getBank_id());

                    if (db_bank_config == null) {
                        log.error("deleteAccount:: bank_configuration not found for requested bank ID: {} in user_det_cb record: {}", bank_Master.getId(), user_det_cb.getId());
                        throw new PoxIllegalArgumentException(Error.CB0_BANK_CONFIG_INVALID);
                    }

                    // A bank entry with no bank-wise config is rejected, since that map is the
                    // base of the merged settings below.
                    if (CollectionUtils.isEmpty(db_bank_config.getBank_wise_config())) {
                        log.error("deleteAccount:: bank_configuration not found for requested bank ID: {} in user_det_cb record: {}", bank_Master.getId(), user_det_cb.getId());
                        throw new PoxIllegalArgumentException(Error.CB0_BANK_CONFIG_INVALID);
                    }
                    List<User_Bank_Details_CB_V2.Account_CB> list_accounts = db_bank_config.getAccounts();

                    if (CollectionUtils.isEmpty(list_accounts)) {
                        log.error("deleteAccount:: bank_configuration list is empty in user_det_cb record: {}", user_det_cb.getId());
                        throw new PoxIllegalArgumentException(Error.CB0_ACC_LIST_EMPTY);
                    }

                    // Built with put, so if two accounts share an account number the later one in
                    // the list wins.
                    HashMap<String, User_Bank_Details_CB_V2.Account_CB> map_requested_acc = new HashMap<>();

                    for (User_Bank_Details_CB_V2.Account_CB account_CB: list_accounts){
                        map_requested_acc.put(account_CB.getAccount_number(), account_CB);
                    }

                    User_Bank_Details_CB_V2.Account_CB requested_acc = map_requested_acc.get(req_bean.getAccount_number());

                    if (requested_acc == null) {
                        log.error("deleteAccount:: Requested account no: {} not found in user_det_cb record: {}", req_bean.getAccount_number(), user_det_cb.getId());
                        throw new PoxIllegalArgumentException(Error.CB0_REQUESTED_ACC_NO_INVALID);
                    }

                    // The flag change applies to the loaded account object only; this method makes
                    // no save call.
                    requested_acc.setStatus(false);

                    // Merchant identifiers are copied onto the bean, so the serialized JSON
                    // carries them whatever the caller sent.
                    req_bean.setMe_code(merchant.getCode());
                    req_bean.setMe_id(merchant.getId());

                    // Later entries override earlier ones: bank-wise, then bank master, then account-wise config
                    Map<String, Object> bank_config_map = new HashMap<>();

                    // Example: bank-wise {"mode":"A","limit":10}, master {"limit":20} and account
                    // {"mode":"B"} merge to {"mode":"B","limit":20}.
                    bank_config_map.putAll(db_bank_config.getBank_wise_config());
                    bank_config_map.putAll(bank_Master.getProperties());

                    // Account-wise config is optional, whereas the bank-wise and master maps are
                    // always applied.
                    if(!CollectionUtils.isEmpty(requested_acc.getAccount_wise_config())){
                        bank_config_map.putAll(requested_acc.getAccount_wise_config());
                    }

                    req_bean.setBank_specific_data(bank_config_map);
                    return gson.toJson(req_bean);

                }
            }
        }else {
            log.error("balanceInquiry:: Connected banking flag is false: {}", module_Configuration.getId());
            throw new PoxIllegalArgumentException(Error.CB_NOT_AVAILABLE);
        }

        // Reached only when connected banking is active but its banks list is null or empty.
        return null;

    }
}
