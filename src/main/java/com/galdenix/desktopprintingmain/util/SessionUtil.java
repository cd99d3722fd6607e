/*
 * Holds the current session's access and refresh tokens and a company name in one lazily created
 * shared instance. resetInstance drops them all at once, and the next getInstance starts empty.
 */
package com.galdenix.desktopprintingmain.util;

import java.time.LocalTime;

public class SessionUtil {

    private static SessionUtil instance;
    private String accessToken;
    private String refreshToken;
    private String cmpName;
    private LocalTime saveTime;

    public static SessionUtil getInstance() {
        if (instance == null) {
            instance = new SessionUtil();
        }

        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    /**
     * Replaces both tokens together and records the time of the call in saveTime.
     */
    public void setSession(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.saveTime = LocalTime.now();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getCmpName() {
        return cmpName;
    }

    public void setCmpName(String cmpName) {
        this.cmpName = cmpName;
    }

}
