/*
 * Exposes Api.Base_url as a non-final static field that can be reassigned while the app runs.
 */
package com.pelbevan.crmcaller.url;

public class Url {
    /**
     *
     * 主域名
     */
    public static String baseUrl = Api.Base_url;
}
