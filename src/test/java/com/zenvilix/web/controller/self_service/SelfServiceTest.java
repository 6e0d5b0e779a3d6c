/*
 * Exercises the self-service endpoints under /self/sipUser through MockMvc. Number 8001 is signed
 * in with its own token, and 8002 is seeded only as a second owner whose rows must stay out of
 * 8001's reach. Before each test, seedUsers inserts both users and logs 8001 in. Afterwards, clean
 * empties every table in TABLES, so tests never see each other's rows. Requests go through asSip
 * for 8001 or the inherited as helper for the other caller. Results are checked both in the JSON
 * responses and by reading the database directly with jdbc.
 */
package com.zenvilix.web.controller.self_service;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;
import com.zenvilix.BaseTest;
import com.zenvilix.common.config.TydicConfig;
import com.zenvilix.common.utils.SecurityUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class SelfServiceTest extends BaseTest {
    /**
     * Tables emptied after each test; a table that a test writes to but that is not listed here
     * keeps its rows into later tests.
     */
    private static final String[] TABLES = {"sip_user", "um_sip_user_black", "um_sip_user_trust",
        "um_user_abbreviated_dialing", "um_sip_user_recording"};

    /**
     * Bearer token of 8001, replaced before each test because seedUsers logs in again after
     * re-inserting the users.
     */
    private String sipToken;

    /** 号码 8001（设备ID d8001）与 8002（设备ID d8002），8001 以 self 登录自助服务 */
    @BeforeEach
    void seedUsers() throws Exception {
        // Both users get service password 123456, which servicePasswordChecksTheOldOne relies on,
        // and an encrypted self-service password whose plain text is self, as used by login.
        for (String number : new String[] {"8001", "8002"}) {
            jdbc.update("INSERT INTO sip_user (type, number, device_id, service_password, self_service_login_password) "
                    + "VALUES ('SIP', ?, ?, '123456', ?)", number, "d" + number, SecurityUtils.encryptPassword("self"));
        }
        // The token is read from data.token of the login response; Jackson's asText gives an empty
        // string if that path is missing.
        sipToken = login("8001", "self").path("data").path("token").asText();
    }

    @AfterEach
    void clean() {
        // Runs after each test whether or not the test failed, because JUnit calls AfterEach
        // methods regardless of the outcome.
        Arrays.stream(TABLES).forEach(table -> jdbc.update("DELETE FROM " + table));
    }

    /**
     * Adds 8001's bearer token and passes the request and body to the inherited call helper; GET
     * and DELETE requests pass null as the body.
     */
    private JsonNode asSip(MockHttpServletRequestBuilder request, Object body) throws Exception {
        return call(request.header("Authorization", "Bearer " + sipToken), body);
    }

    @Test
    void blackListOfTheSignedInUser() throws Exception {
        // The body carries no owner; the next assertion shows the server fills deviceId with the
        // signed-in user's number 8001, not its device id d8001.
        asSip(post("/self/sipUser/black"), List.of(Map.of("blackNumber", "13800000000")));
        JsonNode list = asSip(get("/self/sipUser/black"), null).path("data");
        assertEquals("8001", list.get(0).path("deviceId").asText());
        // A row owned by 8002 is inserted directly, keyed by number in the same way the black list
        // stores its own rows.
        jdbc.update("INSERT INTO um_sip_user_black (device_id, black_number) VALUES ('8002', '1')");
        Long other = jdbc.queryForObject("SELECT id FROM um_sip_user_black WHERE device_id = '8002'", Long.class);
        // Editing another user's row by id answers code 500, and the following query confirms that
        // the row still belongs to 8002.
        assertEquals(500, asSip(post("/self/sipUser/black"), List.of(Map.of("id", other, "blackNumber", "2"))).path("code").asInt());
        assertEquals("8002", jdbc.queryForObject("SELECT device_id FROM um_sip_user_black WHERE id = ?", String.class, other));
        // The delete path takes comma-separated ids; a list that mixes 8001's row with 8002's
        // answers code 500.
        assertEquals(500, asSip(delete("/self/sipUser/black/" + list.get(0).path("id").asLong() + "," + other), null)
                .path("code").asInt());
        // Deleting only the own row succeeds, and the listing comes back empty because 8002's row
        // is not shown to 8001.
        asSip(delete("/self/sipUser/black/" + list.get(0).path("id").asLong()), null);
        assertEquals(0, asSip(get("/self/sipUser/black"), null).path("data").size());
    }

    @Test
    void servicePasswordChecksTheOldOne() throws Exception {
        // The old password 000000 does not match the seeded 123456, so the change is refused with
        // this message.
        assertEquals("旧业务密码错误", asSip(post("/self/sipUser/servicePassword"),
                Map.of("oldPassword", "000000", "newPassword", "654321")).path("msg").asText());
        // The correct old password 123456 still works here, which shows that the refused attempt
        // left the stored value as it was.
        asSip(post("/self/sipUser/servicePassword"), Map.of("oldPassword", "123456", "newPassword", "654321"));
        assertEquals("654321", jdbc.queryForObject("SELECT service_password FROM sip_user WHERE number = '8001'", String.class));
    }

    @Test
    void trustListByNumbers() throws Exception {
        // A batch containing 9999, which has no sip_user row, answers code 500.
        assertEquals(500, asSip(post("/self/sipUser/trust/create"), Map.of("numbers", List.of("8002", "9999")))
                .path("code").asInt());
        asSip(post("/self/sipUser/trust/create"), Map.of("numbers", List.of("8002")));
        JsonNode rows = asSip(get("/self/sipUser/trust/list").param("pageNum", "1").param("pageSize", "10"), null).path("rows");
        // Trust entries store the trusted device id d8002, while the listing also returns the
        // matching number 8002.
        assertEquals("d8002", rows.get(0).path("trustDeviceId").asText());
        assertEquals("8002", rows.get(0).path("number").asText());
        // 8002 trusts 8001 through a row inserted directly; its id is the foreign one in the mixed
        // delete below.
        jdbc.update("INSERT INTO um_sip_user_trust (device_id, trust_device_id) VALUES ('d8002', 'd8001')");
        Long other = jdbc.queryForObject("SELECT id FROM um_sip_user_trust WHERE device_id = 'd8002'", Long.class);
        // Unlike the black list, this mixed delete is not refused; the query afterwards shows that
        // only 8001's own row was removed and that 8002's row remains.
        asSip(delete("/self/sipUser/trust/" + rows.get(0).path("id").asLong() + "," + other), null);
        assertEquals(List.of("d8002"), jdbc.queryForList("SELECT device_id FROM um_sip_user_trust", String.class));
    }

    @Test
    void abbreviatedDialingUpdatesByCodeAndDeletesOwnRows() throws Exception {
        // Creating abbreviation 1 twice changes its target from 100 to 200 instead of adding a
        // second row, as the size and number checks show.
        asSip(post("/self/sipUser/abbreviated/create"), List.of(Map.of("abbreviatedNumber", "1", "number", "100")));
        asSip(post("/self/sipUser/abbreviated/create"), List.of(Map.of("abbreviatedNumber", "1", "number", "200")));
        JsonNode rows = asSip(get("/self/sipUser/abbreviated/list").param("pageNum", "1").param("pageSize", "10"), null)
                .path("rows");
        assertEquals(1, rows.size());
        assertEquals("200", rows.get(0).path("number").asText());
        // The abbreviation x is refused with code 500.
        assertEquals(500, asSip(post("/self/sipUser/abbreviated/create"), List.of(Map.of("abbreviatedNumber", "x", "number", "1")))
                .path("code").asInt());
        asSip(delete("/self/sipUser/abbreviated/" + rows.get(0).path("id").asLong()), null);
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM um_user_abbreviated_dialing", Integer.class));
    }

    @Test
    void recordingsListEditPlayDownloadAndDelete() throws Exception {
        // A four-byte temporary file backs 8001's recording, so played and downloaded content can
        // be compared byte for byte; 8002's row points at /none, where there is no file.
        File wav = File.createTempFile("rec", ".wav");
        Files.write(wav.toPath(), new byte[] {1, 2, 3, 4});
        // Durations are 30 and 90 seconds, so a limit of 00:01:00 keeps only 8001's 30-second row,
        // which gives the total of 1 below.
        jdbc.update("INSERT INTO um_sip_user_recording (owner_number, device_id, recording_date, recording_time, label,"
                + " recording_file_name, recording_file_path) VALUES ('8001', 'd8001', NOW(), 30, 'a', 'r1', ?),"
                + " ('8002', 'd8002', NOW(), 90, 'b', 'r2', '/none')", wav.getPath());
        // 自助服务用户只看到自己的录音，管理员看到全部；时长不超过 00:01:00
        assertEquals(1, asSip(post("/self/sipUser/recording/list/1/10"), Map.of()).path("total").asInt());
        assertEquals(1, as(post("/self/sipUser/recording/list/1/10"), Map.of("recordingTime", "00:01:00")).path("total").asInt());
        JsonNode all = as(post("/self/sipUser/recording/list/1/10"), Map.of()).path("rows");
        assertEquals(2, all.size());
        // Id of 8001's recording, whose file exists; it is used for edit, the read flag, play,
        // download and delete.
        long id = jdbc.queryForObject("SELECT id FROM um_sip_user_recording WHERE owner_number = '8001'", Long.class);

        // Label and remark are changed through one endpoint and the read flag through another that
        // takes a list of ids; the detail fetch checks that both took effect.
        as(put("/self/sipUser/recording"), Map.of("id", id, "label", "important", "remark", "r"));
        as(put("/self/sipUser/recording/updateRead"), Map.of("ids", List.of(id), "isRead", "1"));
        JsonNode one = as(get("/self/sipUser/recording/" + id)).path("data");
        assertEquals("important", one.path("label").asText());
        assertEquals("1", one.path("isRead").asText());
        // Play and download go straight through mvc because the response body is file bytes, not
        // JSON; both must return exactly the four bytes written above.
        assertArrayEquals(new byte[] {1, 2, 3, 4}, mvc.perform(get("/self/sipUser/recording/getRecordingFile/" + id)
                .header("Authorization", "Bearer " + sipToken)).andReturn().getResponse().getContentAsByteArray());
        assertArrayEquals(new byte[] {1, 2, 3, 4}, mvc.perform(get("/self/sipUser/recording/download/" + id)
                .header("Authorization", "Bearer " + sipToken)).andReturn().getResponse().getContentAsByteArray());
        // Picks whichever listed id is not 8001's, since the listing order is not assumed; that
        // row's path /none has no file.
        long missing = all.get(0).path("id").asLong() == id ? all.get(1).path("id").asLong() : all.get(0).path("id").asLong();
        assertEquals("录音文件不存在", as(get("/self/sipUser/recording/download/" + missing)).path("msg").asText());
        // Export answers with a file name in the download directory; the file is deleted here
        // because clean only empties tables.
        String file = as(post("/self/sipUser/recording/export"), Map.of()).path("data").asText();
        assertFalse(file.isEmpty());
        new File(TydicConfig.getDownloadPath(), file).delete();

        // Deleting the recording also removes its file from disk and leaves only 8002's row in the
        // table.
        as(delete("/self/sipUser/recording/" + id));
        assertFalse(wav.exists());
        assertEquals(Collections.singletonList(missing), jdbc.queryForList("SELECT id FROM um_sip_user_recording", Long.class));
    }

    @Test
    void recordingsOfOtherUsersAreRefused() throws Exception {
        File wav = File.createTempFile("rec", ".wav");
        Files.write(wav.toPath(), "RIFF".getBytes());
        jdbc.update("INSERT INTO um_sip_user_recording (owner_number, device_id, recording_file_name, recording_file_path)"
                + " VALUES ('8002', 'd8002', 'r2', ?)", wav.getPath());
        // Only 8002 owns a recording here, so this single id belongs to another user.
        long id = jdbc.queryForObject("SELECT id FROM um_sip_user_recording", Long.class);
        for (String path : new String[] {"getRecordingFile/", "download/"}) {
            assertEquals("没有权限，请联系管理员授权", asSip(get("/self/sipUser/recording/" + path + id), null).path("msg").asText());
        }
        // The delete by 8001 leaves the file in place, which the true result of wav.delete()
        // proves; that call also removes the temporary file.
        asSip(delete("/self/sipUser/recording/" + id), null);
        assertTrue(wav.delete());

        // The guest token is obtained first and its sys_user row removed afterwards, so the
        // request carries a token whose user no longer exists and is answered with code 403.
        String guest = guestToken();
        jdbc.update("DELETE FROM sys_user WHERE user_name = 'guest'");
        assertEquals(403, call(post("/self/sipUser/recording/editTmRecordingConfig").header("Authorization", "Bearer " + guest),
                Map.of("recordingSwitch", "1")).path("code").asInt());
    }

    @Test
    void recordingConfigReadAndEdit() throws Exception {
        // The first save creates the single tm_recording_config row, which is read back through
        // the get endpoint and counted below.
        as(post("/self/sipUser/recording/editTmRecordingConfig"), Map.of("recordingSwitch", "1", "keepDays", 7));
        JsonNode config = as(get("/self/sipUser/recording/getTmRecordingConfig")).path("data");
        assertEquals("1", config.path("recordingSwitch").asText());
        assertEquals(7, config.path("keepDays").asInt());
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM tm_recording_config", Integer.class));
        // tm_recording_config is not in TABLES, so the values saved here outlive the test; this
        // call sets switch 0, format wav and 30 keep days.
        as(post("/self/sipUser/recording/editTmRecordingConfig"), Map.of("recordingSwitch", "0", "fileFormat", "wav", "keepDays", 30));
    }
}
