/*
 * Builds and caches Retrofit clients and OkHttp requests in static fields: one Retrofit instance
 * without auth and one tied to the last key it was built for. Authenticated clients put the key in
 * an Authorization header on every call and add a token interceptor. Requests for report templates
 * and branch logos are cached next to the key and URL or branch they were built from. Each cache
 * is rebuilt only when empty or when the checks on its inputs fail, and reset drops all of them so
 * the next call builds fresh.
 */
package com.galdenix.desktopprintingmain.bl.api;

import com.galdenix.desktopprintingmain.bl.api.interceptor.TokenInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient
{
    /**
     * Base URL for both Retrofit clients and the logo request, taken from the beecloud.api.url
     * system property when set and otherwise from the built-in default; Retrofit requires it to
     * end with a slash.
     */
    private static final String BASE_URL = System.getProperty("beecloud.api.url", "https://api.service.example/v1/");

    private static Retrofit client;
    private static Retrofit authClient;
    private static Request jasperRequest;
    private static Request logoRequest;
    private static String userAuthKey;
    private static String jasperAuthKey;
    private static String jasperUrl;
    private static String logoAuthKey;
    private static String logoBranchId;

    /**
     * Returns the cached authenticated Retrofit, creating it when none exists or the key check
     * fails; the key is stored so later calls passing it reuse the same instance.
     */
    public static Retrofit buildClient(String authKey) {
        if (null == authClient || authKey!=userAuthKey) {
            userAuthKey = authKey;
            authClient = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(BASE_URL)
                    .client(getClient(authKey))
                    .build();
        }
        return authClient;
    }
    
    public static Retrofit buildClient() {
        if (null == client) {
            client = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(BASE_URL)
                    .client(getClient())
                    .build();
        }
        return client;
    }
    
    public static Request buildJasperRequest(String authKey, String url) {
        // A new request is built when none is cached, the key check fails or the URL differs; url
        // must not be null, since equals is called on it.
        if (null == jasperRequest || jasperAuthKey!=authKey || !url.equals(jasperUrl)) {
            jasperAuthKey = authKey;
            jasperUrl = url;
            jasperRequest = new Request.Builder()
                    .url(url)
                    .header("Authorization",authKey)
                    .build();
        }
        return jasperRequest;
    }
    
    public static Request buildLogoRequest(String authKey, String branchId) {
        if (null == logoRequest || logoAuthKey!=authKey || !branchId.equals(logoBranchId)) {
            logoAuthKey = authKey;
            logoBranchId = branchId;
            logoRequest = new Request.Builder()
                    .url(HttpUrl.get(BASE_URL + "invoice/getlogo" + branchId).newBuilder().addQueryParameter("token", logoAuthKey).build())
                    .build();
        }
        return logoRequest;
    }
    
    /**
     * Clears the cached clients and requests but keeps the stored keys, URL and branch; the null
     * checks in the builders still force a rebuild on next use.
     */
    public static void reset(){
        authClient = null;
        client = null;
        jasperRequest = null;
        logoRequest = null;
    }

    private static OkHttpClient getClient (String authKey) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        try{
            // Runs before TokenInterceptor because OkHttp applies application interceptors in the
            // order they are added, so that interceptor receives the request with these headers
            // already set.
            httpClient.addInterceptor(chain -> {
                Request original = chain.request();

                Request request = original.newBuilder()
                        .addHeader("Authorization", authKey)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("Accept", "application/json")
                        .method(original.method(), original.body())
                        .build();

                return chain.proceed(request);
            });

            httpClient.addInterceptor(new TokenInterceptor());

            httpClient.readTimeout(30, TimeUnit.SECONDS);
            httpClient.connectTimeout(10,TimeUnit.SECONDS);
        }catch (Exception e){
            System.out.println(e.getMessage());
        }
        

        return httpClient.build();
    }
    
    private static OkHttpClient getClient () {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        try{
            // Same JSON headers and timeouts as the keyed client, but with no Authorization header
            // and no TokenInterceptor.
            httpClient.addInterceptor(chain -> {
                Request original = chain.request();

                Request request = original.newBuilder()
                        .addHeader("Content-Type", "application/json")
                        .addHeader("Accept", "application/json")
                        .method(original.method(), original.body())
                        .build();

                return chain.proceed(request);
            });

            httpClient.readTimeout(30, TimeUnit.SECONDS);
            httpClient.connectTimeout(10,TimeUnit.SECONDS);
        }catch (Exception e){
            System.out.println(e.getMessage());
        }
        

        return httpClient.build();
    }
}
