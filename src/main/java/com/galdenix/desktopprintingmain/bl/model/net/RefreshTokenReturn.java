/*
 * Response whose nested Data holds an access token and refresh token pair; both are read-only and
 * null unless filled from outside this class.
 */
package com.galdenix.desktopprintingmain.bl.model.net;

public class RefreshTokenReturn {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String accesstoken;
        private String refreshtoken;

        public String getAccesstoken() {
            return accesstoken;
        }

        public String getRefreshtoken() {
            return refreshtoken;
        }
    }
}
