/*
 * Response listing, for each report template, the time it was last updated, grouped in a nested
 * Data object. Each of the sixteen String fields in Data has one getter and none has a setter, so
 * the values only come from outside this class. A caller reaching a timestamp goes through
 * getData() first, which stays null unless the data object was filled.
 */
package com.galdenix.desktopprintingmain.bl.model.net;

public class LastUpdateJasper {

    private Data data;

    public Data getData() {
        return data;
    }

    //Last update of each template, "yyyy-MM-dd HH:mm:ss"
    public static class Data {

        /**
         * With the fixed-width format in the comment above, two timestamps compare the same way
         * with String.compareTo as they do in time, since the largest unit comes first and every
         * part is zero-padded.
         */
        private String invoicedeli;
        private String invoicedeo;
        private String invoicepo;
        private String invoiceprcv;
        private String invoicepreq;
        private String invoicepret;
        private String invoicepurc;
        private String invoicesadj;
        private String invoicesale;
        private String invoicesalepid;
        private String suratjalan;
        private String invoiceso;
        private String invoicesq;
        private String invoicesreq;
        private String invoicesret;
        private String invoicesttr;

        /**
         * Each getter returns null when its field was never filled.
         */
        public String getInvoicedeli() {
            return invoicedeli;
        }

        public String getInvoicedeo() {
            return invoicedeo;
        }

        public String getInvoicepo() {
            return invoicepo;
        }

        public String getInvoiceprcv() {
            return invoiceprcv;
        }

        public String getInvoicepreq() {
            return invoicepreq;
        }

        public String getInvoicepret() {
            return invoicepret;
        }

        public String getInvoicepurc() {
            return invoicepurc;
        }

        public String getInvoicesadj() {
            return invoicesadj;
        }

        public String getInvoicesale() {
            return invoicesale;
        }

        public String getInvoicesalepid() {
            return invoicesalepid;
        }

        public String getSuratjalan() {
            return suratjalan;
        }

        public String getInvoiceso() {
            return invoiceso;
        }

        public String getInvoicesq() {
            return invoicesq;
        }

        public String getInvoicesreq() {
            return invoicesreq;
        }

        public String getInvoicesret() {
            return invoicesret;
        }

        public String getInvoicesttr() {
            return invoicesttr;
        }
    }
}
