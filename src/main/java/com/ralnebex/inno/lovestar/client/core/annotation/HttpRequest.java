package com.ralnebex.inno.lovestar.client.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * a http request's url
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HttpRequest {
    // ~ Methods
    // ================================================================================================

    /**
     * the url for the request
     *
     * @return the context url
     */
    String url();
}
