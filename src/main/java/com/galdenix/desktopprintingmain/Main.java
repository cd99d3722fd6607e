/*
 * Starts the desktop printing client and routes incoming data into the dashboard. main first
 * replaces the Temp.dtp handoff file and starts UpdateListener on the temp folder. It then sets a
 * default design folder, creates the tray icon, sets the look and feel, and opens the dashboard
 * according to the first argument. newData receives new data and either merges it into the open
 * dashboard or rebuilds the frame. A shutdown hook removes the temp file and the files in the data
 * directory.
 */
package com.galdenix.desktopprintingmain;

import com.galdenix.desktopprintingmain.ui.frame.FrmDashboard;
import com.galdenix.desktopprintingmain.util.BeeConstants;
import com.galdenix.desktopprintingmain.util.DialogBuilder;
import com.galdenix.desktopprintingmain.util.FileManager;
import com.galdenix.desktopprintingmain.util.PreferencesHelper;
import com.galdenix.desktopprintingmain.util.UIHandler;

import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Main {

    private static final Logger loogger = LogManager.getLogger(Main.class);

    private boolean isPrintingMode;
    
    private FrmDashboard frmDashBoard;

    public static void main(String[] args) {
        startService();
        initDesainLocation();
        BeeSystemTray.getInstance();
        UIHandler.setUI("Windows");
        // The argument "startup" leaves the program only in the tray. Any other first argument is
        // passed to the dashboard as data, and no argument opens an empty dashboard.
        if (args.length > 0) {
            if (!args[0].equals("startup")) {
                FrmDashboard.getInstance(args[0]).setVisible(true);
            }
        } else {
            FrmDashboard.getInstance().setVisible(true);
        }

        // This hook also runs when the tray Close item calls System.exit.
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                deleteTempFile();
                deleteDataFile();
            }
        }));
    }

    public static void newData(String data) {
        // Only an open dashboard asks for confirmation, and a negative answer drops the data. When
        // jobs already exist, the data goes to the current frame through initData.
        if (FrmDashboard.getInstance().isVisible()) {
            int result = DialogBuilder.showChoiceDialog("Data Baru", "Data baru telah diterima. apakah anda ingin memuatnya?");
            if (result == BeeConstants.DIALOG_RESULT_NEGATIVE) {
                return;
            }
            if (DesktopPrinting.getInstance().getMapSize() >= 1) {
                FrmDashboard.getInstance().initData(data);
                return;
            }
        }
        // Otherwise the old frame is destroyed and a new one is built with the data; the finally
        // block shows the new frame even if destroying the old one throws.
        try {
            FrmDashboard.DestroyFrm();
        } finally {
            FrmDashboard.getInstance(data).setVisible(true);
        }
    }

    private static void initDesainLocation() {
        String desainPath = (String) PreferencesHelper.getInstance().get("PREFERENCES_PATH_DESIGN", "");
        // An empty stored path means no design folder has been chosen yet, so the default design
        // directory is saved, and GetDataService later reads it.
        if ("".equals(desainPath)) {
            desainPath = FileManager.getDesainDir().getAbsolutePath();
            PreferencesHelper.getInstance().save("PREFERENCES_PATH_DESIGN", desainPath);
        }
    }

    private static void startService() {
        try {
            // Any leftover Temp.dtp is removed first, so createNewFile makes a fresh empty file
            // before the watcher starts.
            deleteTempFile();
            new File(FileManager.getTempDir().getAbsolutePath(), "Temp.dtp").createNewFile();
            new UpdateListener().start();
        } catch (IOException ex) {
            loogger.error("Gagal buat temp file : ", ex);
        }
    }

    private static void deleteTempFile() {
        new File(FileManager.getTempDir().getAbsolutePath(), "Temp.dtp").delete();
    }

    private static void deleteDataFile() {
        File dataDir = FileManager.getDataDir();
        // Only direct entries are deleted; a subdirectory with content stays, because File.delete
        // fails on non-empty directories.
        for (File data : dataDir.listFiles()) {
            data.delete();
        }
    }

}
