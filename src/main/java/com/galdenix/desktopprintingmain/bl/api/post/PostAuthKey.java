/*
 * Sends an auth-key request for a chosen database and reports the result to a PnlDatabase. run
 * only enqueues the call, so the work happens in the Retrofit callback, which hands each outcome
 * to the Swing event thread. A success passes the returned access token to parent.done. An HTTP
 * error or network failure offers a retry, and a "3001" code offers to force the login. Each retry
 * starts a new PostAuthKey with the same parent and the same AuthKeyPost object, and declining
 * either dialog calls parent.done with no token.
 */
package com.galdenix.desktopprintingmain.bl.api.post;

import com.galdenix.desktopprintingmain.bl.api.ApiService;
import com.galdenix.desktopprintingmain.bl.api.ApiUtils;
import com.galdenix.desktopprintingmain.bl.model.net.AuthKeyPost;
import com.galdenix.desktopprintingmain.bl.model.net.AuthKeyReturn;
import com.galdenix.desktopprintingmain.ui.panel.PnlDatabase;
import com.galdenix.desktopprintingmain.util.BeeConstants;
import com.galdenix.desktopprintingmain.util.DialogBuilder;

import javax.swing.SwingUtilities;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostAuthKey extends Thread {

    private PnlDatabase parent;
    private AuthKeyPost authKeyPost;

    public PostAuthKey(PnlDatabase parent, AuthKeyPost authKeyPost) {
        this.parent = parent;
        this.authKeyPost = authKeyPost;
    }

    @Override
    public void run() {

        ApiService apiService = ApiUtils.getService();
        Call<AuthKeyReturn> apiCall = apiService.postAuthKey(authKeyPost);
        apiCall.enqueue(new Callback<AuthKeyReturn>() {
            @Override
            public void onResponse(Call<AuthKeyReturn> call, final Response<AuthKeyReturn> response) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {

                        if (response.isSuccessful()) {
                            String code = response.body().getCode();
                            // Any code other than "3001", including null, is taken as success, and
                            // the access token from the body's data is handed on.
                            if (code != null && code.equals("3001")) {
                               showForceDialog();
                            } else {
                                parent.done(response.body().getData().getAccesstoken());
                            }
                        } else {
                            showRetryDialog();
                        }

                    }
                });

            }

            @Override
            public void onFailure(Call<AuthKeyReturn> call, Throwable throwable) {
                showRetryDialog();
            }
        });

    }

    
    /**
     * Posted through invokeLater because onFailure calls this straight from the network callback,
     * and the dialog must be shown on the Swing thread.
     */
    private void showRetryDialog(){
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                int result = DialogBuilder.showChoiceDialog("Gagal memuat database", "Database gagal dimuat. Apa anda ingin mencoba lagi?");
                if (result == BeeConstants.DIALOG_RESULT_POSITIVE) {
                    new PostAuthKey(parent, authKeyPost).start();
                } else {
                    parent.done();
                }
            }
        });  
    }
    
    private void showForceDialog(){
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                int result = DialogBuilder.showChoiceDialog("Gagal login", "Akun ini memiliki sesi aktif pada device lain, untuk melanjutkan anda harus mengakhiri sesi pada device lainya!");
                if (result == BeeConstants.DIALOG_RESULT_POSITIVE) {
                    // This mutates the shared AuthKeyPost, so the new request and any later retry
                    // built from it all send force set to true.
                    authKeyPost.setForce(true);
                    new PostAuthKey(parent, authKeyPost).start();
                } else {
                    parent.done();
                }
            }
        });  
    }
    
}
