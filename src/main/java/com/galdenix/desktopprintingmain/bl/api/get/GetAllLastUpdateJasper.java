/*
 * Fetches the latest template update times with a bearer-authorized request and hands the data
 * part of the reply to the owning download dialog through loadData. Any failed call or empty body
 * leads to a retry prompt, where accepting starts a fresh instance of this thread with the same
 * key and dialog, and declining disposes the dialog.
 */
package com.galdenix.desktopprintingmain.bl.api.get;

import com.galdenix.desktopprintingmain.bl.api.ApiService;
import com.galdenix.desktopprintingmain.bl.api.ApiUtils;
import com.galdenix.desktopprintingmain.bl.model.net.LastUpdateJasper;
import com.galdenix.desktopprintingmain.ui.dialog.DlgJasperDownload;
import com.galdenix.desktopprintingmain.util.BeeConstants;
import com.galdenix.desktopprintingmain.util.DialogBuilder;

import javax.swing.SwingUtilities;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetAllLastUpdateJasper extends Thread {

    private final String apiKey;
    private final DlgJasperDownload parent;

    public GetAllLastUpdateJasper(String apiKey, DlgJasperDownload parent) {
        this.apiKey = apiKey;
        this.parent = parent;
    }

    @Override
    public void run() {
        String authKey = "Bearer " + apiKey;
        ApiService apiService = ApiUtils.getService(authKey);
        // run only enqueues the call and returns, so this thread ends at once and the callbacks
        // below do the rest of the work.
        Call<LastUpdateJasper> apiCall = apiService.getLastUpdateJasper();
        apiCall.enqueue(new Callback<LastUpdateJasper>() {
            @Override
            public void onResponse(Call<LastUpdateJasper> call, Response<LastUpdateJasper> response) {
                // An unsuccessful HTTP status gives a null body here, which done routes to the
                // retry prompt.
                done(response.body());
            }

            @Override
            public void onFailure(Call<LastUpdateJasper> call, Throwable throwable) {
                showRetryDialog();
            }
        });
    }

    private void showRetryDialog() {
        // The network callback may run off the Swing event thread, so the modal choice dialog is
        // posted there.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                int result = DialogBuilder.showChoiceDialog("Gagal memuat data",
                        "Data gagal dimuat. Apa anda ingin mencoba lagi?");
                if (result == BeeConstants.DIALOG_RESULT_POSITIVE) {
                    new GetAllLastUpdateJasper(apiKey, parent).start();
                } else {
                    parent.dispose();
                }
            }
        });
    }

    private void done(LastUpdateJasper apiGet) {
        if (null == apiGet) {
            showRetryDialog();
        } else {
            parent.loadData(apiGet.getData());
        }
    }

}
