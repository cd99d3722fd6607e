/*
 * Login response: a success flag, a message and a Data object holding a list of db entries, each
 * naming a company, a database name and host, a report host and a serial number.
 */
package com.galdenix.desktopprintingmain.bl.model.net;

import java.util.List;

public class LoginReturn {

    private boolean status;
    private String msg;
    private Data data;

    /**
     * Primitive, so it reads false unless the status field was filled.
     */
    public boolean getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<db> db;

        /**
         * May be null, as the list is not initialised in this class.
         */
        public List<db> getDb() {
            return db;
        }

        public static class db {

            private String cmpname;
            private String dbname;
            private String dbhost;
            private String jasperhost;
            private String serial_number;

            public String getCmpname() {
                return cmpname;
            }

            public String getDbname() {
                return dbname;
            }

            public String getDbhost() {
                return dbhost;
            }

            public String getJasperhost() {
                return jasperhost;
            }

            public String getSerial_number() {
                return serial_number;
            }
        }
    }
}
