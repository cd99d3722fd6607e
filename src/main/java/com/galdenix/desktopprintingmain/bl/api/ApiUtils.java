/*
 * Thin static access point over ApiClient: it hands out ApiService proxies built from the cached
 * Retrofit instances, passes request building through unchanged, decodes login error bodies and
 * clears the caches.
 */
package com.galdenix.desktopprintingmain.bl.api;

import com.galdenix.desktopprintingmain.bl.model.net.LoginError;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;

public class ApiUtils {
    /**
     * Each call creates a fresh proxy, but from the Retrofit cached for this key, so the
     * underlying HTTP client is shared between them.
     */
    public static ApiService getService(String authKey) {
        return ApiClient.buildClient(authKey).create(ApiService.class);
    }
    
    public static ApiService getService() {
        return ApiClient.buildClient().create(ApiService.class);
    }
    
    public static Request getJasperRequest(String authKey, String url) {
        return ApiClient.buildJasperRequest(authKey, url);
    }
    
    public static Request getLogoRequest(String authKey, String branch_id) {
        return ApiClient.buildLogoRequest(authKey, branch_id);
    }
    
    /**
     * Decodes the error body with the unauthenticated client's Gson converter; an IOException
     * while reading yields an empty LoginError instead of propagating.
     */
    public static LoginError parseLoginError(Response<?> response) {
        Converter<ResponseBody, LoginError> converter = ApiClient.buildClient()
                .responseBodyConverter(LoginError.class, new Annotation[0]);
        LoginError error;

        try {
            error = converter.convert(response.errorBody());
        } catch (IOException e) {
            return new LoginError();
        }

        return error;
    }
    
    public static void resetService() {
        ApiClient.reset();
    }
}
