/*
 * Integration tests for instant meetings, scheduled meetings, self-service meetings and meeting
 * templates. `seed` inserts three SIP users (only 7301 may hold instant meetings), all with the
 * self-service password "self", plus the 99 meeting prefix, and signs 7301 in. `clean` empties
 * every touched table and deletes Redis keys containing any id recorded in `meetingIds` from
 * databases 0 and 1. Requests go through `as` or through `asSip`, which carries a SIP user's
 * token. Management actions are checked by taking ACTIONS.length() as a mark just before a call
 * and passing `actionsSince(mark)` to `assertAction`.
 */
package com.zenvilix.web.controller.self_service;

import static com.zenvilix.web.controller.self_service.SoftConsoleTest.ACTIONS;
import static com.zenvilix.web.controller.self_service.SoftConsoleTest.actionsSince;
import static com.zenvilix.web.controller.self_service.SoftConsoleTest.assertAction;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;
import com.zenvilix.BaseTest;
import com.zenvilix.common.utils.SecurityUtils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import redis.clients.jedis.Jedis;

/**
 * 会议：7301（可开立即式会议）、7302、7303 为本局用户，7301 以自助服务登录；被叫字冠 99 为会议字冠。
 * 会议的运行状态按控制器的写法在 Redis 库 0、1 中读回，发往管理接口的动作从其替身的 actions.log 读出（同话务台测试）
 */
class MeetingTest extends BaseTest {
    /**
     * Every table these tests write, including sys_oper_log because the endpoints log their
     * operations.
     */
    private static final String[] TABLES = {"sip_user", "tm_callee_prefix_configuration", "ss_schedule_meeting",
        "ss_schedule_meeting_member", "ss_meeting", "ss_meeting_member", "ss_meeting_template", "sys_oper_log"};

    /**
     * Instant meetings use the /self/meeting/instant/ prefix and self-service meetings the
     * /selfServer/meeting/ prefix.
     */
    private static final String INSTANT = "/self/meeting/instant/";

    private static final String MEETING = "/selfServer/meeting/";

    /**
     * Ids and codes of every meeting created in a test. A test must add each new id here, or that
     * meeting's Redis keys outlive the test.
     */
    private final List<String> meetingIds = new ArrayList<>();

    /**
     * Token of 7301, refreshed before each test by `seed`. `asSip` without a token uses it.
     */
    private String sipToken;

    @BeforeEach
    void seed() throws Exception {
        for (String number : new String[] {"7301", "7302", "7303"}) {
            // Device ids are "d" + number, which shows up as the Originate account (d7301) and in
            // channel names. The password is stored hashed by SecurityUtils so that signing in
            // with "self" succeeds.
            jdbc.update("INSERT INTO sip_user (type, number, device_id, simple_business, self_service_login_password)"
                    + " VALUES ('SIP', ?, ?, ?, ?)", number, "d" + number, "7301".equals(number) ? "[\"instant_meeting\"]" : "[]",
                    SecurityUtils.encryptPassword("self"));
        }
        // Prefix 99 as a local meeting-call prefix is the access code reported for instant and
        // scheduled meetings.
        jdbc.update("INSERT INTO tm_callee_prefix_configuration (prefix, callee_type, call_property) VALUES ('99', 'local', 'meetingCall')");
        // Sign-in must follow the sip_user insert, because login looks up that row.
        sipToken = sipLogin("7301");
    }

    @AfterEach
    void clean() {
        for (String table : TABLES) {
            jdbc.update("DELETE FROM " + table);
        }
        try (Jedis jedis = jedisPool.getResource()) {
            for (int db = 0; db < 2; db++) {
                jedis.select(db);
                // KEYS with *id* catches every key naming the meeting, such as
                // member::7302::instant_meeting::7301::<id> and conference_channel:<id>.
                for (String id : meetingIds) {
                    jedis.keys("*" + id + "*").forEach(jedis::del);
                }
            }
        }
    }

    private String sipLogin(String number) throws Exception {
        // Signs a SIP number in with the shared password and returns the token from data.token.
        return login(number, "self").path("data").path("token").asText();
    }

    private JsonNode asSip(MockHttpServletRequestBuilder request, Object body) throws Exception {
        return asSip(sipToken, request, body);
    }

    private JsonNode asSip(String token, MockHttpServletRequestBuilder request, Object body) throws Exception {
        // Adds the bearer header and sends `body` through the inherited `call`. A null body is
        // passed for requests without one.
        return call(request.header("Authorization", "Bearer " + token), body);
    }

    /** Redis 库 db 中的值 */
    private String redis(int db, String key) {
        try (Jedis jedis = jedisPool.getResource()) {
            // SELECT changes the database only on this pooled connection, which try-with-resources
            // then returns to the pool.
            jedis.select(db);
            return jedis.get(key);
        }
    }

    /**
     * Writes into database 1, where the controllers look up live channels. Tests use it to make a
     * member appear joined on a known channel.
     */
    private void state(String key, String value) {
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            jedis.set(key, value);
        }
    }

    private static String time(long hours) {
        // Returns the current time shifted by whole hours, in the format the endpoints accept. A
        // negative value gives a past time.
        return LocalDateTime.now().plusHours(hours).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** 7301 开启立即式会议，返回会议ID */
    private String startInstant() throws Exception {
        // 7301 starts the meeting through the plain `as`. The new id is recorded for Redis
        // cleanup.
        String id = as(post(INSTANT + "use/7301")).path("data").path("meetingId").asText();
        meetingIds.add(id);
        return id;
    }

    private JsonNode member(String id, String number) throws Exception {
        // Reads a member's JSON from database 0. The key combines the member number,
        // instant_meeting, the starter 7301 and the meeting id.
        return MAPPER.readTree(redis(0, "member::" + number + "::instant_meeting::7301::" + id));
    }

    private JsonNode addMember(String id, String number, String type) throws Exception {
        // Sends a one-element list, with speaking and listening both enabled, to add a member of
        // the given type.
        return as(post(INSTANT + "addMember/" + id + "/7301"), List.of(Map.of("participantPhoneNumber", number,
                "type", type, "meetingStatusSpeak", true, "meetingStatusListen", true)));
    }

    @Test
    void instantMeetingStartListJoinAndEnd() throws Exception {
        // Only 7301 has instant_meeting in simple_business, so 7302 is refused by message.
        assertEquals("该用户没有立即式会议权限", as(get(INSTANT + "checkPermission/7302")).path("msg").asText());
        assertEquals(200, as(get(INSTANT + "checkPermission/7301")).path("code").asInt());
        long mark = ACTIONS.length();
        JsonNode info = as(post(INSTANT + "use/7301")).path("data");
        String id = info.path("meetingId").asText();
        meetingIds.add(id);
        assertEquals("99", info.path("meetingAccessCode").asText());
        // Starting dials the starter's Local channel into ConfBridge with the meeting id as data,
        // billed to d7301 and joining as admin.
        assertAction(actionsSince(mark), "action: Originate", "channel: Local/7301@from-exten-sip", "application: ConfBridge",
                "data: " + id, "account: d7301", "variable: CONFBRIDGE(user,admin)=yes");
        // The returned moderator password must match the ss_schedule_meeting row, which has status
        // '1' while the meeting runs.
        assertEquals(info.path("moderatorPassword").asText(), jdbc.queryForObject(
                "SELECT moderator_password FROM ss_schedule_meeting WHERE meeting_id = ? AND meeting_status = '1'", String.class, id));
        assertEquals("[\"Local/7301@from-exten-sip\"]", redis(1, "conference_channel:" + id));
        assertEquals("TYPE_ADMIN", member(id, "7301").path("type").asText());

        // Window count, Redis presence and queryAll all reflect the one running meeting.
        assertEquals(1, as(get(INSTANT + "getWindowCounts/7301")).path("data").asInt());
        assertTrue(as(get(INSTANT + "queryRedis/" + id + "/7301")).path("data").asBoolean());
        assertEquals(id, as(get(INSTANT + "queryAll/7301")).path("data").get(0).path("meetingId").asText());
        JsonNode joined = as(get(INSTANT + "joinInstantScheduleMeeting/" + id + "/7301")).path("data");
        // The starter gets explain 0 and the guest password. 7303 is not a member and is refused.
        // An unknown id gives the wrong-number message.
        assertEquals(0, joined.path("explain").asInt());
        assertEquals(info.path("guestPassword").asText(), joined.path("guestPassword").asText());
        assertEquals("会话结束，您已不在会议中",
                as(get(INSTANT + "joinInstantScheduleMeeting/" + id + "/7303")).path("msg").asText());
        assertEquals("会议号错误", as(get(INSTANT + "joinInstantScheduleMeeting/none/7301")).path("msg").asText());

        // A separately signed-in 7302 cannot end 7301's meeting.
        assertEquals("没有权限，请联系管理员授权", asSip(sipLogin("7302"), delete(INSTANT + "delete/" + id + "/7302"), null).path("msg").asText());
        // A stored channel_local destination makes ending hang that channel up after kicking all
        // participants.
        state("channel_local:" + id, "{\"destination\":\"Local/7301@from-exten-sip-0000002a;1\"}");
        mark = ACTIONS.length();
        assertEquals("会议已结束", as(delete(INSTANT + "delete/" + id + "/7301")).path("msg").asText());
        assertAction(actionsSince(mark), "action: ConfbridgeKick", "conference: " + id, "channel: all",
                "action: Hangup", "channel: Local/7301@from-exten-sip-0000002a;1");
        // After the meeting ends, its presence flag, admin key and channel list are all gone from
        // Redis.
        assertFalse(as(get(INSTANT + "queryRedis/" + id + "/7301")).path("data").asBoolean());
        assertNull(redis(0, "conference_admin::" + id));
        assertNull(redis(1, "conference_channel:" + id));
    }

    @Test
    void instantMeetingMembersAndTheirSpeakAndListenStates() throws Exception {
        String id = startInstant();
        long mark = ACTIONS.length();
        addMember(id, "7302", "TYPE_GUEST");
        addMember(id, "7303", "TYPE_ADMIN");
        // A guest joins with admin=no. An admin-type member joins with admin=yes and
        // startmuted=no.
        assertAction(actionsSince(mark), "channel: Local/7302@from-exten-sip", "variable: CONFBRIDGE(user,admin)=no",
                "channel: Local/7303@from-exten-sip", "variable: CONFBRIDGE(user,admin)=yes", "variable: CONFBRIDGE(user,startmuted)=no");
        // In the stored member data, kick is true for the guest and false for the admin.
        assertTrue(member(id, "7302").path("kick").asBoolean());
        assertFalse(member(id, "7303").path("kick").asBoolean());

        JsonNode members = as(get(INSTANT + "queryMeetingMember/" + id + "/7301"));
        // The starter's view carries the role 第一主席 in msg and lists 3 members (starter plus two).
        // In 7302's view every kick flag is false, so kick depends on who asks.
        assertEquals("第一主席", members.path("msg").asText());
        assertEquals(3, members.path("data").size());
        members = as(get(INSTANT + "queryMeetingMember/" + id + "/7302"));
        assertEquals("普通与会者", members.path("msg").asText());
        members.path("data").forEach(item -> assertFalse(item.path("kick").asBoolean()));
        // explain is 1 for the guest and 0 for the admin-type member, and the meeting also appears
        // in the guest's queryAll.
        assertEquals(1, as(get(INSTANT + "joinInstantScheduleMeeting/" + id + "/7302")).path("data").path("explain").asInt());
        assertEquals(0, as(get(INSTANT + "joinInstantScheduleMeeting/" + id + "/7303")).path("data").path("explain").asInt());
        assertEquals(id, as(get(INSTANT + "queryAll/7302")).path("data").get(0).path("meetingId").asText());

        Map<String, Object> silent = Map.of("participantPhoneNumber", "7302", "type", "TYPE_GUEST",
                "meetingStatusSpeak", false, "meetingStatusListen", false);
        mark = ACTIONS.length();
        // With no join_instant record for 7302, the new speak state is only stored and no
        // ConfbridgeMute is sent.
        assertEquals("修改发言状态成功", as(put(INSTANT + "updateSpeakStatus/" + id + "/7301"), silent).path("msg").asText());
        assertFalse(actionsSince(mark).contains("action: ConfbridgeMute"));
        assertFalse(member(id, "7302").path("meetingStatusSpeak").asBoolean());
        // Once 7302 appears joined on a known channel, the same update sends ConfbridgeMute to
        // that channel.
        state("join_instant::" + id + "::7302", "{\"channel\":\"PJSIP/d7302-00000002\"}");
        mark = ACTIONS.length();
        as(put(INSTANT + "updateSpeakStatus/" + id + "/7301"), silent);
        assertAction(actionsSince(mark), "action: ConfbridgeMute", "conference: " + id, "channel: PJSIP/d7302-00000002");
        // The listen flag is stored for the member.
        as(put(INSTANT + "updateListenStatus/" + id + "/7301"), silent);
        assertFalse(member(id, "7302").path("meetingStatusListen").asBoolean());

        // 7303 has no join record, so it cannot be removed. 7302 is kicked by its recorded
        // channel.
        assertEquals("该成员未加入会议", as(delete(INSTANT + "removeMemberByNumber/" + id + "/7301/7303")).path("msg").asText());
        mark = ACTIONS.length();
        assertEquals("已将成员移出会议", as(delete(INSTANT + "removeMemberByNumber/" + id + "/7301/7302")).path("msg").asText());
        assertAction(actionsSince(mark), "action: ConfbridgeKick", "channel: PJSIP/d7302-00000002");
    }

    @Test
    void instantMeetingChairTransferStarterAndTime() throws Exception {
        String id = startInstant();
        addMember(id, "7302", "TYPE_GUEST");
        // Only a member who is a local user and is in the meeting can become chair. An outside
        // number and the absent 7303 are refused with different messages.
        assertEquals("外部号码不能成为主席",
                as(put(INSTANT + "changePermissions/" + id + "/7301/13800000000")).path("msg").asText());
        assertEquals("转移主席失败，成员不在会议中", as(put(INSTANT + "changePermissions/" + id + "/7301/7303")).path("msg").asText());
        assertEquals("转移主席成功", as(put(INSTANT + "changePermissions/" + id + "/7301/7302")).path("msg").asText());
        // The transfer rewrites 7302's member type and the conference_admin key. The starter stays
        // 7301, and queryMeetingStarterAndAdmin lists the chair first and the starter second.
        assertEquals("TYPE_ADMIN", member(id, "7302").path("type").asText());
        assertEquals("7302", MAPPER.readTree(redis(0, "conference_admin::" + id)).path("admin").asText());
        JsonNode chairs = as(get(INSTANT + "queryMeetingStarterAndAdmin/" + id)).path("data");
        assertEquals("7302", chairs.get(0).asText());
        assertEquals("7301", chairs.get(1).asText());
        assertEquals("7301", as(get(INSTANT + "queryMeetingStarter/" + id)).path("data").asText());
        // The role labels change: the starter shows as transferred first chair and 7302 as second
        // chair. The new chair joins with explain 0.
        assertEquals("第一主席（已转移主席）", as(get(INSTANT + "queryMeetingMember/" + id + "/7301")).path("msg").asText());
        assertEquals("第二主席", as(get(INSTANT + "queryMeetingMember/" + id + "/7302")).path("msg").asText());
        assertEquals(0, as(get(INSTANT + "joinInstantScheduleMeeting/" + id + "/7302")).path("data").path("explain").asInt());

        String key = "instant_meeting::7301::" + id;
        // timeRemaining is in milliseconds. For example, a stored value T becomes T + 3,600,000
        // after the reset, so in whole seconds it is T/1000 + 3600.
        long end = MAPPER.readTree(redis(0, key)).path("timeRemaining").asLong();
        as(post(INSTANT + "resetTime/" + id));
        assertEquals(end / 1000 + 3600, MAPPER.readTree(redis(0, key)).path("timeRemaining").asLong() / 1000);
        try (Jedis jedis = jedisPool.getResource()) {
            // The key's TTL must also be extended past an hour after the reset.
            assertTrue(jedis.ttl(key) > 3660);
        }
    }

    @Test
    void scheduleMeetingMembersAndMyMeetings() throws Exception {
        String start = time(24);
        // The meeting is created 24 hours ahead by 7301 through `asSip`, so 7301 is recorded as
        // scheduler.
        JsonNode created = asSip(post("/self/meeting/schedule/create"),
                Map.of("subject", "Weekly", "startTime", start, "endTime", time(25)));
        String id = created.path("data").path("meetingId").asText();
        meetingIds.add(id);
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM ss_schedule_meeting WHERE meeting_id = ?", id);
        assertEquals("7301", row.get("scheduler"));
        assertEquals("0", row.get("meeting_status"));
        assertEquals("99", row.get("access_code"));
        // Redis database 1 keeps the start time under schedule_meeting_id:<id>, and the update
        // below must rewrite it.
        assertEquals(start, redis(1, "schedule_meeting_id:" + id));
        assertEquals("Weekly", asSip(get("/self/meeting/schedule/" + id), null).path("data").path("subject").asText());

        // `id` is the row's database key, which the update and delete endpoints use. `meetingId`
        // is the meeting's public id.
        long dbId = (Long) row.get("id");
        start = time(48);
        asSip(post("/self/meeting/schedule/update"), Map.of("id", dbId, "subject", "Weekly 2", "startTime", start, "endTime", time(49)));
        assertEquals("Weekly 2", jdbc.queryForObject("SELECT subject FROM ss_schedule_meeting WHERE id = ?", String.class, dbId));
        assertEquals(start, redis(1, "schedule_meeting_id:" + id));

        String members = "/self/meeting/scheduleMember/" + id;
        // An empty member list is refused by message. A 40-digit number fails with 500 and adds
        // nothing, so the list stays at one member.
        assertEquals("请选择会议成员", asSip(post(members), List.of()).path("msg").asText());
        asSip(post(members), List.of(Map.of("meetingId", id, "participantPhoneNumber", "7302", "identity", "guest")));
        JsonNode list = asSip(get(members), null).path("data");
        assertEquals("7302", list.get(0).path("participantPhoneNumber").asText());
        assertEquals(500, asSip(post(members), List.of(Map.of("meetingId", id, "participantPhoneNumber", "1".repeat(40)))).path("code").asInt());
        assertEquals(1, asSip(get(members), null).path("data").size());

        // The scheduler finds the meeting under scheduleMeeting and the member 7302 under
        // scheduleMemberMeeting. Joining reports each one's identity.
        assertEquals(id, asSip(get("/self/meeting/queryMyMeeting"), null).path("data").path("scheduleMeeting").get(0)
                .path("meetingId").asText());
        String guest = sipLogin("7302");
        assertEquals(id, asSip(guest, get("/self/meeting/queryMyMeeting"), null).path("data").path("scheduleMemberMeeting")
                .get(0).path("meetingId").asText());
        assertEquals("guest", asSip(guest, get("/self/meeting/schedule/joinStartedScheduleMeeting/" + id), null)
                .path("data").path("identity").asText());
        assertEquals("scheduler", asSip(get("/self/meeting/schedule/joinStartedScheduleMeeting/" + id), null)
                .path("data").path("identity").asText());

        // After 7302's member row is deleted, 7302 can no longer join. 7303 is then added so the
        // final delete has member rows to remove.
        asSip(delete("/self/meeting/scheduleMember/" + list.get(0).path("id").asLong()), null);
        assertEquals(0, asSip(get(members), null).path("data").size());
        assertEquals(500, asSip(guest, get("/self/meeting/schedule/joinStartedScheduleMeeting/" + id), null).path("code").asInt());
        asSip(post(members), List.of(Map.of("meetingId", id, "participantPhoneNumber", "7303")));
        // A guest can neither close nor delete the meeting. Only the scheduler's delete removes
        // the meeting, its members and its Redis key.
        assertEquals(500, asSip(guest, post("/self/meeting/schedule/closeScheduleMeeting/" + id), null).path("code").asInt());
        assertEquals(500, asSip(guest, delete("/self/meeting/schedule/" + dbId), null).path("code").asInt());
        asSip(delete("/self/meeting/schedule/" + dbId), null);
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM ss_schedule_meeting_member", Integer.class));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM ss_schedule_meeting", Integer.class));
        assertNull(redis(1, "schedule_meeting_id:" + id));
    }

    @Test
    void scheduleMeetingRefusals() throws Exception {
        String illegal = "参数不合法（会议时间须在将来，结束晚于开始）";
        String create = "/self/meeting/schedule/create";
        // A start in the past and an end before the start get the same message.
        assertEquals(illegal, asSip(post(create), Map.of("startTime", time(-1), "endTime", time(1))).path("msg").asText());
        assertEquals(illegal, asSip(post(create), Map.of("startTime", time(3), "endTime", time(2))).path("msg").asText());
        assertEquals("会议不存在", asSip(get("/self/meeting/schedule/1"), null).path("msg").asText());
        // Sixty meetings starting at +1 h or +2 h and all ending at +4 h overlap the requested +3
        // h to +5 h slot, which fills the cap for that slot.
        for (int i = 0; i < 60; i++) {
            jdbc.update("INSERT INTO ss_schedule_meeting (meeting_id, start_time, end_time, meeting_status) VALUES (?, ?, ?, '0')",
                    "x" + i, time(i % 2 == 0 ? 1 : 2), time(4));
        }
        assertEquals("该时段的会议数已达上限",
                asSip(post(create), Map.of("startTime", time(3), "endTime", time(5))).path("msg").asText());
        // +5 h to +6 h overlaps none of them, because they end at +4 h, so this creation succeeds.
        String later = time(5);
        JsonNode created = asSip(post(create), Map.of("subject", "Later", "startTime", later, "endTime", time(6))).path("data");
        meetingIds.add(created.path("meetingId").asText());
        // Setting status '1' makes the meeting running, and updates are then refused.
        jdbc.update("UPDATE ss_schedule_meeting SET meeting_status = '1' WHERE id = ?", created.path("id").asLong());
        assertEquals("会议当前状态不允许此操作", asSip(post("/self/meeting/schedule/update"),
                Map.of("id", created.path("id").asLong(), "startTime", later, "endTime", time(7))).path("msg").asText());
    }

    @Test
    void selfServiceMeetingMembersAndCalls() throws Exception {
        // editMeeting without an id creates a meeting owned by 7301 with status "0". Its
        // meetingCode serves as the conference id and is found by a partial subject match.
        asSip(post(MEETING + "editMeeting"), Map.of("subject", "Plan"));
        JsonNode meeting = asSip(get(MEETING + "getMeetingList").param("subject", "Pla"), null).path("rows").get(0);
        String code = meeting.path("meetingCode").asText();
        meetingIds.add(code);
        assertEquals("7301", meeting.path("initiator").asText());
        assertEquals("0", meeting.path("status").asText());
        long id = meeting.path("id").asLong();
        // The same endpoint with an id updates the existing meeting.
        asSip(post(MEETING + "editMeeting"), Map.of("id", id, "subject", "Plan B"));
        assertEquals("Plan B", asSip(get(MEETING + "getMeeting/" + code), null).path("data").path("subject").asText());

        asSip(post(MEETING + "saveMeetingMember"), List.of(Map.of("meetingCode", code, "number", "7302"),
                Map.of("meetingCode", code, "number", "7303")));
        JsonNode members = asSip(get(MEETING + "getMeetingMemberList").param("meetingCode", code), null).path("rows");
        assertEquals(2, members.size());
        long memberId = members.get(0).path("id").asLong();
        asSip(put(MEETING + "editMeetingMember"), Map.of("id", memberId, "name", "Bob", "muted", true));
        assertEquals("Bob", asSip(get(MEETING + "getMeetingMember/" + memberId), null).path("data").path("name").asText());
        // Only one member is master at a time: moving master to 7303 returns 7302 to member.
        // GROUP_CONCAT orders roles by number (7302, 7303).
        asSip(post(MEETING + "transferPermissionsToMaster/" + code + "/7302"), null);
        asSip(post(MEETING + "transferPermissionsToMaster/" + code + "/7303"), null);
        String roles = "SELECT GROUP_CONCAT(role ORDER BY number) FROM ss_meeting_member";
        assertEquals("member,master", jdbc.queryForObject(roles, String.class));
        asSip(post(MEETING + "removeMasterPermissions/" + code + "/7303"), null);
        assertEquals("member,member", jdbc.queryForObject(roles, String.class));

        long mark = ACTIONS.length();
        // Starting dials the initiator and both members into the meeting code. One member starts
        // muted, consistent with the muted flag set on a member above. Status becomes '1'.
        asSip(post(MEETING + "startMeeting/" + code), null);
        assertAction(actionsSince(mark), "channel: Local/7301@from-exten-sip", "channel: Local/7302@from-exten-sip",
                "channel: Local/7303@from-exten-sip", "data: " + code, "variable: CONFBRIDGE(user,startmuted)=yes");
        assertEquals("1", jdbc.queryForObject("SELECT status FROM ss_meeting WHERE id = ?", String.class, id));

        // With 7302 recorded as joined, unmute and mute act on its channel and keep the muted
        // column in step.
        state("join_instant::" + code + "::7302", "{\"channel\":\"PJSIP/d7302-00000005\"}");
        mark = ACTIONS.length();
        asSip(post(MEETING + "unMute/" + code + "/7302"), null);
        assertAction(actionsSince(mark), "action: ConfbridgeUnmute", "conference: " + code, "channel: PJSIP/d7302-00000005");
        assertFalse(jdbc.queryForObject("SELECT muted FROM ss_meeting_member WHERE number = '7302'", Boolean.class));
        asSip(post(MEETING + "mute/" + code + "/7302"), null);
        assertTrue(jdbc.queryForObject("SELECT muted FROM ss_meeting_member WHERE number = '7302'", Boolean.class));
        mark = ACTIONS.length();
        asSip(post(MEETING + "kick/" + code + "/7302"), null);
        // After the kick, joinMeeting dials 7304 in, a number that was never saved as a member.
        asSip(post(MEETING + "joinMeeting"), Map.of("meetingCode", code, "number", "7304"));
        assertAction(actionsSince(mark), "action: ConfbridgeKick", "channel: PJSIP/d7302-00000005",
                "action: Originate", "channel: Local/7304@from-exten-sip");

        mark = ACTIONS.length();
        // Deleting a member kicks its channel and removes its row. Ending kicks all and sets
        // status '2'. Deleting the meeting removes it and the remaining member.
        asSip(delete(MEETING + "deleteMeetingMember"), Map.of("meetingCode", code, "numbers", List.of("7302")));
        asSip(post(MEETING + "endMeeting/" + code), null);
        assertAction(actionsSince(mark), "channel: PJSIP/d7302-00000005", "channel: all");
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM ss_meeting_member", Integer.class));
        assertEquals("2", jdbc.queryForObject("SELECT status FROM ss_meeting WHERE id = ?", String.class, id));
        asSip(delete(MEETING + "deleteMeeting/" + id), null);
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM ss_meeting_member", Integer.class)
                + jdbc.queryForObject("SELECT COUNT(*) FROM ss_meeting", Integer.class));
    }

    @Test
    void selfServiceMeetingRefusals() throws Exception {
        asSip(post(MEETING + "editMeeting"), Map.of("subject", "Plan"));
        String code = jdbc.queryForObject("SELECT meeting_code FROM ss_meeting", String.class);
        meetingIds.add(code);
        Map<String, String> member = Map.of("meetingCode", code, "number", "7302");
        asSip(post(MEETING + "saveMeetingMember"), List.of(member));
        // Adding the same number twice is refused. An unknown meeting code is refused too.
        assertEquals("该号码已是会议成员", asSip(post(MEETING + "saveMeetingMember"), List.of(member)).path("msg").asText());
        assertEquals("会议不存在", asSip(post(MEETING + "saveMeetingMember"), List.of(Map.of("meetingCode", "1", "number", "7303")))
                .path("msg").asText());
        assertEquals("该号码不是会议成员", asSip(post(MEETING + "transferPermissionsToMaster/" + code + "/7303"), null)
                .path("msg").asText());
        String state = "会议当前状态不允许此操作";
        // A meeting not yet started refuses join and end. Once started, it refuses a second start
        // and a stop.
        assertEquals(state, asSip(post(MEETING + "joinMeeting"), member).path("msg").asText());
        assertEquals(state, asSip(post(MEETING + "endMeeting/" + code), null).path("msg").asText());
        asSip(post(MEETING + "startMeeting/" + code), null);
        assertEquals(state, asSip(post(MEETING + "startMeeting/" + code), null).path("msg").asText());
        assertEquals(state, asSip(post(MEETING + "stopMeeting/" + code), null).path("msg").asText());
        // 7302 has no join record, so mute is refused.
        assertEquals("该成员未加入会议", asSip(post(MEETING + "mute/" + code + "/7302"), null).path("msg").asText());

        asSip(post(MEETING + "editMeeting"), Map.of("subject", "Other"));
        String other = jdbc.queryForObject("SELECT meeting_code FROM ss_meeting WHERE subject = 'Other'", String.class);
        meetingIds.add(other);
        // A meeting that never started can be stopped, which sets status '3'. It then cannot be
        // started.
        asSip(post(MEETING + "stopMeeting/" + other), null);
        assertEquals("3", jdbc.queryForObject("SELECT status FROM ss_meeting WHERE meeting_code = ?", String.class, other));
        assertEquals(state, asSip(post(MEETING + "startMeeting/" + other), null).path("msg").asText());
    }

    @Test
    void meetingTemplatesOfTheSignedInUser() throws Exception {
        String base = "/self/meetingTemplate/";
        // Templates belong to the signed-in SIP user. getTemplateName returns label/value pairs,
        // and value is the template id.
        asSip(post(base + "saveMeetingTemplate"), Map.of("name", "Team", "subject", "Daily", "members", "7302,7303"));
        JsonNode names = asSip(get(base + "getTemplateName"), null).path("data");
        assertEquals("Team", names.get(0).path("label").asText());
        int id = names.get(0).path("value").asInt();
        asSip(put(base + "editMeetingTemplate"), Map.of("id", id, "name", "Team 2"));
        assertEquals("7302,7303", asSip(get(base + "getTemplateList").param("name", "Team 2"), null)
                .path("rows").get(0).path("members").asText());
        // Through the plain `as` caller the template is not listed, and its delete leaves the row.
        // Only 7301's own delete removes it.
        assertEquals(0, as(get(base + "getTemplateName")).path("data").size());
        as(delete(base + "removeMeetingTemplate/" + id));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM ss_meeting_template", Integer.class));
        asSip(delete(base + "removeMeetingTemplate/" + id), null);
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM ss_meeting_template", Integer.class));
    }
}
