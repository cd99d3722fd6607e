/*
 * Mutable holder for one print job, filled through setters: identifier, type and status text, file
 * paths for the logo, data and report, and a JasperPrint that is filled once and then reused.
 * PnlPrinting receives instances through addJobToList and gives each one to its own list row.
 */
package com.galdenix.desktopprintingmain.bl.model;

import net.sf.jasperreports.engine.JasperPrint;

public class PrintData {

    private String id;
    private String type;
    /**
     * Boxed, so it can stay null when no value was set, unlike code below, which defaults to 0.
     */
    private Integer rprint;
    private String status;
    private String name;
    private String cmpName;
    private int code;

    //File paths
    private String logo;
    private String data;
    private String report;

    //Filled once, for preview and print
    private JasperPrint jasperPrint;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getRprint() {
        return rprint;
    }

    public void setRprint(Integer rprint) {
        this.rprint = rprint;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCmpName() {
        return cmpName;
    }

    public void setCmpName(String cmpName) {
        this.cmpName = cmpName;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    /**
     * Returns null until setJasperPrint has been called.
     */
    public JasperPrint getJasperPrint() {
        return jasperPrint;
    }

    public void setJasperPrint(JasperPrint jasperPrint) {
        this.jasperPrint = jasperPrint;
    }
}
