/*
 * Drives the device-management endpoints end to end through the shared as(...) helper and checks
 * the effects both in the JSON replies and directly in the database through jdbc. Tests leave
 * behind the state they found. clean() empties the domain mapping, static route and cluster tables
 * after every test, and the bill config test writes its single row back in a finally block. Before
 * each test the PATH check makes system commands resolve from stubs/bin first, so reboot and
 * factory reset run the scripts kept there. The cluster test relies on clean() removing its three
 * rows, so other tests see an empty cluster_info.
 */
package com.zenvilix.web.controller.systemMng.deviceMng;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.zenvilix.BaseTest;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DeviceMngControllersTest extends BaseTest {
    /**
     * Prefix for the device endpoints; the factory reset endpoint sits under a different path and
     * is written out in full.
     */
    private static final String URL = "/systemMng/deviceMng";

    /**
     * Only the first PATH entry is checked, because the shell takes the first match. If stubs/bin
     * is not first, every test in this class fails here before any request is sent.
     */
    @BeforeEach
    void stubsFirstOnPath() {
        // 重启与恢复出厂只能落到 stubs/bin 的替身上
        assertTrue(System.getenv("PATH").split(":")[0].endsWith("stubs/bin"));
    }

    /**
     * The bill config table is not cleared here, because its test resets its one row itself.
     */
    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM domain_mapping");
        jdbc.update("DELETE FROM static_route");
        jdbc.update("DELETE FROM cluster_info");
    }

    @Test
    void billFtpConfigReadAndSaveKeepOneRow() throws Exception {
        // Starts from the existing config row with port 21, the same value the finally block
        // writes back.
        assertEquals(21, as(get(URL + "/getCdrBillConfig")).path("data").path("port").asInt());
        try {
            // The posted id 99 is ignored. The read-back still reports id 1 and the table keeps a
            // single row, so saving overwrites the one config row instead of inserting a new one.
            assertEquals(200, as(post(URL + "/cdrBillConfig"), Map.of("id", 99, "serverIp", "127.0.0.1", "port", 2121, "enable", "1")).path("code").asInt());
            JsonNode config = as(get(URL + "/getCdrBillConfig")).path("data");
            assertEquals(1, config.path("id").asInt());
            assertEquals(2121, config.path("port").asInt());
            assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM tm_cdr_bill_config", Integer.class));
        } finally {
            // Runs even when an assertion fails, so a rerun again finds port 21, an empty
            // server_ip and enable '0'.
            jdbc.update("UPDATE tm_cdr_bill_config SET server_ip = '', port = 21, enable = '0' WHERE id = 1");
        }
    }

    @Test
    void domainMappingsListSaveDelete() throws Exception {
        assertEquals(200, as(post(URL + "/saveDomainMapping"), Map.of("name", "pbx.example", "ip", "10.0.0.2")).path("code").asInt());
        as(post(URL + "/saveDomainMapping"), Map.of("name", "a.example", "ip", "10.0.0.3"));
        // With pageSize=1 the page holds one row, but total still counts both mappings, and
        // a.example comes first.
        JsonNode page = as(get(URL + "/domainMappingList?pageNum=1&pageSize=1"));
        assertEquals(2, page.path("total").asInt());
        assertEquals("a.example", page.path("rows").get(0).path("name").asText());

        // The lang header set to en selects the English duplicate message. The second delete
        // below, sent without the header, gets the Chinese text.
        JsonNode again = as(post(URL + "/saveDomainMapping").header("lang", "en"), Map.of("name", "pbx.example", "ip", "10.0.0.9"));
        assertEquals("Domain name pbx.example already exists", again.path("msg").asText());
        assertEquals("10.0.0.2", jdbc.queryForObject("SELECT ip FROM domain_mapping WHERE name = 'pbx.example'", String.class));

        assertEquals(200, as(delete(URL + "/deleteDomainMapping/pbx.example")).path("code").asInt());
        assertEquals("域名 pbx.example 不存在", as(delete(URL + "/deleteDomainMapping/pbx.example")).path("msg").asText());
        // Only a.example is left after the pbx.example delete.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM domain_mapping", Integer.class));
    }

    @Test
    void staticRoutesListSaveDelete() throws Exception {
        Map<String, String> route = Map.of("ip", "10.1.0.0", "mask", "255.255.0.0", "gateway", "10.0.0.1");
        assertEquals(200, as(post(URL + "/saveStaticRoute"), route).path("code").asInt());
        assertEquals(500, as(post(URL + "/saveStaticRoute"), Map.of("ip", "10.1.0.0", "gateway", "10.0.0.9")).path("code").asInt());
        assertEquals("10.0.0.1", as(get(URL + "/staticRouteList")).path("rows").get(0).path("gateway").asText());
        assertEquals(200, as(delete(URL + "/deleteStaticRoute/10.1.0.0")).path("code").asInt());
        // Deleting a route that is already gone answers 500, not 200.
        assertEquals(500, as(delete(URL + "/deleteStaticRoute/10.1.0.0")).path("code").asInt());
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM static_route", Integer.class));
    }

    @Test
    void rebootReachesItsStandIn() throws Exception {
        // With cluster_info empty, isReboot is false and the reboot request succeeds.
        assertEquals(false, as(get(URL + "/isReboot")).path("data").asBoolean());
        assertEquals(200, as(post(URL + "/reboot")).path("code").asInt());
    }

    @Test
    void factoryResetEmptiesUpdateMarkerAndRestoresThroughStandIn() throws Exception {
        // Both paths are absolute on the host file system, so the test needs write access to / and
        // /datacenter.
        File needUpdate = new File("/datacenter/update/NEED_UPDATE");
        File restore = new File("/RESTORE_FACTORY");
        needUpdate.getParentFile().mkdirs();
        Files.writeString(needUpdate.toPath(), "/datacenter/update/upload/pkg.tar\n");
        try {
            assertEquals(200, as(post("/systemMng/factoryReset/reset")).path("code").asInt());
            // File.length() is also 0 for a missing file, so this accepts the marker being either
            // truncated or removed.
            assertEquals(0, needUpdate.length());
            // RESTORE_FACTORY may appear only after the reply, so this polls every 100 ms for at
            // most 50 rounds (about 5 seconds) before the final check.
            for (int i = 0; i < 50 && !restore.exists(); i++) {
                Thread.sleep(100);
            }
            assertTrue(restore.exists());
        } finally {
            // Both files are removed whatever the outcome, so a failed run leaves no restore
            // marker behind.
            needUpdate.delete();
            restore.delete();
        }
    }

    @Test
    void threeNodeClusterRefusesRebootAndReset() throws Exception {
        // With three node rows, isReboot turns true and both reboot and factory reset are refused
        // with 500. clean() removes the rows afterwards.
        jdbc.update("INSERT INTO cluster_info (id) VALUES (1), (2), (3)");
        assertEquals(true, as(get(URL + "/isReboot")).path("data").asBoolean());
        assertEquals(500, as(post(URL + "/reboot")).path("code").asInt());
        assertEquals(500, as(post("/systemMng/factoryReset/reset")).path("code").asInt());
    }
}
