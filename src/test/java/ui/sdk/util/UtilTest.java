/*
 * Covers three utilities. ScreenShot writes PNGs either under a name built from the current case
 * or at a given path. Encounter hands out records from a file, one per call. Log writes coloured
 * HTML boxes and turns failed assertions into Errors that carry their message.
 */
package ui.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;

import ui.sdk.config.Data;
import ui.sdk.constant.Framework;

public class UtilTest {

    @Test
    public void screenShotsArePngFiles() throws Exception {
        SdkTools.creatDic(Framework.saveShotPath);
        ScreenShot.takeShot("screen");
        File finish = new File(Framework.saveShotPath, "finish.png");
        ScreenShot.takeShotFinish(finish.getPath());
        // takeShot's file is currentCaseName + '_' + the given name + '.png' in the capture
        // folder; ImageIO.read gives null for data it cannot decode.
        assertNotNull(ImageIO.read(new File(Framework.saveShotPath, Framework.currentCaseName + "_screen.png")));
        assertNotNull(ImageIO.read(finish));
    }

    @Test
    public void encountersComeFromFileInOrder() throws Exception {
        File file = File.createTempFile("encounter", ".txt");
        // The #-prefixed first line is not returned as a record; each record is a set of
        // comma-separated key=value pairs.
        Files.write(file.toPath(), Arrays.asList("#name=,ghxh=,patid=,ghhx=",
                "name=张三,ghxh=A1,patid=P1,ghhx=007", "name=李四,ghxh=A2,patid=P2,ghhx=12"), StandardCharsets.UTF_8);
        Encounter.patientInfoFilePath = file.getPath();
        Data.getEncounterFromFile = true;
        // Fields come back in name, ghxh, patid, ghhx order, and ghhx drops leading zeros: 007
        // becomes 7 while 12 stays 12. Once the records run out, the call returns null.
        assertEquals(Arrays.asList("张三", "A1", "P1", "7"), Encounter.getNewEncounter());
        assertEquals(Arrays.asList("李四", "A2", "P2", "12"), Encounter.getNewEncounter());
        assertNull(Encounter.getNewEncounter());
    }

    @Test
    public void logWritesBoxesAndAssertionsThrow() throws Exception {
        Log log = new Log("log_test");
        log.log(1, "成功");
        log.boxLog(2, "标题", "内容");
        try {
            log.assertTrue(false, "断言失败");
            fail("assertTrue(false) throws");
        } catch (Error e) {
            assertEquals("断言失败", e.getMessage());
        }
        try {
            log.assertFalse(true, "标题2", "消息");
            fail("assertFalse(true) throws");
        } catch (Error e) {
            // With a title, the message is the title, a colon, a line break and then the text.
            assertEquals("标题2:\n消息", e.getMessage());
        }
        // The Log file name is used as given, with no .html added.
        String html = new String(Files.readAllBytes(Paths.get(Framework.saveShotPath, "log_test")), StandardCharsets.UTF_8);
        assertTrue(html.startsWith(Framework.htmlStyle));
        String stamp = "\\d{4}_\\d{4}_\\d\\d:\\d\\d:\\d\\d";
        // Level 1 gives a suc box and level 2 a fail box; a plain line is padded with a space and
        // followed by a time flag, while titled entries use collapsible details.
        assertTrue(html.matches("(?s).*<div class='suc box'><pre>成功 </pre><flag>" + stamp + ".*"));
        assertTrue(html.contains("<details class='fail box' ><summary><pre>标题</pre>"));
        assertTrue(html.contains("<div class='fail box'><pre>断言失败 </pre>"));
        assertTrue(html.contains("<details class='fail box' ><summary><pre>标题2</pre>"));
    }
}
