/*
 * Spring service for Merchant_Velocity_Rules with String ids that rewrites each rule before create
 * and update. Both paths first apply the entity's velocity scale and then pick cumulative
 * transaction limits by scheme type. Only the minimum-KYC scheme receives the two configured
 * limits, and create also switches the rule's status on.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Velocity_Rules;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class Merchant_Velocity_RulesService extends AbstractEntityService<String, Merchant_Velocity_Rules> {


    /**
     * Read from the nb.velocity.cumulativeamount property when the bean is injected, and copied
     * onto MIN_KYC_SCHEME rules only.
     */
    @Value("${nb.velocity.cumulativeamount}")
    private Long cumulative_amount_limit;

    /**
     * Read from nb.velocity.cumulativecount, and set beside the amount limit in the same
     * MIN_KYC_SCHEME branch.
     */
    @Value("${nb.velocity.cumulativecount}")
    private Long cumulative_count_limit;

    protected Class<Merchant_Velocity_Rules> getEntityClass() {
        return Merchant_Velocity_Rules.class;
    }

    protected void validateBeforeCreate(Merchant_Velocity_Rules inE) throws RuntimeException {
        validateBeforeCreateAndUpdate(inE);
        // The status is forced to true only on create, after the limits are set. An update keeps
        // whatever status the caller sent.
        inE.setStatus(true);
    }

    protected void validateBeforeUpdate(String id, Merchant_Velocity_Rules inE) throws RuntimeException {
        validateBeforeCreateAndUpdate(inE);
    }

    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        return this.getClass().getSimpleName();
    }

    private void validateBeforeCreateAndUpdate(Merchant_Velocity_Rules inE) {
        // The scale is applied before the limits are chosen, and this happens the same way on
        // create and on update.
        inE.setScaleForVelocity();
        // A null scheme type makes this enum switch throw NullPointerException before any limit is
        // written. MIN_KYC_SCHEME takes both configured values, and every other scheme gets 0 for
        // both, which replaces any limits the caller supplied.
        switch (inE.getSchemeType()) {
            case MIN_KYC_SCHEME: {
                inE.setCumulative_txn_amount_limit(cumulative_amount_limit);
                inE.setCumulative_txn_count_limit(cumulative_count_limit);
                break;
            }
            default: {
                inE.setCumulative_txn_amount_limit(0L);
                inE.setCumulative_txn_count_limit(0L);
                break;
            }
        }
    }
}
