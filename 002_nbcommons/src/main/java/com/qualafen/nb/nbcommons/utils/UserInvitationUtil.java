/*
 * Builds and sends an invitation email for a newly mapped user. sendMailForInvitation finds the
 * partner name from the mapping's user type. It takes the link base from the aggregator's domain,
 * or from the BASE_URL property when that is blank. It joins the user details and the token link
 * into a pipe-separated content string and passes it to sendNotification. sendNotification
 * requires an email address and submits a USER_INVITE mail through CommunicationUtils. Any
 * exception while building or sending the mail is logged and not rethrown.
 */
package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.NotificationBean;
import com.qualafen.nb.nbcommons.enums.CUDOperation;
import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.enums.UserType;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Properties;
import com.qualafen.nb.nbcommons.persistence.entity.Reseller;
import com.qualafen.nb.nbcommons.persistence.entity.User_Mapping;
import com.qualafen.nb.nbcommons.persistence.entity.Users;
import com.qualafen.nb.nbcommons.persistence.entityService.AggregatorService;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.persistence.entityService.PropertiesService;
import com.qualafen.nb.nbcommons.persistence.entityService.ResellerService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Slf4j
@Service
public class UserInvitationUtil {


    @Autowired
    private MerchantService merchantService;

    @Autowired
    private ResellerService resellerService;

    @Autowired
    private AggregatorService aggregatorService;

    /**
     * Used as the aggregator id when the mapping has none; default_ag_code plays the same role for
     * the aggregator code.
     */
    @Value("${nb.ag_id}")
    private String default_ag_id;

    @Value("${nb.ag_code}")
    private String default_ag_code;

    @Autowired
    private CommunicationUtils communicationUtils;

    @Autowired
    private PropertiesService propertiesService;

    private String getShortIdentifier(){
        return log.getName();
    }

    /**
     * The mapping supplies the name, type, partner ids, role, code and email; newUser contributes
     * only the mobile number.
     */
    public void sendMailForInvitation(String req_user_id, User_Mapping user_Mapping, Users newUser, String token) throws JsonProcessingException {

        String user_name = user_Mapping.getUser_name();
        String partner_name = "";
        // The partner name comes from the merchant, reseller or aggregator looked up by the id
        // matching the user type; any other type gets the fixed name "Acme".
        if(user_Mapping.getUserType() == UserType.MERCHANT){
            Merchant merchant = merchantService.findById(user_Mapping.getMe_id());
            partner_name = merchant.getName();
        }else if(user_Mapping.getUserType() == UserType.RESELLER){
            Reseller reseller = resellerService.findById(user_Mapping.getRe_id());
            partner_name = reseller.getName();
        }else if(user_Mapping.getUserType() == UserType.AGGREGATOR){
            Aggregator aggregator = aggregatorService.findById(user_Mapping.getAg_id());
            partner_name = aggregator.getName();
        }else{
            partner_name = "Acme";
        }

        String baseUrl = null;
        String ag_name = "Acme";
        // A non-blank aggregator id makes the aggregator's domain and name replace the defaults; a
        // blank domain leaves baseUrl null, so the property lookup below runs.
        if(StringUtils.hasText(user_Mapping.getAg_id())){
            Aggregator aggregator = aggregatorService.findById(user_Mapping.getAg_id());
            if(StringUtils.hasText(aggregator.getDomain())){
                baseUrl = aggregator.getDomain();
            }
            if(StringUtils.hasText(aggregator.getName()))
                ag_name = aggregator.getName();
        }

        // fall back to the configured base URL when the aggregator has no domain
        if(!StringUtils.hasText(baseUrl)) {

            // Fetches the single Properties row whose key equals BASE_URL and uses its value as
            // the link base.
            DAOFilter filterP = new DAOFilter(DAOFilterType.AND);
            filterP.addKVR(KVR.eq("key", "BASE_URL"));
            Properties properties = propertiesService.findOne(filterP);
            baseUrl = properties.getVal();
        }

        String role_name = user_Mapping.getRole_name();
        String user_code = user_Mapping.getUser_code();
        String mob_no = newUser.getMobile_no();
        String email_address = user_Mapping.getEmail_id();
        // The token is appended after a slash, e.g. base "host" and token "abc" give "host/abc".
        String invitation_url =  baseUrl.concat("/").concat(token);

        // Seven fields are joined in a fixed order with '|' between them; a null field is written
        // as the text "null" by string concatenation.
        String content = user_name + "|" + partner_name + "|" + role_name + "|" + user_code + "|" + mob_no + "|" + email_address + "|" + invitation_url;

        // Blank mapping values fall back to the configured defaults, so the mail always carries
        // some aggregator code and id.
        String ag_code = StringUtils.hasText(user_Mapping.getAg_code())?user_Mapping.getAg_code():default_ag_code;
        String ag_id = StringUtils.hasText(user_Mapping.getAg_id())?user_Mapping.getAg_id():default_ag_id;
        sendNotification(req_user_id, user_Mapping.getEmail_id(), content, ag_code, ag_id, ag_name);
    }

    private void sendNotification(String requester_id, String email_id, String content, String ag_code, String ag_id, String ag_name) {

        // This check sits outside the try, so a blank or null address reaches the caller as an
        // exception instead of being logged.
        if (!StringUtils.hasText(email_id))
            throw new PoxIllegalArgumentException(Error.BR_EMAIL_MANDATE);
        try {
            CommunicationUtils.MailBuilder mail = CommunicationUtils.MailBuilder.builder()
                    .agCode(ag_code).agId(ag_id)
                    .emailTo(email_id)
                    .subject("Invitation to join " + ag_name + " Neobank platform")
                    .content(content)
                    .templateName(NotificationBean.MailTemplate.USER_INVITE)
                    .inSource(getShortIdentifier())
                    .cudBy(requester_id)
                    .cudOperation(CUDOperation.CREATE)
                    .build();
            communicationUtils.doMailProcess(mail);
        } catch (Exception e) {
            log.error("sendNotification:: Exception:: {}", e.getMessage());
        }
    }
}
