/*
 * Exercises the group-service endpoints: BLF groups, MLA numbers, hunt groups with members, paging
 * groups with members and initiators, and soft console groups with operators. Users are seeded
 * straight into sip_user with device id d plus the number. Many checks read queue_members, where
 * hunt and console group members appear as PJSIP/ device interfaces under huntGroup: or
 * consoleGroup: queue names. clean() empties every table in TABLES and deletes the Redis
 * extension-state key that the console test sets in database 1.
 */
package com.zenvilix.web.controller.groupService;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.zenvilix.BaseTest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import redis.clients.jedis.Jedis;

class GroupServiceTest extends BaseTest {
    private static final String GS = "/groupService";

    private static final String[] TABLES = {"sip_user", "gs_blf_group", "gs_mla", "gs_hunt_group", "gs_hunt_group_member",
        "queue_members", "gs_paging_group", "gs_paging_group_member", "gs_paging_group_initiators", "gs_soft_console_group",
        "gs_soft_console_group_member", "tm_callee_prefix_configuration", "sys_oper_log"};

    @AfterEach
    void clean() {
        Arrays.stream(TABLES).forEach(table -> jdbc.update("DELETE FROM " + table));
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            jedis.del("extension_state::d8001");
        }
    }

    /** 用户号码 n，设备ID d+n */
    private void user(String number, String simpleBusiness) {
        // simple_business is either null or a JSON array text such as ["telephonist"]. The hunt
        // group and soft console group rules read it.
        jdbc.update("INSERT INTO sip_user (type, number, device_id, simple_business) VALUES ('SIP', ?, ?, ?)",
                number, "d" + number, simpleBusiness);
    }

    /**
     * Builds a request body from alternating key and value arguments, so body("a", 1, "b", 2)
     * gives {a=1, b=2}. An odd count throws ArrayIndexOutOfBoundsException on the last key, and a
     * non-String key throws ClassCastException.
     */
    private static Map<String, Object> body(Object... pairs) {
        Map<String, Object> body = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            body.put((String) pairs[i], pairs[i + 1]);
        }
        return body;
    }

    /**
     * Sends a GET for page 1 of size 10 at /groupService plus url, adding the extra params as
     * name, value pairs: page("/x", "k", "v") adds k=v.
     */
    private JsonNode page(String url, String... params) throws Exception {
        var request = get(GS + url).param("pageNum", "1").param("pageSize", "10");
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return as(request);
    }

    /**
     * Passes the whole reply as the failure message, so a refused request shows its msg.
     */
    private static void ok(JsonNode reply) {
        assertEquals(200, reply.path("code").asInt(), reply.toString());
    }

    /**
     * Reads one Long for both ids and COUNT(*), and throws unless exactly one row comes back.
     */
    private long id(String sql, Object... args) {
        return jdbc.queryForObject(sql, Long.class, args);
    }

    private List<String> column(String sql, Object... args) {
        return jdbc.queryForList(sql, String.class, args);
    }

    @Test
    void blfGroupTakesUsersByStepAndRefusesMissingNumbers() throws Exception {
        user("8001", null);
        user("8002", null);
        // Renumbers the second user to 9003, keeping 8003 in replace_old_number and d8003 as its
        // device. With userNumber 8001, userCount 2 and numberStep 2, the group takes 8001 and
        // 8003, and 8003 is found through replace_old_number. The rows therefore hold 8001:d8001
        // and 8003:d8003.
        jdbc.update("UPDATE sip_user SET number = '9003', replace_old_number = '8003', device_id = 'd8003' WHERE number = '8002'");
        ok(as(post(GS + "/blfGroup/add"), body("blfGroupName", "b", "userNumber", "8001", "userCount", 2, "numberStep", 2)));
        assertEquals(List.of("8001:d8001", "8003:d8003"),
                column("SELECT CONCAT(user_number, ':', device_id) FROM gs_blf_group ORDER BY user_number"));
        // Both stored rows carry the group name b, so the name filter lists two.
        assertEquals(2, page("/blfGroup/list", "blfGroupName", "b").path("total").asInt());
        // 8002 不是用户号码；数量超过用户总数
        assertEquals("用户号码不存在或数量超过用户总数", as(post(GS + "/blfGroup/add"),
                body("blfGroupName", "c", "userNumber", "8001", "userCount", 2, "numberStep", 1)).path("msg").asText());
        // Three users with step 1 is more than exist, and the request fails with code 500.
        assertEquals(500, as(post(GS + "/blfGroup/add"),
                body("blfGroupName", "c", "userNumber", "8001", "userCount", 3, "numberStep", 1)).path("code").asInt());

        long first = id("SELECT id FROM gs_blf_group WHERE user_number = '8001'");
        // Editing the number to 9003 stores the device of the user now numbered 9003, which is
        // d8003.
        ok(as(post(GS + "/blfGroup/edit"), body("id", first, "userNumber", "9003")));
        assertEquals("d8003", column("SELECT device_id FROM gs_blf_group WHERE id = ?", first).get(0));
        ok(as(delete(GS + "/blfGroup/" + first)));
        assertEquals(1, id("SELECT COUNT(*) FROM gs_blf_group"));
    }

    @Test
    void mlaMarksItsUserUntilTheLastRowOfTheDeviceGoes() throws Exception {
        user("8001", null);
        // An existing complex_business value shows that mla is appended after a comma rather than
        // written over it.
        jdbc.update("UPDATE sip_user SET complex_business = 'fax'");
        ok(as(post(GS + "/mla/add"), body("mainNumber", "8001")));
        // The same main number can carry two MLA rows, but mla is added to complex_business only
        // once, giving fax,mla.
        ok(as(post(GS + "/mla/add"), body("mainNumber", "8001")));
        assertEquals("fax,mla", column("SELECT complex_business FROM sip_user").get(0));
        // A main number with no user is refused.
        assertEquals("主号码不存在", as(post(GS + "/mla/add"), body("mainNumber", "8009")).path("msg").asText());
        assertEquals(2, page("/mla/list", "startNumber", "8001", "endNumber", "8001").path("total").asInt());

        List<String> ids = column("SELECT id FROM gs_mla ORDER BY id");
        ok(as(post(GS + "/mla/edit"), body("id", ids.get(0), "mainNumber", "8001")));
        // Deleting the first row keeps mla, since another row for the same device remains.
        // Deleting the last one removes mla and its comma, leaving fax.
        ok(as(delete(GS + "/mla/" + ids.get(0))));
        assertEquals("fax,mla", column("SELECT complex_business FROM sip_user").get(0));
        ok(as(delete(GS + "/mla/" + ids.get(1))));
        assertEquals("fax", column("SELECT complex_business FROM sip_user").get(0));
    }

    @Test
    void huntGroupKeepsItsQueueMembersInStep() throws Exception {
        user("8001", null);
        user("8002", null);
        // 8003 has the telephonist business, which bars it from hunt groups below.
        user("8003", "[\"telephonist\"]");
        ok(as(post(GS + "/huntGroup/add"), body("groupNumber", "600", "ringType", "1")));
        // 组号不得与用户号码或已有组号重复
        assertEquals("号码 8001 已被使用", as(post(GS + "/huntGroup/add"), body("groupNumber", "8001")).path("msg").asText());
        // A second group 600 is refused with code 500 rather than the number-in-use message.
        assertEquals(500, as(post(GS + "/huntGroup/add"), body("groupNumber", "600")).path("code").asInt());
        long group = id("SELECT id FROM gs_hunt_group");
        assertEquals("1", page("/huntGroup/list", "groupNumber", "600").path("rows").get(0).path("ringType").asText());

        String member = GS + "/huntGroupMember/add";
        ok(as(post(member), body("groupNumber", "600", "memberNumber", "8001", "priority", 2)));
        ok(as(post(member), body("groupNumber", "600", "memberNumber", "8002", "priority", 5)));
        // Each member becomes a queue_members row under huntGroup:600. Its interface is PJSIP/
        // plus the device id, and its penalty equals its priority: d8001 with 2, d8002 with 5.
        assertEquals(List.of("PJSIP/d8001:2", "PJSIP/d8002:5"), column("SELECT CONCAT(interface, ':', penalty) FROM"
                + " queue_members WHERE queue_name = 'huntGroup:600' ORDER BY interface"));
        assertEquals("成员号码不是用户号码", as(post(member), body("groupNumber", "600", "memberNumber", "8009")).path("msg").asText());
        assertEquals("该用户已开启话务员业务，不能加入寻线组",
                as(post(member), body("groupNumber", "600", "memberNumber", "8003")).path("msg").asText());
        assertEquals("该成员已在组内", as(post(member), body("groupNumber", "600", "memberNumber", "8001")).path("msg").asText());
        assertEquals("组不存在", as(post(member), body("groupNumber", "601", "memberNumber", "8002")).path("msg").asText());
        assertEquals(2, page("/huntGroupMember/list", "groupNumber", "600").path("total").asInt());

        // 改为同时振铃：惩罚值清零；改回：恢复为各自优先级
        ok(as(post(GS + "/huntGroup/edit"), body("id", group, "groupNumber", "600", "ringType", "3")));
        // Ring type 3 sets every member's penalty to 0.
        assertEquals(List.of("0", "0"), column("SELECT penalty FROM queue_members ORDER BY interface"));
        ok(as(post(GS + "/huntGroup/edit"), body("id", group, "groupNumber", "600", "ringType", "1")));
        // Switching back to ring type 1 restores 2 and 5, so the priorities survive the zeroing.
        assertEquals(List.of("2", "5"), column("SELECT penalty FROM queue_members ORDER BY interface"));

        // 8001 也在 601 组：移出 600 组时只离开 600 组的队列
        ok(as(post(GS + "/huntGroup/add"), body("groupNumber", "601", "ringType", "1")));
        // 8001 now sits in the queues of both 600 and 601.
        ok(as(post(member), body("groupNumber", "601", "memberNumber", "8001", "priority", 1)));
        long first = id("SELECT id FROM gs_hunt_group_member WHERE member_number = '8001' AND group_number = '600'");
        ok(as(post(GS + "/huntGroupMember/edit"), body("id", first, "priority", 7)));
        ok(as(delete(GS + "/huntGroupMember/" + first)));
        String queues = "SELECT CONCAT(queue_name, ' ', interface) FROM queue_members ORDER BY queue_name";
        // After 8001 leaves 600, group 600 keeps only d8002, and 8001's entry in 601 stays.
        assertEquals(List.of("huntGroup:600 PJSIP/d8002", "huntGroup:601 PJSIP/d8001"), column(queues));
        // Deleting group 600 also removes its remaining member rows and queue entries, leaving
        // only those of 601.
        ok(as(delete(GS + "/huntGroup/" + group)));
        assertEquals(List.of("601"), column("SELECT group_number FROM gs_hunt_group_member"));
        assertEquals(List.of("huntGroup:601 PJSIP/d8001"), column(queues));
    }

    @Test
    void pagingGroupWithMembersAndInitiators() throws Exception {
        user("8001", null);
        // Both initiator fields take values such as specifiedUsers, allUsers and none.
        ok(as(post(GS + "/pagingGroup"), body("groupId", 301, "name", "hall", "priority", 1,
                "intraOfficeInitiators", "specifiedUsers", "outerOfficeInitiators", "allUsers")));
        long group = id("SELECT id FROM gs_paging_group");
        ok(as(post(GS + "/pagingGroup/edit"), body("id", group, "name", "yard", "intraOfficeInitiators", "allUsers",
                "outerOfficeInitiators", "none")));
        // CONCAT_WS skips NULL arguments, so the trailing | shows outer_office_initiators holds an
        // empty string: none is saved as empty, not as NULL.
        assertEquals("yard|allUsers|", column("SELECT CONCAT_WS('|', name, intra_office_initiators, outer_office_initiators)"
                + " FROM gs_paging_group").get(0));
        assertEquals("yard", page("/pagingGroup/list", "startNumber", "301").path("rows").get(0).path("name").asText());
        JsonNode dict = as(get(GS + "/pagingGroup/pagingGroupDict")).path("data").get(0);
        // The dictionary entry uses the group id 301 as its value and the name as its label.
        assertEquals("301 yard", dict.path("dictValue").asText() + " " + dict.path("dictLabel").asText());

        ok(as(post(GS + "/pagingGroup/member/add"), body("groupId", 301, "memberNumber", "8001")));
        assertEquals("该成员已在组内", as(post(GS + "/pagingGroup/member/add"), body("groupId", 301, "memberNumber", "8001"))
                .path("msg").asText());
        assertEquals("组不存在", as(post(GS + "/pagingGroup/member/add"), body("groupId", 302, "memberNumber", "8001"))
                .path("msg").asText());
        // A member number that is no user fails with code 500.
        assertEquals(500, as(post(GS + "/pagingGroup/member/add"), body("groupId", 301, "memberNumber", "8009")).path("code").asInt());
        long member = id("SELECT id FROM gs_paging_group_member");
        ok(as(post(GS + "/pagingGroup/member/edit"), body("id", member, "memberNumber", "8002")));
        assertEquals("8002", page("/pagingGroup/member/list", "groupId", "301").path("rows").get(0).path("memberNumber").asText());
        ok(as(delete(GS + "/pagingGroup/member/" + member)));

        // 发起方成员按个数连续新增
        ok(as(post(GS + "/pagingGroup/initiators"), body("groupId", 301, "memberNumber", 8001, "count", 3)));
        // count 3 starting at 8001 adds 8001, 8002 and 8003 as consecutive numbers in id order.
        assertEquals(List.of("8001", "8002", "8003"), column("SELECT member_number FROM gs_paging_group_initiators ORDER BY id"));
        assertEquals(3, page("/pagingGroup/initiators/list", "groupId", "301").path("total").asInt());
        // After one initiator is deleted, a member is added again. Deleting the group must then
        // clear both its members and its two remaining initiators.
        ok(as(delete(GS + "/pagingGroup/initiators/" + id("SELECT MIN(id) FROM gs_paging_group_initiators"))));
        ok(as(post(GS + "/pagingGroup/member/add"), body("groupId", 301, "memberNumber", "8001")));
        ok(as(delete(GS + "/pagingGroup/" + group)));
        assertEquals(0, id("SELECT COUNT(*) FROM gs_paging_group_member") + id("SELECT COUNT(*) FROM gs_paging_group_initiators"));
    }

    @Test
    void softConsoleGroupWithOperatorsAndTheirState() throws Exception {
        user("8001", "[\"telephonist\"]");
        user("8002", null);
        ok(as(post(GS + "/softConsoleGroup"), body("groupNumber", 100, "password", "pw")));
        // A second group with number 100 gets the number-in-use message.
        assertEquals("号码 100 已被使用", as(post(GS + "/softConsoleGroup"), body("groupNumber", 100)).path("msg").asText());
        long group = id("SELECT id FROM gs_soft_console_group");
        // Only prefixes whose call_property is softConsoleGroup count as the group's access
        // prefixes, so 7 is left out.
        jdbc.update("INSERT INTO tm_callee_prefix_configuration (prefix, call_property, soft_console_group_id) VALUES"
                + " ('9', 'softConsoleGroup', 100), ('8', 'softConsoleGroup', 100), ('7', 'other', 100)");
        JsonNode row = page("/softConsoleGroup/list", "startGroupNumber", "100", "endGroupNumber", "100").path("rows").get(0);
        // The list masks the password as six asterisks and joins the prefixes in ascending order,
        // 8,9, though 9 was inserted first.
        assertEquals("******|8,9", row.path("password").asText() + "|" + row.path("accessPrefix").asText());
        ok(as(post(GS + "/softConsoleGroup/edit"), body("id", group, "password", "new")));
        // Reading a single group returns the password unmasked.
        assertEquals("new", as(get(GS + "/softConsoleGroup/" + group)).path("data").path("password").asText());

        String member = GS + "/softConsoleGroup/member";
        ok(as(post(member), body("groupNumber", 100, "memberNumber", "8001")));
        // 8002 lacks the telephonist business and is refused.
        assertEquals("该用户未开启话务员业务", as(post(member), body("groupNumber", 100, "memberNumber", "8002")).path("msg").asText());
        assertEquals("该成员已在组内", as(post(member), body("groupNumber", 100, "memberNumber", "8001")).path("msg").asText());
        assertEquals("组不存在", as(post(member), body("groupNumber", 101, "memberNumber", "8001")).path("msg").asText());
        // The operator also joins the queue consoleGroup:100 with interface PJSIP/d8001.
        assertEquals("PJSIP/d8001", column("SELECT interface FROM queue_members WHERE queue_name = 'consoleGroup:100'").get(0));
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            // The member list reads the state of device d8001 from this key, and the value 1 shows
            // as the in-call text.
            jedis.set("extension_state::d8001", "1");
        }
        row = page("/softConsoleGroup/member/list", "groupNumber", "100").path("rows").get(0);
        assertEquals("8001 通话中", row.path("memberNumber").asText() + " " + row.path("state").asText());

        long id = id("SELECT id FROM gs_soft_console_group_member");
        // Only one member exists, so id + 1 matches none and gives the user-not-found message.
        assertEquals("用户不存在", as(delete(member + "/" + (id + 1))).path("msg").asText());
        // 8001 也在 102 组：移出 100 组时只离开 100 组的队列
        ok(as(post(GS + "/softConsoleGroup"), body("groupNumber", 102, "password", "pw")));
        ok(as(post(member), body("groupNumber", 102, "memberNumber", "8001")));
        ok(as(delete(member + "/" + id)));
        // After 8001 is removed from 100, only its queue entry for 102 is left.
        assertEquals(List.of("consoleGroup:102"), column("SELECT queue_name FROM queue_members"));
        // 8001 rejoins 100 so that deleting group 100 can be seen to remove that member and its
        // queue entry while keeping group 102's.
        ok(as(post(member), body("groupNumber", 100, "memberNumber", "8001")));
        ok(as(delete(GS + "/softConsoleGroup/" + group)));
        assertEquals(List.of("102 consoleGroup:102"),
                column("SELECT CONCAT(m.group_number, ' ', q.queue_name) FROM gs_soft_console_group_member m, queue_members q"));
        // The deleted group reads back with null data.
        assertTrue(as(get(GS + "/softConsoleGroup/" + group)).path("data").isNull());
    }
}
