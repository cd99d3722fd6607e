/*
 * Static, stateless filesystem helpers for the desktop printing app. The working folders data,
 * desain and temp sit under the JVM working directory and are created on first access, so each
 * getter also makes sure its folder exists. Logo, JSON data and PDF report files are written
 * through ImageIO, Jackson and the JasperReports PDF exporter, and the delete helpers remove them
 * from the data folder. Report templates live elsewhere: under a design root read from
 * PreferencesHelper, in one subfolder per cmpName, written by saveJasper and looked up by
 * getJasperFile.
 */
package com.galdenix.desktopprintingmain.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.SimpleDateFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;

public class FileManager {

    /**
     * Opens a folder-only picker with no parent window and returns the chosen folder's absolute
     * path, or null if the user cancels or the dialog fails. directory must not be null; if it
     * does not exist, the chooser starts in its default folder.
     */
    public static String showDialogChooser(File directory) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle("Pilih lokasi folder");
        chooser.setMultiSelectionEnabled(false);

        if (directory.exists()) {
            chooser.setCurrentDirectory(directory);
        }

        // showOpenDialog returns APPROVE_OPTION only when a folder was confirmed; CANCEL_OPTION
        // and ERROR_OPTION both fall through to null.
        int returnVal = chooser.showOpenDialog(null);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            return chooser.getSelectedFile().getAbsolutePath();
        }

        return null;
    }

    public static String getCurrentFileLocation() {
        // Appends the executable name with a literal backslash, e.g. a working directory of C:\App
        // gives C:\App\Desktop Printing.exe.
        return System.getProperty("user.dir") + "\\Desktop Printing.exe";
    }

    public static File getUserDir() {
        // The JVM working directory is the base for every folder getter below.
        File userDir = new File(System.getProperty("user.dir"));
        if (!userDir.exists()) {
            userDir.mkdir();
        }
        return userDir;
    }

    public static File getDataDir() {
        // mkdir creates only the last path element, which works here because getUserDir has
        // already made the parent exist.
        File dataDir = new File(getUserDir().getAbsolutePath() + File.separator + "data");
        if (!dataDir.exists()) {
            dataDir.mkdir();
        }
        return dataDir;
    }

    public static File getDesainDir() {
        // Same create-on-demand pattern as getDataDir, applied to the desain folder.
        File desainDir = new File(getUserDir().getAbsolutePath() + File.separator + "desain");
        if (!desainDir.exists()) {
            desainDir.mkdir();
        }
        return desainDir;
    }

    public static File getTempDir() {
        // Same create-on-demand pattern as getDataDir, applied to the temp folder.
        File tempDir = new File(getUserDir().getAbsolutePath() + File.separator + "temp");
        if (!tempDir.exists()) {
            tempDir.mkdir();
        }
        return tempDir;
    }

    /**
     * Decodes any image format ImageIO can read and stores it as PNG at data/logo.png, overwriting
     * any earlier logo.
     */
    public static void saveLogo(InputStream inputStream) throws IOException {
        BufferedImage logo = ImageIO.read(inputStream);
        // ImageIO.read returns null when no reader recognises the stream, and write returns false
        // when no writer is found; both cases become an IOException so callers handle a single
        // failure path.
        if (logo == null || !ImageIO.write(logo, "png", new File(getDataDir().getAbsolutePath(), "logo.png"))) {
            throw new IOException("Logo tidak dapat disimpan");
        }
    }

    /**
     * Writes JPEG to the path the caller gives instead of the data folder, with the same null and
     * false checks as the PNG overload.
     */
    public static void saveLogo(String path, InputStream inputStream) throws IOException {
        BufferedImage logo = ImageIO.read(inputStream);
        if (logo == null || !ImageIO.write(logo, "jpg", new File(path))) {
            throw new IOException("Logo tidak dapat disimpan : " + path);
        }
    }

    /**
     * Serialises data as JSON to path, overwriting the file; with FAIL_ON_EMPTY_BEANS disabled,
     * Jackson does not throw on an object that has no serialisable properties.
     */
    public static void saveData(String path, ObjectNode data) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
        mapper.writeValue(new File(path), data);
    }

    /**
     * Exports an already filled JasperPrint to a PDF file at path; export failures reach the
     * caller as JRException.
     */
    public static void saveReport(JasperPrint jasperPrint, String path) throws JRException {
        JRPdfExporter exporter = new JRPdfExporter();

        exporter.setExporterInput(new SimpleExporterInput(jasperPrint));

        exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(new File(path)));
        exporter.exportReport();

    }

    /**
     * Copies inputStream to designRoot/cmpName/fileName, creating the folders and replacing any
     * existing file. The input stream is never closed here, so the caller keeps ownership of it.
     */
    public static void saveJasper(InputStream inputStream, String fileName, String cmpName) throws IOException {
        ReadableByteChannel readableByteChannel;
        FileOutputStream fos = null;

        String rootPath = (String) PreferencesHelper.getInstance().get("PREFERENCES_PATH_DESIGN", "");

        File path = new File(rootPath, cmpName);
        if (!path.exists()) {
            // mkdirs creates every missing folder along the path, so a new cmpName under a root
            // that does not exist yet needs only one call.
            path.mkdirs();
        }

        try {
            File jasper = new File(path, fileName);
            if (jasper.exists()) {
                jasper.delete();
            }
            fos = new FileOutputStream(jasper);
            readableByteChannel = Channels.newChannel(inputStream);
            // transferFrom stops early when the source has no more bytes, so a count of
            // Long.MAX_VALUE starting at position 0 copies the whole stream.
            fos.getChannel().transferFrom(readableByteChannel, 0, Long.MAX_VALUE);

        } catch (FileNotFoundException ex) {
            Logger.getLogger(FileManager.class.getName()).log(Level.SEVERE, null, ex);
            // Both catch blocks log and then rethrow the same exception, so the caller still sees
            // the failure.
            throw ex;
        } catch (IOException ex) {
            Logger.getLogger(FileManager.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        } finally {
            try {
                // fos stays null if opening the file failed, hence the check; a failure while
                // closing is only logged, so the finally block never replaces an exception already
                // in flight.
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(FileManager.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    }

    public static void deleteLogo() {
        // Calling getDataDir here also creates the data folder if it is missing, even when nothing
        // is deleted.
        File logo = new File(getDataDir().getAbsolutePath(), "logo.png");
        if (logo.exists()) {
            logo.delete();
        }
    }

    public static void deleteData() {
        // Removes data/data.json if it is present, with the same side effect on the data folder as
        // deleteLogo.
        File data = new File(getDataDir().getAbsolutePath(), "data.json");
        if (data.exists()) {
            data.delete();
        }
    }

    public static void deleteReport() {
        // Removes data/report.pdf if it is present.
        File data = new File(getDataDir().getAbsolutePath(), "report.pdf");
        if (data.exists()) {
            data.delete();
        }
    }

    /**
     * Maps type to a template file name through the BeeConstants map and returns the file's
     * absolute path only when both the cmpName folder and the file exist, otherwise null. type
     * must be a key of that map.
     */
    public static String getJasperFile(String type, String cmpName) {
        String rootPath = (String) PreferencesHelper.getInstance().get("PREFERENCES_PATH_DESIGN", "");
        File path = new File(rootPath, cmpName);
        if (path.exists()) {
            File jasper = new File(path, BeeConstants.getInstance().getMapJasperFile().get(type));
            if (jasper.exists()) {
                return jasper.getAbsolutePath();
            }
        }
        return null;
    }

    public static String getFileCreationTime(File file) {

        // Any IOException while reading the attributes is swallowed, and the method then returns
        // null.
        try {
            Path p = file.toPath();
            BasicFileAttributes attr = Files.readAttributes(p, BasicFileAttributes.class);
            // The creation time is formatted in the JVM's default time zone with a 24-hour clock.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(attr.creationTime().toMillis());
        } catch (IOException ex) {
        }

        return null;

    }

}
