/*
 * Exercises the global-service endpoints: IP address pools, number call restrictions, external
 * ring-back tones, three single-row settings, and three list/add/edit/delete resources that share
 * the crud helper. Each test calls the endpoints and then checks the tables directly with
 * JdbcTemplate. clean() empties every table those tests write, including sys_oper_log, drops the
 * guest user and removes both ring-back files. The single-row settings are the exception: their
 * tables are not emptied, and the rows are restored in a finally block instead.
 */
package com.zenvilix.web.controller.globalService;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zenvilix.BaseTest;
import com.zenvilix.common.config.TydicConfig;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

class GlobalServiceTest extends BaseTest {
    private static final String ACL = "/globalService/acltable";

    private static final String RESTRICTION = "/glsCallRestriction";

    @AfterEach
    void clean() {
        for (String table : new String[] {"acltable", "gls_call_restriction", "gls_external_rbt", "gls_hunt_group_time_range",
            "gs_emergency_call", "gs_vms", "sip_user", "ps_endpoints", "sys_oper_log"}) {
            jdbc.update("DELETE FROM " + table);
        }
        jdbc.update("DELETE FROM sys_user WHERE user_name = 'guest'");
        new File(TydicConfig.getMohFile(), "local.wav").delete();
        new File(TydicConfig.getMohFile(), "trunk.wav").delete();
    }

    /**
     * Reads one numeric value and serves for COUNT(*) and for fetching an id alike.
     * JdbcTemplate.queryForObject throws unless exactly one row comes back, so an id lookup needs
     * a single matching row.
     */
    private long count(String sql, Object... args) {
        return jdbc.queryForObject(sql, Long.class, args);
    }

    @Test
    void ipAddressPoolAddListDelete() throws Exception {
        // A pool can be sent as a rules list, as here, or as one comma-separated rule string, as
        // in the later saves.
        Map<String, Object> pool = Map.of("name", "pool1", "rules", List.of("10.0.0.0/255.0.0.0", "192.168.1.5/255.255.255.255"));
        assertEquals(200, as(put(ACL), pool).path("code").asInt());
        // 先拒绝所有地址，再按序允许池中地址
        assertEquals(List.of(Map.of("sense", "deny", "rule", "0.0.0.0/0.0.0.0"), Map.of("sense", "permit", "rule", "10.0.0.0/255.0.0.0"),
                Map.of("sense", "permit", "rule", "192.168.1.5/255.255.255.255")),
                jdbc.queryForList("SELECT sense, rule FROM acltable WHERE name = 'pool1' ORDER BY rule_order"));
        // 再次保存同一索引替换其规则
        as(put(ACL), Map.of("name", "pool1", "rule", "172.16.0.0/255.240.0.0,10.0.0.0/255.0.0.0"));
        // pool2 is saved so that both the name filter and the delete can be seen to leave other
        // pools alone.
        as(put(ACL), Map.of("name", "pool2", "rule", "10.1.1.1/255.255.255.255"));

        // Page number and size come as path segments and the name filter in the body. The row
        // returns the rule string as saved, plus a rules array of two entries split from it.
        JsonNode page = as(post(ACL + "/list/1/10"), Map.of("name", "pool1"));
        assertEquals(1, page.path("total").asInt());
        assertEquals("172.16.0.0/255.240.0.0,10.0.0.0/255.0.0.0", page.path("rows").get(0).path("rule").asText());
        assertEquals(2, page.path("rows").get(0).path("rules").size());

        // Delete takes a JSON array of pools identified by name. Every acltable row of pool1 goes,
        // including its leading deny row, and only pool2 is left.
        assertEquals(200, as(delete(ACL), List.of(Map.of("name", "pool1"))).path("code").asInt());
        assertEquals(List.of("pool2"), jdbc.queryForList("SELECT DISTINCT name FROM acltable", String.class));
    }

    @Test
    void ipAddressPoolRefusesAllAndUsersWithoutPermission() throws Exception {
        // The name all is refused before any row is written.
        assertEquals("地址池索引不能为 all", as(put(ACL), Map.of("name", "all", "rule", "10.0.0.0/255.0.0.0")).path("msg").asText());
        assertEquals(0, count("SELECT COUNT(*) FROM acltable"));

        String token = guestToken();
        // The guest token meets 403, and the table stays empty.
        JsonNode denied = call(put(ACL).header("Authorization", "Bearer " + token), Map.of("name", "p", "rule", "10.0.0.0/255.0.0.0"));
        assertEquals(403, denied.path("code").asInt());
        assertEquals(0, count("SELECT COUNT(*) FROM acltable"));

        // 号码限呼的新增、修改、删除同样需要权限
        as(post(RESTRICTION + "/BLACKLIST"), Map.of("account", "8001"));
        // Only one restriction row exists, so its id is the target for the refused edit and delete
        // below.
        long id = count("SELECT id FROM gls_call_restriction");
        // Add, edit and delete are each sent with the guest token and must answer 403. The 8001
        // row must survive unchanged, with no 8002 added.
        for (var request : List.of(post(RESTRICTION + "/BLACKLIST"), post(RESTRICTION), delete(RESTRICTION + "/" + id))) {
            assertEquals(403, call(request.header("Authorization", "Bearer " + token), Map.of("id", id, "account", "8002")).path("code").asInt());
        }
        assertEquals(List.of("8001"), jdbc.queryForList("SELECT account FROM gls_call_restriction", String.class));
    }

    @Test
    void callRestrictionAddListEditDelete() throws Exception {
        // A range from account to endAccount stores one row per number: 8001, 8002 and 8003.
        assertEquals(200, as(post(RESTRICTION + "/BLACKLIST"), Map.of("account", "8001", "endAccount", "8003")).path("code").asInt());
        assertEquals(List.of("8001", "8002", "8003"),
                jdbc.queryForList("SELECT account FROM gls_call_restriction WHERE restriction_type = 'BLACKLIST' ORDER BY account", String.class));

        // startAccount 8002 keeps numbers from 8002 up, which is two of the three.
        JsonNode page = as(get(RESTRICTION + "/list").param("pageNum", "1").param("pageSize", "10").param("startAccount", "8002"));
        assertEquals(2, page.path("total").asInt());
        long id = page.path("rows").get(0).path("id").asLong();
        assertEquals(200, as(post(RESTRICTION), Map.of("id", id, "account", "8009")).path("code").asInt());
        assertEquals("8009", as(get(RESTRICTION + "/" + id)).path("data").path("account").asText());

        assertEquals(200, as(delete(RESTRICTION + "/" + id)).path("code").asInt());
        // Two of the three numbers remain after deleting one.
        assertEquals(2, count("SELECT COUNT(*) FROM gls_call_restriction"));
    }

    @Test
    void callRestrictionChecksRangeAndDuplicatesAndSwitchesType() throws Exception {
        // The range crosses from 0099 to 0100, yet every stored number keeps its leading zeros and
        // four digits.
        as(post(RESTRICTION + "/BLACKLIST"), Map.of("account", "0098", "endAccount", "0101"));
        assertEquals(List.of("0098", "0099", "0100", "0101"), jdbc.queryForList("SELECT account FROM gls_call_restriction ORDER BY account", String.class));

        // Each input is refused as a bad range: an end below its start, a three-digit start with a
        // four-digit end, a number with a letter, and a five-digit range of 1001 numbers. The map
        // is passed as the failure message so a failing case names itself.
        for (Map<String, Object> bad : List.of(Map.<String, Object>of("account", "8005", "endAccount", "8004"),
                Map.<String, Object>of("account", "800", "endAccount", "8004"), Map.<String, Object>of("account", "80a1"),
                Map.<String, Object>of("account", "10000", "endAccount", "11000"))) {
            assertTrue(as(post(RESTRICTION + "/BLACKLIST"), bad).path("msg").asText().startsWith("号码段有误"), bad.toString());
        }
        // 0090 to 0098 overlaps only the existing 0098, yet the whole range is refused. None of
        // 0090 to 0097 is stored, and the count stays at 4.
        assertEquals("号码已存在", as(post(RESTRICTION + "/BLACKLIST"), Map.of("account", "0090", "endAccount", "0098")).path("msg").asText());
        assertEquals(4, count("SELECT COUNT(*) FROM gls_call_restriction"));

        // 另一种类型的号码数；以新类型保存时已有号码随之改为该类型
        assertEquals(4, as(get(RESTRICTION + "/getCount").param("restrictionType", "WHITELIST")).path("data").asInt());
        // Saving one WHITELIST number also moves the four BLACKLIST rows to WHITELIST, giving
        // five. getCount for WHITELIST then reports 0 because no rows of the other type are left.
        as(post(RESTRICTION + "/WHITELIST"), Map.of("account", "0200"));
        assertEquals(5, count("SELECT COUNT(*) FROM gls_call_restriction WHERE restriction_type = 'WHITELIST'"));
        assertEquals(0, as(get(RESTRICTION + "/getCount").param("restrictionType", "WHITELIST")).path("data").asInt());
    }

    /**
     * Uploads one audio/wav part named file, with rbtType set to the given type, and returns the
     * parsed reply.
     */
    private JsonNode uploadRbt(String type, String name, byte[] content) throws Exception {
        return as(multipart("/externalRBT/rbt").file(new MockMultipartFile("file", name, "audio/wav", content)).param("rbtType", type));
    }

    @Test
    void externalRingBackToneUploadListPlayDelete() throws Exception {
        byte[] wav = "RIFF....WAVEfmt data".getBytes();
        assertEquals(200, uploadRbt("local", "first.wav", new byte[] {1}).path("code").asInt());
        // 同一类型再次上传替换行和文件
        assertEquals("ring.wav", uploadRbt("local", "ring.wav", wav).path("data").path("rbtName").asText());
        // The stored file is named after the type, local.wav, not after the uploaded ring.wav.
        // That is why clean() deletes local.wav and trunk.wav.
        File file = new File(TydicConfig.getMohFile(), "local.wav");
        assertTrue(file.isFile());
        // 两种类型各有一行时仍读得彩铃信息
        uploadRbt("trunk", "trunk.wav", new byte[] {2});
        assertEquals("ring.wav", as(get("/externalRBT/get")).path("data").path("rbtName").asText());

        JsonNode page = as(get("/externalRBT/list").param("pageNum", "1").param("pageSize", "10"));
        assertEquals(2, page.path("total").asInt());
        // The first listed row is the local one. Its played bytes must equal the second local
        // upload, which shows the replacement swapped the file content as well as the row.
        long id = page.path("rows").get(0).path("id").asLong();
        // Read through mvc directly because the body is the raw file, not JSON.
        byte[] played = mvc.perform(get("/externalRBT/playbackRbt/" + id).header("Authorization", "Bearer " + token()))
                .andReturn().getResponse().getContentAsByteArray();
        assertArrayEquals(wav, played);

        // Deleting removes the row and local.wav, and leaves trunk's row. A second delete of the
        // same id then fails with code 500.
        assertEquals(200, as(delete("/externalRBT/delRbt/" + id)).path("code").asInt());
        assertFalse(file.exists());
        assertEquals(1, count("SELECT COUNT(*) FROM gls_external_rbt"));
        assertEquals(500, as(delete("/externalRBT/delRbt/" + id)).path("code").asInt());
    }

    @Test
    void externalRingBackToneRefusals() throws Exception {
        // Only a lowercase .wav extension passes: .mp3 and uppercase .WAV both get the format
        // message.
        assertEquals("文件格式有误", uploadRbt("local", "ring.mp3", new byte[] {1}).path("msg").asText());
        assertEquals("文件格式有误", uploadRbt("local", "ring.WAV", new byte[] {1}).path("msg").asText());
        // An rbtType of other is refused with code 500.
        assertEquals(500, uploadRbt("other", "ring.wav", new byte[] {1}).path("code").asInt());
        // A request with rbtType but no file part gets the empty-upload message.
        assertEquals("上传文件不能为空", as(multipart("/externalRBT/rbt").param("rbtType", "local")).path("msg").asText());
        // None of the refused uploads left a row or a local.wav file.
        assertEquals(0, count("SELECT COUNT(*) FROM gls_external_rbt"));
        assertFalse(new File(TydicConfig.getMohFile(), "local.wav").exists());

        // 对接服务器：不属于 SIP 用户的终端
        jdbc.update("INSERT INTO sip_user (type, number, device_id) VALUES ('SIP', '8001', '8001')");
        // Both endpoints are seeded, but 8001 is also a SIP user's device_id, so getSip returns
        // only peer1.
        jdbc.update("INSERT INTO ps_endpoints (id) VALUES ('8001'), ('peer1')");
        JsonNode sip = as(get("/externalRBT/getSip")).path("data");
        assertEquals(1, sip.size());
        assertEquals("peer1", sip.get(0).path("id").asText());
    }

    @Test
    void singleRowSettingsReadAndSave() throws Exception {
        // Each entry maps an endpoint to its table, the JSON field to change and the column
        // holding it. Map.of iterates in no fixed order, which is harmless because each setting is
        // checked and restored on its own.
        Map<String, String[]> settings = Map.of("/forwardService", new String[] {"gls_forward_service", "forwardTimes", "forward_times"},
                "/internationalTollCallBarring", new String[] {"gls_international_toll_call_barring", "prefix", "prefix"},
                "/meetingConfiguration", new String[] {"gls_meeting_configuration", "maxMembers", "max_members"});
        for (Map.Entry<String, String[]> setting : settings.entrySet()) {
            String[] table = setting.getValue();
            // Each table must already hold its single row with id 1, read here through the get
            // endpoint.
            JsonNode saved = as(get(setting.getKey() + "/get")).path("data");
            assertEquals(1, saved.path("id").asInt());
            // deepCopy keeps saved untouched for the restore below; put sets the field to the
            // string 7 in the copy only.
            ObjectNode changed = ((ObjectNode) saved.deepCopy()).put(table[1], "7");
            try {
                // The column reads 7 while the table still has one row, so saving updates the
                // existing row rather than inserting a new one.
                assertEquals(200, as(post(setting.getKey()), changed).path("code").asInt());
                assertEquals("7", jdbc.queryForObject("SELECT " + table[2] + " FROM " + table[0] + " WHERE id = 1", String.class));
                assertEquals(1, count("SELECT COUNT(*) FROM " + table[0]));
            } finally {
                // Posting the original reply back restores the row even when an assertion above
                // fails, since clean() does not empty these tables.
                as(post(setting.getKey()), saved);
            }
        }
    }

    /**
     * 列表（按范围过滤）、新增、查看、修改、删除
     */
    private void crud(String base, String table, Map<String, Object> first, Map<String, Object> second,
                      String filter, String field, String value) throws Exception {
        // filter is a range-start parameter. With second's value as the start, first, which has
        // the smaller value, drops out and exactly one row is listed.
        assertEquals(200, as(post(base + "/add"), first).path("code").asInt());
        as(post(base + "/add"), second);
        JsonNode page = as(get(base + "/list").param("pageNum", "1").param("pageSize", "10").param(filter, String.valueOf(second.get(field))));
        assertEquals(1, page.path("total").asInt());
        long id = page.path("rows").get(0).path("id").asLong();

        // Edit sends only the id and the one field, and the single-row read must then show the new
        // value.
        assertEquals(200, as(post(base + "/edit"), Map.of("id", id, field, value)).path("code").asInt());
        assertEquals(value, as(get(base + "/" + id)).path("data").path(field).asText());

        // Finds the other row as the only id that differs. queryForObject needs exactly one match,
        // so the table must hold just the two rows added here.
        long other = count("SELECT id FROM " + table + " WHERE id <> ?", id);
        // Both ids go into one delete as a comma-separated path segment, after which the table
        // must be empty.
        assertEquals(200, as(delete(base + "/" + id + "," + other)).path("code").asInt());
        assertEquals(0, count("SELECT COUNT(*) FROM " + table));
    }

    @Test
    void huntGroupTimeRanges() throws Exception {
        // Index 2 is the start, so only the second range is listed, and that row's index is then
        // changed to 3.
        crud("/glsHuntGroupTimeRange", "gls_hunt_group_time_range", Map.of("timeIndex", 1, "startTime", "08:00", "endTime", "12:00"),
                Map.of("timeIndex", 2, "startTime", "13:00", "endTime", "18:00"), "startTimeIndex", "timeIndex", "3");
    }

    @Test
    void emergencyCalls() throws Exception {
        crud("/emergencyCall", "gs_emergency_call", Map.of("callSourceNumber", "1", "emergencyNumber", "110"),
                Map.of("callSourceNumber", "2", "emergencyNumber", "119"), "startCallSourceNumber", "callSourceNumber", "3");
    }

    @Test
    void voiceMailboxes() throws Exception {
        crud("/globalService/vms", "gs_vms", Map.of("voiceMailboxNumber", "7001", "voiceMailboxType", "personal"),
                Map.of("voiceMailboxNumber", "7002", "voiceMailboxType", "group"), "startVoiceMailboxNumber", "voiceMailboxNumber", "7009");
    }
}
