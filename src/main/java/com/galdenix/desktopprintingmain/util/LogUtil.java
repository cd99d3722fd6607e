/*
 * Gives the program one shared java.util.logging logger named BeeLogger, created on first request,
 * which also writes plain-text records to BeeLogger.log in FileManager's temp directory.
 */
package com.galdenix.desktopprintingmain.util;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class LogUtil {

    private static Logger logger;

    public static Logger getLogger() {
        if (null == logger) {
            initLogger();
        }

        return logger;
    }

    /**
     * Runs only from the first getLogger call. FileHandler opens the file when it is constructed,
     * so an unwritable path ends up in the catch.
     */
    private static void initLogger() {
        logger = Logger.getLogger("BeeLogger");
        try {
            FileHandler fileHandler = new FileHandler(
                    FileManager.getTempDir().getAbsoluteFile() + File.separator + "BeeLogger.log");

            SimpleFormatter simpleFormatter = new SimpleFormatter();
            logger.addHandler(fileHandler);
            fileHandler.setFormatter(simpleFormatter);
        } catch (IOException | SecurityException ex) {
            // without a log file the logger keeps its default handlers
        }
    }
}
