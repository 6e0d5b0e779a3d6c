/*
 * Tests the route configuration endpoints through create, read, update and delete cycles, their
 * init dictionaries and the guards that refuse deleting rows still referenced elsewhere. These
 * cover number change indexes, failure indexes, selection codes, time segments and office routes.
 * crud() takes the edit request from the caller because endpoints differ: most edit by POST to
 * /update, while time segments use PUT on the base path. refusedWhileUsed() inserts one
 * referencing row at a time and expects its own refusal message before the final delete succeeds.
 * clean() empties TABLES and clears number_change_index in tm_group_config after each test.
 */
package com.zenvilix.web.controller.trunkMng.routeConfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;
import com.zenvilix.BaseTest;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class RouteConfigTest extends BaseTest {
    /**
     * Every table the tests insert into. tm_group_config is only updated, so clean() resets its
     * column instead of deleting rows.
     */
    private static final String[] TABLES = {"tm_office_route", "tm_office_route_selection_code", "tm_failure_processing_index",
        "tm_number_change_index", "tm_time_segment", "rerouting_configuration", "tm_caller_prefix_configuration",
        "tm_caller_called_prefix_routing_conf", "tm_callee_prefix_configuration", "bearer_trunk_configuration", "tm_config_sip"};

    @AfterEach
    void clean() {
        Arrays.stream(TABLES).forEach(table -> jdbc.update("DELETE FROM " + table));
        jdbc.update("UPDATE tm_group_config SET number_change_index = NULL");
    }

    /**
     * The table name is concatenated into the SQL, so callers pass only table names written in
     * this class.
     */
    private long count(String table) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM " + table, Long.class);
    }

    /**
     * 增、按 query 查到这一行、读、改、删
     */
    private void crud(String base, MockHttpServletRequestBuilder edit, String query, Map<String, Object> row, String field,
            Object value) throws Exception {
        // Same cycle as a plain create/read/update/delete, except the row is a Map and the caller
        // chooses the edit request.
        assertEquals(200, as(post(base), row).path("code").asInt());
        JsonNode rows = as(get(base + "/list?pageNum=1&pageSize=10&" + query)).path("rows");
        assertEquals(1, rows.size());
        long id = rows.get(0).path("id").asLong();
        assertEquals(rows.get(0), as(get(base + "/" + id)).path("data"));
        // The edit request is sent once, with body {id, field: value}.
        as(edit, Map.of("id", id, field, value));
        assertEquals(String.valueOf(value), as(get(base + "/" + id)).path("data").path(field).asText());
        as(delete(base + "/" + id));
        assertEquals(0, as(get(base + "/list?pageNum=1&pageSize=10&" + query)).path("total").asInt());
    }

    @Test
    void indexesCodesAndSegments() throws Exception {
        String base = "/trunkMng/numberChangeIndex";
        // Index 9 lies outside 2 to 8, so crud's filter still sees only index 3. Index 9 also
        // survives to feed numberChangeIndexDict below.
        as(post(base), Map.of("numberChangeIndex", 9));
        crud(base, post(base + "/update"), "startNumberChangeIndex=2&endNumberChangeIndex=8&changeType=delete",
                Map.of("numberChangeIndex", 3, "changeType", "delete"), "newNumber", "0");
        base = "/trunkMng/failureIndex";
        crud(base, post(base + "/update"), "startFailureProcessingIndex=7&endFailureProcessingIndex=7",
                Map.of("failureProcessingIndex", 7), "officeRouteSelectionCode", 30);
        base = "/trunkMng/code";
        crud(base, post(base + "/update"), "startOfficeRouteSelectionCode=30&policy=order",
                Map.of("officeRouteSelectionCode", 30, "policy", "order"), "failureProcessingIndex", 7);
        base = "/trunkMng/segment";
        // Segments are edited with PUT on the base path, not POST to /update.
        crud(base, put(base), "startIndex=2&endIndex=2&timeSegmentType=daily",
                Map.of("timeSegmentIndex", 2, "timeSegmentType", "daily"), "endTime", "18:00");

        // 字典读各自的表
        jdbc.update("INSERT INTO tm_office_route_selection_code (office_route_selection_code) VALUES (30)");
        // crud deleted its own rows, so code 30 and failure index 7 are re-inserted directly;
        // number change index 9 is still present.
        jdbc.update("INSERT INTO tm_failure_processing_index (failure_processing_index) VALUES (7)");
        JsonNode init = as(get("/trunkMng/failureIndex/init")).path("data");
        assertEquals("30", init.path("officeRouteSelectionCodeDict").get(0).path("dictValue").asText());
        // 9 is the index posted at the start, the only number change index left.
        assertEquals("9", init.path("numberChangeIndexDict").get(0).path("dictValue").asText());
        assertEquals("7", as(get("/trunkMng/code/init")).path("data").path("failureProcessingIndexDict").get(0)
                .path("dictValue").asText());
    }

    @Test
    void officeRouteKeepsItsReroutingRow() throws Exception {
        jdbc.update("INSERT INTO tm_office_route_selection_code (office_route_selection_code) VALUES (30)");
        jdbc.update("INSERT INTO tm_time_segment (time_segment_index) VALUES (2)");
        // Creating office route 5 with code 30 also creates its rerouting row: code 30, office
        // route 5, route number 5 and call source 0.
        as(post("/trunkMng/route"), Map.of("officeRouteId", 5, "officeRouteName", "east", "officeRouteSelectionCode", "30"));
        assertEquals(Map.of("office_route_selection_code", 30, "office_routeId", 5, "routeNo", 5, "callSourceNo", 0),
                jdbc.queryForMap("SELECT office_route_selection_code, office_routeId, routeNo, callSourceNo FROM rerouting_configuration"));
        // officeRouteName=as matches east, so the name filter matches part of a name.
        JsonNode rows = as(get("/trunkMng/route/list?pageNum=1&pageSize=10&officeRouteName=as")).path("rows");
        assertEquals(5, rows.get(0).path("officeRouteId").asInt());
        long id = rows.get(0).path("id").asLong();
        // The new selection code 31 is carried over to the route's rerouting row.
        as(put("/trunkMng/route/update"), Map.of("id", id, "timeSegmentIndex", 2, "officeRouteSelectionCode", "31"));
        JsonNode info = as(get("/trunkMng/route/" + id)).path("data");
        assertEquals(2, info.path("timeSegmentIndex").asInt());
        assertEquals(31, jdbc.queryForObject("SELECT office_route_selection_code FROM rerouting_configuration", Integer.class));
        // The dictionary still lists only 30, because it reads tm_office_route_selection_code,
        // where 31 was never inserted.
        assertEquals("30", info.path("officeRouteSelectionCodeDict").get(0).path("dictValue").asText());
        assertEquals(info.path("timeSegmentDict"), as(get("/trunkMng/route/init")).path("data").path("timeSegmentDict"));
        assertEquals(200, as(delete("/trunkMng/route/" + id)).path("code").asInt());
        // Deleting the route also removes its rerouting row, so the two counts sum to 0.
        assertEquals(0, count("tm_office_route") + count("rerouting_configuration"));
    }

    /**
     * 每一处引用各自拒绝删除：写入引用、删除被拒、撤回引用；最后删除成功
     */
    private void refusedWhileUsed(String table, String column, String value, String url, String[][] users) throws Exception {
        // Column and value are spliced into the SQL, so a column list such as office_route_id,
        // office_route_selection_code with 5, 30 works too.
        jdbc.update("INSERT INTO " + table + " (" + column + ") VALUES (" + value + ")");
        // queryForObject needs exactly one row, so the table must be empty before this call.
        long id = jdbc.queryForObject("SELECT id FROM " + table, Long.class);
        for (String[] user : users) {
            jdbc.update(user[0]);
            assertEquals(user[1], as(delete(url + id)).path("msg").asText());
            // Undoes the reference. UPDATE entries are reset on tm_group_config's
            // number_change_index. For INSERT entries the third word is the table, for example
            // INSERT INTO bearer_trunk_configuration ... gives bearer_trunk_configuration.
            jdbc.update(user[0].startsWith("UPDATE") ? "UPDATE tm_group_config SET number_change_index = NULL"
                    : "DELETE FROM " + user[0].split(" ")[2]);
        }
        assertEquals(200, as(delete(url + id)).path("code").asInt());
        assertEquals(0, count(table));
    }

    @Test
    void deletesAreRefusedWhileInUse() throws Exception {
        // Number change index 3 is checked against six referencing places, each with its own
        // message.
        refusedWhileUsed("tm_number_change_index", "number_change_index", "3", "/trunkMng/numberChangeIndex/", new String[][] {
            {"INSERT INTO tm_caller_prefix_configuration (number_change_index) VALUES (3)", "号码变换索引被主叫字冠配置使用，不能删除"},
            {"INSERT INTO tm_caller_called_prefix_routing_conf (number_change_index) VALUES (3)", "号码变换索引被主被叫字冠路由配置使用，不能删除"},
            {"INSERT INTO tm_callee_prefix_configuration (number_change_index) VALUES (3)", "号码变换索引被被叫字冠配置使用，不能删除"},
            {"UPDATE tm_group_config SET number_change_index = 3 WHERE id = 1", "号码变换索引被中继群组使用，不能删除"},
            {"INSERT INTO bearer_trunk_configuration (number_change_index) VALUES (3)", "号码变换索引被中继承载配置使用，不能删除"},
            {"INSERT INTO tm_failure_processing_index (number_change_index) VALUES (3)", "号码变换索引被失败处理索引使用，不能删除"}});
        // Failure index 7 is blocked only by a selection code that uses it.
        refusedWhileUsed("tm_failure_processing_index", "failure_processing_index", "7", "/trunkMng/failureIndex/", new String[][] {
            {"INSERT INTO tm_office_route_selection_code (failure_processing_index) VALUES (7)", "失败处理索引被局向选择码使用，不能删除"}});
        // Selection code 30 is blocked by an office route or a failure index that uses it.
        refusedWhileUsed("tm_office_route_selection_code", "office_route_selection_code", "30", "/trunkMng/code/", new String[][] {
            {"INSERT INTO tm_office_route (office_route_selection_code) VALUES (30)", "局向选择码被局向使用，不能删除"},
            {"INSERT INTO tm_failure_processing_index (office_route_selection_code) VALUES (30)", "局向选择码被失败处理索引使用，不能删除"}});
        // Time segment 2 is blocked by an office route that uses it.
        refusedWhileUsed("tm_time_segment", "time_segment_index", "2", "/trunkMng/segment/", new String[][] {
            {"INSERT INTO tm_office_route (time_segment_index) VALUES (2)", "时间段索引被局向使用，不能删除"}});
        // Office route 5 is inserted below directly, not through the endpoint that adds its
        // rerouting row, so that row is inserted here by hand.
        jdbc.update("INSERT INTO rerouting_configuration (office_route_selection_code, office_routeId) VALUES (30, 5)");
        // Prefix tables reference route 5 through its selection code 30, while tm_config_sip
        // references it through office_route_id '5'.
        refusedWhileUsed("tm_office_route", "office_route_id, office_route_selection_code", "5, 30", "/trunkMng/route/", new String[][] {
            {"INSERT INTO tm_caller_called_prefix_routing_conf (office_route_selection_code) VALUES (30)", "局向被主被叫字冠路由配置使用，请先删除该配置"},
            {"INSERT INTO tm_callee_prefix_configuration (office_route_selection_code) VALUES (30)", "局向被被叫字冠配置使用，请先删除该配置"},
            {"INSERT INTO tm_config_sip (office_route_id) VALUES ('5')", "局向被SIP中继使用，请先删除该SIP中继"}});
    }
}
