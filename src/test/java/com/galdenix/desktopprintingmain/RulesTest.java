package com.galdenix.desktopprintingmain;

import com.galdenix.desktopprintingmain.bl.api.ApiUtils;
import com.galdenix.desktopprintingmain.bl.api.get.GetCheckVersion;
import com.galdenix.desktopprintingmain.bl.api.request.RequestJasper;
import com.galdenix.desktopprintingmain.bl.api.request.RequestLogo;
import com.galdenix.desktopprintingmain.bl.model.PrintData;
import com.galdenix.desktopprintingmain.bl.model.net.LastUpdateJasper;
import com.galdenix.desktopprintingmain.ui.dialog.DlgAbout;
import com.galdenix.desktopprintingmain.ui.dialog.DlgChoice;
import com.galdenix.desktopprintingmain.ui.dialog.DlgLogin;
import com.galdenix.desktopprintingmain.ui.frame.FrmDashboard;
import com.galdenix.desktopprintingmain.util.DialogBuilder;
import com.galdenix.desktopprintingmain.util.ParserUtil;
import com.galdenix.desktopprintingmain.util.SessionUtil;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import retrofit2.Response;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The rules and error paths that the jobs rest on. */
class RulesTest extends DesktopTestBase {

    /**
     * Window.getWindows is read on the event dispatch thread, so the check does not race dialogs
     * that are being opened or closed there.
     */
    private static boolean showing(Class<? extends Window> type) throws Exception {
        return onEdt(() -> Stream.of(Window.getWindows()).anyMatch(w -> type.isInstance(w) && w.isShowing()));
    }

    @Test
    void requestWithTooFewPartsIsIgnoredAndNonNumericRprintIsReadAsNone() throws Exception {
        // The job string has only three slash-separated parts. The assertion that follows expects
        // no job to be queued.
        Main.main(new String[]{"BEEPRINTsale/INV-0001/onlyonetoken"});
        FrmDashboard dashboard = dashboard();
        assertEquals(0, DesktopPrinting.getInstance().getMapSize());

        String request = request("sale", "INV-0001");
        // Both jobs are added in one EDT task, so their order is fixed. The "/abc" job goes in
        // first and the "/2" job second.
        onEdt(() -> {
            dashboard.initData(request + "/abc");
            dashboard.initData(request + "/2");
            return null;
        });
        // The indexes assume that the job map iterates in insertion order. So jobs[0] is the "abc"
        // job, whose non-numeric rprint must read as null, and jobs[1] has rprint 2.
        PrintData[] jobs = DesktopPrinting.getInstance().getMapPrintData().values().toArray(new PrintData[0]);
        assertNull(jobs[0].getRprint());
        assertEquals(2, jobs[1].getRprint());
        waitForRows(dashboard, 2);
        assertTrue(Files.readString(Path.of(jobs[1].getData())).contains("\"m_rprint\":\"2\""));
    }

    @Test
    void templateIsDownloadedAgainOnlyWhenTheServersIsNewer() throws Exception {
        Path served = STUB_DATA.resolve("templates/invoice.jrxml");
        FileTime servedTime = Files.getLastModifiedTime(served);
        Path local = Files.createDirectories(workDir.resolve("desain/PT Maju Jaya")).resolve("InvoicePenjualan.jrxml");
        Files.writeString(local, "LOCAL");
        try {
            // One hour in the past makes the server copy older than the local one, so "LOCAL" must
            // survive.
            Files.setLastModifiedTime(served, FileTime.fromMillis(System.currentTimeMillis() - 3600_000));
            Main.main(new String[]{request("sale", "INV-0001")});
            FrmDashboard dashboard = dashboard();
            waitForRows(dashboard, 1);
            assertEquals("LOCAL", Files.readString(local));

            // One hour in the future makes the server copy newer. Files.mismatch returning -1
            // means the local file is now byte-for-byte the served one.
            Files.setLastModifiedTime(served, FileTime.fromMillis(System.currentTimeMillis() + 3600_000));
            String request = request("sale", "INV-0002");
            onEdt(() -> {
                dashboard.initData(request);
                return null;
            });
            waitForRows(dashboard, 2);
            assertEquals(-1, Files.mismatch(local, served));
        } finally {
            Files.setLastModifiedTime(served, servedTime);
        }
    }

    @Test
    void expiredTokenIsRefreshedAndTheCallRepeatedAndAFailedRefreshGivesThe401() throws Exception {
        System.setProperty("stub.token.seconds", "1");
        String[] tokens = tokens("demo", "demo123", "db_majujaya");
        SessionUtil.getInstance().setSession(tokens[0], tokens[1]);
        Thread.sleep(1500);

        Response<LastUpdateJasper> response = ApiUtils.getService("Bearer " + tokens[0]).getLastUpdateJasper().execute();
        assertTrue(response.isSuccessful());
        assertNotNull(response.body().getData().getInvoicesale());
        // The call succeeded with an expired token and the session now holds a different access
        // token. Together these show the client refreshed the token and repeated the call.
        assertNotEquals(tokens[0], SessionUtil.getInstance().getAccessToken());

        String[] expired = tokens("demo", "demo123", "db_majujaya");
        // An unusable refresh token makes the refresh fail. The test then expects the original 401
        // to reach the caller, not another error.
        SessionUtil.getInstance().setSession(expired[0], "not-a-refresh-token");
        Thread.sleep(1500);
        assertEquals(401, ApiUtils.getService("Bearer " + expired[0]).getLastUpdateJasper().execute().code());
    }

    @Test
    void loginAnswersEachCase() throws Exception {
        CompletableFuture<String[]> closed = new CompletableFuture<>();
        SwingUtilities.invokeLater(() -> closed.complete(DialogBuilder.showLoginDialog()));
        closeWindow(window(DlgLogin.class));
        // Closing the login window without logging in must return a pair of nulls.
        assertArrayEquals(new String[]{null, null}, closed.get(10, TimeUnit.SECONDS));

        CompletableFuture<String[]> result = new CompletableFuture<>();
        SwingUtilities.invokeLater(() -> result.complete(DialogBuilder.showLoginDialog()));
        DlgLogin dlgLogin = window(DlgLogin.class);

        MenuJobsTest.login(dlgLogin, "demo", "salah");
        assertTrue(message().contains("Username atau password salah"));

        MenuJobsTest.login(dlgLogin, "kosong", "kosong123");
        assertTrue(message().contains("Anda tidak memiliki database yang aktif!"));

        // one database goes straight to the session, here held on another device
        tokens("demo", "demo123", "db_majujaya");
        MenuJobsTest.login(dlgLogin, "demo", "demo123");
        // Answering "Ya" to the active-session prompt takes over the session that tokens() opened
        // just before.
        assertTrue(answer("Ya").contains("sesi aktif pada device lain"));
        String[] login = result.get(10, TimeUnit.SECONDS);
        assertNotNull(login[0]);
        // The returned pair is an access token and the company name of the single database.
        assertEquals("PT Maju Jaya", login[1]);
    }

    @Test
    void versionIsComparedOnEachPart() throws Exception {
        DlgAbout about = onEdt(() -> new DlgAbout(new JFrame(), false));
        // A LinkedHashMap keeps the cases in this order. Each failed assertion is labelled with
        // the version that was served.
        Map<String, String> cases = new LinkedHashMap<>();
        cases.put("2.9.9", "adalah versi terbaru");
        cases.put("4.0.0", "Versi baru");
        cases.put("3.0.3", "Versi baru");
        for (Map.Entry<String, String> check : cases.entrySet()) {
            System.setProperty("stub.version", check.getKey());
            new GetCheckVersion(about).start();
            assertTrue(message().contains(check.getValue()), check.getKey());
        }
    }

    @Test
    void failedDataCallAsksToRetryAndTidakCancelsTheJob() throws Exception {
        Main.main(new String[]{request("sale", "INV-9999")});
        dashboard();

        // "Ya" retries, and the failure comes back with the same prompt. "Tidak" then cancels the
        // job.
        assertTrue(answer("Ya").contains("Data gagal dimuat"));
        assertTrue(answer("Tidak").contains("Data gagal dimuat"));

        waitFor("dashboard closed", () -> !showing(FrmDashboard.class));
        // Cancelling the only job closes the dashboard and leaves the job map empty.
        assertEquals(0, DesktopPrinting.getInstance().getMapSize());
    }

    @Test
    void downloadHistoryStringRoundTrips() {
        Map<String, String> history = new LinkedHashMap<>();
        history.put("InvoicePenjualan.jrxml", "10-12-2026");
        history.put("SuratJalan.jrxml", "09-12-2026");

        assertEquals(history, ParserUtil.parseStringToMap(ParserUtil.parseMapToString(history)));
        // This checks that an entry with an empty value and an empty map both survive the round
        // trip.
        history.put("Kosong.jrxml", "");
        assertEquals(history, ParserUtil.parseStringToMap(ParserUtil.parseMapToString(history)));
        assertEquals(Map.of(), ParserUtil.parseStringToMap(ParserUtil.parseMapToString(Map.of())));
    }

    @Test
    void requestsAreBuiltAgainForAnotherTemplateOrBranch() {
        String authKey = "Bearer A";
        // The first call builds a request for the sale template. The assertion checks that asking
        // for the po template then gives the po URL.
        ApiUtils.getJasperRequest(authKey, BASE + "/invoice/sale/jrxml");
        assertEquals(BASE + "/invoice/po/jrxml", ApiUtils.getJasperRequest(authKey, BASE + "/invoice/po/jrxml").url().toString());
        ApiUtils.getLogoRequest(authKey, "");
        // Likewise, a logo request without a branch followed by one for branch 2 must carry
        // branch_id=2.
        assertEquals("2", ApiUtils.getLogoRequest(authKey, "?branch_id=2").url().queryParameter("branch_id"));
    }

    @Test
    void failedTemplateOrLogoDownloadAsksToRetryAndKeepsTheFiles() throws Exception {
        Main.main(new String[0]);
        dashboard();
        PrintData printData = new PrintData();
        printData.setType("sale");
        printData.setCmpName("PT Maju Jaya");
        printData.setLogo(workDir.resolve("logo1.jpg").toString());
        Path local = Files.createDirectories(workDir.resolve("desain/PT Maju Jaya")).resolve("InvoicePenjualan.jrxml");
        Files.writeString(local, "LOCAL");
        // The service is built by hand, with no print job behind it, so only the download paths
        // run.
        GetDataService service = new GetDataService(1, printData);

        // a token the server no longer takes: it answers 401
        new RequestJasper("expired", service).start();
        assertTrue(answer("Tidak").contains("Data gagal dimuat"));
        // After a failed, cancelled download the local template keeps its old content.
        assertEquals("LOCAL", Files.readString(local));

        onEdt(FrmDashboard::getInstance);
        new RequestLogo("expired", "", service).start();
        assertTrue(answer("Tidak").contains("Data gagal dimuat"));
        // A failed logo download must not leave a logo file behind.
        assertFalse(Files.exists(workDir.resolve("logo1.jpg")));
    }

    @Test
    void closingTheDashboardAsksOnlyInPrintMode() throws Exception {
        Main.main(new String[0]);
        FrmDashboard dashboard = dashboard();
        // Started without a job, closing the dashboard closes it without showing a DlgChoice
        // question.
        closeWindow(dashboard);
        waitFor("dashboard closed", () -> !dashboard.isShowing());
        assertFalse(showing(DlgChoice.class));

        Main.main(new String[]{"BEEPRINTsale/INV-0001/onlyonetoken"});
        FrmDashboard printing = dashboard();
        closeWindow(printing);
        DlgChoice question = window(DlgChoice.class);
        assertTrue(text(question).contains("Apakah anda yakin ingin keluar?"));
        // Closing the question window counts as not confirming, so the dashboard stays open.
        closeWindow(question);
        waitFor("question closed", () -> !question.isShowing());
        assertTrue(printing.isShowing());

        closeWindow(printing);
        // Confirming with "Ya" lets the print-mode dashboard close.
        answer("Ya");
        waitFor("dashboard closed", () -> !printing.isShowing());
    }
}
