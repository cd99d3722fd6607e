/*
 * Gathers the fixed values a desktop printing client shares: icon and dialog-result codes, paper
 * sizes in inches and millimetres, button colours, preference keys, print-type codes, template
 * file names, display titles and server URLs built from API_ENDPOINT. Besides the static
 * constants, a lazily created shared instance holds three lookup maps filled once by its
 * constructor. One map goes from print-type code to template file name, one from template file
 * name to title, and one from either a code or a file name to a download URL. A code can be
 * chained through getMapJasperFile and then getMapTemplateTitle to reach a title. resetInstance
 * drops the shared instance so the next getInstance rebuilds the maps.
 */
package com.galdenix.desktopprintingmain.util;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public class BeeConstants
{
    public static final String PROGRAM_VERSION = "3.0.2";
    /**
     * Read once when the class initialises, from the system property or the built-in default when
     * the property is unset. Every URL_REQUEST_* constant below concatenates this value at the
     * same moment, so the property must be set before the class is first loaded. Setting it later
     * changes none of the URLs, and resetInstance does not help either, because the rebuilt map
     * reuses the same static strings.
     */
    public static final String API_ENDPOINT = System.getProperty("beecloud.printing.url", "https://api.printing-service.example/v1");
    
    /**
     * Ten distinct integer codes, 1 through 10; nothing in this class reads them, so their meaning
     * comes from whoever switches on them.
     */
    public static final int ICON_PRINT = 1;
    public static final int ICON_SAVE = 2;
    public static final int ICON_ERROR = 3;
    public static final int ICON_WARNING = 4;
    public static final int ICON_INFO = 5;
    public static final int ICON_HELP = 6;
    public static final int ICON_SUCCESS = 7;
    public static final int ICON_CIRCLE = 8;
    public static final int ICON_VIEW = 9;
    public static final int ICON_REMOVE = 10;
    
    /**
     * Two distinct result codes for a dialog's outcome; no other value is defined here.
     */
    public static final int DIALOG_RESULT_POSITIVE = 1;
    public static final int DIALOG_RESULT_NEGATIVE = 2;
    
    /**
     * Widths in inches for each paper size; several sizes share 8.27, which is the 210 mm width
     * below divided by 25.4 and rounded (210 / 25.4 = 8.267).
     */
    public static final double PAPER_F4_WIDTH_INCH = 8.27;
    public static final double PAPER_A4_WIDTH_INCH = 8.27;
    public static final double PAPER_A5_WIDTH_INCH = 8.27;
    public static final double PAPER_A5_CONTINUOUS_WIDTH_INCH = 8.27;
    public static final double PAPER_B5_WIDTH_INCH = 6.93;
    public static final double PAPER_DEMY_WIDTH_INCH = 8.42;
    public static final double PAPER_POS_WIDTH_INCH = 1.0;
    
    /**
     * Millimetre widths that pair with the inch widths above, for example B5 at 176 mm gives 176 /
     * 25.4 = 6.929, stored as 6.93.
     */
    public static final int PAPER_F4_WIDTH_MM = 210;
    public static final int PAPER_A4_WIDTH_MM = 210;
    public static final int PAPER_A5_WIDTH_MM = 210;
    public static final int PAPER_A5_CONTINUOUS_WIDTH_MM = 210;
    public static final int PAPER_B5_WIDTH_MM = 176;
    public static final int PAPER_DEMY_WIDTH_MM = 214;
    public static final int PAPER_POS_WIDTH_MM = 1;
    
    /**
     * Heights in inches; most are the millimetre height divided by 25.4 and rounded to two places,
     * for example A4 at 297 / 25.4 = 11.693 gives 11.69, and F4 at 330 / 25.4 = 12.992 gives
     * 12.99.
     */
    public static final double PAPER_F4_HEIGHT_INCH = 12.99;
    public static final double PAPER_A4_HEIGHT_INCH = 11.69;
    public static final double PAPER_A5_HEIGHT_INCH = 5.83;
    public static final double PAPER_A5_CONTINUOUS_HEIGHT_INCH = 5.83;
    public static final double PAPER_B5_HEIGHT_INCH = 9.84;
    public static final double PAPER_DEMY_HEIGHT_INCH = 5.39;
    public static final double PAPER_POS_HEIGHT_INCH = 1.0;
    
    /**
     * Millimetre heights; together with the widths they make up the size labels that
     * getListPaperSize returns, such as 210 x 330 mm for F4.
     */
    public static final int PAPER_F4_HEIGHT_MM = 330;
    public static final int PAPER_A4_HEIGHT_MM = 297;
    public static final int PAPER_A5_HEIGHT_MM = 148;
    public static final int PAPER_A5_CONTINUOUS_HEIGHT_MM = 148;
    public static final int PAPER_B5_HEIGHT_MM = 250;
    public static final int PAPER_DEMY_HEIGHT_MM = 137;
    public static final int PAPER_POS_HEIGHT_MM = 1;
    
    /**
     * Base button colours as RGB triples; the dark variants below lower the components and the
     * light variants raise them, for example blue goes from 2, 131, 224 to 2, 107, 200 and to 8,
     * 153, 255.
     */
    public static final Color BUTTON_BLUE_COLOR = new Color(2, 131, 224);
    public static final Color BUTTON_RED_COLOR = new Color(230, 0, 0);
    
    public static final Color BUTTON_DARK_BLUE_COLOR = new Color(2, 107, 200);
    public static final Color BUTTON_DARK_RED_COLOR = new Color(200, 0, 0);
    
    public static final Color BUTTON_LIGHT_BLUE_COLOR = new Color(8, 153, 255);
    public static final Color BUTTON_LIGHT_RED_COLOR = new Color(255, 0, 0);
    
    /**
     * Each command and preference key string equals its own constant name, so a stored or compared
     * value can be traced straight back to the constant.
     */
    public static final String DIALOG_COMMAND_POSITIVE = "DIALOG_COMMAND_POSITIVE";
    public static final String DIALOG_COMMAND_NEGATIVE = "DIALOG_COMMAND_NEGATIVE";
    public static final String PREFERENCES_PATH_DESIGN = "PREFERENCES_PATH_DESIGN";
    public static final String PREFERENCES_PRINTER_NAME = "PREFERENCES_PRINTER_NAME";
    public static final String PREFERENCES_PAPER_SIZE = "PREFERENCES_PAPER_SIZE";
    public static final String PREFERENCES_DOWNLOAD_HISTORY = "PREFERENCES_DOWNLOAD_HISTORY";
    /**
     * Look-and-feel names, compared as plain strings by whoever installs the UI theme.
     */
    public static final String UI_WINDOWS = "Windows";
    public static final String UI_NIMBUS = "Nimbus";
    /**
     * Orientation values kept exactly as spelled, since any code that compares against these
     * strings must match them character for character.
     */
    public static final String PRINT_ORIENTATION_POTRAIT = "potrait";
    public static final String PRINT_ORIENTATION_LANDSCAPE = "landscape";
    /**
     * Print-type codes. The same literals are typed again as keys in initMapJasperUrl and
     * initMapJasperFile rather than referencing these constants, so a renamed code must be changed
     * in all three places or its lookups return null.
     */
    public static final String PRINT_TYPE_SALE_INVOICE = "sale";
    public static final String PRINT_TYPE_SALE_PID = "salepid";
    public static final String PRINT_TYPE_SALE_SURAT_JALAN = "suratjalan";
    public static final String PRINT_TYPE_SQ = "sq";
    public static final String PRINT_TYPE_SO = "so";
    public static final String PRINT_TYPE_DEO = "deo";
    public static final String PRINT_TYPE_DELI = "deli";
    public static final String PRINT_TYPE_SRET = "sret";
    public static final String PRINT_TYPE_PREQ = "preq";
    public static final String PRINT_TYPE_PO = "po";
    public static final String PRINT_TYPE_PRCV = "prcv";
    public static final String PRINT_TYPE_PURC = "purc";
    public static final String PRINT_TYPE_PRET = "pret";
    public static final String PRINT_TYPE_STTR = "sttr";
    public static final String PRINT_TYPE_SREQ = "sreq";
    public static final String PRINT_TYPE_SOPNAME = "sopname";
    public static final String PRINT_TYPE_SADJ = "sadj";
    public static final String PRINT_TYPE_SOUT = "sout";
    public static final String PRINT_TYPE_SIN = "sin";
    /**
     * Display names for paper sizes; getListPaper returns six of them, leaving out the POS receipt
     * entry.
     */
    public static final String PAPER_SIZE_F4 = "Kertas F4";
    public static final String PAPER_SIZE_A4 = "Kertas A4";
    public static final String PAPER_SIZE_A5 = "Kertas A5";
    public static final String PAPER_SIZE_A5_CONTINUOUS = "Kertas A5 (continuous)";
    public static final String PAPER_SIZE_B5 = "Kertas B5";
    public static final String PAPER_SIZE_DEMY = "Kertas Demy";
    public static final String PAPER_SIZE_POS = "Struk POS";
    
    /**
     * Fixed local file names, shared so that the code writing a file and the code reading it agree
     * on the name.
     */
    public static final String FILE_LOGO = "logo.png";
    public static final String FILE_DATA = "data.json";
    public static final String FILE_REPORT = "report.pdf";
    
    /*Template PDF*/
    public static final String FILE_JASPER_SALE_INVOICE = "InvoicePenjualan.jrxml";
    /**
     * Template file names. The same literals appear again as values in mapJasperFile and as keys
     * in mapJasperUrl and mapTemplateTitle. The sin and sout codes have no file of their own and
     * resolve to the InvoiceSAdj template instead.
     */
    public static final String FILE_JASPER_SALE_PID = "InvoicePIDPenjualan.jrxml";
    public static final String FILE_JASPER_SALE_SURAT_JALAN = "SuratJalan.jrxml";
    public static final String FILE_JASPER_SO = "InvoiceOrderPenjualan.jrxml";
    public static final String FILE_JASPER_SQ = "InvoicePenawaranPenjualan.jrxml";
    public static final String FILE_JASPER_DEO = "InvoiceOrderPengiriman.jrxml";
    public static final String FILE_JASPER_DELI = "InvoicePengiriman.jrxml";
    public static final String FILE_JASPER_SRET = "InvoiceReturPenjualan.jrxml";
    public static final String FILE_JASPER_PREQ = "InvoicePermintaanPembelian.jrxml";
    public static final String FILE_JASPER_PO = "InvoiceOrderPembelian.jrxml";
    public static final String FILE_JASPER_PRCV = "InvoicePenerimaanPembelian.jrxml";
    public static final String FILE_JASPER_PURC = "InvoicePembelian.jrxml";
    public static final String FILE_JASPER_PRET = "InvoiceReturPembelian.jrxml";
    public static final String FILE_JASPER_STTR = "InvoiceTransferStock.jrxml";
    public static final String FILE_JASPER_SREQ = "InvoicePermintaanBarang.jrxml";
    public static final String FILE_JASPER_SOPNAME = "InvoiceSOpname.jrxml";
    public static final String FILE_JASPER_SADJ = "InvoiceSAdj.jrxml";
    
    /**
     * Titles per template. mapTemplateTitle is keyed by file name, so the SOUT and SIN titles here
     * are never reached through the map: those codes resolve to InvoiceSAdj.jrxml, whose title is
     * the SADJ one.
     */
    public static final String TITLE_TEMPLATE_SALE_INVOICE = "Invoice Penjualan";
    public static final String TITLE_TEMPLATE_SALE_PID = "Invoice PID Penjualan";
    public static final String TITLE_TEMPLATE_SALE_SURAT_JALAN = "Surat Jalan";
    public static final String TITLE_TEMPLATE_SO = "Invoice Order Penjualan";
    public static final String TITLE_TEMPLATE_SQ = "Invoice Penawaran Penjualan";
    public static final String TITLE_TEMPLATE_DEO = "Invoice Order Pengiriman";
    public static final String TITLE_TEMPLATE_DELI = "Invoice Pengiriman";
    public static final String TITLE_TEMPLATE_SRET = "Invoice Retur Penjualan";
    public static final String TITLE_TEMPLATE_PREQ = "Invoice Permintaan Pembelian";
    public static final String TITLE_TEMPLATE_PO = "Invoice Order Pembelian";
    public static final String TITLE_TEMPLATE_PRCV = "Invoice Penerimaan Pembelian";
    public static final String TITLE_TEMPLATE_PURC = "Invoice Pembelian";
    public static final String TITLE_TEMPLATE_PRET = "Invoice Retur Pembelian";
    public static final String TITLE_TEMPLATE_STTR = "Invoice Transfer Stock";
    public static final String TITLE_TEMPLATE_SREQ = "Invoice Permintaan Barang";
    public static final String TITLE_TEMPLATE_SOPNAME = "Invoice Stock Opname";
    public static final String TITLE_TEMPLATE_SOUT = "Invoice Stock Keluar";
    public static final String TITLE_TEMPLATE_SIN = "Invoice Stock Masuk";
    public static final String TITLE_TEMPLATE_SADJ = "Invoice Penyesuaian Stock";
    
    /**
     * Each URL is API_ENDPOINT plus a fixed path, fixed at class initialisation; most template
     * URLs follow the pattern /invoice/<code>/jrxml, using the same code as the print-type
     * constants.
     */
    public static final String URL_REQUEST_IMAGE_LOGO = API_ENDPOINT + "/invoice/getlogo";
    public static final String URL_REQUEST_JASPER_SALE_INVOICE = API_ENDPOINT + "/invoice/sale/jrxml";
    public static final String URL_REQUEST_JASPER_SALE_PID = API_ENDPOINT + "/invoice/salepid/jrxml";
    public static final String URL_REQUEST_JASPER_SALE_SURAT_JALAN = API_ENDPOINT + "/invoice/suratjalan/jrxml";
    public static final String URL_REQUEST_JASPER_SO = API_ENDPOINT + "/invoice/so/jrxml";
    public static final String URL_REQUEST_JASPER_SQ = API_ENDPOINT + "/invoice/sq/jrxml";
    public static final String URL_REQUEST_JASPER_DEO = API_ENDPOINT + "/invoice/deo/jrxml";
    public static final String URL_REQUEST_JASPER_DELI = API_ENDPOINT + "/invoice/deli/jrxml";
    public static final String URL_REQUEST_JASPER_SRET = API_ENDPOINT + "/invoice/sret/jrxml";
    public static final String URL_REQUEST_JASPER_PREQ = API_ENDPOINT + "/invoice/preq/jrxml";
    public static final String URL_REQUEST_JASPER_PO = API_ENDPOINT + "/invoice/po/jrxml";
    public static final String URL_REQUEST_JASPER_PRCV = API_ENDPOINT + "/invoice/prcv/jrxml";
    public static final String URL_REQUEST_JASPER_PURC = API_ENDPOINT + "/invoice/purc/jrxml";
    public static final String URL_REQUEST_JASPER_PRET = API_ENDPOINT + "/invoice/pret/jrxml";
    public static final String URL_REQUEST_JASPER_SREQ = API_ENDPOINT + "/invoice/sreq/jrxml";
    public static final String URL_REQUEST_JASPER_STTR = API_ENDPOINT + "/invoice/sttr/jrxml";
    public static final String URL_REQUEST_JASPER_SOPNAME = API_ENDPOINT + "/invoice/sopname/jrxml";
    public static final String URL_REQUEST_JASPER_SADJ = API_ENDPOINT + "/invoice/sadj/jrxml";
    
    /**
     * The shared instance, created on first use by getInstance and cleared by resetInstance.
     */
    private static BeeConstants instance;
    
    /**
     * The three lookup maps, filled by initMap during construction and handed out directly by the
     * getters at the end of the class.
     */
    private Map<String, String> mapJasperFile;
    private Map<String, String> mapTemplateTitle;
    private Map<String, String> mapJasperUrl;
    
    /**
     * After this, the next getInstance builds a fresh object with new maps. Any reference to the
     * old instance or its maps obtained earlier keeps working and is not updated.
     */
    public static void resetInstance()
    {
        instance = null;
    }
    
    /**
     * Creates the instance on the first call, or the first call after resetInstance, and returns
     * the same object on every later call until the next reset.
     */
    public static BeeConstants getInstance()
    {
        if (null == instance)
        {
            instance = new BeeConstants();
        }
        
        return instance;
    }
    
    /**
     * Being public, the constructor lets callers build separate instances, each with its own maps,
     * apart from the shared one.
     */
    public BeeConstants()
    {
        initMap();
    }
    
    /**
     * The three builders only read static constants and never read one another's maps, so their
     * order here has no effect on the result.
     */
    private void initMap()
    {
        initMapJasperUrl();
        initMapJasperFile();
        initMaptemplateTitle();
    }
    
    /**
     * One map holds two kinds of keys: 19 print-type codes and 17 template file names, 36 entries
     * in all. They cannot collide because only the file names end in .jrxml. For example, both
     * "sadj" and "InvoiceSAdj.jrxml" resolve to URL_REQUEST_JASPER_SADJ, so a caller holding
     * either form reaches the same URL.
     */
    private void initMapJasperUrl()
    {
        mapJasperUrl = new HashMap<>();
        
        //jenis print
        mapJasperUrl.put("deli", URL_REQUEST_JASPER_DELI);
        mapJasperUrl.put("deo", URL_REQUEST_JASPER_DEO);
        mapJasperUrl.put("po", URL_REQUEST_JASPER_PO);
        mapJasperUrl.put("prcv", URL_REQUEST_JASPER_PRCV);
        mapJasperUrl.put("preq", URL_REQUEST_JASPER_PREQ);
        mapJasperUrl.put("pret", URL_REQUEST_JASPER_PRET);
        mapJasperUrl.put("purc", URL_REQUEST_JASPER_PURC);
        mapJasperUrl.put("sadj", URL_REQUEST_JASPER_SADJ);
        mapJasperUrl.put("sale", URL_REQUEST_JASPER_SALE_INVOICE);
        mapJasperUrl.put("salepid", URL_REQUEST_JASPER_SALE_PID);
        mapJasperUrl.put("suratjalan", URL_REQUEST_JASPER_SALE_SURAT_JALAN);
        // Both sin here and sout below reuse the SADJ URL, so three codes share one download
        // address.
        mapJasperUrl.put("sin", URL_REQUEST_JASPER_SADJ);
        mapJasperUrl.put("so", URL_REQUEST_JASPER_SO);
        mapJasperUrl.put("sout", URL_REQUEST_JASPER_SADJ);
        mapJasperUrl.put("sq", URL_REQUEST_JASPER_SQ);
        mapJasperUrl.put("sreq", URL_REQUEST_JASPER_SREQ);
        mapJasperUrl.put("sret", URL_REQUEST_JASPER_SRET);
        mapJasperUrl.put("sttr", URL_REQUEST_JASPER_STTR);
        mapJasperUrl.put("sopname", URL_REQUEST_JASPER_SOPNAME);
        
        //template file name
        mapJasperUrl.put("InvoicePengiriman.jrxml", URL_REQUEST_JASPER_DELI);
        mapJasperUrl.put("InvoiceOrderPengiriman.jrxml", URL_REQUEST_JASPER_DEO);
        mapJasperUrl.put("InvoiceOrderPembelian.jrxml", URL_REQUEST_JASPER_PO);
        mapJasperUrl.put("InvoicePenerimaanPembelian.jrxml", URL_REQUEST_JASPER_PRCV);
        mapJasperUrl.put("InvoicePermintaanPembelian.jrxml", URL_REQUEST_JASPER_PREQ);
        mapJasperUrl.put("InvoiceReturPembelian.jrxml", URL_REQUEST_JASPER_PRET);
        mapJasperUrl.put("InvoicePembelian.jrxml", URL_REQUEST_JASPER_PURC);
        mapJasperUrl.put("InvoiceSAdj.jrxml", URL_REQUEST_JASPER_SADJ);
        mapJasperUrl.put("InvoicePenjualan.jrxml", URL_REQUEST_JASPER_SALE_INVOICE);
        mapJasperUrl.put("InvoicePIDPenjualan.jrxml", URL_REQUEST_JASPER_SALE_PID);
        mapJasperUrl.put("SuratJalan.jrxml", URL_REQUEST_JASPER_SALE_SURAT_JALAN);
        mapJasperUrl.put("InvoiceOrderPenjualan.jrxml", URL_REQUEST_JASPER_SO);
        mapJasperUrl.put("InvoicePenawaranPenjualan.jrxml", URL_REQUEST_JASPER_SQ);
        mapJasperUrl.put("InvoicePermintaanBarang.jrxml", URL_REQUEST_JASPER_SREQ);
        mapJasperUrl.put("InvoiceReturPenjualan.jrxml", URL_REQUEST_JASPER_SRET);
        mapJasperUrl.put("InvoiceTransferStock.jrxml", URL_REQUEST_JASPER_STTR);
        mapJasperUrl.put("InvoiceSOpname.jrxml", URL_REQUEST_JASPER_SOPNAME);
    }
    
    /**
     * Maps 19 codes to 17 distinct files, because sadj, sin and sout all point to
     * InvoiceSAdj.jrxml. A code missing from the map makes get return null, which the caller must
     * handle.
     */
    private void initMapJasperFile()
    {
        mapJasperFile = new HashMap<>();
        
        mapJasperFile.put("deli", "InvoicePengiriman.jrxml");
        mapJasperFile.put("deo", "InvoiceOrderPengiriman.jrxml");
        mapJasperFile.put("po", "InvoiceOrderPembelian.jrxml");
        mapJasperFile.put("prcv", "InvoicePenerimaanPembelian.jrxml");
        mapJasperFile.put("preq", "InvoicePermintaanPembelian.jrxml");
        mapJasperFile.put("pret", "InvoiceReturPembelian.jrxml");
        mapJasperFile.put("purc", "InvoicePembelian.jrxml");
        mapJasperFile.put("sadj", "InvoiceSAdj.jrxml");
        mapJasperFile.put("sale", "InvoicePenjualan.jrxml");
        mapJasperFile.put("salepid", "InvoicePIDPenjualan.jrxml");
        mapJasperFile.put("suratjalan", "SuratJalan.jrxml");
        mapJasperFile.put("sin", "InvoiceSAdj.jrxml");
        mapJasperFile.put("so", "InvoiceOrderPenjualan.jrxml");
        mapJasperFile.put("sout", "InvoiceSAdj.jrxml");
        mapJasperFile.put("sq", "InvoicePenawaranPenjualan.jrxml");
        mapJasperFile.put("sreq", "InvoicePermintaanBarang.jrxml");
        mapJasperFile.put("sret", "InvoiceReturPenjualan.jrxml");
        mapJasperFile.put("sttr", "InvoiceTransferStock.jrxml");
        mapJasperFile.put("sopname", "InvoiceSOpname.jrxml");
    }
    
    /**
     * Keyed by file name, one entry per distinct template, so a code is resolved in two steps:
     * "sout" gives "InvoiceSAdj.jrxml" through mapJasperFile, which then gives the
     * stock-adjustment title here.
     */
    private void initMaptemplateTitle()
    {
        mapTemplateTitle = new HashMap<>();
        
        mapTemplateTitle.put("InvoicePengiriman.jrxml", "Invoice Pengiriman");
        mapTemplateTitle.put("InvoiceOrderPengiriman.jrxml", "Invoice Order Pengiriman");
        mapTemplateTitle.put("InvoiceOrderPembelian.jrxml", "Invoice Order Pembelian");
        mapTemplateTitle.put("InvoicePenerimaanPembelian.jrxml", "Invoice Penerimaan Pembelian");
        mapTemplateTitle.put("InvoicePermintaanPembelian.jrxml", "Invoice Permintaan Pembelian");
        mapTemplateTitle.put("InvoiceReturPembelian.jrxml", "Invoice Retur Pembelian");
        mapTemplateTitle.put("InvoicePembelian.jrxml", "Invoice Pembelian");
        mapTemplateTitle.put("InvoiceSAdj.jrxml", "Invoice Penyesuaian Stock");
        mapTemplateTitle.put("InvoicePenjualan.jrxml", "Invoice Penjualan");
        mapTemplateTitle.put("InvoicePIDPenjualan.jrxml", "Invoice PID Penjualan");
        mapTemplateTitle.put("SuratJalan.jrxml", "Surat Jalan");
        mapTemplateTitle.put("InvoiceOrderPenjualan.jrxml", "Invoice Order Penjualan");
        mapTemplateTitle.put("InvoicePenawaranPenjualan.jrxml", "Invoice Penawaran Penjualan");
        mapTemplateTitle.put("InvoicePermintaanBarang.jrxml", "Invoice Permintaan Barang");
        mapTemplateTitle.put("InvoiceReturPenjualan.jrxml", "Invoice Retur Penjualan");
        mapTemplateTitle.put("InvoiceTransferStock.jrxml", "Invoice Transfer Stock");
        mapTemplateTitle.put("InvoiceSOpname.jrxml", "Invoice Stock Opname");
    }
    
    /**
     * Builds a new array on each call, so callers may modify it without affecting other callers.
     * The order is A4, A5, A5 continuous, B5, F4, Demy.
     */
    public static String[] getListPaper()
    {
        return new String[]
        {
            PAPER_SIZE_A4,
            PAPER_SIZE_A5,
            PAPER_SIZE_A5_CONTINUOUS,
            PAPER_SIZE_B5,
            PAPER_SIZE_F4,
            PAPER_SIZE_DEMY
        };
    }
    
    /**
     * Parallel to getListPaper by index, so both arrays must keep the same order. For example,
     * index 3 is B5 in one and "176 x 250 mm" in the other, matching PAPER_B5_WIDTH_MM and
     * PAPER_B5_HEIGHT_MM. The two A5 entries share one size.
     */
    public static String[] getListPaperSize()
    {
        return new String[]
        {
            "210 x 297 mm",
            "210 x 148 mm",
            "210 x 148 mm",
            "176 x 250 mm",
            "210 x 330 mm",
            "214 x 137 mm"
        };
    }

    /**
     * Returns the map held by this instance itself rather than a copy, so a put or remove by any
     * caller changes the lookups seen by every holder of this instance.
     */
    public Map<String, String> getMapJasperFile()
    {
        return mapJasperFile;
    }
    
    /**
     * Returns the instance's own title map, with the same sharing as the file map above. A lookup
     * by print-type code rather than file name finds nothing.
     */
    public Map<String, String> getMapTemplateTitle()
    {
        return mapTemplateTitle;
    }
    
    /**
     * Returns the instance's own URL map, which accepts either a print-type code or a template
     * file name as the key.
     */
    public Map<String, String> getMapJasperUrl()
    {
        return mapJasperUrl;
    }
}
