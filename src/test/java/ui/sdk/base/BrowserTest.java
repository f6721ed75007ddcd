/*
 * Checks Browser and BrowsersManager against a real headless Chromium. A new Browser writes a log
 * with a screenshot, and it can attach to a running browser by debugging port. Quitting or a
 * failed attach frees the browser's BrowserFlag slot. The pool hands out distinct browsers and
 * stops refilling once Data.testOver is set.
 */
package ui.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import ui.sdk.config.Data;
import ui.sdk.constant.Framework;

public class BrowserTest {

    static final String PAGE = BrowserTest.class.getResource("/page.html").toString();

    @BeforeClass
    public static void headless() {
        Data.headless = true;
    }

    /**
     * Binding port 0 lets the OS choose an unused port; the socket closes on return, so the port
     * is free but is not reserved.
     */
    static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void opensBrowserWithLogAndScreenshotAndFreesSlotOnQuit() throws Exception {
        Browser br = new Browser("browser_test");
        try {
            // The name comes from the slot number; for example, slot 3 gives Browser_3.
            assertEquals("Browser_" + br.brFlag, br.name);
            br.driver.get(PAGE);
            assertEquals("SDK page", br.driver.getTitle());
            // The log is named after the constructor argument and lives in the capture folder, and
            // its img tag names the screenshot relative to that folder.
            String log = new String(Files.readAllBytes(Paths.get(Framework.saveShotPath, "browser_test.html")), StandardCharsets.UTF_8);
            assertTrue(log.startsWith(Framework.htmlStyle));
            Matcher img = Pattern.compile("<img src='([^']+\\.png)'").matcher(log);
            assertTrue(img.find());
            assertTrue(new File(Framework.saveShotPath, img.group(1)).length() > 0);
        } finally {
            br.quit();
        }
        // The slot is handed straight back so the probe leaves the pool as it found it; the slot
        // just freed by quit is expected to come out next.
        int slot = BrowserFlag.getFreeBrowserFlag();
        BrowserFlag.setFreeBrowserFlag(slot);
        assertEquals(br.brFlag, slot);
    }

    @Test
    public void attachesToRunningChromium() throws Exception {
        int port = freePort();
        File profile = Files.createTempDirectory("attach").toFile();
        // Chromium runs with a debugging port and a throwaway profile, and its output is discarded
        // so an unread pipe cannot fill up and stall it.
        Process chromium = new ProcessBuilder("/usr/bin/chromium", "--headless", "--no-sandbox", "--disable-gpu",
                "--disable-background-networking", "--disable-component-update", "--no-first-run",
                "--remote-debugging-port=" + port, "--user-data-dir=" + profile, "about:blank")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        try {
            // Polls the port every 100 ms and rethrows the last connect failure once i passes 100,
            // which is roughly 10 seconds.
            for (int i = 0; ; i++) {
                try (Socket socket = new Socket("localhost", port)) {
                    break;
                } catch (Exception e) {
                    if (i > 100) { throw e; }
                    Thread.sleep(100);
                }
            }
            Browser br = new Browser("attach_test", String.valueOf(port));
            try {
                br.driver.get(PAGE);
                assertEquals("SDK page", br.driver.getTitle());
            } finally {
                br.quit();
            }
        } finally {
            chromium.destroy();
            chromium.waitFor();
        }
    }

    @Test
    public void attachFailureThrowsAndFreesSlot() throws Exception {
        // The slot a new Browser should take is probed beforehand, so the error text and the freed
        // slot can be checked against it.
        int expected = BrowserFlag.getFreeBrowserFlag();
        BrowserFlag.setFreeBrowserFlag(expected);
        try {
            new Browser("attach_fail", String.valueOf(freePort()));
            fail("no browser listens on that port");
        } catch (Error e) {
            // No space separates the name from the text, as in 'Browser_2create error'.
            assertTrue(e.getMessage().startsWith("Browser_" + expected + "create error"));
        }
        int slot = BrowserFlag.getFreeBrowserFlag();
        BrowserFlag.setFreeBrowserFlag(slot);
        assertEquals(expected, slot);
    }

    @Test
    public void poolHandsOutDistinctBrowsersUntilTestOver() throws Exception {
        BrowsersManager manager = new BrowsersManager();
        try {
            manager.getFreeBrowser("before init");
            fail("getFreeBrowser needs initBrowsers first");
        } catch (Error e) {
            assertEquals("please call initBrowsers first", e.getMessage());
        }
        manager.initBrowsers(2);
        Browser first = manager.getFreeBrowser("first");
        Browser second = manager.getFreeBrowser("second");
        assertNotSame(first, second);
        assertTrue(first.inUse && second.inUse);
        // With testOver set, a quit browser leaves the list and, 4.5 seconds later, no replacement
        // has appeared, leaving only second.
        Data.testOver = true;
        try {
            manager.quitBrowser(first);
            assertFalse(manager.browsers.contains(first));
            Thread.sleep(4500);
            assertEquals(1, manager.browsers.size());
        } finally {
            // Data fields are static and shared by every test in the JVM, so they are reset in
            // finally.
            Data.testOver = false;
            second.quit();
        }
    }
}
