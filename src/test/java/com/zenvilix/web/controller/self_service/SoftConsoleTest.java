/*
 * Drives the operator console endpoints under /self/console: phone book, call statistics, operator
 * and queue state, and call control. Runtime state is written into Redis database 1 through state
 * and bridge. Every key written or read is remembered so that clean can delete it together with
 * the rows of TABLES. Call-control checks note the length of the manager interface's action log
 * before a request and read only the bytes appended after it, so actions from earlier requests are
 * ignored. asSip requests carry 8101's token, while as requests use the inherited caller.
 */
package com.zenvilix.web.controller.self_service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.alibaba.excel.EasyExcel;
import com.fasterxml.jackson.databind.JsonNode;
import com.zenvilix.BaseTest;
import com.zenvilix.common.config.AmiConfig;
import com.zenvilix.common.config.TydicConfig;
import com.zenvilix.common.utils.SecurityUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.asteriskjava.manager.ManagerConnection;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import redis.clients.jedis.Jedis;

/**
 * 话务台：8101（设备 d8101，话务台组 1 的班长席）以自助服务登录；8102、8103 为普通用户。
 * PBX 的运行状态按 PBX 的写法放入 Redis 库 1，发往管理接口的动作从其替身的 actions.log 读出
 */
class SoftConsoleTest extends BaseTest {
    /**
     * Tables emptied after each test; seed fills sip_user, gs_soft_console_group_member and
     * queue_members, and the rest receive rows during the tests.
     */
    private static final String[] TABLES = {"sip_user", "gs_soft_console_group_member", "queue_members",
        "ss_telephone_book", "cdr", "sys_oper_log"};

    /**
     * Relative path, resolved against the working directory of the test run; it is static so that
     * actionsSince and assertAction work without an instance.
     */
    static final File ACTIONS = new File("stubs/ami/actions.log");

    /**
     * Redis keys touched by state and redis, deleted from database 1 in clean; a per-instance set
     * is enough because JUnit creates a fresh instance for each test method by default.
     */
    private final Set<String> keys = new HashSet<>();

    @Autowired
    private AmiConfig amiConfig;

    /**
     * Configured manager secret, kept so that refusals can put it back after setting a wrong one.
     */
    @Value("${ami.secret}")
    private String secret;

    private String sipToken;

    @BeforeEach
    void seed() throws Exception {
        // 8101's flags make queryAuthority report both softConsole and meeting as true; 8102 and
        // 8103 have an empty flag list.
        user("8101", "[\"telephonist\", \"instant_meeting\", \"remove\", \"insert\", \"replace\"]");
        user("8102", "[]");
        user("8103", "[]");
        jdbc.update("INSERT INTO gs_soft_console_group_member (group_number, member_number, monitor) VALUES (1, 'd8101', 1)");
        // The queue member PJSIP/d8101 starts paused, which is why queryMemberStatus later reports
        // 8101 as resting.
        jdbc.update("INSERT INTO queue_members (queue_name, interface, paused) VALUES ('consoleGroup:1', 'PJSIP/d8101', 1)");
        sipToken = login("8101", "self").path("data").path("token").asText();
    }

    @AfterEach
    void clean() {
        for (String table : TABLES) {
            jdbc.update("DELETE FROM " + table);
        }
        try (Jedis jedis = jedisPool.getResource()) {
            // All test keys live in database 1, so it is selected before the deletes.
            jedis.select(1);
            keys.forEach(jedis::del);
        }
    }

    /**
     * Each user's device id is d followed by the number, and the self-service password is self.
     */
    private void user(String number, String simpleBusiness) {
        jdbc.update("INSERT INTO sip_user (type, number, device_id, simple_business, self_service_login_password)"
                + " VALUES ('SIP', ?, ?, ?, ?)", number, "d" + number, simpleBusiness, SecurityUtils.encryptPassword("self"));
    }

    /** 写入 Redis 库 1，测试结束时删除 */
    private void state(String key, String value) {
        keys.add(key);
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            jedis.set(key, value);
        }
    }

    private String redis(String key) {
        // A read also records the key, because the endpoint under test may have created it and
        // clean must remove it.
        keys.add(key);
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            return jedis.get(key);
        }
    }

    private static String ago(long seconds) {
        // Instant.toString gives ISO-8601 UTC text; truncating to seconds drops fractions, and
        // ago(125) gives a moment 2 minutes 5 seconds back.
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).minusSeconds(seconds).toString();
    }

    /** 通话：设备 device 的桥接 */
    private void bridge(String device, String linkedId, String channel, String other) {
        // The key has the form bridge_console_group:device:linkedId, and dateReceived is 125
        // seconds back, so getOperatorState reports 2 whole minutes of talk.
        state("bridge_console_group:" + device + ":" + linkedId, String.format("{\"channel\":\"%s\",\"uniqueId\":\"%s\","
                + "\"connectedLineNum\":\"%s\",\"dateReceived\":\"%s\"}", channel, linkedId, other, ago(125)));
    }

    /**
     * Sends 8101's token with no body; the console endpoints called this way take all their
     * arguments from the path.
     */
    private JsonNode asSip(MockHttpServletRequestBuilder request) throws Exception {
        return call(request.header("Authorization", "Bearer " + sipToken), null);
    }

    /** 请求（作答为 msg）并返回其间到达管理接口替身的动作 */
    private String sent(MockHttpServletRequestBuilder request, String msg) throws Exception {
        // The length is taken before the request, so only lines appended while the request ran are
        // returned.
        long mark = ACTIONS.length();
        assertEquals(msg, asSip(request).path("msg").asText());
        return actionsSince(mark);
    }

    static String actionsSince(long mark) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(ACTIONS, "r")) {
            file.seek(mark);
            // Reads exactly the bytes appended after mark; an unchanged log gives an empty string.
            byte[] bytes = new byte[(int) (file.length() - mark)];
            file.readFully(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    static void assertAction(String log, String... lines) {
        for (String line : lines) {
            // Each expected line must be followed by a newline, so channel: PJSIP/d8101 does not
            // match inside channel: PJSIP/d8101-00000001.
            assertTrue(log.contains(line + "\n"), line + " not in\n" + log);
        }
    }

    @Test
    void telephoneBookAddListUpdateExportImportAndDelete() throws Exception {
        as(post("/self/console/numberManagerInsert"), Map.of("name", "Alice", "phone", "8102", "address", "Building A"));
        as(post("/self/console/numberManagerInsert"), Map.of("name", "Bob", "phone", "13800000000", "address", "Building B"));
        // 8102 has a sip_user row, so Alice's entry in the listing gets device id d8102 and status
        // 0 from this Redis key.
        state("extension_state::d8102", "0");
        JsonNode rows = as(get("/self/console/numberManagerPageList").param("pageNum", "1").param("pageSize", "10")
                .param("nameIndex", "").param("addressIndex", "").param("phone", "")).path("data").path("records");
        assertEquals(2, rows.size());
        assertEquals("d8102", rows.get(0).path("deviceId").asText());
        assertEquals("0", rows.get(0).path("status").asText());
        // Filtering by address Building B returns Bob alone.
        JsonNode found = as(get("/self/console/checkNumberPageList").param("pageNum", "1").param("pageSize", "10")
                .param("phone", "").param("address", "Building B")).path("data").path("records");
        assertEquals("Bob", found.get(0).path("name").asText());
        assertEquals(1, found.size());

        long id = rows.get(0).path("id").asLong();
        // The update sends only id and address; the name Alice stays, as the concatenated check
        // shows.
        as(put("/self/console/numberManagerUpdate"), Map.of("id", id, "address", "Building C"));
        assertEquals("Alice Building C", jdbc.queryForObject("SELECT CONCAT(name, ' ', address) FROM ss_telephone_book"
                + " WHERE id = ?", String.class, id));

        // Importing the exported workbook adds copies rather than replacing rows, so Bob appears
        // twice and the book holds 4 rows, 3 after the delete by id.
        File file = new File(TydicConfig.getDownloadPath(), as(get("/self/console/exportTelephoneBook")).path("data").asText());
        as(multipart("/self/console/importTelephoneBook").file(new MockMultipartFile("file", "book.xlsx", null,
                Files.readAllBytes(file.toPath()))));
        file.delete();
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM ss_telephone_book WHERE phone = '13800000000'"
                + " AND name = 'Bob'", Integer.class));

        as(delete("/self/console/numberManagerDelete/" + id));
        assertEquals(3, jdbc.queryForObject("SELECT COUNT(*) FROM ss_telephone_book", Integer.class));
        // clearPhone empties the book; a second call on the empty book answers with a message
        // instead.
        as(delete("/self/console/clearPhone"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM ss_telephone_book", Integer.class));
        assertEquals("电话簿为空，无需清空", as(delete("/self/console/clearPhone")).path("msg").asText());
    }

    @Test
    void operatorServiceCountsCallRecordsAndExport() throws Exception {
        // For 8101 from 2024 on there is one answered call with 20 billed seconds and one
        // unanswered call; the 2023 row falls before the start time, and the last row is 8101
        // calling 8102.
        jdbc.update("INSERT INTO cdr (calldate, src, dst, duration, billsec, disposition) VALUES"
                + " ('2024-03-01 10:00:00', '13800000000', '8101', 30, 20, 'ANSWERED'),"
                + " ('2024-03-01 11:00:00', '13800000000', '8101', 10, 0, 'NO ANSWER'),"
                + " ('2023-03-01 11:00:00', '13800000000', '8101', 10, 0, 'NO ANSWER'),"
                + " ('2024-03-01 12:00:00', '8101', '8102', 50, 40, 'ANSWERED')");
        // 8102 joins group 1 as a non-monitor member, which gives the statistics two rows.
        jdbc.update("INSERT INTO gs_soft_console_group_member (group_number, member_number, monitor) VALUES (1, 'd8102', 0)");
        JsonNode rows = as(get("/self/console/operatorServicePageList").param("pageNum", "1").param("pageSize", "10")
                .param("startTime", "2024-01-01 00:00:00").param("endTime", "")).path("data").path("records");
        assertEquals(2, rows.size());
        // The averages 20 and 10 equal ringDuration 20 divided by the one served call and by both
        // counted calls.
        assertEquals("{\"phone\":\"8101\",\"servicesNum\":1,\"notAnsweredNum\":1,\"ringDuration\":20,"
                + "\"avgServiceDuration\":20,\"avgRingDuration\":10}", rows.get(0).toString());

        // With 8101 as source or destination there are 3 records from 2024; with pageSize 2, the
        // first returned is the 12:00 call to 8102.
        JsonNode records = as(post("/self/console/callRecordPageList"), Map.of("pageNum", 1, "pageSize", 2,
                "number", "8101", "startTime", "2024-01-01 00:00:00")).path("data");
        assertEquals(3, records.path("total").asInt());
        assertEquals("8102", records.path("records").get(0).path("dst").asText());

        // 不选时间段时，导出与列表同为全部话单的统计
        rows = as(get("/self/console/operatorServicePageList").param("pageNum", "1").param("pageSize", "10")).path("data").path("records");
        String name = as(get("/self/console/exportExcel").param("pageNum", "1").param("pageSize", "10")
                .param("startTime", "").param("endTime", "")).path("data").asText();
        File export = new File(TydicConfig.getDownloadPath(), name);
        List<Map<Integer, String>> sheet = EasyExcel.read(export).sheet().doReadSync();
        assertTrue(export.delete());
        assertEquals(2, rows.get(0).path("notAnsweredNum").asInt());
        assertEquals(2, sheet.size());
        // The synchronous EasyExcel read gives one map per row below the header, keyed by column
        // index; each one must equal the JSON row's values in field order.
        for (int i = 0; i < sheet.size(); i++) {
            List<String> row = new ArrayList<>();
            rows.get(i).elements().forEachRemaining(value -> row.add(value.asText()));
            assertEquals(row, new ArrayList<>(sheet.get(i).values()));
        }
    }

    @Test
    void operatorStateQueueAndHeldCalls() throws Exception {
        // Extension state 1 plus a 125-second-old bridge makes 8101 appear in a call with
        // 13800000000 for 2 whole minutes.
        state("extension_state::d8101", "1");
        bridge("d8101", "L1", "PJSIP/d8101-00000001", "13800000000");
        JsonNode state = as(get("/self/console/getOperatorState/d8101")).path("data");
        assertEquals("通话中", state.path("state").asText());
        assertEquals("13800000000", state.path("otherNumber").asText());
        assertEquals(2, state.path("minutes").asInt());
        // Reading operator state also stores d8101 under soft_console:d8101, the key that
        // authorityAndConsoleLoginLimit sets for a logged-in console.
        assertEquals("d8101", redis("soft_console:d8101"));

        // queryStatus returns the extension state 1 in msg; queryMemberStatus reports the paused
        // queue member as resting; queryMonitor returns the seeded monitor flag 1.
        assertEquals("1", as(get("/self/console/queryStatus/8101")).path("msg").asText());
        assertEquals("休息", as(get("/self/console/queryMemberStatus/8101")).path("msg").asText());
        assertEquals(1, as(get("/self/console/queryMonitor/8101")).path("data").asInt());
        assertEquals("1", as(post("/self/console/getConsoleGroup/8101")).path("data").path("consoleGroup").asText());
        JsonNode all = as(get("/self/console/queryAllOperatorStatus/8101")).path("data");
        assertEquals("[{\"status\":\"通话中\",\"number\":\"8101\",\"deviceId\":\"d8101\"}]", all.toString());

        jdbc.update("INSERT INTO ss_telephone_book (name, phone) VALUES ('Carol', '13900000000')");
        // One caller has been waiting in consoleGroup:1 for 65 seconds; its number matches Carol
        // in the phone book, so the entry shows her name and 1 whole minute.
        state("consoleGroup:1", "[{\"channel\":\"PJSIP/trunk-00000002\",\"callerIdNum\":\"13900000000\",\"dateReceived\":\""
                + ago(65) + "\"}]");
        JsonNode queue = as(get("/self/console/queryQueue/1")).path("data").get(0);
        assertEquals("Carol", queue.path("name").asText());
        assertEquals(1, queue.path("minutes").asInt());

        // State 16 on the outside number puts its call among the held calls listed for d8101.
        state("extension_state::13800000000", "16");
        assertEquals("13800000000", as(get("/self/console/queryHold/d8101")).path("data").get(0).path("callerIdNum").asText());
    }

    @Test
    void authorityAndConsoleLoginLimit() throws Exception {
        assertEquals("{\"softConsole\":true,\"meeting\":true}", as(get("/self/console/queryAuthority/8101")).path("data").toString());
        assertEquals("{\"softConsole\":false,\"meeting\":false}", as(get("/self/console/queryAuthority/8102")).path("data").toString());
        // 无验签通过的许可证时不能再登录话务台，已登录（有心跳）的仍可
        assertEquals("话务台登录人数已达上限", as(get("/self/console/cehckLoginSoftConsole/d8102")).path("msg").asText());
        // With soft_console:d8101 present, the same check passes for 8101.
        state("soft_console:d8101", "d8101");
        assertEquals(200, as(get("/self/console/cehckLoginSoftConsole/d8101")).path("code").asInt());
    }

    @Test
    void callControlReachesTheManager() throws Exception {
        // Pausing 8101 sends QueuePause for its interface in its group's queue.
        assertAction(sent(post("/self/console/pausedOrUnPaused/8101/true"), "操作成功"),
                "action: QueuePause", "interface: PJSIP/d8101", "queue: consoleGroup:1", "paused: true");

        // Two callers are waiting; moving 13900000000 to the front sends QueueChangePriorityCaller
        // for its channel PJSIP/trunk-02 and reorders the Redis list so that this entry comes
        // first.
        state("consoleGroup:1", "[{\"channel\":\"PJSIP/trunk-01\",\"callerIdNum\":\"13700000000\"},"
                + "{\"channel\":\"PJSIP/trunk-02\",\"callerIdNum\":\"13900000000\"}]");
        assertAction(sent(post("/self/console/changePriorityCaller/consoleGroup:1/13900000000"), "已将该来电排到队首"),
                "action: QueueChangePriorityCaller", "queue: consoleGroup:1", "caller: PJSIP/trunk-02", "priority: 1");
        assertTrue(redis("consoleGroup:1").startsWith("[{\"channel\":\"PJSIP/trunk-02\""));

        // 8102 and 8103 talk on linked id L2, with one bridge key per side; forced hang-up,
        // insertion and replacement all act on 8102's channel.
        bridge("d8102", "L2", "PJSIP/d8102-00000002", "8103");
        bridge("d8103", "L2", "PJSIP/d8103-00000003", "8102");
        assertAction(sent(post("/self/console/forcedHangUp/8102"), "强拆成功"), "action: Hangup", "channel: PJSIP/d8102-00000002");
        // Insertion originates from 8101's endpoint into ChanSpy on PJSIP/d8102 with options bqw;
        // replacement uses Bridge on the same endpoint.
        assertAction(sent(post("/self/console/forcedInsertion/8102"), "强插成功"), "action: Originate",
                "channel: PJSIP/d8101", "application: ChanSpy", "data: PJSIP/d8102,bqw");
        assertAction(sent(post("/self/console/forcedReplace/8102"), "强替成功"), "application: Bridge", "data: PJSIP/d8102");

        // 8101 now has its own bridge, and its channel PJSIP/d8101-00000001 is the one the
        // transfer actions act on.
        bridge("d8101", "L1", "PJSIP/d8101-00000001", "13800000000");
        assertAction(sent(post("/self/console/consultingTransfer/8102/8101"), "正在转接中"), "action: Atxfer",
                "channel: PJSIP/d8101-00000001", "context: from-exten-sip", "exten: 8102");
        // A consulting transfer leaves consulting:8102 set to 1, and calling 8102 later leaves
        // atxfer:8101 set to 1.
        assertEquals("1", redis("consulting:8102"));
        assertAction(sent(post("/self/console/sendBlindTransfer/8102/8101"), "正在盲转中"), "action: BlindTransfer",
                "channel: PJSIP/d8101-00000001", "exten: 8102");
        assertAction(sent(post("/self/console/sendCancelAtxfer/8102/8101"), "正在取消咨询转中"), "action: CancelAtxfer",
                "channel: PJSIP/d8101-00000001");
        assertAction(sent(post("/self/console/sendCallNumber/8101/8102"), "正在呼叫中"), "action: Originate",
                "channel: PJSIP/d8101", "exten: 8102", "account: d8101");
        assertEquals("1", redis("atxfer:8101"));
        // The waiting caller 13900000000, still at the front of the reordered queue, has its trunk
        // channel redirected to 8101.
        assertAction(sent(post("/self/console/sendSelectAnswer/13900000000/8101"), "正在转接中"), "action: Redirect",
                "channel: PJSIP/trunk-02", "exten: 8101");
        assertEquals("1", redis("atxfer:13900000000"));
    }

    @Test
    void refusals() throws Exception {
        // 不在任何话务台组中
        assertEquals("当前用户不在任何一个话务台组中", as(post("/self/console/getConsoleGroup/8102")).path("msg").asText());
        // 8102 is in no group, so answering a queued caller is refused; 8102 has no bridge, so a
        // consulting transfer is refused; and 8101 is not permitted to place a call for 8102.
        assertEquals("当前用户不在任何一个话务台组中", as(post("/self/console/sendSelectAnswer/13900000000/8102")).path("msg").asText());
        assertEquals("您未与其他人会话，无法转接来电", as(post("/self/console/consultingTransfer/8102/8101")).path("msg").asText());
        assertEquals("没有权限，请联系管理员授权", asSip(post("/self/console/sendCallNumber/8102/8103")).path("msg").asText());

        // 强拆：被拆号码与其对端的防强拆，登录用户无强拆权限
        bridge("d8102", "L2", "PJSIP/d8102-00000002", "8103");
        bridge("d8103", "L2", "PJSIP/d8103-00000003", "8102");
        // 8103 gets removeLimit, so hanging up 8102 is refused because its peer 8103 is protected,
        // and hanging up 8103 is refused because that number is itself protected.
        jdbc.update("UPDATE sip_user SET simple_business = '[\"removeLimit\"]' WHERE number = '8103'");
        assertEquals("对端号码已开启防强拆", asSip(post("/self/console/forcedHangUp/8102")).path("msg").asText());
        assertEquals("该号码已开启防强拆", asSip(post("/self/console/forcedHangUp/8103")).path("msg").asText());
        // Reducing 8101's flags to telephonist removes remove, so the check on the caller's own
        // right fails next.
        jdbc.update("UPDATE sip_user SET simple_business = '[\"telephonist\"]' WHERE number = '8101'");
        assertEquals("您没有强拆权限", asSip(post("/self/console/forcedHangUp/8102")).path("msg").asText());

        // 管理接口拒绝登录：动作未发出，作答失败
        ManagerConnection connection = AmiConfig.getConnection();
        // The secret is changed and the connection logged off, so the next request has to log in
        // again with the wrong secret; it answers 500 and no QueuePause reaches the log.
        amiConfig.setSecret("wrong");
        try {
            connection.logoff();
            long mark = ACTIONS.length();
            assertEquals(500, asSip(post("/self/console/pausedOrUnPaused/8101/true")).path("code").asInt());
            assertFalse(actionsSince(mark).contains("QueuePause"));
        } finally {
            // Restores the configured secret even if an assertion failed, so that later tests can
            // log in.
            amiConfig.setSecret(secret);
        }
    }
}
