/*
 * Logs in with a LoginPost and routes the answer to a DlgLogin according to how many databases the
 * account has. run only enqueues the call, and all branching happens in the Retrofit callback. A
 * failed or refused login sends a message string to doneLogin, and several databases go to
 * doneLogin as a list for the user. Exactly one database is loaded into the table and followed at
 * once by a PostAuthKey request for it.
 */
package com.galdenix.desktopprintingmain.bl.api.post;

import com.galdenix.desktopprintingmain.bl.api.ApiService;
import com.galdenix.desktopprintingmain.bl.api.ApiUtils;
import com.galdenix.desktopprintingmain.bl.model.net.AuthKeyPost;
import com.galdenix.desktopprintingmain.bl.model.net.LoginPost;
import com.galdenix.desktopprintingmain.bl.model.net.LoginReturn;
import com.galdenix.desktopprintingmain.ui.dialog.DlgLogin;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostLogin extends Thread {

    private DlgLogin parent;
    private LoginPost loginPost;

    public PostLogin(DlgLogin parent, LoginPost loginPost) {
        this.parent = parent;
        this.loginPost = loginPost;
    }

    @Override
    public void run() {

        ApiService apiService = ApiUtils.getService();
        Call<LoginReturn> apiCall = apiService.postLogin(loginPost);
        apiCall.enqueue(new Callback<LoginReturn>() {
            @Override
            public void onResponse(Call<LoginReturn> call, Response<LoginReturn> response) {

                if (response.isSuccessful() && response.body() != null) {
                    // A 2xx reply can still be a refusal: missing data or a false status sends the
                    // server's message instead of a list.
                    if (response.body().getData() == null || !response.body().getStatus()) {
                        parent.doneLogin(response.body().getMsg());
                    } else {
                        int listSize = response.body().getData().getDb().size();
                        if (listSize > 1) {
                            parent.doneLogin(response.body().getData().getDb());
                        } else if (listSize == 1) {
                            // With one database there is nothing to choose, so an AuthKeyPost is
                            // filled from that entry plus the login's username and password and
                            // sent straight to the database panel. A list of size 1 therefore
                            // skips the selection step.
                            parent.loadTable(response.body().getData().getDb());
                            AuthKeyPost authKeyPost = new AuthKeyPost();
                            authKeyPost.setDbname(response.body().getData().getDb().get(0).getDbname());
                            authKeyPost.setUsername(loginPost.getUsername());
                            authKeyPost.setPassword(loginPost.getPassword());
                            authKeyPost.setDbhost(response.body().getData().getDb().get(0).getDbhost());
                            authKeyPost.setJasperhost(response.body().getData().getDb().get(0).getJasperhost());
                            authKeyPost.setSerialnumber(response.body().getData().getDb().get(0).getSerial_number());
                            new PostAuthKey(parent.getPnlDatabase(), authKeyPost).start();
                        } else {
                            parent.doneLogin("Anda tidak memiliki database yang aktif!");
                        }
                    }
                } else {
                    try {
                        // For a non-2xx reply the raw error body text is shown as the message. If
                        // reading it fails, the exception message is shown instead.
                        parent.doneLogin(response.errorBody().string());
                    } catch (IOException ex) {
                        Logger.getLogger(PostLogin.class.getName()).log(Level.SEVERE, null, ex);
                        parent.doneLogin(ex.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginReturn> call, Throwable throwable) {
                parent.doneLogin(throwable.getMessage());
            }
        });

    }

}
