/*
 * Sets up the shared environment for the desktop UI tests and supplies helpers to drive Swing from
 * the test thread. A static block runs once per JVM. It copies stubs/data into
 * target/work/stub-data, starts BeecloudServer on a free port and points the program's API URL
 * properties at it. Before each test, isolate gives the test a fresh working folder through
 * user.dir, clears the "beedtp" preferences node and resets SessionUtil. After each test,
 * closeWindows removes the stub properties and tears down windows. The wait helpers poll state on
 * the event thread every 100 ms, for up to 30 seconds, so tests wait for asynchronous UI changes
 * instead of sleeping.
 */
package com.galdenix.desktopprintingmain;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galdenix.desktopprintingmain.ui.dialog.DlgChoice;
import com.galdenix.desktopprintingmain.ui.dialog.DlgDefault;
import com.galdenix.desktopprintingmain.ui.frame.FrmDashboard;
import com.galdenix.desktopprintingmain.ui.panel.PnlPrintList;
import com.galdenix.desktopprintingmain.util.SessionUtil;
import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.prefs.Preferences;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.TestInfo;

import stub.BeecloudServer;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Runs the program's own classes against the stand-in server and printer of stubs/, each test in
 * its own working folder and preferences, and closes the windows it leaves open.
 */
abstract class DesktopTestBase {

    /**
     * user.dir is read here once, at class initialisation, before isolate changes it, so both
     * roots stay under the project's target folder.
     */
    static final Path WORK_ROOT = Paths.get(System.getProperty("user.dir"), "target", "work");
    static final Path STUB_DATA = WORK_ROOT.resolve("stub-data");
    static final HttpServer SERVER;
    static final String BASE;

    static {
        try {
            Path source = Paths.get(System.getProperty("user.dir"), "stubs", "data");
            try (Stream<Path> files = Files.walk(source)) {
                // Files.walk visits a directory before its contents, so each folder is created
                // before files are copied into it; the root itself maps to STUB_DATA, and
                // REPLACE_EXISTING lets a rerun overwrite the earlier copy.
                for (Path file : (Iterable<Path>) files::iterator) {
                    Path copy = STUB_DATA.resolve(source.relativize(file).toString());
                    if (Files.isDirectory(file)) {
                        Files.createDirectories(copy);
                    } else {
                        Files.copy(file, copy, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            System.setProperty("stub.data", STUB_DATA.toString());
            // Port 0 lets the system pick a free port, and the port actually bound is read back to
            // build BASE.
            SERVER = BeecloudServer.start(0);
            BASE = "http://localhost:" + SERVER.getAddress().getPort() + "/v1";
            // The API URL ends with a slash and the printing URL does not; both point at the same
            // /v1 base.
            System.setProperty("beecloud.api.url", BASE + "/");
            System.setProperty("beecloud.printing.url", BASE);
        } catch (IOException ex) {
            // Turning the IOException into this error makes class loading fail, so every test that
            // extends this class errors instead of running without a server.
            throw new ExceptionInInitializerError(ex);
        }
    }

    protected Path workDir;

    @BeforeEach
    void isolate(TestInfo info) throws Exception {
        // The folder name is made of the class, the method and nanoTime, so each run of each test
        // gets its own folder.
        workDir = Files.createDirectories(WORK_ROOT.resolve(info.getTestClass().get().getSimpleName() + "-"
                + info.getTestMethod().get().getName() + "-" + System.nanoTime()));
        // Moves the program's relative files, such as temp/Temp.dtp and desain/, into workDir,
        // where the tests look for them.
        System.setProperty("user.dir", workDir.toString());
        Preferences.userRoot().node("beedtp").clear();
        SessionUtil.resetInstance();
    }

    @AfterEach
    void closeWindows() throws Exception {
        // Clears the properties that individual tests set, so that a later test sees the server's
        // defaults.
        System.clearProperty("stub.token.seconds");
        System.clearProperty("stub.version");
        onEdt(() -> {
            for (Window window : Window.getWindows()) {
                // The dashboard is skipped here and torn down through DestroyFrm instead, and only
                // when its static field is set; the null owner is how field reads a static field.
                if (window.isShowing() && !(window instanceof FrmDashboard)) {
                    window.dispose();
                }
            }
            if (field(null, FrmDashboard.class, "frmDashBoard") != null) {
                FrmDashboard.DestroyFrm();
            }
            return null;
        });
    }

    // --- the stand-in server's session, as the Beecloud web page hands it to the launcher

    static String[] tokens(String username, String password, String dbname) throws Exception {
        // The values go into the JSON unescaped, so they must not contain quotes or backslashes;
        // force is true in every call.
        String body = "{\"username\":\"" + username + "\",\"password\":\"" + password + "\",\"dbname\":\"" + dbname + "\",\"force\":true}";
        HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(BASE + "/auth/choosedb"))
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(body)).build(),
                HttpResponse.BodyHandlers.ofString());
        // Returns the access token at index 0 and the refresh token at index 1, both taken from
        // the response's data object.
        JsonNode data = new ObjectMapper().readTree(response.body()).get("data");
        return new String[]{data.get("accesstoken").asText(), data.get("refreshtoken").asText()};
    }

    /** A print request as the launcher hands it on: an 8-character prefix, then type/id/refreshToken/accessToken. */
    static String request(String type, String id) throws Exception {
        String[] tokens = tokens("demo", "demo123", "db_majujaya");
        // The refresh token (tokens[1]) comes before the access token (tokens[0]); for example,
        // ("sale", "INV-0001") gives "BEEPRINTsale/INV-0001/<refresh>/<access>".
        return "BEEPRINT" + type + "/" + id + "/" + tokens[1] + "/" + tokens[0];
    }

    // --- Swing

    static <T> T onEdt(Callable<T> callable) throws Exception {
        // invokeAndWait throws when it is called on the event thread, so a call from there runs
        // the callable directly.
        if (SwingUtilities.isEventDispatchThread()) {
            return callable.call();
        }
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        // An exception from the callable is caught on the event thread and rethrown on the
        // caller's thread, so the test sees the original exception.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(callable.call());
            } catch (Exception ex) {
                error.set(ex);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /**
     * Any non-null value other than Boolean.FALSE ends the wait, so a probe can return either a
     * found object or a boolean condition; fail throws, and the return exists only for typing.
     */
    static <T> T waitFor(String what, Callable<T> probe) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            T value = onEdt(probe);
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(100);
        }
        return fail("Timed out waiting for " + what);
    }

    static <T extends Window> T window(Class<T> type) throws Exception {
        return waitFor(type.getSimpleName(), () -> Stream.of(Window.getWindows())
                .filter(window -> type.isInstance(window) && window.isShowing()).map(type::cast).findFirst().orElse(null));
    }

    static <T extends Component> List<T> findAll(Container root, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        // A JMenu keeps its items in its popup menu, not in its direct children, so menu items
        // such as "Local Setting" can only be found through getMenuComponents.
        Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents();
        for (Component child : children) {
            // The search is depth first and pre-order: a match is listed before the matches inside
            // it, and find takes the first one.
            if (type.isInstance(child) && test.test(type.cast(child))) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(findAll((Container) child, type, test));
            }
        }
        return found;
    }

    static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) throws Exception {
        return waitFor(type.getSimpleName(), () -> findAll(root, type, test).stream().findFirst().orElse(null));
    }

    /** Clicks later on the event thread, as a click that may open a modal dialog must. */
    static void click(Container root, String text) throws Exception {
        AbstractButton button = find(root, AbstractButton.class, b -> text.equals(b.getText()));
        SwingUtilities.invokeLater(button::doClick);
    }

    static void clickLabel(Component label) {
        // A synthetic single left click at (5, 5) goes to the label's mouse listeners, because
        // labels have no doClick.
        SwingUtilities.invokeLater(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
    }

    static void closeWindow(Window window) {
        // WINDOW_CLOSING takes the same close path as a user closing the window, including its
        // close operation and listeners.
        SwingUtilities.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
    }

    static String text(Container root) throws Exception {
        // Joins the text of every label that has text, in tree order, separated by spaces.
        return onEdt(() -> String.join(" ", findAll(root, JLabel.class, label -> label.getText() != null)
                .stream().map(JLabel::getText).toArray(String[]::new)));
    }

    /** Waits for a message dialog, closes it and gives its text. */
    static String message() throws Exception {
        DlgDefault dialog = window(DlgDefault.class);
        // The text is read before the click, while the dialog is still showing.
        String text = text(dialog);
        click(dialog, "Close");
        waitFor("message closed", () -> !dialog.isShowing());
        return text;
    }

    /** Waits for a question, answers it with the button of that text and gives its text. */
    static String answer(String button) throws Exception {
        DlgChoice dialog = window(DlgChoice.class);
        String text = text(dialog);
        click(dialog, button);
        waitFor("question closed", () -> !dialog.isShowing());
        return text;
    }

    static FrmDashboard dashboard() throws Exception {
        return window(FrmDashboard.class);
    }

    static List<PnlPrintList> rows(FrmDashboard dashboard) throws Exception {
        return onEdt(() -> findAll(dashboard, PnlPrintList.class, row -> true));
    }

    static List<PnlPrintList> waitForRows(FrmDashboard dashboard, int count) throws Exception {
        // Succeeds only when the count equals the expected number exactly, then returns a fresh
        // list of the rows.
        return waitFor(count + " rows", () -> rows(dashboard).size() == count ? rows(dashboard) : null);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, Class<?> type, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only in the given class, so the two-argument overload finds a
        // field only if it is declared in the owner's own runtime class, not in a superclass.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        return field(owner, owner.getClass(), name);
    }
}
