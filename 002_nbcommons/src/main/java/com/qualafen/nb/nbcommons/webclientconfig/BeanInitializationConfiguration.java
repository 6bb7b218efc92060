/*
 * Fetches the daoServiceInternal bean from the Spring context held statically in
 * ApplicationContextUtil, for code that cannot be injected.
 */
package com.qualafen.nb.nbcommons.webclientconfig;

import com.qualafen.nb.nbcommons.spi.persistence.EntityServiceInternal;
import com.qualafen.nb.nbcommons.utils.ApplicationContextUtil;

import org.springframework.context.ApplicationContext;

public class BeanInitializationConfiguration {



	public static EntityServiceInternal getDaoServiceInternal() {
		ApplicationContext ctx = ApplicationContextUtil.ctx;
		// ApplicationContextUtil.ctx must already be set.
		return ctx.getBean("daoServiceInternal", EntityServiceInternal.class);
	}
}
