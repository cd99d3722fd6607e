/*
 * Downloads the branch logo for a print job and saves it to the path the GetDataService gives. run
 * only enqueues the OkHttp call. On success the logo is written and the service moves on to
 * getLastUpdateJasper. An HTTP error, a write failure or a network failure offers a retry that
 * starts a new RequestLogo with the same key and branch, or else cancels the job.
 */
package com.galdenix.desktopprintingmain.bl.api.request;

import com.galdenix.desktopprintingmain.GetDataService;
import com.galdenix.desktopprintingmain.bl.api.ApiUtils;
import com.galdenix.desktopprintingmain.util.BeeConstants;
import com.galdenix.desktopprintingmain.util.DialogBuilder;
import com.galdenix.desktopprintingmain.util.FileManager;

import java.io.IOException;

import javax.swing.SwingUtilities;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class RequestLogo extends Thread {

    private final String apiKey;
    private final String branchId;
    private final GetDataService parent;

    public RequestLogo(String apiKey, String branchId, GetDataService parent) {
        this.apiKey = apiKey;
        this.branchId = branchId;
        this.parent = parent;
    }

    @Override
    public void run() {
        OkHttpClient client = new OkHttpClient();
        // apiKey is passed as is, without the Bearer prefix that the Jasper requests add. ApiUtils
        // builds the request from it and branchId.
        client.newCall(ApiUtils.getLogoRequest(apiKey, branchId)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showRetryDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        FileManager.saveLogo(parent.getLogoPath(), response.body().byteStream());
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
                int result = DialogBuilder.showChoiceDialog("Gagal memuat data", "Data gagal dimuat. Apa anda ingin mencoba lagi?");
                if (result == BeeConstants.DIALOG_RESULT_POSITIVE) {
                    new RequestLogo(apiKey, branchId, parent).start();
                } else {
                    parent.cancelJob();
                }
            }
        });
    }

    private void done() {
        // Unlike the retry dialog, this is called directly on the OkHttp callback thread, not
        // through invokeLater.
        parent.getLastUpdateJasper();
    }
}
