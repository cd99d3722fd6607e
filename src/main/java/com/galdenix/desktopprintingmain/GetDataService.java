/*
 * Carries one print job through its fetch steps, keyed by its index in the DesktopPrinting map.
 * start hands the job type, id, access token, reprint value and this object to ApiGetBuilder. The
 * public methods below start the template check, the template download and the logo download,
 * passing this object to each. They end the job either by listing it on the dashboard or by
 * removing it. Each step updates the dashboard's loading text.
 */
package com.galdenix.desktopprintingmain;

import com.galdenix.desktopprintingmain.bl.api.ApiGetBuilder;
import com.galdenix.desktopprintingmain.bl.api.get.GetLastUpdateJasper;
import com.galdenix.desktopprintingmain.bl.api.request.RequestJasper;
import com.galdenix.desktopprintingmain.bl.api.request.RequestLogo;
import com.galdenix.desktopprintingmain.bl.model.PrintData;
import com.galdenix.desktopprintingmain.ui.frame.FrmDashboard;
import com.galdenix.desktopprintingmain.util.PreferencesHelper;
import com.galdenix.desktopprintingmain.util.SessionUtil;

public class GetDataService {

    private final int index;
    private final PrintData printData;

    public GetDataService(int index, PrintData printData) {
        this.index = index;
        this.printData = printData;
    }

    public void start() {
        getData();
    }

    private void getData() {
        ApiGetBuilder.Build(printData.getType(), printData.getId(), SessionUtil.getInstance().getAccessToken(), printData.getRprint(), this);
    }

    public String getLogoPath() {
        return printData.getLogo();
    }

    public String getDataPath() {
        return printData.getData();
    }

    public PrintData getPrintData() {
        return printData;
    }

    public void getLastUpdateJasper() {
        // When no design folder is saved in preferences, the template check is skipped and the
        // loading indicator is hidden.
        String jasperPath = (String) PreferencesHelper.getInstance().get("PREFERENCES_PATH_DESIGN", "");

        if (!jasperPath.equals("")) {
            FrmDashboard.getInstance().setLoadingText("Mengecek template jasper");
            new GetLastUpdateJasper(printData.getType(), SessionUtil.getInstance().getAccessToken(), this).start();
        } else {
            FrmDashboard.getInstance().hideLoading();
        }
    }

    public void requestJasper() {
        FrmDashboard.getInstance().setLoadingText("Mengunduh template jasper");
        new RequestJasper(SessionUtil.getInstance().getAccessToken(), this).start();
    }

    /**
     * A null branch id sends no query string; otherwise the id becomes a branch_id query, so "12"
     * yields "?branch_id=12".
     */
    public void requestLogo(String branchId) {
        if (null == branchId) {
            branchId = "";
        } else {
            branchId = "?branch_id=" + branchId;
        }
        FrmDashboard.getInstance().setLoadingText("Mengunduh file logo");
        new RequestLogo(SessionUtil.getInstance().getAccessToken(), branchId, this).start();
    }

    /**
     * The job is listed under the same index used as its map key.
     */
    public void addJobToList() {
        FrmDashboard.getInstance().addJobToList(index, printData);
        FrmDashboard.getInstance().hideLoading();
    }
    
    /**
     * Removing the last remaining job also destroys the dashboard frame.
     */
    public void cancelJob(){
        DesktopPrinting.getInstance().removeMapPrintData(index);
        if(DesktopPrinting.getInstance().getMapSize() == 0){
            FrmDashboard.DestroyFrm();
        }
    }
}
