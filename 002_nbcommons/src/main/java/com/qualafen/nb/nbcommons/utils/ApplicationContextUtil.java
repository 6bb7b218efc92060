/*
 * Keeps the Spring-injected ApplicationContext in a public static field for code outside beans. It
 * stays null until Spring builds this component.
 */
package com.qualafen.nb.nbcommons.utils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class ApplicationContextUtil {

    public  static  ApplicationContext ctx;

    @Autowired
    private void setApplicationContext(ApplicationContext applicationContext) {
        ctx = applicationContext;
    }

}
