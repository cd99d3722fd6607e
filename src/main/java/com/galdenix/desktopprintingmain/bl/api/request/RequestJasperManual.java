/*
 * Downloads a list of Jasper templates one at a time for a DlgJasperDownload and records each
 * download date in preferences. currentIndex marks the template in progress. Each success saves
 * the file, stores today's date for that template name in the history map, persists the whole map,
 * reports progress and requests the next template from the same callback chain. A failure offers a
 * retry that builds a new instance starting at the same index, so finished templates are not
 * fetched again. When the last template is done or the user gives up, the dialog is told to stop.
 */
package com.galdenix.desktopprintingmain.bl.api.request;

import com.galdenix.desktopprintingmain.bl.api.ApiUtils;
import com.galdenix.desktopprintingmain.ui.dialog.DlgJasperDownload;
import com.galdenix.desktopprintingmain.util.BeeConstants;
import com.galdenix.desktopprintingmain.util.DialogBuilder;
import com.galdenix.desktopprintingmain.util.FileManager;
import com.galdenix.desktopprintingmain.util.ParserUtil;
import com.galdenix.desktopprintingmain.util.PreferencesHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class RequestJasperManual extends Thread {

    private DlgJasperDownload parent;
    private String apiKey;
    private List<String> listJasper;
    private Map<String, String> downloadHistoryMap;
    private int currentIndex = 0;

    public RequestJasperManual(List<String> listJasper, String apiKey, DlgJasperDownload parent) {
        this.listJasper = listJasper;
        this.apiKey = apiKey;
        this.parent = parent;
        currentIndex = 0;
        initDownloadHistory();
    }
    
    /**
     * Used by retries to resume at a given position. The history is reloaded from preferences, so
     * dates saved by the earlier instance are kept.
     */
    public RequestJasperManual(List<String> listJasper, String apiKey, int currentIndex, DlgJasperDownload parent) {
        this.listJasper = listJasper;
        this.apiKey = apiKey;
        this.parent = parent;
        this.currentIndex = currentIndex;
        initDownloadHistory();
    }

    @Override
    public void run() {
        request();
    }

    private void initDownloadHistory() {
        // The history is stored as one string. An empty value, which is the default when nothing
        // was saved, starts an empty map.
        String downloadHistoryString = (String) PreferencesHelper.getInstance().get("PREFERENCES_DOWNLOAD_HISTORY", "");
        if (downloadHistoryString.isEmpty()) {
            downloadHistoryMap = new HashMap<>();
        } else {
            downloadHistoryMap = ParserUtil.parseStringToMap(downloadHistoryString);
        }
    }

    private void request() {

        String authKey = "Bearer " + apiKey;
        String urlJasper = BeeConstants.getInstance().getMapJasperUrl().get(listJasper.get(currentIndex));
        OkHttpClient client = new OkHttpClient();
        client.newCall(ApiUtils.getJasperRequest(authKey, urlJasper)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showRetryDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        FileManager.saveJasper(response.body().byteStream(), listJasper.get(currentIndex), parent.getCmpName());
                        done();
                    } else {
                        showRetryDialog();
                    }
                } catch (IOException exception) {
                    showRetryDialog();
                } finally {
                    response.body().close();
                }
            }
        });

    }

    private void showRetryDialog() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                int result = DialogBuilder.showChoiceDialog("Gagal mengunduh", "Template gagal diunduh. Apa anda ingin mencoba lagi?");
                if (result == BeeConstants.DIALOG_RESULT_POSITIVE) {
                    new RequestJasperManual(listJasper, apiKey, currentIndex, parent).start();
                } else {
                    stopDownload();
                }
            }
        });
    }

    private void done() {

        // The key is the template name and the value is today's date as dd-MM-yyyy, so downloading
        // the same template again overwrites its date.
        downloadHistoryMap.put(listJasper.get(currentIndex), new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
        String downloadHistoryString = ParserUtil.parseMapToString(downloadHistoryMap);
        PreferencesHelper.getInstance().save("PREFERENCES_DOWNLOAD_HISTORY", downloadHistoryString);
        // Progress is the count of finished templates, so index 0 reports 1.
        parent.downloadProgress(currentIndex+1);

        // For a list of three, indexes 0 and 1 move on and call request again. Index 2 equals size
        // - 1, so it ends the run and shows the success dialog.
        if (currentIndex < listJasper.size()-1) {
            currentIndex = currentIndex + 1;
            request();
        } else {
            stopDownload();
            showSuccesDialog();
        }

    }
    
    private void showSuccesDialog(){
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                DialogBuilder.showSuccessDialog("Unduh sukses", "Berhasil mengunduh template desain nota");
            }
        });
    }
    
    private void stopDownload(){   
        // A single-template download tells the dialog which template ended. A longer list uses the
        // no-argument form.
        if (listJasper.size() == 1) {
            parent.stopDownload(listJasper.get(0));
        } else {
            parent.stopDownload();
        }
    }
}
