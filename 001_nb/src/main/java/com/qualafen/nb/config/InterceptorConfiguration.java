/*
 * Registers a Spring MVC interceptor that runs before every handler and tags the current thread's
 * logging context with a request id. The id comes from the request_id header or is freshly
 * generated. Because preHandle always returns true, the interceptor only adds context and never
 * blocks a request.
 */
package com.qualafen.nb.config;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.UUID;

import org.slf4j.MDC;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Component
public class InterceptorConfiguration implements WebMvcConfigurer {

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(new AppInterceptor());
    }


    public class AppInterceptor implements HandlerInterceptor {

        @Override
        public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
            String requestId = request.getHeader("request_id");
            // A missing, empty or whitespace-only header fails hasText and gets a random UUID
            // instead, so later log lines on this thread carry some id.
            if (!StringUtils.hasText(requestId)) {
                requestId = UUID.randomUUID().toString();
            }
            MDC.put("request_id", requestId);
            return true;
        }
    }
}
