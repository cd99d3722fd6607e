/*
 * Keeps the table of print jobs for the session, numbered by a counter that only increases, and
 * starts a GetDataService for each new job. createPrintData fills a PrintData with its status, a
 * display name and per-job file paths in the data directory. GetDataService later removes entries
 * by the same key. changeBtnColor is a shared helper that colors a button by its hover and press
 * state.
 */
package com.galdenix.desktopprintingmain;

import com.galdenix.desktopprintingmain.bl.model.PrintData;
import com.galdenix.desktopprintingmain.util.BeeConstants;
import com.galdenix.desktopprintingmain.util.FileManager;

import java.awt.Color;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;

public class DesktopPrinting {

    private static DesktopPrinting instance;

    public static DesktopPrinting getInstance() {
        if (null == instance) {
            instance = new DesktopPrinting();
        }
        return instance;
    }

    /**
     * Last key handed out. Remove and reset never lower it, so keys and the numbered file names
     * built from them are not reused within a run.
     */
    private int counter = 0;
    private Map<Integer, PrintData> mapPrintData = new HashMap<>();

    /**
     * createPrintData runs before the increment and uses counter + 1, so the job's code and file
     * names match its map key. For example, with counter at 0 the job gets code 1 and the files
     * logo1.jpg, data1.json and report1.pdf; counter then becomes 1 and the job is stored under
     * key 1.
     */
    public void addMapPrintData(String id, String type, Integer rprint) {
        PrintData printData = createPrintData(id, type, rprint);
        counter++;
        mapPrintData.put(counter, printData);
        // The job is in the map before its fetch starts, so callbacks that remove it by key can
        // find it.
        new GetDataService(counter, printData).start();
    }

    public void removeMapPrintData(int key) {
        mapPrintData.remove(key);
    }

    public void resetMapPrintData() {
        mapPrintData.clear();
    }

    public int getMapSize() {
        return mapPrintData.size();
    }

    /**
     * Returns the live map rather than a copy, so callers see and can change the same entries.
     */
    public Map<Integer, PrintData> getMapPrintData() {
        return mapPrintData;
    }

    private PrintData createPrintData(String id, String type, Integer rprint) {
        PrintData printData = new PrintData();
        String jasperFile = BeeConstants.getInstance().getMapJasperFile().get(type);

        printData.setId(id);
        printData.setType(type);
        printData.setRprint(rprint);
        printData.setStatus("Pending");
        printData.setCode(counter + 1);
        printData.setLogo(FileManager.getDataDir().getAbsolutePath() + File.separator + "logo" + (counter + 1) + ".jpg");
        printData.setData(FileManager.getDataDir().getAbsolutePath() + File.separator + "data" + (counter + 1) + ".json");
        printData.setReport(FileManager.getDataDir().getAbsolutePath() + File.separator + "report" + (counter + 1) + ".pdf");

        // Stock-in and stock-out types get fixed names. Any other type is mapped to its Jasper
        // file and then to that file's template title, which is null if either lookup misses.
        if (type.equals("sin")) {
            printData.setName("Invoice Stock Masuk");
        } else if (type.equals("sout")) {
            printData.setName("Invoice Stock Keluar");
        } else {
            printData.setName(BeeConstants.getInstance().getMapTemplateTitle().get(jasperFile));
        }

        return printData;
    }

    public static void changeBtnColor(JButton button) {
        if (button.isEnabled()) {
            boolean isRollover = button.getModel().isRollover();
            boolean isPressed = button.getModel().isPressed();

            // Pressed is checked after rollover, so a button that is both hovered and pressed ends
            // with the pressed shade; disabled buttons are left unchanged.
            if (isRollover) {
                button.setBackground(new Color(8, 153, 255));
            }
            if (isPressed) {
                button.setBackground(new Color(2, 107, 200));
            }
            if (!isRollover && !isPressed) {
                button.setBackground(new Color(2, 131, 224));
            }
        }
    }
}
