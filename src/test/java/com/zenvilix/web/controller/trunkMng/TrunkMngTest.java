/*
 * Exercises the trunk management endpoints through the shared as(...) helper, checking JSON codes
 * and messages and, through jdbc, the stored rows. Most plain configurations go through crud(): it
 * posts a body built by row(), finds the row with a filtered list query, reads it, edits one
 * field, deletes it and checks that the filter then matches nothing. Tests with dictionaries or
 * delete guards first seed the referenced tables through jdbc, then check the init dictionaries or
 * the refusal messages. After each test clean() empties every table in TABLES and resets
 * tm_group_config, so no test depends on rows left by another.
 */
package com.zenvilix.web.controller.trunkMng;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zenvilix.BaseTest;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TrunkMngTest extends BaseTest {
    /**
     * Every table a test here inserts into; clean() deletes all their rows. tm_group_config is
     * left out because its rows are only updated in place.
     */
    private static final String[] TABLES = {"bearer_trunk_configuration", "call_time_limit_index", "number_mapping",
        "rerouting_configuration", "tm_caller_called_prefix_routing_conf", "tm_caller_prefix_configuration",
        "tm_callee_prefix_configuration", "tm_config_sip_server", "tm_config_sip_group", "tm_office_route", "tm_call_source",
        "sip_user", "gs_emergency_call", "ps_endpoints", "ps_auths", "ps_aors", "ps_contacts"};

    @AfterEach
    void clean() {
        Arrays.stream(TABLES).forEach(table -> jdbc.update("DELETE FROM " + table));
        // Resets tm_group_config instead of deleting its rows. call_source_no is cleared and
        // group_name is rebuilt from 中继群组 plus group_no, so group 2, renamed E1 by the trunk group
        // test, goes back to 中继群组2.
        jdbc.update("UPDATE tm_group_config SET call_source_no = NULL, group_name = CONCAT('中继群组', group_no)");
    }

    /**
     * 增、查（列表按 query 过滤后只有这一行）、读、改、删一条配置
     */
    private void crud(String base, String query, ObjectNode row, String field, Object value) throws Exception {
        // Creation must answer 200. The list filter must then match exactly this row, so seeded or
        // extra rows have to fall outside it.
        assertEquals(200, as(post(base), row).path("code").asInt());
        JsonNode rows = as(get(base + "/list?pageNum=1&pageSize=10&" + query)).path("rows");
        assertEquals(1, rows.size());
        long id = rows.get(0).path("id").asLong();
        // The detail read must equal the list entry node for node, since JsonNode equality
        // compares the whole tree.
        assertEquals(rows.get(0), as(get(base + "/" + id)).path("data"));
        // The update body carries only the id and the one field being changed, converted to JSON
        // by MAPPER.valueToTree.
        as(put(base), MAPPER.valueToTree(Map.of("id", id, field, value)));
        // The check compares text, so a value of 60 matches either a JSON number 60 or a string
        // "60".
        assertEquals(String.valueOf(value), as(get(base + "/" + id)).path("data").path(field).asText());
        as(delete(base + "/" + id));
        // After the delete, the same filter reports total 0.
        assertEquals(0, as(get(base + "/list?pageNum=1&pageSize=10&" + query)).path("total").asInt());
    }

    /**
     * Builds a JSON object from alternating key/value arguments, for example row("prefix", "8",
     * "prefixType", "local") gives {"prefix":"8","prefixType":"local"}. Keys must be Strings, and
     * an odd argument count throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static ObjectNode row(Object... pairs) {
        ObjectNode row = MAPPER.createObjectNode();
        for (int i = 0; i < pairs.length; i += 2) {
            // putPOJO keeps each value as given, so numbers stay numbers and strings stay strings
            // in the request body.
            row.putPOJO((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    @Test
    void simpleConfigurations() throws Exception {
        // Seeds office route 3 with selection code 30 and call source 1 named local, which the
        // references and init dictionaries below read.
        jdbc.update("INSERT INTO tm_office_route (office_route_id, office_route_selection_code) VALUES (3, 30)");
        jdbc.update("INSERT INTO tm_call_source (call_source_no, call_source_name) VALUES ('1', 'local')");
        // Call source 9 lies outside the 1 to 5 filter, so crud's list query still finds only its
        // own row with call source 2.
        as(post("/trunkMng/bearerTrunkConfiguration"), row("callsourceno", 9, "officeRouteid", 3));
        crud("/trunkMng/bearerTrunkConfiguration", "startCallsourceno=1&endCallsourceno=5",
                row("callsourceno", 2, "officeRouteid", 3, "calledprefix", "010"), "calledprefix", "020");
        jdbc.update("DELETE FROM bearer_trunk_configuration");
        // The first officeRouteDict entry carries the seeded office route id 3 as its dictValue.
        assertEquals("3", as(get("/trunkMng/bearerTrunkConfiguration/init")).path("data").path("officeRouteDict").get(0)
                .path("dictValue").asText());
        crud("/trunkMng/callTimeLimitIndex", "officeRouteId=3", row("callTimeLimitIndex", 1, "officeRouteId", 3), "time", 60);
        crud("/trunkMng/numberMapping", "startInternalNumber=80", row("internalNumber", "8001", "externalNumber", "5550001"),
                "externalNumber", "5550002");
        crud("/trunkMng/callerCalledPrefixRoutingConf", "calledPrefix=10", row("callerPrefix", "8", "calledPrefix", "010"),
                "officeRouteSelectionCode", 30);
        // The seeded selection code 30 comes back as the first dictionary value.
        assertEquals("30", as(get("/trunkMng/callerCalledPrefixRoutingConf/init")).path("data")
                .path("officeRouteSelectionCodeDict").get(0).path("dictValue").asText());
        crud("/trunkMng/callerPrefixConfiguration", "prefixType=local", row("prefix", "8", "prefixType", "local"),
                "callSourceNo", "1");
        // callSourceDict labels its entry with the seeded call source name, local.
        assertEquals("local", as(get("/trunkMng/callerPrefixConfiguration/init")).path("data").path("callSourceDict").get(0)
                .path("dictLabel").asText());
    }

    @Test
    void reroutingMakesARowPerOfficeRouteAndKeepsCallSourceZero() throws Exception {
        // Routes 3 and 4 share selection code 30, while route 5 has code 50.
        jdbc.update("INSERT INTO tm_office_route (office_route_id, office_route_selection_code) VALUES (3, 30), (4, 30), (5, 50)");
        // One post with code 30 makes a row for each office route carrying that code: routes 3 and
        // 4 give the two rows listed next.
        as(post("/trunkMng/reroutingConfiguration"), row("officeRouteSelectionCode", 30, "routeno", 1, "callsourceno", 2));
        JsonNode rows = as(get("/trunkMng/reroutingConfiguration/list?pageNum=1&pageSize=10&startCallsourceNo=2")).path("rows");
        assertEquals(2, rows.size());
        // A save with call source 0 for code 50 is refused with 500.
        assertEquals(500, as(post("/trunkMng/reroutingConfiguration"), row("officeRouteSelectionCode", 50, "callsourceno", 0))
                .path("code").asInt());
        // Sets the first row to call source 0 directly in the table, because the endpoint refused
        // to create such a row.
        jdbc.update("UPDATE rerouting_configuration SET callSourceNo = 0 WHERE id = ?", rows.get(0).path("id").asLong());
        // Both ids go in one comma-separated delete. The request is refused as a whole, and both
        // rows remain, including the one still on call source 2.
        assertEquals("呼叫源编号为0的配置不能删除", as(delete("/trunkMng/reroutingConfiguration/" + rows.get(0).path("id").asLong()
                + "," + rows.get(1).path("id").asLong())).path("msg").asText());
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM rerouting_configuration", Integer.class));
        // The call source init offers selection code 30 as its first reroute code.
        assertEquals("30", as(get("/trunkMng/callSource/init")).path("data").path("rerouteCodeDict").get(0).path("dictValue").asText());
    }

    @Test
    void callSourceDeleteIsRefusedWhileInUse() throws Exception {
        // crud covers the plain call source cycle for number 1, with the filter bounded to exactly
        // that number.
        crud("/trunkMng/callSource", "callSourceNo=1&endCallSourceNo=1", row("callSourceNo", "1", "callSourceName", "a"),
                "callSourceName", "b");
        // 每一处引用各自拒绝删除：写入引用、删除被拒、撤回引用
        String[][] users = {
            {"INSERT INTO sip_user (type, number, device_id, call_source_no) VALUES ('SIP', '1', '1', '7')", "DELETE FROM sip_user", "SIP用户"},
            {"INSERT INTO gs_emergency_call (call_source_number) VALUES ('7')", "DELETE FROM gs_emergency_call", "紧急呼叫"},
            {"INSERT INTO tm_caller_prefix_configuration (call_source_no) VALUES ('7')", "DELETE FROM tm_caller_prefix_configuration",
                "主叫字冠配置"},
            {"UPDATE tm_group_config SET call_source_no = '7' WHERE id = 1", "UPDATE tm_group_config SET call_source_no = NULL", "中继群组"},
            {"INSERT INTO rerouting_configuration (callSourceNo) VALUES (7)", "DELETE FROM rerouting_configuration", "重路由分析配置"},
            {"INSERT INTO bearer_trunk_configuration (callSourceNo) VALUES (7)", "DELETE FROM bearer_trunk_configuration", "中继承载配置"}};
        // Each users entry holds the SQL that adds a reference to call source 7, the SQL that
        // removes it, and the label the refusal message names.
        as(post("/trunkMng/callSource"), row("callSourceNo", "7"));
        // crud already deleted number 1, so call source 7 is the only row and the single-row query
        // returns its id.
        long id = jdbc.queryForObject("SELECT id FROM tm_call_source", Long.class);
        // References are added one at a time, so each refusal proves that one table alone blocks
        // the delete. tm_group_config is set and cleared with UPDATE because its rows are kept.
        for (String[] user : users) {
            jdbc.update(user[0]);
            assertEquals("呼叫源被" + user[2] + "使用，不能删除", as(delete("/trunkMng/callSource/" + id)).path("msg").asText());
            jdbc.update(user[1]);
        }
        // Once every reference is withdrawn, the delete succeeds.
        assertEquals(200, as(delete("/trunkMng/callSource/" + id)).path("code").asInt());
    }

    @Test
    void calleePrefixesAreUniqueAndFilterByRange() throws Exception {
        String base = "/trunkMng/calleePrefixConfiguration";
        as(post(base), row("prefix", "9", "calleeType", "local", "callProperty", "pagingGroup"));
        as(post(base), row("prefix", "10", "calleeType", "local", "callProperty", "localCall"));
        as(post(base), row("prefix", "*8", "calleeType", "local", "callProperty", "emergencyCall"));
        // A prefix already stored is refused with this message, even when no other fields are
        // sent.
        assertEquals("字冠已存在", as(post(base), row("prefix", "10")).path("msg").asText());
        // 纯数字字冠按数值比较：9 在 2 到 10 之间；含 * 的按字符比较
        assertEquals(2, as(get(base + "/list?pageNum=1&pageSize=10&startPrefix=2&endPrefix=10")).path("total").asInt());
        assertEquals("*8", as(get(base + "/list?pageNum=1&pageSize=10&startPrefix=*&endPrefix=*9")).path("rows").get(0)
                .path("prefix").asText());
        // Two of the three prefixes are paging group or emergency call, so this dictionary has 2
        // entries.
        assertEquals(2, as(get(base + "/pagingGroupEmergencyCallPrefixDict")).path("data").size());
        assertEquals("local", as(get(base + "/initCalleeTypeAndProperties")).path("data").get(0).path("calleeType").asText());
        long id = jdbc.queryForObject("SELECT id FROM tm_callee_prefix_configuration WHERE prefix = '10'", Long.class);
        // Posting with an existing id updates that row instead of adding one. Reusing its own
        // prefix 10 passes the duplicate check, so after the delete the count is 2, not 3.
        as(post(base), row("id", id, "prefix", "10", "callProperty", "meetingCall"));
        assertEquals("meetingCall", as(get(base + "/" + id)).path("data").path("callProperty").asText());
        as(delete(base + "/" + id));
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM tm_callee_prefix_configuration", Integer.class));
    }

    @Test
    void sipServersAreEndpointsAndGroupsCountRegistrations() throws Exception {
        String server = "/trunkConfig/sipConfigServer";
        // Creates group g, the only row in tm_config_sip_group, so the single-row query gets its
        // id.
        as(post("/trunkConfig/sipConfigGroup/saveTmConfigSipGroup"), row("groupName", "g"));
        long group = jdbc.queryForObject("SELECT id FROM tm_config_sip_group", Long.class);
        as(post(server + "/saveSipServer"), row("username", "trunk1", "password", "p", "groupId", group));
        as(post(server + "/saveSipServer"), row("username", "trunk2", "password", "p", "groupId", group));
        // A second server named trunk1 is refused with 500.
        assertEquals(500, as(post(server + "/saveSipServer"), row("username", "trunk1")).path("code").asInt());
        // Saving a server also writes a ps_auths row, keyed by the username, that holds the
        // password.
        assertEquals("p", jdbc.queryForObject("SELECT password FROM ps_auths WHERE id = 'trunk1'", String.class));
        long id = as(get(server + "/list?pageNum=1&pageSize=10&username=trunk1")).path("rows").get(0).path("id").asLong();
        // The new username is not applied: the auth row keeps id trunk1 and the read-back still
        // says trunk1, while the password becomes q.
        as(put(server + "/updateSipServer"), row("id", id, "username", "renamed", "password", "q", "groupId", group));
        assertEquals("q", jdbc.queryForObject("SELECT password FROM ps_auths WHERE id = 'trunk1'", String.class));
        assertEquals("trunk1", as(get(server + "/getTmConfigServer/" + id)).path("data").path("username").asText());

        // One contact for trunk2 counts as one registration, so the group status reads 1/2, one
        // registered out of two servers.
        jdbc.update("INSERT INTO ps_contacts (id, endpoint) VALUES ('c', 'trunk2')");
        assertEquals("1/2", as(get("/trunkConfig/sipConfigGroup/list?pageNum=1&pageSize=10")).path("rows").get(0)
                .path("status").asText());
        as(delete("/trunkConfig/sipConfigGroup/deleteTmConfigSipGroup/" + group));
        // Deleting the group keeps the server but leaves no groupId, and numberValue() of a null
        // or missing node is null.
        assertNull(as(get(server + "/getTmConfigServer/" + id)).path("data").path("groupId").numberValue());
        as(delete(server + "/deleteTmConfigServer/" + id));
        // Deleting the server also removes its ps_endpoints row keyed by trunk1.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM ps_endpoints WHERE id = 'trunk1'", Integer.class));
    }

    @Test
    void trunkGroupsAreListedAndUpdated() throws Exception {
        jdbc.update("INSERT INTO tm_call_source (call_source_no, call_source_name) VALUES ('1', 'local')");
        // Group 2 is updated in place; clean() later restores its name and clears its call source.
        as(put("/trunkMng/trunkGroupConfig"), row("id", 2, "groupName", "E1", "callSourceNo", "1"));
        JsonNode rows = as(get("/trunkMng/trunkGroupConfig/list?pageNum=1&pageSize=10&callSourceNo=1")).path("rows");
        assertEquals(1, rows.size());
        // The list entry carries the linked call source's name, local, next to the group.
        assertEquals("local", rows.get(0).path("callSourceName").asText());
        JsonNode init = as(get("/trunkMng/trunkGroupConfig/2")).path("data");
        assertEquals("E1", init.path("groupConfig").path("groupName").asText());
        // callSourceDict holds one entry, the call source seeded at the start of this test.
        assertEquals(1, init.path("callSourceDict").size());
    }
}
