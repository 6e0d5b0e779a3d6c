/*
 * Drives the signaling controller's packet-capture endpoints. Starting a capture stores a shell
 * command in Redis under the given recordId and creates a capture file under /var/log/pcap/scu,
 * which the tree, download and delete endpoints then serve. Board captures are checked through the
 * stored command text and a key with the suffix _umount. Stopping is tested against a capture
 * still running on another thread. Cleanup removes the capture directory, the device and R2 tables
 * and the Redis keys used.
 */
package com.zenvilix.web.controller.systemMng;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.zenvilix.BaseTest;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SmSignalingControllerTest extends BaseTest {
    private static final String BASE = "/systemMng/signaling";

    /**
     * Capture files for the local device land in this directory, and the cleanup deletes it whole.
     */
    private static final File SCU = new File("/var/log/pcap/scu");

    @AfterEach
    void clean() throws Exception {
        FileUtils.deleteDirectory(SCU);
        jdbc.update("DELETE FROM sys_device");
        jdbc.update("DELETE FROM tm_config_r2_point");
        redisTemplate.delete(List.of("h-scu", "h-board", "h-board_umount"));
    }

    /**
     * Posts a capture on interface eth0 (eth "0"); time is sent as a string, and recordId is also
     * the Redis key the tests read afterwards.
     */
    private JsonNode capture(String device, String protocol, String recordId, String time) throws Exception {
        return as(post(BASE + "/packetCapture"), Map.of("device", device, "eth", "0", "protocol", protocol, "recordId", recordId,
                "time", time));
    }

    @Test
    void scuCaptureFileTreeDownloadAndDelete() throws Exception {
        assertEquals(200, capture("127.0.0.1", "sip", "h-scu", "1").path("code").asInt());
        String command = (String) redisTemplate.opsForValue().get("h-scu");
        // Protocol sip turns into a tcpdump filter on ports 5060 or 5061; the command text doubles
        // as the failure message.
        assertTrue(command.startsWith("bash -c tcpdump -i eth0") && command.contains("port '(5060 or 5061)'"), command);
        File[] files = SCU.listFiles();
        assertEquals(1, files.length);
        JsonNode scu = as(get(BASE + "/listTreeFile")).path("data").get(0);
        assertEquals("scu", scu.path("label").asText());
        assertEquals(files[0].getPath(), scu.path("children").get(0).path("url").asText());

        // Known bytes are written so the download body can be compared; once downloaded, the file
        // no longer exists, so download also removes it.
        Files.write(files[0].toPath(), new byte[] {7, 8});
        byte[] body = mvc.perform(get(BASE + "/fileDownload").param("file", files[0].getPath())
                .header("Authorization", "Bearer " + token())).andReturn().getResponse().getContentAsByteArray();
        assertArrayEquals(new byte[] {7, 8}, body);
        assertFalse(files[0].exists());

        File other = new File(SCU, "other.pcap");
        Files.write(other.toPath(), new byte[0]);
        // A path that climbs out of the capture directory through .. is refused with code 500,
        // while a file inside the directory is deleted.
        assertEquals(500, as(delete(BASE + "/fileDelete"), Map.of("url", "/var/log/pcap/../../etc/hostname")).path("code").asInt());
        assertTrue(as(delete(BASE + "/fileDelete"), Map.of("url", other.getPath())).path("data").asBoolean());
        assertFalse(other.exists());
    }

    @Test
    void boardCaptureGoesToTheBoardWithItsR2Channels() throws Exception {
        // One R2 point in slot 5, port 2; the expected dahdi_pcap command text below depends on
        // this row.
        jdbc.update("INSERT INTO tm_config_r2_point (slot, port) VALUES ('5', '2')");
        capture("203.0.113.5", "r2", "h-board", "1");
        assertTrue(((String) redisTemplate.opsForValue().get("h-board")).startsWith("ash -c dahdi_pcap -p mtp2 -c 78 -f /var/log/pcap//"));
        // The board's address is stored under the recordId plus "_umount".
        assertEquals("203.0.113.5", redisTemplate.opsForValue().get("h-board_umount"));
    }

    @Test
    void stopKillsARunningCapture() throws Exception {
        // Stopping an unknown recordId returns a message instead of success.
        assertEquals("抓包记录不存在或已结束", as(get(BASE + "/stopPacketCapture/none")).path("msg").asText());
        // A capture with time "20" keeps its request busy, so it runs on another thread while the
        // main thread stops it.
        CompletableFuture<JsonNode> running = CompletableFuture.supplyAsync(() -> {
            try {
                return capture("127.0.0.1", "sip", "h-scu", "20");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Polls up to 50 times every 200 ms (10 s at most) until the capture's key appears, then
        // waits 500 ms more before stopping.
        for (int i = 0; i < 50 && !Boolean.TRUE.equals(redisTemplate.hasKey("h-scu")); i++) {
            Thread.sleep(200);
        }
        Thread.sleep(500);
        assertEquals(200, as(get(BASE + "/stopPacketCapture/h-scu")).path("code").asInt());
        // Stopping deletes the key, and the busy capture call then returns with code 200.
        assertFalse(redisTemplate.hasKey("h-scu"));
        assertEquals(200, running.get().path("code").asInt());
    }

    @Test
    void boardsReportingRecentlyAreListedAfterTheScu() throws Exception {
        // mtu3 reported just now and mtu4 five minutes ago; only the recent board is listed, after
        // the scu entry that always comes first.
        jdbc.update("INSERT INTO sys_device (slot, device, up_ip_addr, up_datetime) VALUES ('3', 'mtu3', '203.0.113.3', NOW()),"
                + " ('4', 'mtu4', '203.0.113.4', NOW() - INTERVAL 5 MINUTE)");
        JsonNode rows = as(get(BASE + "/listBoardInfo")).path("rows");
        assertEquals(2, rows.size());
        assertEquals("scu", rows.get(0).path("device").asText());
        assertEquals("mtu3", rows.get(1).path("device").asText());
        // A single ping to localhost must report success.
        assertTrue(as(post(BASE + "/ping"), Map.of("ip", "127.0.0.1", "count", 1)).path("data").path("success").asBoolean());
    }
}
