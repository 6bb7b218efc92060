/*
 * Spring component that applies maker-checker actions to a merchant's approval record and to its
 * child records as one step. Reviving resubmits a cancelled or rejected merchant record as MU2,
 * then does the same for its cancelled or rejected Documents children, each rebuilt from its last
 * saved entity data. Terminating finds the merchant's active, undeleted record and sends TER to it
 * and to all its Documents children. Both paths fetch children by the parent record id through the
 * merchant maker-checker service, and every update carries the logger name as identifier,
 * MANAGE_KYC and the GENERAL approval config. Children of other entity types are left alone.
 */
package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.UsersBean;
import com.qualafen.nb.nbcommons.enums.Activity;
import com.qualafen.nb.nbcommons.persistence.entity.Approval_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Documents;
import com.qualafen.nb.nbcommons.persistence.entity.MaChAction;
import com.qualafen.nb.nbcommons.persistence.entity.MakerChecker;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entityService.DocumentsService;
import com.qualafen.nb.nbcommons.persistence.entityService.MakerCheckerService;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Slf4j
@Component
public class EditMaChUtil {
    public static Logger logger = log;

    private String getShortIdentifier() {
        return logger.getName();
    }

    @Autowired
    private MerchantService merchantService;

    @Autowired
    private DocumentsService documentsService;

    @Autowired
    private MakerCheckerService<String, Documents, DocumentsService> docMakerCheckerService;

    @Autowired
    private MakerCheckerService<String, Merchant, MerchantService> merchMakerCheckerService;

    /**
     * Acts only when the parent's last user action is MCN or CRJ; that action must be non-null,
     * since equals is called on it. Otherwise nothing changes, children included. mach_merchant is
     * the merchant data sent with the MU2 update, and maChDet and requester are reused for every
     * child.
     */
    public void reviveCancelledParentAndChild(@NonNull MakerChecker parentMach, @NonNull Merchant mach_merchant,
                                              MakerCheckerService.MaChDet maChDet,
                                              UsersBean requester) throws JsonProcessingException {
        if(parentMach.getLast_user_action().equals(MaChAction.ActionType.MCN) || parentMach.getLast_user_action().equals(MaChAction.ActionType.CRJ)) {
            merchMakerCheckerService.updateMaChForEntityNonFinancalAC(merchantService, mach_merchant, parentMach,
                    MaChAction.ActionType.MU2, "Reviving the cancelled or rejected record", maChDet,
                    getShortIdentifier(), requester.getId(), Merchant.class, false,
                    Activity.MANAGE_KYC.getActivity_id(), requester, Approval_Configuration.ApprovalConfigType.GENERAL, false);

            // Children are looked up by the parent's id, and only after the parent has been
            // updated.
            List<MakerChecker> mach_childrens = merchMakerCheckerService.findAllMaChChildren(parentMach.getId());
            if (!CollectionUtils.isEmpty(mach_childrens)) {
                for (MakerChecker makerChecker : mach_childrens) {
                    // Children follow the same MCN/CRJ rule, and all others keep their state.
                    if(makerChecker.getLast_user_action().equals(MaChAction.ActionType.MCN) ||
                            makerChecker.getLast_user_action().equals(MaChAction.ActionType.CRJ)) {
                        MaChAction lastAction = makerChecker.getLastMaChAction();
                        switch (makerChecker.getEntity_type()) {
                            case "Documents" -> {
                                // The document to resubmit is converted by EntityUtils from the
                                // entity data stored on the child's last action.
                                Documents document = EntityUtils.convert(lastAction.getEnt_data(),Documents.class);
                                docMakerCheckerService.updateMaChForEntityNonFinancalAC(documentsService, document,
                                        makerChecker, MaChAction.ActionType.MU2, "Reviving the cancelled or rejected record",
                                        maChDet, getShortIdentifier(), requester.getId(), Documents.class, false,
                                        Activity.MANAGE_KYC.getActivity_id(), requester, Approval_Configuration.ApprovalConfigType.GENERAL, false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * If no active record matches the merchant, the method returns without changing anything.
     */
    public void terminateParentAndChild(Merchant merchant, UsersBean usersBean) throws JsonProcessingException {
        // Matches a Merchant-type record for this merchant id with status true and deleted false,
        // and findOne returns a single match.
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        filter.addKVR(KVR.eq("entity_type", Merchant.class.getSimpleName()));
        filter.addKVR(KVR.eq("entity_id", merchant.getId()));
        filter.addKVR(KVR.eq("status", true));
        filter.addKVR(KVR.eq("deleted", false));

        MakerChecker maCh = merchMakerCheckerService.findOne(filter);

        // Carries the acting user's id and name and leaves the other two fields null.
        MakerCheckerService.MaChDet det = new MakerCheckerService.MaChDet(usersBean.getId(), null, usersBean.getName(), null);

        if(maCh != null) {
            // The parent gets TER with null entity data, and true is passed where the revive path
            // passes false.
            merchMakerCheckerService.updateMaChForEntityNonFinancalAC(merchantService, null, maCh,
                    MaChAction.ActionType.TER, "Terminating active process since merchant got blocked", det,
                    getShortIdentifier(), usersBean.getId(), Merchant.class, true,
                    Activity.MANAGE_KYC.getActivity_id(), usersBean, Approval_Configuration.ApprovalConfigType.GENERAL, false);

            List<MakerChecker> mach_childrens = merchMakerCheckerService.findAllMaChChildren(maCh.getId());
            if (!CollectionUtils.isEmpty(mach_childrens)) {
                // Unlike the revive path, every child is sent TER whatever its last action was,
                // but only Documents children have a case.
                for (MakerChecker makerChecker : mach_childrens) {
                        switch (makerChecker.getEntity_type()) {
                            case "Documents" -> {
                                docMakerCheckerService.updateMaChForEntityNonFinancalAC(documentsService, null,
                                        makerChecker, MaChAction.ActionType.TER,
                                        "Terminating active process since merchant got blocked",
                                        det, getShortIdentifier(), usersBean.getId(), Documents.class, true,
                                        Activity.MANAGE_KYC.getActivity_id(), usersBean, Approval_Configuration.ApprovalConfigType.GENERAL, false);
                            }
                        }
                    }
            }
        }
    }
}
