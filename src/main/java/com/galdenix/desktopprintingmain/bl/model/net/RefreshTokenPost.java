/*
 * Request body pairing an access token with a refresh token; setters only, no getters.
 */
package com.galdenix.desktopprintingmain.bl.model.net;

public class RefreshTokenPost {

    private String accessToken;
    private String refreshToken;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
