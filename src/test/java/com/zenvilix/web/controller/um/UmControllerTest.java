/*
 * Tests the board report endpoint /um/a.go. A board is identified by its X-Real-IP header and may
 * post a JSON frame: with a frame it is registered or updated in sys_device by slot, and without
 * one it is looked up by that address. Each test empties sys_device and deletes the syncExtra
 * directory, whose files are offered to boards flagged for upgrade.
 */
package com.zenvilix.web.controller.um;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.zenvilix.BaseTest;

import java.io.File;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class UmControllerTest extends BaseTest {
    /**
     * Package files in this directory are offered to a board whose upgrade_flag is set; the
     * directory is deleted after each test.
     */
    private static final File SYNC_EXTRA = new File("/datacenter/uscale/syncExtra");

    @AfterEach
    void clean() throws Exception {
        jdbc.update("DELETE FROM sys_device");
        FileUtils.deleteDirectory(SYNC_EXTRA);
    }

    private JsonNode report(String ip, String frame) throws Exception {
        // A null frame sends no frame parameter at all, which is the address-only request.
        return call(frame == null ? post("/um/a.go").header("X-Real-IP", ip) : post("/um/a.go").header("X-Real-IP", ip).param("frame", frame));
    }

    @Test
    void boardRegistersBySlotThenIsKnownByItsAddress() throws Exception {
        JsonNode conf = report("10.0.0.3", "{\"slot\":\"3\",\"type\":\"AT0\",\"device\":\"uiad3\"}");
        assertEquals("3", conf.path("slot").asText());
        // An AT0 board gets a config with portCount 8.
        assertEquals(8, conf.path("config").path("portCount").asInt());
        assertEquals("uiad3", jdbc.queryForObject("SELECT device FROM sys_device WHERE up_ip_addr = '10.0.0.3'", String.class));

        assertEquals("AT0", report("10.0.0.3", null).path("slotType").asText());
        // An address with no registered board gets an empty JSON object, and no row is added.
        assertEquals(0, report("10.0.0.9", null).size());
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM sys_device", Integer.class));
    }

    @Test
    void anotherBoardTypeKeepsTheConfigAndIsMarkedAsChange() throws Exception {
        report("10.0.0.4", "{\"slot\":\"4\",\"type\":\"FXS\"}");
        // Reporting E1 for a slot registered as FXS keeps the FXS type and its 16-port config. It
        // records E1 in change_slot_type.
        JsonNode conf = report("10.0.0.4", "{\"slot\":\"4\",\"type\":\"E1\"}");
        assertEquals("FXS", conf.path("slotType").asText());
        assertEquals(16, conf.path("config").path("portCount").asInt());
        assertEquals("E1", jdbc.queryForObject("SELECT change_slot_type FROM sys_device WHERE slot = '4'", String.class));
    }

    @Test
    void markedBoardIsToldThePackageOnce() throws Exception {
        report("10.0.0.5", "{\"slot\":\"5\",\"type\":\"FXS\"}");
        jdbc.update("UPDATE sys_device SET upgrade_flag = '1'");
        // With the flag set but no package in the directory, there is no upgrade field. Once
        // extra.pkg exists it is named once, and the next report omits it again.
        assertTrue(report("10.0.0.5", null).path("upgrade").isMissingNode());
        SYNC_EXTRA.mkdirs();
        Files.writeString(new File(SYNC_EXTRA, "extra.pkg").toPath(), "PKG");
        assertEquals("extra.pkg", report("10.0.0.5", null).path("upgrade").asText());
        assertTrue(report("10.0.0.5", null).path("upgrade").isMissingNode());
    }
}
