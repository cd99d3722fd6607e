/*
 * Asks the server for the newest published program version and compares it with the running
 * version, so the About dialog shows either an up-to-date notice or a download prompt. A failed
 * call, error status or empty body resets the dialog cursor and shows an error dialog, with no
 * retry. Both outcomes first restore the default cursor on the dialog.
 */
package com.galdenix.desktopprintingmain.bl.api.get;

import com.galdenix.desktopprintingmain.bl.api.ApiService;
import com.galdenix.desktopprintingmain.bl.api.ApiUtils;
import com.galdenix.desktopprintingmain.bl.model.net.CheckVersion;
import com.galdenix.desktopprintingmain.ui.dialog.DlgAbout;
import com.galdenix.desktopprintingmain.util.BeeConstants;
import com.galdenix.desktopprintingmain.util.DialogBuilder;

import java.awt.Cursor;

import javax.swing.SwingUtilities;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetCheckVersion extends Thread {

    private final DlgAbout parent;

    public GetCheckVersion(DlgAbout parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ApiService apiService = ApiUtils.getService();
        Call<CheckVersion> apiCall = apiService.getCheckVersion();
        apiCall.enqueue(new Callback<CheckVersion>() {
            @Override
            public void onResponse(Call<CheckVersion> call, Response<CheckVersion> response) {
                if (response.isSuccessful() && response.body() != null) {
                    done(response.body());
                } else {
                    failed();
                }
            }

            @Override
            public void onFailure(Call<CheckVersion> call, Throwable throwable) {
                failed();
            }
        });
    }

    private void failed() {
        parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                DialogBuilder.showErrorDialog("Cek Versi", "Gagal mengecek versi terbaru. Periksa koneksi internet anda.");
            }
        });
    }

    private void done(CheckVersion apiGet) {
        parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        String version = apiGet.getData().getVersion();
        // Both version strings are split on literal dots and must have at least three numeric
        // parts, since index 2 is read when major and minor match.
        String[] versions = version.split("\\.");
        String[] currentVersions = BeeConstants.PROGRAM_VERSION.split("\\.");
        // Parts are compared major, then minor, then patch, and the first part that differs
        // decides. A server version equal to or lower than the current one shows the up-to-date
        // dialog, and a higher one shows the download dialog. Example: server 1.2.3 against
        // current 1.2.5 ends at patch 3 <= 5 and shows up to date, while server 1.3.0 against
        // 1.2.5 decides at minor 3 > 2 and shows download.
        if (Integer.valueOf(versions[0]) < Integer.valueOf(currentVersions[0])) {
            parent.showDialogUpdated();
        } else if (Integer.valueOf(versions[0]) == Integer.valueOf(currentVersions[0])) {
            if (Integer.valueOf(versions[1]) < Integer.valueOf(currentVersions[1])) {
                parent.showDialogUpdated();
            } else if (Integer.valueOf(versions[1]) == Integer.valueOf(currentVersions[1])) {
                if (Integer.valueOf(versions[2]) <= Integer.valueOf(currentVersions[2])) {
                    parent.showDialogUpdated();
                } else {
                    parent.showDialogDownload();
                }
            } else {
                parent.showDialogDownload();
            }
        } else {
            parent.showDialogDownload();
        }
    }

}
