/*
 * Spring service for Payout_Details with String ids whose create and update hooks shape the payout
 * and keep a linked Vas_Purchase in step with it. Create stamps a payout id from a prefix, a
 * nanosecond value and the server id, and defaults the sub status. A pending bill payout then
 * moves its purchase to processing. Update maps a bill payout's new status onto the purchase. Both
 * paths find the purchase through Vas_Purchase_Service by instrument id among rows whose deleted
 * flag is false.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.enums.Payout;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_Details;
import com.qualafen.nb.nbcommons.persistence.entity.Vas_Purchase;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.utils.DateUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class Payout_DetailsService extends AbstractEntityService<String, Payout_Details> {
    /**
     * Injected from nb.server.id and appended last to every payout id, so servers set up with
     * different ids produce different suffixes.
     */
    @Value("${nb.server.id}")
    public String serverId;

    /**
     * Used only for bill payouts, to read and rewrite the Vas_Purchase named by the payout's
     * instrument id.
     */
    @Autowired private Vas_Purchase_Service vas_Purchase_Service;

    @Override
    protected Class<Payout_Details> getEntityClass() {
        return Payout_Details.class;
    }

    @Override
    protected void validateBeforeCreate(Payout_Details inE) throws RuntimeException {
        String payout_id = null;
        // The debit account must be non-null because isEmpty runs first. The test ignores case, so
        // "CB" with nanosecond value 42 and server id "S1" gives "CBPAY42S1", and any other
        // account gives "PAYO42S1".
        if(!inE.getDebit_account().isEmpty() && inE.getDebit_account().equalsIgnoreCase("CB")){
            payout_id = "CBPAY".concat(String.valueOf(DateUtils.generateNanosecondValue()))
                    .concat(serverId);
        }else{
            payout_id = "PAYO".concat(String.valueOf(DateUtils.generateNanosecondValue()))
                    .concat(serverId);
        }
        inE.setPayout_id(payout_id);
        // A payout without a status gets REQUEST_VALIDATED and its description. A status set by
        // the caller leaves the sub status as sent.
        if(inE.getStatus() == null) {
            inE.setSub_status(Payout.SubStatus.REQUEST_VALIDATED);
            inE.setStatus_desc(Payout.SubStatus.REQUEST_VALIDATED.getDesc());
        }
        // Only a bill payout created as PENDING moves its purchase. Other sources, other statuses
        // and a null status leave the purchase alone.
        if(inE.getPayoutSource() == Payout_Details.PayoutSource.BILL_PAYOUT){
            if(inE.getStatus() == Payout.Status.PENDING) {
                // Matches the purchase whose id equals the payout's instrument id and whose
                // deleted flag is false, with both conditions joined by AND.
                DAOFilter filterVP = new DAOFilter(DAOFilterType.AND);
                filterVP.addKVR(KVR.eq("id", inE.getInstrument_id()));
                filterVP.addKVR(KVR.eq("deleted", false));
                try {
                    Vas_Purchase vas_Purchase = vas_Purchase_Service.findOne(filterVP);
                    // If nothing matches, the create is aborted with error BM1000. By then the
                    // payout id and default sub status are already set on the entity.
                    if(vas_Purchase == null) {
                        throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.BM1000);
                    }
                    vas_Purchase.setStatus(Vas_Purchase.PurchaseStatus.PROCESSING.getId());
                    // The purchase is saved as PROCESSING under this service's short identifier,
                    // and it keeps its own modified_by value.
                    vas_Purchase_Service.update(vas_Purchase.getId(), vas_Purchase, getShortIdentifier(),
                            vas_Purchase.getModified_by());
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The update reads the incoming entity's status and instrument id; the id argument is not
     * read. A null status leaves the purchase untouched.
     */
    @Override
    protected void validateBeforeUpdate(String id, Payout_Details inE) throws RuntimeException {
        // Only bill payouts reach the purchase. For example, a payout updated to SUCCESS sets its
        // purchase to PAID, while PENDING changes nothing.
        if(inE.getPayoutSource() == Payout_Details.PayoutSource.BILL_PAYOUT && inE.getStatus() != null) {
            // PROCESSING is the fallback for any status the first switch does not list. FAILED,
            // REVERSED and REJECTED fall through together to DUE.
            Vas_Purchase.PurchaseStatus purchaseStatus = Vas_Purchase.PurchaseStatus.PROCESSING;
            switch (inE.getStatus()){
                case SUCCESS : purchaseStatus = Vas_Purchase.PurchaseStatus.PAID;break;
                case FAILED :
                case REVERSED :
                case REJECTED : purchaseStatus = Vas_Purchase.PurchaseStatus.DUE;
            }
            // Every status except PENDING writes the mapped value, and that includes statuses that
            // only reach the PROCESSING fallback.
            switch (inE.getStatus()){
                case PENDING:break;
                    default: {
                        DAOFilter filterVP = new DAOFilter(DAOFilterType.AND);
                        filterVP.addKVR(KVR.eq("id", inE.getInstrument_id()));
                        filterVP.addKVR(KVR.eq("deleted", false));
                        try {
                            Vas_Purchase vas_Purchase = vas_Purchase_Service.findOne(filterVP);
                            if(vas_Purchase == null) {
                                throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.BM1000);
                            }
                            // Stores the mapped status's id and saves it under this service's
                            // short identifier. A missing purchase still throws BM1000, while a
                            // JsonProcessingException is printed and the update continues.
                            vas_Purchase.setStatus(purchaseStatus.getId());
                            vas_Purchase_Service.update(vas_Purchase.getId(), vas_Purchase, getShortIdentifier(),
                                    vas_Purchase.getModified_by());
                        } catch (JsonProcessingException e) {
                            e.printStackTrace();
                        }
                    }
            }
        }
    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        return this.getClass().getSimpleName();
    }
}
