/*
 * Response carrying a code string and a nested Data with the access token; every field is
 * read-only, with no setter or constructor here.
 */
package com.galdenix.desktopprintingmain.bl.model.net;

public class AuthKeyReturn {

    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private String accesstoken;

        public String getAccesstoken() {
            return accesstoken;
        }
    }
}
