/*
 * Turns a print type and document id into the matching invoice-data call on the authenticated
 * service, then hands that call and the caller's GetDataService to GetReportData and starts it.
 * The key gets the Bearer prefix before the authenticated client is built or reused. Several print
 * types share one endpoint. An unrecognised type creates no call and starts nothing.
 */
package com.galdenix.desktopprintingmain.bl.api;

import com.galdenix.desktopprintingmain.GetDataService;
import com.galdenix.desktopprintingmain.bl.api.get.GetReportData;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ApiGetBuilder {
    public static void Build(String printType, String id, String apiKey, Integer rprint, GetDataService parent) {
        Call<ResponseBody> apiCall = null;
        // The caller passes the bare token; the Authorization header that ApiClient adds carries
        // it as "Bearer <token>".
        apiKey = "Bearer " + apiKey;
        // Switching on a null printType throws NullPointerException before any request is built.
        switch (printType) {
            case "sale":
                apiCall = ApiUtils.getService(apiKey).getSaleInv(id, rprint);
                break;
            case "salepid":
                apiCall = ApiUtils.getService(apiKey).getSalePidInv(id, rprint);                
                break;
            // This type requests the same sale endpoint as "sale", with the same id and rprint.
            case "suratjalan":
                apiCall = ApiUtils.getService(apiKey).getSaleInv(id, rprint);
                break;
            case "sq":
                apiCall = ApiUtils.getService(apiKey).getSqInv(id, rprint);
                break;
            case "so":
                apiCall = ApiUtils.getService(apiKey).getSoInv(id, rprint);
                break;
            case "deo":
                apiCall = ApiUtils.getService(apiKey).getDeoInv(id, rprint);
                break;
            case "deli":
                apiCall = ApiUtils.getService(apiKey).getDeliInv(id, rprint);
                break;
            case "sreq":
                apiCall = ApiUtils.getService(apiKey).getSreqInv(id, rprint);
                break;
            case "sret":
                apiCall = ApiUtils.getService(apiKey).getSretInv(id, rprint);
                break;
            case "po":
                apiCall = ApiUtils.getService(apiKey).getPoInv(id, rprint);
                break;
            case "pret":
                apiCall = ApiUtils.getService(apiKey).getPretInv(id, rprint);
                break;
            case "preq":
                apiCall = ApiUtils.getService(apiKey).getPreqInv(id, rprint);
                break;
            case "sttr":
                apiCall = ApiUtils.getService(apiKey).getSttrInv(id, rprint);
                break;
            // sin, sout and sadj all request the sadj endpoint with the same id and rprint.
            case "sin":
                apiCall = ApiUtils.getService(apiKey).getSadjInv(id, rprint);
                break;
            case "sout":
                apiCall = ApiUtils.getService(apiKey).getSadjInv(id, rprint);
                break;
            case "sadj":
                apiCall = ApiUtils.getService(apiKey).getSadjInv(id, rprint);
                break;
            case "sopname":
                apiCall = ApiUtils.getService(apiKey).getSopnameInv(id, rprint);
                break;
            case "purc":
                apiCall = ApiUtils.getService(apiKey).getPurcInv(id, rprint);
                break;
            case "prcv":
                apiCall = ApiUtils.getService(apiKey).getPrcvInv(id, rprint);
                break;
        }
        // Null here means the type matched no case: no request is made, and this method does not
        // contact parent.
        if (apiCall != null) {
            new GetReportData(apiCall, parent).start();
        }
    }
}
