/*
 * Runs a prepared report request for a print job and saves the JSON reply for the owning service.
 * It then passes on the company name and branch from the first data row so the logo can be
 * requested. A failed call, an error status, an unreadable body, or a reply whose status is not
 * true brings a retry prompt; retrying starts a new thread with the same prepared call, and
 * declining cancels the job.
 */
package com.galdenix.desktopprintingmain.bl.api.get;

import com.galdenix.desktopprintingmain.GetDataService;
import com.galdenix.desktopprintingmain.util.BeeConstants;
import com.galdenix.desktopprintingmain.util.DialogBuilder;
import com.galdenix.desktopprintingmain.util.FileManager;
import com.galdenix.desktopprintingmain.util.SessionUtil;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

import javax.swing.SwingUtilities;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetReportData extends Thread {

    /**
     * The original call is kept unexecuted and cloned for each attempt, since a Retrofit call can
     * be executed only once; this lets retries reuse it.
     */
    private final Call<ResponseBody> apiCall;

    private final GetDataService parent;

    public GetReportData(Call<ResponseBody> apiCall, GetDataService parent) {
        this.apiCall = apiCall;
        this.parent = parent;
    }

    @Override
    public void run() {
        apiCall.clone().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // string() reads the whole body once; an IOException here is caught below
                        // and leads to the retry prompt.
                        String data = response.body().string();
                        done(data);
                    } else {
                        showRetryDialog();
                    }
                } catch (Exception exception) {
                    showRetryDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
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
                    new GetReportData(apiCall, parent).start();
                } else {
                    parent.cancelJob();
                }
            }
        });
    }

    private void done(String data) {
        if (null == data) {
            showRetryDialog();
        } else {
            try {
                ObjectNode object = new ObjectMapper().readValue(data, ObjectNode.class);
                String status = object.get("status").asText();
                if (status.equalsIgnoreCase("TRUE")) {
                    JsonNode nodeArray = object.get("data");
                    // The status flag is dropped before saving, so the file keeps the remaining
                    // fields such as data.
                    object.remove("status");
                    FileManager.saveData(parent.getDataPath(), object);

                    if (nodeArray.isArray()) {
                        // Only the first element is used, because the loop breaks after it. An
                        // empty or non-array data node saves the file without setting the company
                        // name or requesting a logo. Example: data
                        // [{"m_cmpname":"A","m_branch_id":"7"}, ...] sets company A in the session
                        // and print data and requests the logo for branch 7, while a row without
                        // m_branch_id requests it with null.
                        for (JsonNode node : nodeArray) {
                            SessionUtil.getInstance().setCmpName(node.get("m_cmpname").textValue());
                            parent.getPrintData().setCmpName(node.get("m_cmpname").textValue());
                            parent.requestLogo(node.get("m_branch_id") == null ? null : node.get("m_branch_id").textValue());
                            break;
                        }
                    }
                } else {
                    showRetryDialog();
                }
            } catch (IOException exception) {
                showRetryDialog();
            }
        }
    }

}
