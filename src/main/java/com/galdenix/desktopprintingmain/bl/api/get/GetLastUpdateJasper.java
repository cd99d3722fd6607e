/*
 * Decides, for one print job, whether the report template on disk must be fetched before printing.
 * It requests the server's per-template update times, stores the data part in a field, and
 * compares the timestamp chosen by the job type with the creation time of the local template file.
 * When the file is missing or older, the owning service is asked to request the template;
 * otherwise the job is added to the list on the Swing event thread. Failed calls offer a retry
 * that starts a new instance, or cancel the job.
 */
package com.galdenix.desktopprintingmain.bl.api.get;

import com.galdenix.desktopprintingmain.GetDataService;
import com.galdenix.desktopprintingmain.bl.api.ApiService;
import com.galdenix.desktopprintingmain.bl.api.ApiUtils;
import com.galdenix.desktopprintingmain.bl.model.net.LastUpdateJasper;
import com.galdenix.desktopprintingmain.util.BeeConstants;
import com.galdenix.desktopprintingmain.util.DialogBuilder;
import com.galdenix.desktopprintingmain.util.FileManager;
import com.galdenix.desktopprintingmain.util.PreferencesHelper;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.SwingUtilities;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetLastUpdateJasper extends Thread {

    /**
     * Set in done before isNeedToDownloadJasper runs; getLastUpdate reads it, so that order must
     * hold.
     */
    private LastUpdateJasper.Data data;

    private final String apiKey;
    /**
     * Selects which server timestamp getLastUpdate returns; the local file name comes from the
     * job's print data type instead.
     */
    private final String type;
    private final GetDataService parent;

    public GetLastUpdateJasper(String type, String apiKey, GetDataService parent) {
        this.type = type;
        this.apiKey = apiKey;
        this.parent = parent;
    }

    @Override
    public void run() {
        String authKey = "Bearer " + apiKey;
        ApiService apiService = ApiUtils.getService(authKey);
        Call<LastUpdateJasper> apiCall = apiService.getLastUpdateJasper();
        apiCall.enqueue(new Callback<LastUpdateJasper>() {
            @Override
            public void onResponse(Call<LastUpdateJasper> call, Response<LastUpdateJasper> response) {
                done(response.body());
            }

            @Override
            public void onFailure(Call<LastUpdateJasper> call, Throwable throwable) {
                showRetryDialog();
            }
        });
    }

    private void showRetryDialog() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                int result = DialogBuilder.showChoiceDialog("Gagal memuat data",
                        "Data gagal dimuat. Apa anda ingin mencoba lagi?");
                if (result == BeeConstants.DIALOG_RESULT_POSITIVE) {
                    new GetLastUpdateJasper(type, apiKey, parent).start();
                } else {
                    parent.cancelJob();
                }
            }
        });
    }

    private void done(LastUpdateJasper apiGet) {
        if (null == apiGet) {
            showRetryDialog();
        } else {
            data = apiGet.getData();

            // requestJasper is called directly on the callback thread, while addJobToList is
            // posted to the Swing event thread.
            if (isNeedToDownloadJasper()) {
                parent.requestJasper();
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        parent.addJobToList();
                    }
                });
            }
        }
    }

    private boolean isNeedToDownloadJasper() {
        // Templates are kept under the design root stored in preferences, in one folder per
        // company name.
        String rootPath = (String) PreferencesHelper.getInstance().get("PREFERENCES_PATH_DESIGN", "");
        File path = new File(rootPath, parent.getPrintData().getCmpName());
        if (!path.exists()) {
            // A missing company folder is created and always means a download, since no template
            // can exist in it yet.
            path.mkdirs();
        } else {
            // The file name is looked up in the constant type-to-file map by the print data type.
            File jasper = new File(path, BeeConstants.getInstance().getMapJasperFile().get(parent.getPrintData().getType()));
            if (jasper.exists()) {
                if (isJasperUptodate(jasper)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Parses both times with the same second-precision pattern, and the local file counts as
     * current when its creation time is not before the server's. Example: local 10:00:05 against
     * server 10:00:00 is current, while local 09:59:59 against server 10:00:00 forces a download.
     * A null server time or any parse failure returns false, so doubt always leads to a download.
     */
    private boolean isJasperUptodate(File jasper) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date localJasperDate = dateFormat.parse(FileManager.getFileCreationTime(jasper));
            Date serverJasperDate = (getLastUpdate() == null) ? null : dateFormat.parse(getLastUpdate());
            if (serverJasperDate != null) {
                if (!localJasperDate.before(serverJasperDate)) {
                    return true;
                }
            }
            return false;
        } catch (ParseException exception) {
            return false;
        }
    }

    private String getLastUpdate() {
        // Unknown types return null, which makes isJasperUptodate report stale and so forces a
        // download.
        switch (type) {
            case "deli":
                return data.getInvoicedeli();
            case "deo":
                return data.getInvoicedeo();
            case "po":
                return data.getInvoicepo();
            case "prcv":
                return data.getInvoiceprcv();
            case "preq":
                return data.getInvoicepreq();
            case "pret":
                return data.getInvoicepret();
            case "purc":
                return data.getInvoicepurc();
            case "sadj":
                return data.getInvoicesadj();
            case "sale":
                return data.getInvoicesale();
            case "salepid":
                return data.getInvoicesalepid();
            case "suratjalan":
                return data.getSuratjalan();
            case "so":
                return data.getInvoiceso();
            case "sq":
                return data.getInvoicesq();
            case "sreq":
                return data.getInvoicesreq();
            case "sret":
                return data.getInvoicesret();
            case "sttr":
                return data.getInvoicesttr();
            // "sin" and "sout" return the same timestamp as "sadj".
            case "sin":
                return data.getInvoicesadj();
            case "sout":
                return data.getInvoicesadj();
            default:
                return null;
        }
    }

}
