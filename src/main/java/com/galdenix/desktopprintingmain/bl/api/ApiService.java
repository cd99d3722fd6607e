/*
 * Declares the Retrofit endpoints, all resolved against ApiClient's base URL. POSTs send JSON
 * bodies for login, database choice and token refresh; GETs cover version and template-update
 * checks and fetch raw invoice data by document id. Typed results are parsed by the Gson converter
 * registered in ApiClient, while invoice and logo calls return the undecoded ResponseBody for the
 * caller to read. Whether a call carries authorization depends only on which client created the
 * proxy, not on anything declared here.
 */
package com.galdenix.desktopprintingmain.bl.api;

import com.galdenix.desktopprintingmain.bl.model.net.AuthKeyPost;
import com.galdenix.desktopprintingmain.bl.model.net.AuthKeyReturn;
import com.galdenix.desktopprintingmain.bl.model.net.CheckVersion;
import com.galdenix.desktopprintingmain.bl.model.net.LastUpdateJasper;
import com.galdenix.desktopprintingmain.bl.model.net.LoginPost;
import com.galdenix.desktopprintingmain.bl.model.net.LoginReturn;
import com.galdenix.desktopprintingmain.bl.model.net.RefreshTokenPost;
import com.galdenix.desktopprintingmain.bl.model.net.RefreshTokenReturn;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {
    @POST("prov/login")
    Call<LoginReturn> postLogin(@Body LoginPost body);

    @POST("auth/choosedb")
    Call<AuthKeyReturn> postAuthKey(@Body AuthKeyPost body);

    @POST("auth/refreshtoken")
    Call<RefreshTokenReturn> postRefreshToken(@Body RefreshTokenPost body);

    @GET("v1/desktop-print/version")
    Call<CheckVersion> getCheckVersion();

    @GET("invoice/lastupdatejrxml")
    Call<LastUpdateJasper> getLastUpdateJasper();

    /**
     * encoded = true sends the id without escaping, so an id like INV/001 becomes two path
     * segments, invoice/sale/json/INV/001; rprint is left out of the URL when null and otherwise
     * added as ?rprint=value.
     */
    @GET("invoice/sale/json/{id}")
    Call<ResponseBody> getSaleInv(@Path(value = "id", encoded = true) String id, @Query("rprint") Integer rprint);

    @GET("invoice/sq/json/{id}")
    Call<ResponseBody> getSqInv(@Path(value = "id", encoded = true) String id, @Query("rprint") Integer rprint);

    @GET("invoice/so/json/{id}")
    Call<ResponseBody> getSoInv(@Path(value = "id", encoded = true) String id, @Query("rprint") Integer rprint);

    @GET("invoice/deo/json/{id}")
    Call<ResponseBody> getDeoInv(@Path(value = "id", encoded = true) String id, @Query("rprint") Integer rprint);

    @GET("invoice/deli/json/{id}")
    Call<ResponseBody> getDeliInv(@Path(value = "id", encoded = true) String id, @Query("rprint") Integer rprint);

    @GET("invoice/sret/json/{id}")
    Call<ResponseBody> getSretInv(@Path(value = "id", encoded = true) String id, @Query("rprint") Integer rprint);

    @GET("invoice/sreq/json/{id}")
    Call<ResponseBody> getSreqInv(@Path(value = "id", encoded = true) String id, @Query("rprint") Integer rprint);

    @GET("invoice/preq/json/{id}")
    Call<ResponseBody> getPreqInv(@Path(value = "id", encoded = true) String id, @Query("rprint") Integer rprint);

    @GET("invoice/po/json/{id}")
    Call<ResponseBody> getPoInv(@Path(value = "id", encoded = true) String id, @Query("rprint") Integer rprint);

    @GET("invoice/prcv/json/{id}")
    Call<ResponseBody> getPrcvInv(@Path(value = "id", encoded = true) String id, @Query("rprint") Integer rprint);

    @GET("invoice/pret/json/{id}")
    Call<ResponseBody> getPretInv(@Path(value = "id", encoded = true) String id, @Query("rprint") Integer rprint);

    /**
     * Uses the same path as getSaleInv, so salepid and sale prints request identical URLs for the
     * same id and rprint.
     */
    @GET("invoice/sale/json/{id}")
    Call<ResponseBody> getSalePidInv(@Path(value = "id", encoded = true) String id, @Query("rprint") Integer rprint);

    @GET("invoice/sttr/json/{id}")
    Call<ResponseBody> getSttrInv(@Path(value = "id", encoded = true) String id, @Query("rprint") Integer rprint);

    @GET("invoice/sadj/json/{id}")
    Call<ResponseBody> getSadjInv(@Path(value = "id", encoded = true) String id, @Query("rprint") Integer rprint);

    @GET("invoice/sopname/json/{id}")
    Call<ResponseBody> getSopnameInv(@Path(value = "id", encoded = true) String id, @Query("rprint") Integer rprint);

    @GET("invoice/purc/json/{id}")
    Call<ResponseBody> getPurcInv(@Path(value = "id", encoded = true) String id, @Query("rprint") Integer rprint);

    @GET("invoice/rcv/json/{id}")
    Call<ResponseBody> getRcvInv(@Path(value = "id", encoded = true) String id, @Query("rprint") Integer rprint);

    @GET("invoice/pay/json/{id}")
    Call<ResponseBody> getPayInv(@Path(value = "id", encoded = true) String id, @Query("rprint") Integer rprint);
    
    /**
     * Unlike ApiClient's logo request, which appends the branch to the path and sends the key as a
     * token parameter, this passes the branch as a branch_id query parameter.
     */
    @GET("invoice/getlogo/")
    Call<ResponseBody> getLogo(@Query("branch_id") String branch_id);
    
}
