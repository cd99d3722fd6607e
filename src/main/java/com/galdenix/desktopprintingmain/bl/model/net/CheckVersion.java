/*
 * Response whose nested Data holds the latest version string, read through getData().getVersion().
 */
package com.galdenix.desktopprintingmain.bl.model.net;

public class CheckVersion {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String version;

        public String getVersion() {
            return version;
        }
    }
}
