/*
 * Request body for obtaining an auth key: database name, user credentials, database and report
 * hosts, a serial number and a force flag. It exposes setters only, so nothing in this class reads
 * the values back; the dbname, dbhost, jasperhost and serial number fields match those a
 * LoginReturn.Data.db entry carries.
 */
package com.galdenix.desktopprintingmain.bl.model.net;

public class AuthKeyPost {

    private String dbname;
    private String username;
    private String password;
    private String dbhost;
    private String jasperhost;
    private String serialnumber;
    /**
     * Primitive, so it is false when setForce is never called.
     */
    private boolean force;

    public void setDbname(String dbname) {
        this.dbname = dbname;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDbhost(String dbhost) {
        this.dbhost = dbhost;
    }

    public void setJasperhost(String jasperhost) {
        this.jasperhost = jasperhost;
    }

    public void setSerialnumber(String serialnumber) {
        this.serialnumber = serialnumber;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
