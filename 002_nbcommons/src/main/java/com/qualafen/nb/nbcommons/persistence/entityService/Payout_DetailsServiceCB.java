/*
 * Generates payout ids on create and keeps the linked bill purchase's status in line with the
 * payout status. On create, the id prefix is chosen from the debit account, a missing status gets
 * a default sub-status, and a bill payout created as PENDING moves its purchase to PROCESSING. On
 * update, a bill payout with a status maps that status to a purchase status and writes it, except
 * while the payout is still PENDING. Both paths find the purchase by instrument id among
 * non-deleted records and throw BM1000 when none matches.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.enums.Payout;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_DetailsCB;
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
public class Payout_DetailsServiceCB extends AbstractEntityService<String, Payout_DetailsCB> {


    /**
     * Appended to every generated payout id, so ids made on different servers end with different
     * suffixes.
     */
    @Value("${nb.server.id}")
    public String serverId;



    @Autowired
    private Vas_Purchase_Service vas_Purchase_Service;




    @Override
    protected Class<Payout_DetailsCB> getEntityClass() {
        return Payout_DetailsCB.class;
    }

    @Override
    protected void validateBeforeCreate(Payout_DetailsCB inE) throws RuntimeException {

        String payout_id = null;
        // The debit account must be non-null here. Only "CB", in any letter case, yields a "CBPAY"
        // + nanosecond value + serverId id; an empty or other account yields the "PAYO" prefix.
        if(!inE.getDebit_account().isEmpty() && inE.getDebit_account().equalsIgnoreCase("CB"))
            payout_id = "CBPAY".concat(String.valueOf(DateUtils.generateNanosecondValue())).concat(serverId);
        else
            payout_id = "PAYO".concat(String.valueOf(DateUtils.generateNanosecondValue())).concat(serverId);



        inE.setPayout_id(payout_id);

        // Only the sub-status and its description are defaulted; status itself stays null, so the
        // bill payout branch below is skipped for such a record.
        if (inE.getStatus() == null) {

            inE.setSub_status(Payout.SubStatus.REQUEST_VALIDATED);
            inE.setStatus_desc(Payout.SubStatus.REQUEST_VALIDATED.getDesc());
        }

        // The purchase is touched on create only for a bill payout that arrives already PENDING.
        if(inE.getPayoutSource() == Payout_DetailsCB.PayoutSourceCB.BILL_PAYOUT && inE.getStatus() == Payout.Status.PENDING) {

            DAOFilter filterVP = new DAOFilter(DAOFilterType.AND);
            filterVP.addKVR(KVR.eq("id", inE.getInstrument_id()));
            filterVP.addKVR(KVR.eq("deleted", false));
            Vas_Purchase vas_Purchase = null;
            try {
                vas_Purchase = vas_Purchase_Service.findOne(filterVP);
                // A purchase that is missing or marked deleted aborts the create with BM1000
                // rather than leaving the payout unlinked.
                if (vas_Purchase == null)
                    throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.BM1000);

                vas_Purchase.setStatus(Vas_Purchase.PurchaseStatus.PROCESSING.getId());
                vas_Purchase_Service.update(vas_Purchase.getId(), vas_Purchase, getShortIdentifier(), vas_Purchase.getModified_by());

            } catch (JsonProcessingException e) {
                // A JSON failure during find or update is printed and swallowed, so the payout
                // create goes on even if the purchase status was not written.
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void validateBeforeUpdate(String id, Payout_DetailsCB inE) throws RuntimeException {


        // Non-bill payouts, and updates that carry no status, leave the purchase alone.
        if(inE.getPayoutSource() == Payout_DetailsCB.PayoutSourceCB.BILL_PAYOUT && inE.getStatus() != null) {

            // PROCESSING is the fallback for any status not named below. For example, a status
            // outside SUCCESS, REVERSED, FAILED and REJECTED is written as PROCESSING by the
            // default branch that follows.
            Vas_Purchase.PurchaseStatus purchaseStatus = Vas_Purchase.PurchaseStatus.PROCESSING;

            switch (inE.getStatus()) {
                case SUCCESS:
                    purchaseStatus = Vas_Purchase.PurchaseStatus.PAID;
                    break;
                case REVERSED:
                case FAILED:
                case REJECTED:
                    purchaseStatus = Vas_Purchase.PurchaseStatus.DUE;
                    break;
            }

            // PENDING skips the write, because the create path already set PROCESSING. Every other
            // status looks up the purchase and stores the mapped value: SUCCESS gives PAID, and
            // REVERSED gives DUE.
            switch (inE.getStatus()) {
                case PENDING:
                    break;
                default:
                    DAOFilter filterVP = new DAOFilter(DAOFilterType.AND);
                    filterVP.addKVR(KVR.eq("id", inE.getInstrument_id()));
                    filterVP.addKVR(KVR.eq("deleted", false));
                    Vas_Purchase vas_Purchase = null;
                    try {
                        vas_Purchase = vas_Purchase_Service.findOne(filterVP);
                        if (vas_Purchase == null)
                            throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.BM1000);

                        vas_Purchase.setStatus(purchaseStatus.getId());
                        vas_Purchase_Service.update(vas_Purchase.getId(), vas_Purchase, getShortIdentifier(), vas_Purchase.getModified_by());

                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                    break;
            }


        }
    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // Passed as the source argument when this service updates a purchase, so those writes
        // carry "Payout_DetailsServiceCB".
        return this.getClass().getSimpleName();
    }
}
