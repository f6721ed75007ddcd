/*
 * Runs whole TestBase subclasses through JUnitCore and checks what a run leaves behind. That
 * covers the stat file's lines, one report.html row per executed case with its result and error,
 * the per-case capture log, freed browser slots, and reruns controlled by TestRunner2.retryCount.
 * report.html persists across runs, so the checks look for rows rather than whole contents.
 */
package ui.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import example.ExampleTest;
import ui.sdk.constant.Framework;
import ui.sdk.util.SdkStat;
import ui.sdk.util.SdkTools;

public class TestRunner2Test {

    public static class FailingCase extends TestBase {
        @Test
        public void fails() {
            init("总是失败", false);
            SdkTools.logger.assertTrue(false, "预期失败");
        }
    }

    public static class FlakyCase extends TestBase {
        /**
         * Static, so the count survives reruns: the first run makes runs 1 and fails, and the
         * second makes it 2 and passes.
         */
        static int runs = 0;

        @Test
        public void failsOnce() {
            init("失败一次", false);
            SdkTools.logger.assertTrue(++runs > 1, "第一次失败");
        }
    }

    public static class SkippedCase extends TestBase {
        @Test
        public void skips() {
            init("跳过", false);
            // A failed assumption marks the case as skipped, not failed.
            Assume.assumeTrue(false);
        }
    }

    static String report() throws Exception {
        return new String(Files.readAllBytes(Paths.get(Framework.savereportFile)), StandardCharsets.UTF_8);
    }

    @Test
    public void runsUserCaseIntoReportStatAndCapture() throws Exception {
        Result result = JUnitCore.runClasses(ExampleTest.class);
        assertTrue(result.wasSuccessful());
        assertTrue(new File(Framework.saveShotPath).isDirectory());

        List<String> stat = Files.readAllLines(Paths.get(SdkStat.statFilePath), StandardCharsets.UTF_8);
        // Three lines: a start marker, the case name and a finish marker, each after a yyyy-MM-dd
        // HH:mm:ss stamp.
        assertEquals(3, stat.size());
        String time = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d ";
        assertTrue(stat.get(0).matches(time + "测试即将开始执行"));
        assertTrue(stat.get(1).matches(time + "打开本地页面"));
        assertTrue(stat.get(2).matches(time + "测试执行完成"));

        String report = report();
        // Equal first and last positions mean the header appears exactly once, even with rows left
        // by earlier runs.
        assertEquals(report.indexOf(Framework.commonCaseTableHead), report.lastIndexOf(Framework.commonCaseTableHead));
        String stamp = "\\d{4}_\\d{4}_\\d\\d:\\d\\d:\\d\\d";
        // A passing row has class 'TABLEID passCase', opens its capture log on click, shows 通过 and
        // has an empty error cell.
        assertTrue(report.matches("(?s).*<tr class='TABLEID passCase' onclick=\"window.open\\('capture/打开本地页面.html'\\)\">"
                + "<td>打开本地页面</td><td>通过</td><td>" + stamp + "</td><td>" + stamp + "</td><td></td></tr>.*"));
        assertTrue(new File(Framework.saveShotPath, "打开本地页面.html").isFile());
        // the browser was quit: its slot is free again
        assertFalse(BrowserFlag.browserFlagStatus.containsValue(BrowserFlag.BROWSER_FLAG_STATUS_BUSY));
    }

    @Test
    public void failingCaseIsReportedNotPassedAndSkippedCaseNotAtAll() throws Exception {
        Result result = JUnitCore.runClasses(FailingCase.class);
        assertEquals(1, result.getFailureCount());
        assertTrue(report().contains("<td>总是失败</td><td>不通过</td>"));
        // The assertion message becomes the row's error cell.
        assertTrue(report().matches("(?s).*<td>总是失败</td>.*<td>预期失败</td></tr>.*"));
        String before = report();
        result = JUnitCore.runClasses(SkippedCase.class);
        assertEquals(0, result.getFailureCount());
        assertEquals(1, result.getAssumptionFailureCount());
        // An unchanged report shows that a skipped case adds no row.
        assertEquals(before, report());
    }

    @Test
    public void retriesFailingCases() {
        // 1 allows one rerun; the value is static, so it is reset to 0 in finally.
        TestRunner2.retryCount = 1;
        try {
            assertTrue(JUnitCore.runClasses(FlakyCase.class).wasSuccessful());
            assertEquals(2, FlakyCase.runs);
            // One rerun cannot rescue a case that always fails, and JUnit still counts it as a
            // single failure.
            assertEquals(1, JUnitCore.runClasses(FailingCase.class).getFailureCount());
        } finally {
            TestRunner2.retryCount = 0;
        }
    }
}
