/*
 * Spring service for Payout_DetailsCB entities with String ids. On create it builds a payout id
 * from a prefix chosen by debit account, a nanosecond value and the server id, and fills a default
 * sub status when none is given. Update and delete hooks add nothing.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.enums.Payout;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_DetailsCB;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;
import com.qualafen.nb.nbcommons.utils.DateUtils;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class Payout_DetailsCBService extends AbstractEntityService<String, Payout_DetailsCB>
{
    /**
     * Injected from nb.server.id and appended last to every generated payout id.
     */
    @Value("${nb.server.id}")
    public String serverId;

    @Override
    protected Class<Payout_DetailsCB> getEntityClass() {
        return Payout_DetailsCB.class;
    }

    @Override
    protected void validateBeforeCreate(Payout_DetailsCB inE) throws RuntimeException {
        String payout_id = null;
        // The debit account must be non-null, since isEmpty is called on it first. The match
        // ignores case, so "cb" with nanosecond value 42 and server id "S1" gives "CBPAY42S1", and
        // any other account gives "PAYO42S1".
        if(!inE.getDebit_account().isEmpty() && inE.getDebit_account().equalsIgnoreCase("CB")){
            payout_id = "CBPAY".concat(String.valueOf(DateUtils.generateNanosecondValue()))
                    .concat(serverId);
        }else{
            payout_id = "PAYO".concat(String.valueOf(DateUtils.generateNanosecondValue()))
                    .concat(serverId);
        }
        inE.setPayout_id(payout_id);
        // Only a payout that arrives with no status gets REQUEST_VALIDATED and its description. A
        // payout created with a status keeps the sub status it came with.
        if(inE.getStatus() == null) {
            inE.setSub_status(Payout.SubStatus.REQUEST_VALIDATED);
            inE.setStatus_desc(Payout.SubStatus.REQUEST_VALIDATED.getDesc());
        }
    }

    @Override
    protected void validateBeforeUpdate(String id, Payout_DetailsCB inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        return this.getClass().getSimpleName();
    }
}
