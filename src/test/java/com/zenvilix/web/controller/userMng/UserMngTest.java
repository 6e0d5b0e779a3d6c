/*
 * Tests user management: SIP and POTS users, device IDs, and per-user services such as forwarding,
 * secretary, clock, hotline, fax, number changes, one-number service, PBX groups and trunk call
 * time limits. Creation goes through ISipUserService and IUmDeviceIdService directly; it succeeds
 * here with no licence stored in Redis, whereas the HTTP add endpoints are only checked for
 * refusal at the licence limit. seed saves a user and inserts its ps_endpoints row by hand, and
 * many tests read back complexBusiness, a comma-separated list of enabled services, after opening
 * and closing a service. After each test every table in TABLES is emptied, and the Redis keys for
 * the licence and for extension 8001's state are deleted.
 */
package com.zenvilix.web.controller.userMng;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;
import com.zenvilix.BaseTest;
import com.zenvilix.common.utils.SecurityUtils;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.model.CreateUmDeviceId;
import com.zenvilix.system.model.sip.CreateSip;
import com.zenvilix.system.service.ISipUserService;
import com.zenvilix.system.service.IUmDeviceIdService;
import com.zenvilix.system.tool.RecordingDiscUtils;
import com.zenvilix.system.vo.SipVo;

import java.io.File;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;

import redis.clients.jedis.Jedis;

class UserMngTest extends BaseTest {
    private static final String SIP = "/userMng/sip";

    /**
     * Every table that any test or seeded user can write to; a table left out keeps rows that
     * break later COUNT assertions and uniqueness checks.
     */
    private static final String[] TABLES = {"sip_user", "ps_endpoints", "ps_auths", "ps_aors", "ps_contacts",
        "um_sip_user_ringing", "um_sip_user_outgoing_call_restriction", "um_sip_user_secretary", "um_clock_config",
        "um_outgoing_busy_callback", "gs_hunt_group_member", "gs_paging_group", "gs_paging_group_member",
        "gs_paging_group_initiators", "tm_call_source", "sys_oper_log", "um_device_id", "sip_user_secret", "um_hotline",
        "gs_blf_group", "gs_mla", "um_sip_user_forwarding_service", "um_sip_user_call_forward_condition",
        "um_sip_user_only_service", "um_pbx_group_number", "um_pbx_group_config", "um_sip_user_trunk_based_call_limit_rel",
        "um_user_business_register_state", "call_time_limit_index", "queue_members"};

    /**
     * Used to create users directly; with no licence stored, createSipUser and createPotsUser
     * still return 200 here, while the HTTP add paths give the licence-limit message.
     */
    @Autowired
    private ISipUserService sipUserService;

    @Autowired
    private IUmDeviceIdService deviceIdService;

    @AfterEach
    void clean() {
        Arrays.stream(TABLES).forEach(table -> jdbc.update("DELETE FROM " + table));
        // The licence and the extension state are kept in Redis database 1, so select(1) must come
        // before del. The key extension_state::8001 is set by listFiltersAndShowsRegistration.
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            jedis.del("license", "extension_state::8001");
        }
    }

    /**
     * 一个完整合法的 SIP 用户（终端 "名称" <号码>）
     */
    private SipUser seed(String number, String complexBusiness, String... simpleBusiness) {
        // Sets every field a valid user needs, so that later updates pass validation. The long
        // number is "6" plus the number, for example 8001 becomes 68001, which the long-number
        // conflict tests rely on.
        SipUser user = new SipUser();
        user.setType("SIP");
        user.setNumber(number);
        user.setLongNumber("6" + number);
        user.setDeviceId(number);
        user.setDeviceType("0");
        user.setAuthenticationMode("userpass");
        user.setPassword("pw" + number);
        user.setUserRightLevel("1");
        user.setServicePassword("123456");
        // Stored as a hash, so tests check it with matchesPassword; login uses the plain text
        // "old".
        user.setSelfServiceLoginPassword(SecurityUtils.encryptPassword("old"));
        user.setCallSourceNo("1");
        user.setDistinctiveRingingTone("0");
        user.setMediaStreamEncryption("MEDIA_STREAM_ENCRYPTION_OFF");
        user.setTransport("transport-udp");
        user.setComplexBusiness(complexBusiness);
        user.setSimpleBusiness(simpleBusiness);
        sipUserService.save(user);
        // The endpoint row is inserted by hand after the save, with the caller ID in "Name"
        // <number> form; list and detail views return "Alice" as callerName from it.
        jdbc.update("INSERT INTO ps_endpoints (id, callerid) VALUES (?, ?)", number, "\"Alice\" <" + number + ">");
        return user;
    }

    private SipUser reload(SipUser user) {
        return sipUserService.getById(user.getId());
    }

    /**
     * Pairs alternate between a String key and a value, for example body("id", 1, "x", "y") gives
     * {id=1, x=y}. An odd count throws ArrayIndexOutOfBoundsException on the last key, and a later
     * duplicate key overwrites an earlier one.
     */
    private static Map<String, Object> body(Object... pairs) {
        Map<String, Object> body = new java.util.HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            body.put((String) pairs[i], pairs[i + 1]);
        }
        return body;
    }

    @Test
    void addIsRefusedWhileNoLicenceVerifies() throws Exception {
        // With no licence key in Redis, the HTTP add is refused with the licence-limit message.
        assertEquals("用户数已达许可证上限", as(post(SIP), body("number", "8001", "userCount", 1)).path("msg").asText());
        // 一份未经芯片签名的许可证同样被拒
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            // The licence is Base64 of a JSON object whose sign field is "forged"; the add still
            // fails with code 500, and no user row is created.
            jedis.set("license", Base64.getEncoder().encodeToString(("{\"esn\":\"X\",\"lsrUserNum\":\"100\","
                    + "\"expiration\":\"2999-01-01\",\"sign\":\"forged\"}").getBytes()));
        }
        assertEquals(500, as(post(SIP), body("number", "8001", "userCount", 1)).path("code").asInt());
        assertEquals(0L, sipUserService.count());
    }

    @Test
    void createSipUserMakesRangeWithEndpointsAndKeepsNumbersUnique() {
        CreateSip createSip = new CreateSip();
        // UserCount 3 from "0100" creates 0100, 0101 and 0102 with the leading zeros kept. Long
        // numbers count up from 660100, so the third user gets 660102.
        createSip.setNumber("0100");
        createSip.setLongNumber("660100");
        createSip.setUserCount(3);
        createSip.setPassword("secret");
        createSip.setCallerName("Desk");
        createSip.setSelfServiceLoginPassword("self");
        assertEquals(200, sipUserService.createSipUser(createSip).code);
        SipUser third = sipUserService.getSipUserByDeviceId("0102");
        assertEquals("660102", third.getLongNumber());
        assertTrue(SecurityUtils.matchesPassword("self", third.getSelfServiceLoginPassword()));
        // The caller ID is built from callerName and the device ID, and ps_auths and ps_aors get a
        // row for each user in the range.
        assertEquals("\"Desk\" <0102>", jdbc.queryForObject("SELECT callerid FROM ps_endpoints WHERE id = '0102'", String.class));
        assertEquals("secret", jdbc.queryForObject("SELECT password FROM ps_auths WHERE id = '0102'", String.class));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM ps_aors WHERE id = '0102'", Integer.class));

        // 新号码与已有长号冲突、区间内与已有号码重叠，均被拒
        createSip.setNumber("660101");
        // 660101 is already the long number of the second user, so reusing it as a number is
        // refused with the in-use message.
        createSip.setLongNumber(null);
        createSip.setUserCount(1);
        assertEquals("号码或长号已被使用", sipUserService.createSipUser(createSip).msg);
        // 0098 with count 3 covers 0098 to 0100 and overlaps 0100, so the whole range is refused
        // and the count stays at 3.
        createSip.setNumber("0098");
        createSip.setUserCount(3);
        assertEquals(500, sipUserService.createSipUser(createSip).code);
        assertEquals(3L, sipUserService.count());
    }

    @Test
    void listFiltersAndShowsRegistration() throws Exception {
        seed("8001", null);
        seed("8002", null);
        // The registration comes from ps_contacts: via_addr becomes the shown ip, and the first
        // word of user_agent, "Phone", becomes registeredTerminalType.
        jdbc.update("INSERT INTO ps_contacts (id, endpoint, via_addr, user_agent) VALUES ('c', '8001', '10.0.0.9', 'Phone X1 2.0')");
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            // State "1" in Redis for 8001 makes it the only row matched by userStatus=1; 8002 has
            // no state, and userStatus=2 matches no row.
            jedis.set("extension_state::8001", "1");
        }
        // StartNum 8002 leaves out 8001, so one row remains.
        JsonNode rows = as(get(SIP + "/list").param("pageNum", "1").param("pageSize", "10").param("startNum", "8002"))
                .path("rows");
        assertEquals(1, rows.size());
        assertEquals("Alice", rows.get(0).path("callerName").asText());
        JsonNode online = as(get(SIP + "/list").param("pageNum", "1").param("pageSize", "10").param("userStatus", "1"))
                .path("rows");
        assertEquals(1, online.size());
        assertEquals("10.0.0.9", online.get(0).path("ip").asText());
        assertEquals("Phone", online.get(0).path("registeredTerminalType").asText());
        assertEquals(0, as(get(SIP + "/list").param("pageNum", "1").param("pageSize", "10").param("userStatus", "2"))
                .path("total").asInt());
    }

    @Test
    void exportThenImportChecksRowsThenTheLicence() throws Exception {
        // A call source with number '1' matches seed's callSourceNo for the export.
        jdbc.update("INSERT INTO tm_call_source (call_source_no, call_source_name) VALUES ('1', 'local')");
        SipUser user = seed("8001", null);
        // The export is read as raw xlsx bytes from the response with an English lang header, and
        // those bytes are uploaded again below.
        byte[] xlsx = mvc.perform(get(SIP + "/exportSipData").header("lang", "en").header("Authorization", "Bearer " + token()))
                .andReturn().getResponse().getContentAsByteArray();
        // The user is deleted first, so the import is checked on the row password rule and not on
        // a number conflict.
        sipUserService.delete(Collections.singletonList(user.getId()));
        // 导出不含自助服务登录密码，该行校验不通过；英文表头已对应到字段
        MockMultipartFile file = new MockMultipartFile("file", "sip.xlsx", null, xlsx);
        assertEquals("Row 3: The self-service login password is required",
                as(multipart(SIP + "/importExcel").file(file).header("lang", "en")).path("msg").asText());
        // A file name ending .csv is refused with the upload-type message, even though its bytes
        // are the same workbook.
        assertEquals("请上传.xlsx或.xls文件", as(multipart(SIP + "/importExcel")
                .file(new MockMultipartFile("file", "sip.csv", null, xlsx))).path("msg").asText());

        SipVo row = sipUserService.getSipData().isEmpty() ? new SipVo() : null;
        row.setLine(3);
        row.setNumber("8003");
        row.setDeviceId("8003");
        SipVo taken = new SipVo();
        taken.setLine(4);
        taken.setNumber("8004");
        taken.setDeviceId("8004");
        seed("8004", null);
        List<SipVo> rows = Arrays.asList(row, taken);
        JsonNode result = MAPPER.valueToTree(sipUserService.importExcelSipNew(rows));
        assertEquals(1, result.path("successCount").asInt());
        assertEquals("第4行：号码或长号已被使用", result.path("failMessages").get(0).asText());
    }

    @Test
    void editDeleteAndClear() throws Exception {
        SipUser first = seed("8001", null);
        SipUser second = seed("8002", null);
        // An empty selfServiceLoginPassword leaves the stored hash unchanged, and the caller name
        // is rewritten into the endpoint caller ID.
        assertEquals(200, as(put(SIP), body("id", first.getId(), "callerName", "Bob", "selfServiceLoginPassword", ""))
                .path("code").asInt());
        assertEquals("\"Bob\" <8001>", jdbc.queryForObject("SELECT callerid FROM ps_endpoints WHERE id = '8001'", String.class));
        assertTrue(SecurityUtils.matchesPassword("old", reload(first).getSelfServiceLoginPassword()));
        assertEquals("Bob", as(get(SIP + "/" + first.getId())).path("data").path("callerName").asText());
        // Setting the second user's long number to 8001, the first user's number, is refused, so
        // numbers and long numbers share one uniqueness check.
        assertEquals("号码或长号已被使用", as(put(SIP), body("id", second.getId(), "longNumber", "8001")).path("msg").asText());
        // 同一用户同一参数在间隔内重复提交被拒；操作日志记下修改
        as(put(SIP), body("id", second.getId(), "callerName", "C"));
        // The first identical PUT just above was accepted; this repeat within the interval is
        // refused.
        assertEquals("不允许重复提交，请稍后再试", as(put(SIP), body("id", second.getId(), "callerName", "C")).path("msg").asText());
        // The operation log records the change under the title SIP用户, with admin as the operator.
        assertEquals("admin", jdbc.queryForObject("SELECT oper_name FROM sys_oper_log WHERE title = 'SIP用户' LIMIT 1", String.class));

        // 用户的业务行（以设备ID、号码或队列接口记）随用户删除
        jdbc.update("INSERT INTO um_clock_config (device_id) VALUES ('8001')");
        jdbc.update("INSERT INTO um_hotline (number) VALUES ('8001')");
        jdbc.update("INSERT INTO queue_members (queue_name, interface) VALUES ('huntGroup:1', 'PJSIP/8001')");
        // Deleting the first user removes its endpoint and the clock, hotline and queue rows
        // seeded just above.
        assertEquals(200, as(delete(SIP + "/" + first.getId())).path("code").asInt());
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM ps_endpoints WHERE id = '8001'", Integer.class));
        assertEquals(0, jdbc.queryForObject("SELECT (SELECT COUNT(*) FROM um_clock_config) + (SELECT COUNT(*) FROM um_hotline)"
                + " + (SELECT COUNT(*) FROM queue_members)", Integer.class));
        // ClearSip removes the remaining user, and a second call finds none to delete.
        assertEquals(200, as(delete(SIP + "/clearSip")).path("code").asInt());
        assertEquals("没有可删除的用户", as(delete(SIP + "/clearSip")).path("msg").asText());
    }

    @Test
    void selfServiceUserResetsOwnPassword() throws Exception {
        SipUser user = seed("8001", null);
        // The SIP user logs in with its own self-service password, and the reset requests carry
        // that user's token.
        String token = login("8001", "old").path("data").path("token").asText();
        JsonNode wrong = call(put(SIP + "/resetSipPwd").header("Authorization", "Bearer " + token),
                body("oldPassword", "bad", "newPassword", "new"));
        assertEquals("旧密码错误", wrong.path("msg").asText());
        call(put(SIP + "/resetSipPwd").header("Authorization", "Bearer " + token), body("oldPassword", "old", "newPassword", "new"));
        assertTrue(SecurityUtils.matchesPassword("new", reload(user).getSelfServiceLoginPassword()));
    }

    @Test
    void callOutRights() throws Exception {
        SipUser user = seed("8001", null);
        // Each right is changed through its own endpoint and then read back from the database
        // together.
        as(post(SIP + "/updateCallOutAuth"), body("id", user.getId(), "callOutAuth", "international"));
        as(post(SIP + "/updateForwardCallOutAuth"), body("id", user.getId(), "forwardCallOutAuth", "local"));
        as(post(SIP + "/updateCollectCallRight"), body("id", user.getId(), "collectCallRight", "1"));
        SipUser saved = reload(user);
        assertEquals("international", saved.getCallOutAuth());
        assertEquals("local", saved.getForwardCallOutAuth());
        assertEquals("1", saved.getCollectCallRight());
    }

    @Test
    void simpleBusinessRefusesAConflict() throws Exception {
        SipUser free = seed("8001", null);
        // This user already has forwarding in complexBusiness, which the doNotDisturb update below
        // is refused against.
        SipUser forwarding = seed("8002", "forwardingService,forwardingUnconditionalNumber");
        assertEquals(200, as(post(SIP + "/updateSimpleBusiness"), body("id", free.getId(), "simpleBusiness",
                new String[] {"doNotDisturb"})).path("code").asInt());
        assertArrayEquals(new String[] {"doNotDisturb"}, reload(free).getSimpleBusiness());
        assertEquals(500, as(post(SIP + "/updateSimpleBusiness"), body("id", forwarding.getId(), "simpleBusiness",
                new String[] {"doNotDisturb"})).path("code").asInt());
        // The batch fails as a whole because of the forwarding user, and the free user still has
        // only doNotDisturb.
        assertEquals(500, as(post(SIP + "/batchUpdateAuth"), body("ids", new Long[] {free.getId(), forwarding.getId()},
                "simpleBusiness", new String[] {"absentUser"})).path("code").asInt());
        // A batch that changes only callOutAuth has no business conflict and applies to both
        // users.
        as(post(SIP + "/batchUpdateAuth"), body("ids", new Long[] {free.getId(), forwarding.getId()}, "callOutAuth", "local"));
        assertEquals("local", reload(forwarding).getCallOutAuth());
        assertArrayEquals(new String[] {"doNotDisturb"}, reload(free).getSimpleBusiness());
    }

    @Test
    void secretaryOpenListAndCloseWithTheLastOne() throws Exception {
        SipUser manager = seed("8001", null);
        // Opening the secretary service sets muteCall and puts "secretary" into the manager's
        // complexBusiness.
        assertEquals(200, as(post(SIP + "/secretary/edit"), body("deviceId", "8001", "muteCall", "yes",
                "secretaryNumbers", new String[] {"8002"})).path("code").asInt());
        JsonNode list = as(get(SIP + "/secretary/list").param("deviceId", "8001").param("sipId", manager.getId().toString()));
        assertEquals("8002", list.path("data").path("tableData").get(0).path("secretaryNumber").asText());
        assertEquals("yes", list.path("data").path("formData").path("muteCall").asText());
        assertEquals("secretary", reload(manager).getComplexBusiness());
        long id = list.path("data").path("tableData").get(0).path("id").asLong();
        // Deleting the only secretary closes the service: muteCall becomes null and
        // complexBusiness becomes an empty string.
        as(delete(SIP + "/secretary/delete/8001/" + id));
        assertNull(reload(manager).getMuteCall());
        assertEquals("", reload(manager).getComplexBusiness());

        // 开启号码无条件前转的用户不能做经理
        seed("8003", "forwardingUnconditionalNumber");
        assertEquals("与用户已开启的业务冲突", as(post(SIP + "/secretary/edit"), body("deviceId", "8003")).path("msg").asText());
    }

    @Test
    void coGroupNumber() throws Exception {
        SipUser user = seed("8001", null);
        // The group number is stored on the user, found again by search, and cleared back to null
        // by close.
        as(post(SIP + "/updateCoGroupNumber"), body("id", user.getId(), "coGroupNumber", 5));
        assertEquals(5, as(get(SIP + "/getCoGroupNumber/" + user.getId())).path("data").asInt());
        assertEquals("8001", as(get(SIP + "/searchCoGroupNumber/5")).path("data").get(0).path("number").asText());
        as(delete(SIP + "/closeCoGroupNumber/" + user.getId()));
        assertNull(reload(user).getCoGroupNumber());
    }

    @Test
    void outgoingBusyCallbackIsOneRowPerNumber() throws Exception {
        // The second save for the same number updates the existing row, so the values are enable 0
        // and callbackTimes 3, in one row.
        as(post(SIP + "/edit/outgoingBusyCallback"), body("number", "8001", "enable", "1"));
        as(post(SIP + "/edit/outgoingBusyCallback"), body("number", "8001", "enable", "0", "callbackTimes", 3));
        JsonNode data = as(get(SIP + "/get/outgoingBusyCallback/8001")).path("data");
        assertEquals("0", data.path("enable").asText());
        assertEquals(3, data.path("callbackTimes").asInt());
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM um_outgoing_busy_callback", Integer.class));
    }

    @Test
    void clockOpenReadAndClose() throws Exception {
        SipUser user = seed("8001", null);
        // Code 200 means there is no conflicting service, so the clock may be opened.
        assertEquals(200, as(get(SIP + "/checkBusinessConflictOfClock/" + user.getId())).path("code").asInt());
        as(post(SIP + "/updateClock"), body("id", user.getId(), "clockTime", "07:30", "repeatDays", "1,2"));
        assertEquals("07:30", as(get(SIP + "/getClockDetails/8001")).path("data").path("clockTime").asText());
        assertArrayEquals(new String[] {"clock"}, reload(user).getSimpleBusiness());
        as(delete(SIP + "/closeClock/" + user.getId()));
        assertEquals(0, reload(user).getSimpleBusiness().length);
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM um_clock_config", Integer.class));

        // Busy forwarding to voicemail conflicts with the clock, so both the check and the update
        // return 500.
        SipUser forwarding = seed("8002", "forwardingOnBusyVoiceMailbox");
        assertEquals(500, as(get(SIP + "/checkBusinessConflictOfClock/" + forwarding.getId())).path("code").asInt());
        assertEquals(500, as(post(SIP + "/updateClock"), body("id", forwarding.getId(), "clockTime", "07:30")).path("code").asInt());
    }

    @Test
    void ringingAndOutgoingRestriction() throws Exception {
        SipUser user = seed("8001", null);
        // The ringing config also replaces the user's simpleBusiness with the array sent, here
        // absentUser.
        as(post(SIP + "/ringing/updateConfig"), body("deviceId", "8001", "ringingMode", "sequential",
                "sipUserId", user.getId(), "simpleBusiness", new String[] {"absentUser"}));
        JsonNode ringing = as(get(SIP + "/ringing/getConfig/8001")).path("data");
        assertEquals("sequential", ringing.path("ringingMode").asText());
        assertArrayEquals(new String[] {"absentUser"}, reload(user).getSimpleBusiness());
        // Close takes the ringing config id, and afterwards getConfig returns null data.
        as(delete(SIP + "/ringing/close/" + ringing.path("id").asLong()));
        assertTrue(as(get(SIP + "/ringing/getConfig/8001")).path("data").isNull());

        as(post(SIP + "/outgoingCallRestriction/updateConfig"), body("deviceId", "8001", "callOutRestrictionType", "black"));
        assertEquals("black", as(get(SIP + "/outgoingCallRestriction/getConfig/8001")).path("data")
                .path("callOutRestrictionType").asText());
    }

    @Test
    void pagingAndHuntGroupMembershipOfAUser() throws Exception {
        // Group 7 lets only specified users initiate pages, and group 8 lets all users do so;
        // adding an initiator is refused for 8 and accepted for 7.
        jdbc.update("INSERT INTO gs_paging_group (group_id, name, intra_office_initiators) VALUES (7, 'a', 'specifiedUsers'),"
                + " (8, 'b', 'allUsers')");
        as(post(SIP + "/audioPaging/member/edit"), body("groupId", 7, "memberNumber", "8001"));
        JsonNode members = as(get(SIP + "/audioPaging/member/list").param("pageNum", "1").param("pageSize", "10")
                .param("memberNumber", "8001")).path("rows");
        assertEquals(7, members.get(0).path("groupId").asInt());
        // A group id that does not exist is refused with a message naming it.
        assertEquals("寻呼组【9】不存在", as(post(SIP + "/audioPaging/member/edit"), body("groupId", 9)).path("msg").asText());
        assertEquals(500, as(post(SIP + "/audioPaging/initiators/edit"), body("groupId", 8, "memberNumber", "8001"))
                .path("code").asInt());
        as(post(SIP + "/audioPaging/initiators/edit"), body("groupId", 7, "memberNumber", "8001"));
        // Deleting the membership by id leaves the initiator row of the same number in place.
        as(delete(SIP + "/audioPaging/member/delete/" + members.get(0).path("id").asLong()));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM gs_paging_group_member", Integer.class));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM gs_paging_group_initiators", Integer.class));

        as(post(SIP + "/huntGroup/edit"), body("groupNumber", "600", "memberNumber", "8001", "memberDeviceId", "8001"));
        JsonNode hunt = as(get(SIP + "/huntGroup/list").param("pageNum", "1").param("pageSize", "10")
                .param("memberDeviceId", "8001")).path("rows");
        assertEquals("600", hunt.get(0).path("groupNumber").asText());
        as(delete(SIP + "/huntGroup/delete/" + hunt.get(0).path("id").asLong()));
        assertFalse(jdbc.queryForObject("SELECT COUNT(*) FROM gs_hunt_group_member", Integer.class) > 0);
    }

    private String column(String sql) {
        return jdbc.queryForObject(sql, String.class);
    }

    @Test
    void potsAddIsRefusedAtTheLicenceAndItsServiceCreatesPorts() throws Exception {
        // Over HTTP the POTS add is refused at the licence limit, like the SIP add.
        assertEquals("用户数已达许可证上限", as(post("/userMng/potsUser"), body("number", "8101", "userCount", 1))
                .path("msg").asText());
        CreateSip createSip = new CreateSip();
        createSip.setNumber("8101");
        createSip.setSlot("2");
        createSip.setPort("07");
        createSip.setUserCount(2);
        assertEquals(200, sipUserService.createPotsUser(createSip).code);
        assertEquals("POTS", sipUserService.getSipUserByDeviceId("8102").getType());
        // Slot 2, port "07" with count 2 gives 8101 on port 07 and 8102 on port "08", which keeps
        // the two-digit form.
        assertEquals("08", sipUserService.getSipUserByDeviceId("8102").getPort());
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM ps_auths WHERE id = '8102'", Integer.class));
        createSip.setUserCount(1);
        // Count 1 from 8101 collides with the user just created.
        assertEquals("号码或长号已被使用", sipUserService.createPotsUser(createSip).msg);
    }

    @Test
    void potsListEditAndDeleteLeaveSipUsersAlone() throws Exception {
        SipUser sip = seed("8001", null);
        SipUser pots = seed("8101", null);
        // The second seed becomes a POTS user on slot 2, port 7, so the POTS paths have one POTS
        // user and one SIP user.
        jdbc.update("UPDATE sip_user SET type = 'POTS', slot = '2', port = '7' WHERE id = ?", pots.getId());
        JsonNode rows = as(get("/userMng/potsUser/list").param("pageNum", "1").param("pageSize", "10").param("slot", "2"))
                .path("rows");
        assertEquals(1, rows.size());
        // SlotPort joins slot and port with a slash.
        assertEquals("2/7", rows.get(0).path("slotPort").asText());
        assertEquals("Alice", as(get("/userMng/potsUser/" + pots.getId())).path("data").path("callerName").asText());
        // Asking the POTS detail for a SIP user's id gives null data.
        assertTrue(as(get("/userMng/potsUser/" + sip.getId())).path("data").isNull());

        as(put("/userMng/potsUser"), body("id", pots.getId(), "callerName", "Fxs", "selfServiceLoginPassword", "new"));
        assertEquals("\"Fxs\" <8101>", column("SELECT callerid FROM ps_endpoints WHERE id = '8101'"));
        assertTrue(SecurityUtils.matchesPassword("new", reload(pots).getSelfServiceLoginPassword()));
        // Editing a SIP user through the POTS path is refused as a user that does not exist.
        assertEquals("用户不存在", as(put("/userMng/potsUser"), body("id", sip.getId(), "callerName", "X")).path("msg").asText());
        // Deleting both ids through the POTS path removes only the POTS user, and a second attempt
        // on the SIP id finds none to delete.
        as(delete("/userMng/potsUser/" + pots.getId() + "," + sip.getId()));
        assertEquals(1L, sipUserService.count());
        assertEquals("没有可删除的用户", as(delete("/userMng/potsUser/" + sip.getId())).path("msg").asText());
    }

    @Test
    void endpointSettingsFollowTheDeviceId() throws Exception {
        SipUser user = seed("8001", null);
        // The device id now differs from the number, and only the 'dev1' endpoint row is expected
        // to change.
        jdbc.update("UPDATE sip_user SET device_id = 'dev1' WHERE id = ?", user.getId());
        jdbc.update("INSERT INTO ps_endpoints (id) VALUES ('dev1')");
        assertEquals(200, as(post(SIP + "/updateIpPhoneStatus/" + user.getId()), body("activate", true)).path("code").asInt());
        assertNull(column("SELECT allow_subscribe FROM ps_endpoints WHERE id = '8001'"));
        assertEquals("true", as(get(SIP + "/getSipEndPoints/" + user.getId())).path("data").path("allowSubscribe").asText());
        // An empty activate value is refused with 500.
        assertEquals(500, as(post(SIP + "/updateIpPhoneStatus/" + user.getId()), body("activate", "")).path("code").asInt());
    }

    @Test
    void secretIsOnePerManager() throws Exception {
        as(post("/sip/user/secret"), body("deviceId", "8001", "secretaryNumber", "8002"));
        // A second secretary for the same manager is refused, so the first one, 8002, remains.
        assertEquals(500, as(post("/sip/user/secret"), body("deviceId", "8001", "secretaryNumber", "8003")).path("code").asInt());
        JsonNode secret = as(get("/sip/user/secret/8001")).path("data");
        assertEquals("8002", secret.path("secretaryNumber").asText());
        as(delete("/sip/user/secret/" + secret.path("id").asLong()));
        assertTrue(as(get("/sip/user/secret/8001")).path("data").isNull());
    }

    @Test
    void changeNumberOpenReadAndClose() throws Exception {
        SipUser user = seed("8001", "fax");
        seed("8002", null);
        String url = SIP + "/saveOrUpdateChangeNumberConfig";
        // 9999 belongs to no user.
        assertEquals("新号码不存在", as(post(url), body("id", user.getId(), "changeNumberNewNumber", "9999")).path("msg").asText());
        // The letter o in "8o02" fails the format rule of 1 to 16 digits.
        assertEquals("新号码应为1至16位数字", as(post(url), body("id", user.getId(), "changeNumberNewNumber", "8o02"))
                .path("msg").asText());
        // 冲突按库中已开启的业务判断
        jdbc.update("UPDATE sip_user SET complex_business = 'fax,replaceNumber' WHERE id = ?", user.getId());
        assertEquals("移机改号与用户已开启的同机改号冲突", as(post(url), body("id", user.getId(),
                "changeNumberNewNumber", "8002")).path("msg").asText());
        jdbc.update("UPDATE sip_user SET complex_business = 'fax' WHERE id = ?", user.getId());
        // "changeNumber" is appended after the existing "fax", giving "fax,changeNumber"; close
        // removes only that entry and leaves "fax".
        as(post(url), body("id", user.getId(), "changeNumberNewNumber", "8002", "changeNumberAutoCall", "1"));
        JsonNode data = as(get(SIP + "/getChangeNumberConfig/" + user.getId())).path("data");
        assertEquals("8002", data.path("changeNumberNewNumber").asText());
        assertEquals("fax,changeNumber", data.path("complexBusiness").asText());
        as(delete(SIP + "/closeChangeNumberConfig/" + user.getId()));
        assertNull(reload(user).getChangeNumberNewNumber());
        assertEquals("fax", reload(user).getComplexBusiness());
    }

    @Test
    void replaceNumberMovesGroupMembersAndBack() throws Exception {
        SipUser user = seed("8001", null);
        SipUser other = seed("8002", null);
        // Hunt group, BLF and MLA rows that refer to 8001 by number, which the replace below must
        // rewrite.
        jdbc.update("INSERT INTO gs_hunt_group_member (member_number, member_device_id) VALUES ('8001', '8001')");
        jdbc.update("INSERT INTO gs_blf_group (user_number, device_id) VALUES ('8001', '8001')");
        jdbc.update("INSERT INTO gs_mla (main_number, member_device_id) VALUES ('8001', '8001')");
        String url = SIP + "/saveOrUpdateReplaceNumberConfig";
        // 68002 is the seeded long number of 8002, so it counts as a number in use.
        assertEquals("新号码已被使用", as(post(url), body("id", user.getId(), "number", "8001", "replaceOldNumber", "68002"))
                .path("msg").asText());
        jdbc.update("UPDATE sip_user SET complex_business = 'changeNumber' WHERE id = ?", user.getId());
        // An open change-number service conflicts with replace-number.
        assertEquals("同机改号与用户已开启的业务冲突", as(post(url), body("id", user.getId(), "number", "8001",
                "replaceOldNumber", "8101")).path("msg").asText());
        jdbc.update("UPDATE sip_user SET complex_business = NULL");
        // Saving with the unused number 8101 rewrites the hunt group, BLF and MLA numbers to 8101;
        // close puts the hunt group and MLA back to 8001.
        as(post(url), body("id", user.getId(), "number", "8001", "replaceOldNumber", "8101", "replaceNumberAutoCall", "1"));
        assertEquals("8101", as(get(SIP + "/getReplaceNumberConfig/" + user.getId())).path("data").path("replaceOldNumber").asText());
        assertEquals("replaceNumber", reload(user).getComplexBusiness());
        assertEquals("8101", column("SELECT member_number FROM gs_hunt_group_member"));
        assertEquals("8101", column("SELECT user_number FROM gs_blf_group"));
        assertEquals("8101", column("SELECT main_number FROM gs_mla"));

        as(delete(SIP + "/closeReplaceNumberConfig/" + user.getId()));
        assertNull(reload(user).getReplaceOldNumber());
        assertEquals("", reload(user).getComplexBusiness());
        assertEquals("8001", column("SELECT member_number FROM gs_hunt_group_member"));
        assertEquals("8001", column("SELECT main_number FROM gs_mla"));

        // 不带替换号码的保存不改各表号码，关闭时照样清除业务标识
        jdbc.update("INSERT INTO gs_hunt_group_member (member_number, member_device_id) VALUES ('8002', '8002')");
        // Saving with no replaceOldNumber leaves the hunt group row for 8002 unchanged.
        as(post(url), body("id", other.getId(), "number", "8002"));
        assertEquals("8002", column("SELECT member_number FROM gs_hunt_group_member WHERE member_device_id = '8002'"));
        as(delete(SIP + "/closeReplaceNumberConfig/" + other.getId()));
        assertEquals("", reload(other).getComplexBusiness());
    }

    @Test
    void deviceIdsAddBehindTheLicenceListEditDelete() throws Exception {
        // Over HTTP the device-ID add is refused at the licence limit.
        assertEquals("用户数已达许可证上限", as(post("/userMng/deviceId"), body("deviceId", "0100", "deviceNumber", 1))
                .path("msg").asText());
        CreateUmDeviceId create = new CreateUmDeviceId();
        create.setDeviceId("0100");
        create.setDeviceNumber(3);
        create.setPassword("pw");
        // 0100 with count 3 creates 0100 to 0102; 0098 with count 3 overlaps 0100 and is refused.
        assertEquals(200, deviceIdService.save(create).code);
        create.setDeviceId("0098");
        assertEquals("设备ID已被使用", deviceIdService.save(create).msg);
        // StartDeviceId 0101 leaves 0101 and 0102, and the password is masked as six asterisks.
        JsonNode rows = as(get("/userMng/deviceId/list").param("pageNum", "1").param("pageSize", "10")
                .param("startDeviceId", "0101")).path("rows");
        assertEquals(2, rows.size());
        assertEquals("******", rows.get(0).path("password").asText());
        long id = rows.get(0).path("id").asLong();
        as(put("/userMng/deviceId"), body("id", id, "password", "new"));
        // 详情同列表一样隐去密码；原样存回详情不改密码
        JsonNode info = as(get("/userMng/deviceId/" + id)).path("data");
        assertEquals("******", info.path("password").asText());
        // The detail is sent back with its masked password, and the stored password stays "new".
        as(put("/userMng/deviceId"), info);
        assertEquals("new", column("SELECT password FROM um_device_id WHERE id = " + id));
        as(delete("/userMng/deviceId/" + id));
        // One of the three device IDs is deleted, which leaves two.
        assertEquals(2L, deviceIdService.count());
    }

    @Test
    void faxOpenAndClose() throws Exception {
        SipUser user = seed("8001", null);
        // Turning fax on in t38 mode sets the endpoint to yes, 30, yes (CONCAT_WS joins the three
        // columns with a pipe), and turning it off sets no, 0, no.
        as(post(SIP + "/saveOrUpdateFaxMode/" + user.getId()), body("faxSwitch", "on", "faxMode", "t38"));
        assertEquals("t38", as(get(SIP + "/getFaxMode/" + user.getId())).path("data").path("faxMode").asText());
        assertEquals("fax", reload(user).getComplexBusiness());
        assertEquals("yes|30|yes", column("SELECT CONCAT_WS('|', fax_detect, fax_detect_timeout, t38_udptl) FROM ps_endpoints"));
        as(post(SIP + "/saveOrUpdateFaxMode/" + user.getId()), body("faxSwitch", "off"));
        assertNull(reload(user).getFaxMode());
        assertEquals("", reload(user).getComplexBusiness());
        assertEquals("no|0|no", column("SELECT CONCAT_WS('|', fax_detect, fax_detect_timeout, t38_udptl) FROM ps_endpoints"));
    }

    @Test
    void hotlineReplacesTheNumbersOneAndRefusesABlankNumber() throws Exception {
        String url = "/userMng/hotline/";
        as(post(url + "openHotline"), body("number", "8001", "hotlineNumber", "110"));
        // A second open for the same number replaces the first, leaving one row with 119.
        as(post(url + "openHotline"), body("number", "8001", "hotlineNumber", "119", "delayTime", 5));
        assertEquals("119", as(get(url + "getHotlineInfo/8001")).path("data").path("hotlineNumber").asText());
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM um_hotline", Integer.class));
        assertEquals("热线已关闭", as(delete(url + "closeHotline/8001")).path("msg").asText());
        assertTrue(as(get(url + "getHotlineInfo/8001")).path("data").isNull());
        // The URI template puts a single space in the number variable, which is refused as a blank
        // number.
        assertEquals("用户号码不能为空", as(get(url + "getHotlineInfo/{n}", " ")).path("msg").asText());
    }

    /**
     * 前转设置：各项关闭、无权限，再以 pairs 覆盖
     */
    private static Map<String, Object> forwarding(Object... pairs) {
        // The two loops produce 4 kinds times 2 targets, 8 setting pairs, 16 keys in all, each
        // "disable" or "off" until pairs override it.
        Map<String, Object> body = new java.util.HashMap<>();
        for (String kind : new String[] {"Unconditional", "OnNoReply", "OnBusy", "Offline"}) {
            for (String target : new String[] {"VoiceMailbox", "Number"}) {
                body.put("forwarding" + kind + target + "Service", "disable");
                body.put("forwarding" + kind + target + "Right", "off");
            }
        }
        body.putAll(body(pairs));
        return body;
    }

    private JsonNode saveForwarding(Object... pairs) throws Exception {
        return as(post(SIP + "/saveOrUpdateForwardingService"), forwarding(pairs));
    }

    @Test
    void forwardingSetReadChangeAndCancel() throws Exception {
        SipUser user = seed("8001", null);
        // Enabling busy forwarding to 8002 adds both "forwardingOnBusyNumber" and
        // "forwardingService" to complexBusiness.
        assertEquals(200, saveForwarding("sipNumber", "8001", "forwardingOnBusyNumberService", "enable",
                "forwardingOnBusyNumberRight", "on", "forwardingOnBusyForwardingNumber", "8002").path("code").asInt());
        assertEquals("forwardingOnBusyNumber,forwardingService", reload(user).getComplexBusiness());
        JsonNode saved = as(get(SIP + "/getForwardingServiceByNumber/8001")).path("data");
        assertEquals("8002", saved.path("forwardingOnBusyForwardingNumber").asText());
        JsonNode rows = as(get(SIP + "/forwardingServiceList").param("pageNum", "1").param("pageSize", "10")).path("rows");
        assertEquals("8001", rows.get(0).path("sipNumber").asText());
        // 无用户的号码：查询为空，保存报错
        assertEquals(200, as(get(SIP + "/getForwardingServiceByNumber/9999")).path("code").asInt());
        assertEquals("操作失败", saveForwarding("sipNumber", "9999").path("msg").asText());

        long id = saved.path("id").asLong();
        // Saving by id replaces the whole setting: offline forwarding is enabled, and busy
        // forwarding goes back to disable because forwarding() defaults it.
        saveForwarding("id", id, "deviceId", "8001", "forwardingOfflineNumberService", "enable",
                "forwardingOfflineNumberRight", "on", "forwardingOfflineForwardingNumber", "8003");
        JsonNode changed = as(get(SIP + "/getForwardingService/8001")).path("data");
        assertEquals("8003", changed.path("forwardingOfflineForwardingNumber").asText());
        assertEquals("disable", changed.path("forwardingOnBusyNumberService").asText());
        assertEquals("forwardingOfflineNumber,forwardingService", reload(user).getComplexBusiness());

        // With every item disabled, complexBusiness becomes empty and the user drops out of the
        // forwarding list.
        saveForwarding("id", id, "deviceId", "8001");
        assertEquals("", reload(user).getComplexBusiness());
        assertEquals(0, as(get(SIP + "/forwardingServiceList").param("pageNum", "1").param("pageSize", "10"))
                .path("total").asInt());
    }

    @Test
    void forwardingRefusesOwnNumberMissingSettingsNoDiscAndConflicts() throws Exception {
        SipUser user = seed("8001", "pbxGroup");
        // This user starts with pbxGroup enabled, which the offline forwarding below is refused
        // against.
        assertEquals("前转号码不能是用户自己的号码", saveForwarding("deviceId", "8001",
                "forwardingOfflineForwardingNumber", "8001").path("msg").asText());
        assertEquals("开启呼叫前转须填写前转号码", saveForwarding("deviceId", "8001", "forwardingOnBusyNumberService", "enable")
                .path("msg").asText());
        // Removing the disc path makes forwarding to voicemail fail; the path is created again
        // below and deleted in finally, so other tests don't see it.
        File disc = new File(RecordingDiscUtils.DISC_PATH);
        disc.delete();
        assertEquals("未挂载录音盘，不能前转到语音信箱", saveForwarding("deviceId", "8001",
                "forwardingOfflineVoiceMailboxService", "enable").path("msg").asText());
        // Offline forwarding conflicts with the PBX group service already open.
        assertEquals("离线呼叫前转与PBX群业务冲突", saveForwarding("deviceId", "8001", "forwardingOfflineNumberService",
                "enable", "forwardingOfflineForwardingNumber", "8002").path("msg").asText());
        // 用户在话机上登记的免打扰与无应答呼叫前转冲突
        jdbc.update("UPDATE sip_user SET complex_business = NULL");
        jdbc.update("INSERT INTO um_user_business_register_state (device_id, business) VALUES ('8001', 'doNotDisturb')");
        assertEquals("无应答呼叫前转与免打扰业务冲突", saveForwarding("deviceId", "8001", "forwardingOnNoReplyNumberService",
                "enable", "forwardingOnNoReplyForwardingNumber", "8002").path("msg").asText());
        // A body without one of the service keys is refused with 500, and nothing is saved:
        // complexBusiness stays null and the forwarding table stays empty.
        Map<String, Object> partial = forwarding("deviceId", "8001", "forwardingOnBusyNumberRight", "on");
        partial.remove("forwardingOfflineNumberService");
        assertEquals(500, as(post(SIP + "/saveOrUpdateForwardingService"), partial).path("code").asInt());
        assertNull(reload(user).getComplexBusiness());
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM um_sip_user_forwarding_service", Integer.class));

        assertTrue(disc.mkdirs());
        try {
            assertEquals(200, saveForwarding("deviceId", "8001", "forwardingOfflineVoiceMailboxService", "enable",
                    "forwardingOfflineVoiceMailboxRight", "on").path("code").asInt());
        } finally {
            disc.delete();
        }
    }

    @Test
    void conditionalForwardingAddListDeleteAndRefuseABadTimeRange() throws Exception {
        String url = SIP + "/callForwardingConditional/";
        // The body is a list of conditions; a start time after the end time, 12:00 to 08:00, is
        // refused below.
        assertEquals(200, as(post(url + "edit"), List.of(body("deviceId", "8001", "startTime", "08:00", "endTime", "12:00",
                "forwardingNumber", "8002"))).path("code").asInt());
        JsonNode rows = as(get(url + "list").param("pageNum", "1").param("pageSize", "10").param("deviceId", "8001"))
                .path("rows");
        assertEquals("8002", rows.get(0).path("forwardingNumber").asText());
        assertEquals(500, as(post(url + "edit"), List.of(body("deviceId", "8001", "startTime", "12:00", "endTime", "08:00",
                "forwardingNumber", "8002"))).path("code").asInt());
        as(delete(url + "delete/" + rows.get(0).path("id").asLong()));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM um_sip_user_call_forward_condition", Integer.class));
    }

    @Test
    void callOutRestrictionSetAndRead() throws Exception {
        SipUser user = seed("8001", null);
        String save = SIP + "/saveOrUpdateCallRestrictionType/" + user.getId();
        // The restriction is switched on with type white and then off; turning it off clears the
        // type and removes "callOutRestriction" from complexBusiness.
        as(post(save), body("restrictSwitch", true, "callRestrictionType", "white"));
        assertEquals("white", as(get(SIP + "/getCallRestrictionType/" + user.getId())).path("data")
                .path("callOutRestrictionType").asText());
        assertEquals("callOutRestriction", reload(user).getComplexBusiness());
        as(post(save), body("restrictSwitch", false));
        assertNull(reload(user).getCallOutRestrictionType());
        assertEquals("", reload(user).getComplexBusiness());
        // Id 0 matches no user and gives 500.
        assertEquals(500, as(get(SIP + "/getCallRestrictionType/0")).path("code").asInt());
    }

    @Test
    void onlyServiceSaveReadAndResetToTheOwnDevice() throws Exception {
        SipUser user = seed("8001", null);
        // 8002 now has device id dev2, so an intra binding to number 8002 is stored as terminal
        // dev2.
        jdbc.update("UPDATE sip_user SET device_id = 'dev2' WHERE id = ?", seed("8002", null).getId());
        String url = SIP + "/onlyService/";
        Map<String, Object> form = body("id", user.getId(), "deviceId", "8001");
        assertEquals(200, as(post(url + "save"), body("formData", form, "tableData", List.of(
                body("deviceId", "8001", "terminalNumber", "8002", "boundTerminalAttributes", "intra", "validityPeriod", "1"),
                body("deviceId", "8001", "terminalNumber", "13900000000", "boundTerminalAttributes", "extra"))))
                .path("code").asInt());
        assertEquals("dev2", column("SELECT terminal_number FROM um_sip_user_only_service WHERE validity_period = '1'"));
        JsonNode table = as(get(url + "init/" + user.getId())).path("data").path("tableData");
        StringBuilder numbers = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        table.forEach(row -> {
            numbers.append(row.path("terminalNumber").asText()).append(' ');
            ids.append(ids.length() > 0 ? "," : "").append(row.path("id").asLong());
        });
        // Init lists the two saved rows, shown by number, followed by a row for the user's own
        // number 8001.
        assertEquals("8002 13900000000 8001 ", numbers.toString());
        // After all three ids are deleted, one row remains, with the user's own number and
        // validity "all".
        as(delete(url + "delete/" + ids));
        assertEquals("8001|all", column("SELECT CONCAT_WS('|', terminal_number, validity_period) FROM um_sip_user_only_service"));
        // 以长号绑定的局内号码同样存为设备ID，同一号码可绑定两次
        as(post(url + "save"), body("formData", form, "tableData", List.of(
                body("deviceId", "8001", "terminalNumber", "68002", "boundTerminalAttributes", "intra", "validityPeriod", "2"))));
        assertEquals("dev2", column("SELECT terminal_number FROM um_sip_user_only_service WHERE validity_period = '2'"));
        assertEquals(200, as(post(url + "save"), body("formData", form, "tableData", List.of(
                body("deviceId", "8001", "terminalNumber", "8002", "boundTerminalAttributes", "intra"),
                body("deviceId", "8001", "terminalNumber", "8002", "boundTerminalAttributes", "intra")))).path("code").asInt());

        assertEquals("绑定的局内号码不存在", as(post(url + "save"), body("formData", form, "tableData", List.of(
                body("deviceId", "8001", "terminalNumber", "8009", "boundTerminalAttributes", "intra")))).path("msg").asText());
        jdbc.update("UPDATE sip_user SET complex_business = 'mla' WHERE id = ?", user.getId());
        // An open MLA service blocks the one-number service.
        assertEquals("用户已开启移机改号或MLA，不能使用一号通", as(post(url + "save"), body("formData", form, "tableData",
                List.of(body("deviceId", "8001")))).path("msg").asText());
    }

    @Test
    void pbxGroupCreateEditOpenForAUserCloseAndDelete() throws Exception {
        SipUser user = seed("8001", null);
        String url = SIP + "/pbxGroupNumber/";
        // Groups 11 and 12 are created in one list; editing the second by id changes it to 13.
        as(post(url + "edit"), List.of(body("groupNumber", 11), body("groupNumber", 12)));
        JsonNode rows = as(get(url + "list").param("pageNum", "1").param("pageSize", "10")).path("rows");
        as(post(url + "edit"), List.of(body("id", rows.get(1).path("id").asLong(), "groupNumber", 13)));
        assertEquals(13, as(get(url + "getGroupNumbers")).path("data").get(1).path("dictValue").asInt());

        as(post(url + "updateConfig"), body("deviceId", "8001", "groupNumber", 11));
        assertEquals("pbxGroup", reload(user).getComplexBusiness());
        JsonNode config = as(get(url + "getConfig/" + user.getId())).path("data");
        assertEquals(11, config.path("config").path("groupNumber").asInt());
        assertEquals(3, config.path("groupNumbers").size());
        assertEquals("8001", as(get(url + "search/11")).path("data").get(0).path("number").asText());
        long group = rows.get(0).path("id").asLong();
        // A group still in use is not deleted, and the message names the user, 8001.
        assertEquals("小交群仍被用户使用：8001", as(delete(url + "delete/" + group)).path("msg").asText());

        as(delete(url + "close/" + config.path("config").path("id").asLong()));
        assertEquals("", reload(user).getComplexBusiness());
        // After close, the same delete succeeds, and only group 13 is left.
        assertEquals(200, as(delete(url + "delete/" + group)).path("code").asInt());
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM um_pbx_group_number", Integer.class));
        // 用户已不在的配置照样可以关闭
        jdbc.update("INSERT INTO um_pbx_group_config (device_id, group_number) VALUES ('gone', 13)");
        // The id is read as a String from the database and placed in the path.
        as(delete(url + "close/" + column("SELECT id FROM um_pbx_group_config WHERE device_id = 'gone'")));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM um_pbx_group_config", Integer.class));
    }

    @Test
    void trunkCallTimeLimitsBindListAndUnbind() throws Exception {
        SipUser user = seed("8001", null);
        jdbc.update("INSERT INTO call_time_limit_index (call_time_limit_index, office_route_id, call_time_limit_identifier,"
                + " time_limit) VALUES (5, 3, 'day', 60)");
        String url = SIP + "/trunkBasedCallLimitRel/";
        // The label is the index followed by its identifier in parentheses, here 5(day), and time
        // is the limit, 60.
        JsonNode option = as(get(url + "getTimeIndexDropdown")).path("data").get(0);
        assertEquals("5(day)", option.path("dictLabel").asText());
        assertEquals(60, option.path("time").asInt());
        // Both bindings are saved, including index 6, which has no row in call_time_limit_index,
        // so the list shows two rows.
        as(post(url + "edit"), List.of(body("deviceId", "8001", "callTimeLimitIndex", 5),
                body("deviceId", "8001", "callTimeLimitIndex", 6)));
        assertEquals("trunkBasedCallTimeLimit", reload(user).getComplexBusiness());
        JsonNode rows = as(get(url + "list").param("deviceId", "8001")).path("data");
        assertEquals(2, rows.size());
        // 解除最后一项时才关闭该业务
        as(delete(url + "delete/8001/" + rows.get(0).path("id").asLong()));
        assertEquals("trunkBasedCallTimeLimit", reload(user).getComplexBusiness());
        as(delete(url + "delete/8001/" + rows.get(1).path("id").asLong()));
        assertEquals("", reload(user).getComplexBusiness());
        // Device 9999 belongs to no user, so the binding is refused with 500.
        assertEquals(500, as(post(url + "edit"), List.of(body("deviceId", "9999"))).path("code").asInt());
    }
}
