/*
 * Retries a request once after a token refresh when the server answers 401 with a "Token Expired"
 * message. intercept sends the request and peeks at the 401 body as an ApiError. On that message
 * it calls refreshToken, which posts the stored access and refresh tokens synchronously and writes
 * the new pair into the SessionUtil singleton. intercept then rebuilds the original request with
 * the new bearer token and sends it again. Any other outcome returns the first response unchanged.
 */
package com.galdenix.desktopprintingmain.bl.api.interceptor;

import com.galdenix.desktopprintingmain.bl.api.ApiService;
import com.galdenix.desktopprintingmain.bl.api.ApiUtils;
import com.galdenix.desktopprintingmain.bl.model.net.ApiError;
import com.galdenix.desktopprintingmain.bl.model.net.RefreshTokenPost;
import com.galdenix.desktopprintingmain.bl.model.net.RefreshTokenReturn;
import com.galdenix.desktopprintingmain.util.SessionUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;

public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // original request
        Response response = chain.proceed(chain.request());

        // on an expired token, refresh it and repeat the request
        if (response.code() == 401 && response.body() != null) {
            ApiError error;
            try {
                // peekBody copies the body without consuming it, so the untouched response can
                // still be returned at the end when no refresh happens.
                error = new Gson().fromJson(response.peekBody(Long.MAX_VALUE).string(), ApiError.class);
            } catch (JsonSyntaxException ex) {
                // A body that is not valid JSON is treated like any other 401 and is passed
                // through.
                error = null;
            }
            if (error != null && "Token Expired".equals(error.getMessage())) {
                if (refreshToken()) {
                    // The failed response is closed before the retry so its body and connection
                    // are released.
                    response.close();
                    Request req = chain.request();
                    // header() replaces any existing Authorization value, so the retried request
                    // carries the token that refreshToken has just stored in the session.
                    req = req.newBuilder().header("Authorization", "Bearer " + SessionUtil.getInstance().getAccessToken())
                            .header("Content-Type", "application/json").header("Accept", "application/json")
                            .method(req.method(), req.body()).build();
                    return chain.proceed(req);
                }
            }

        }
        return response;
    }

    private boolean refreshToken() {
        SessionUtil util = SessionUtil.getInstance();

        ApiService apiService = ApiUtils.getService();
        RefreshTokenPost refreshTokenPost = new RefreshTokenPost();
        refreshTokenPost.setAccessToken(util.getAccessToken());
        refreshTokenPost.setRefreshToken(util.getRefreshToken());
        Call<RefreshTokenReturn> apiCall = apiService.postRefreshToken(refreshTokenPost);

        try {
            retrofit2.Response<RefreshTokenReturn> retrofitResponse = apiCall.execute();
            if (retrofitResponse.isSuccessful() && retrofitResponse.body() != null) {
                util.setSession(retrofitResponse.body().getData().getAccesstoken(), retrofitResponse.body().getData().getRefreshtoken());
            }
            // Returns true only when the session was updated above. An HTTP error or a network
            // IOException leaves the old tokens in place, and the 401 response stands.
            return retrofitResponse.isSuccessful() && retrofitResponse.body() != null;

        } catch (IOException ex) {
            return false;
        }

    }

}
