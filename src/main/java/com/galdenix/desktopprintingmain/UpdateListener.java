/*
 * Watches the temp directory for changes to Temp.dtp and hands the file's text to the dashboard on
 * the Swing event thread. The constructor registers the directory for modify events. run blocks on
 * the watch service and reads the file when its name appears among the events. The key is reset
 * only after the data has been handled, so the directory's key is not queued again while a handoff
 * is pending.
 */
package com.galdenix.desktopprintingmain;

import com.galdenix.desktopprintingmain.ui.frame.FrmDashboard;
import com.galdenix.desktopprintingmain.util.FileManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UpdateListener extends Thread {

    private static final Logger loogger = LogManager.getLogger(UpdateListener.class);

    private WatchService watchService;
    private WatchKey watchKey;
    private Path path;

    public UpdateListener() {
        try {
            watchService = FileSystems.getDefault().newWatchService();
            path = Paths.get(FileManager.getTempDir().getAbsolutePath());
            path.register(watchService, StandardWatchEventKinds.ENTRY_MODIFY);
        } catch (IOException ex) {
            loogger.error("Gagal load file : ", ex);
        }
    }

    @Override
    public void run() {
        try {
            // take blocks until the key is signalled; the loop ends only when the thread is
            // interrupted, and that interruption is logged.
            while ((watchKey = watchService.take()) != null) {
                // Waiting 50 ms before draining lets further events that arrive in that window be
                // collected by the same pollEvents call.
                Thread.sleep(50);
                boolean isData = false;
                for (WatchEvent<?> event : watchKey.pollEvents()) {
                    if (event.context().toString().equals("Temp.dtp")) {
                        getData();
                        isData = true;
                    }
                }
                // When no Temp.dtp event was seen, the key is reset here; otherwise the reset
                // waits for the Swing task queued by getData.
                if (!isData) {
                    resetWatch();
                }
            }
        } catch (InterruptedException ex) {
            loogger.error("", ex);
        }
    }

    private void resetWatch() {
        watchKey.reset();
    }

    private void getData() {
        try {
            Path path = Paths.get(FileManager.getTempDir().getAbsolutePath() + File.separator + "Temp.dtp");
            // The whole file is decoded with the platform default charset.
            String data = new String(Files.readAllBytes(path));

            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The text "blank" only brings up the dashboard; any other content is
                        // treated as new data and passed to Main.newData.
                        if (data.equals("blank")) {
                            FrmDashboard.getInstance().setVisible(true);
                        } else {
                            Main.newData(data);
                        }
                    } finally {
                        // Resetting in finally re-arms the watch even when handling the data
                        // throws.
                        resetWatch();
                    }
                }
            });
        } catch (IOException ex) {
            // an unreadable temp file is skipped; the watch goes on
            loogger.error("Gagal baca file : ", ex);
            resetWatch();
        }
    }
}
