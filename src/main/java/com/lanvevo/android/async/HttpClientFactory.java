/*
 * Builds one OkHttpClient eagerly when the class loads and hands out that same client through a
 * static instance, so all callers share its connection pool, timeouts and DNS resolver.
 */
package com.lanvevo.android.async;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** The one OkHttpClient of the API requests (HTTPDNS first, then system DNS). */
public class HttpClientFactory {

    private static final HttpClientFactory INSTANCE = new HttpClientFactory();

    /**
     * Connecting gives up after 15 seconds; reads and writes each time out after 30 seconds.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .dns(OkHttpDns.getInstance())
            .build();

    public static HttpClientFactory getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
