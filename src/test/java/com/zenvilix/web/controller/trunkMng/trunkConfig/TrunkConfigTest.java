/*
 * Exercises the trunk configuration endpoints for SIP, AT0, PRA/QSIG, R2 and SS7 trunks against a
 * real database, and checks both the JSON responses and the table rows. Tests seed office routes
 * and groups straight through JDBC, then drive create, list, update and delete over HTTP. SIP
 * trunk saves are expected to land in ps_endpoints, ps_auths and ps_aors as well as tm_config_sip,
 * so those tables are in the cleanup list too. Every table in TABLES is emptied after each test,
 * so no test depends on rows left by another and row counts start from zero.
 */
package com.zenvilix.web.controller.trunkMng.trunkConfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;
import com.zenvilix.BaseTest;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TrunkConfigTest extends BaseTest {
    /**
     * Every table that any test here writes to, directly or through an endpoint. If a table is
     * missing from this list, its rows leak into the next test and break the zero-count assertions
     * at the end of each test.
     */
    private static final String[] TABLES = {"tm_config_sip", "tm_config_sip_group", "tm_office_route", "ps_endpoints",
        "ps_auths", "ps_aors", "tm_config_at0", "tm_config_pra_qsig", "tm_config_pra_qsig_expert", "tm_config_r2_local",
        "tm_config_r2_point", "tm_config_r2_local_custom_register_report", "tm_config_r2_local_custom_register_issue",
        "tm_config_r2_local_custom_line_report", "tm_config_r2_local_custom_line_issue", "tm_config_ss7_local",
        "tm_config_ss7_point", "tm_config_ss7", "tm_config_ss7_mtp", "tm_config_ss7_expert"};

    @AfterEach
    void clean() {
        // Each table name is concatenated into the SQL, so only these fixed constants should ever
        // reach this line.
        Arrays.stream(TABLES).forEach(table -> jdbc.update("DELETE FROM " + table));
    }

    /**
     * The argument is a table name placed after "SELECT COUNT(*) FROM"; for example
     * count("ps_aors") counts every row in ps_aors. Several counts are summed so that one
     * assertion can prove that many tables are all empty.
     */
    private long count(String sql) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM " + sql, Long.class);
    }

    @Test
    void sipTrunksAreEndpoints() throws Exception {
        String base = "/trunkConfig/sipConfig";
        // Route 5 is taken by trunk t5, and route 6 stays free because the second create below
        // fails; the /init assertion relies on route 6 being the only free route.
        jdbc.update("INSERT INTO tm_office_route (office_route_id) VALUES (5), (6)");
        jdbc.update("INSERT INTO tm_config_sip_group (group_name) VALUES ('g')");
        as(post(base), Map.of("officeRouteId", "5", "name", "t5", "mode", "client", "peerDomain", "peer.test", "port", 5070,
                "password", "p", "directMedia", "yes"));
        // Reusing the name t5 on another route gives code 500, so trunk names are unique across
        // routes, and the list total below stays 1.
        assertEquals(500, as(post(base), Map.of("officeRouteId", "6", "name", "t5")).path("code").asInt());
        // The AOR contact is built from peerDomain and port as sip:<domain>:<port>, here
        // sip:peer.test:5070.
        assertEquals("sip:peer.test:5070", jdbc.queryForObject("SELECT contact FROM ps_aors WHERE id = 't5'", String.class));
        assertEquals("p", jdbc.queryForObject("SELECT password FROM ps_auths WHERE username = 't5'", String.class));
        JsonNode list = as(get(base + "/list?pageNum=1&pageSize=10")).path("data");
        assertEquals(1, list.path("total").asInt());
        long id = list.path("rows").get(0).path("id").asLong();
        // 局向字典不含其他中继已用的局向，含自身的
        assertEquals("6", as(get(base + "/init")).path("data").path("officeRouteDict").get(0).path("dictValue").asText());
        JsonNode info = as(get(base + "/" + id)).path("data");
        // Two entries: route 5, which this trunk owns, plus route 6, which is still free.
        assertEquals(2, info.path("officeRouteDict").size());
        assertEquals("t5", info.path("sipConfig").path("name").asText());
        // Client mode lists the peer domains of existing trunks, while server mode lists SIP group
        // names instead, here the group 'g' seeded above.
        assertEquals("peer.test", as(get(base + "/peerDomains?mode=client")).path("data").get(0).path("dictValue").asText());
        assertEquals("g", as(get(base + "/peerDomains?mode=server")).path("data").get(0).path("dictValue").asText());
        assertEquals(List.of("t5"), MAPPER.convertValue(as(get(base + "/directMedia")).path("data").path("trunks"), List.class));

        // After the rename and the switch to server mode, the endpoint id stays 't5' rather than
        // 'renamed', and the AOR contact is cleared to null.
        as(put(base), Map.of("id", id, "name", "renamed", "mode", "server", "directMedia", "no"));
        assertEquals(Map.of("id", "t5", "direct_media", "no"), jdbc.queryForMap("SELECT id, direct_media FROM ps_endpoints"));
        assertNull(jdbc.queryForObject("SELECT contact FROM ps_aors", String.class));
        assertEquals("no", as(get(base + "/directMedia")).path("data").path("directMedia").asText());
        as(delete(base + "/" + id));
        // Deleting the trunk by its tm_config_sip id removes its rows from all four tables.
        assertEquals(0, count("ps_endpoints") + count("ps_auths") + count("ps_aors") + count("tm_config_sip"));
    }

    @Test
    void at0AndPraQsig() throws Exception {
        String base = "/trunkConfig/atoConfig";
        // One PUT saves a whole list of AT0 ports; filtering on slot 3 must return only the first
        // of the two.
        as(put(base), List.of(Map.of("type", "AT0", "slot", "3", "port", "1"), Map.of("type", "AT0", "slot", "4", "port", "1")));
        JsonNode records = as(post(base + "/list/1/10"), Map.of("type", "AT0", "slot", "3")).path("data").path("records");
        assertEquals(1, records.size());
        long id = records.get(0).path("id").asLong();
        // The path carries the record id and the delete_sharp flag, and the raw JSON body is
        // stored verbatim in the config column.
        as(put(base + "/config/" + id + "/true").contentType("application/json").content("{\"timeout\":5}"));
        assertEquals(Map.of("config", "{\"timeout\":5}", "delete_sharp", true),
                jdbc.queryForMap("SELECT config, delete_sharp FROM tm_config_at0 WHERE id = ?", id));
        as(delete(base + "/" + id));
        // Only the slot 4 record is left.
        assertEquals(1, count("tm_config_at0"));

        base = "/trunkConfig/praQsigConfig";
        // One body carries both ports together with shared settings; the list view then shows
        // maxRestrictedCalls on the second port row, and the inbound settings at the top level.
        as(put(base), Map.of("list", List.of(Map.of("type", "PRA", "officeRouteId", "5", "port", "1"),
                Map.of("type", "PRA", "officeRouteId", "5", "port", "2")), "inTrunk", Map.of("numberType", "national"),
                "maxRestrictedCalls", 10, "earlyMedia", "yes"));
        JsonNode vo = as(post(base + "/list/PRA/5")).path("data");
        assertEquals(2, vo.path("list").size());
        assertEquals(10, vo.path("list").get(1).path("maxRestrictedCalls").asInt());
        assertEquals("yes", vo.path("earlyMedia").asText());
        assertEquals("national", vo.path("inTrunk").path("numberType").asText());
        // No outTrunk was sent, so it comes back as an empty node.
        assertEquals(0, vo.path("outTrunk").size());
        // praQsigList groups ports under their office route id, so key "5" holds both ports.
        assertEquals(2, as(get(base + "/praQsigList/PRA")).path("data").path("5").size());
        as(delete(base), List.of(vo.path("list").get(0).path("id").asLong()));
        assertEquals(1, count("tm_config_pra_qsig"));
        // Deleting by office route removes the remaining port and any expert rows for route 5, so
        // both counts reach zero.
        as(delete(base + "/deleteByOfficeRouteId/5"));
        assertEquals(0, count("tm_config_pra_qsig") + count("tm_config_pra_qsig_expert"));
    }

    @Test
    void r2LocalsPointsAndCustomSignals() throws Exception {
        String base = "/trunkConfig/r2Config";
        // A second save with the same name updates that local instead of adding one, so the read
        // returns variant itu and the dictionary lists only cn.
        as(put(base + "/local"), Map.of("name", "cn", "variant", "china"));
        as(put(base + "/local"), Map.of("name", "cn", "variant", "itu"));
        assertEquals("itu", as(get(base + "/local/cn")).path("data").path("variant").asText());
        assertEquals("cn", as(get(base + "/localDict")).path("data").get(0).path("dictValue").asText());

        // 保存对局即以这些E1口替换该局向原有的
        as(put(base + "/point"), Map.of("officeRouteId", "5", "points", List.of(Map.of("slot", "2", "port", "1"))));
        // After this second save, port 1 is gone and the first point listed is port 2; /all lists
        // both of the new ports.
        as(put(base + "/point"), Map.of("officeRouteId", "5", "points", List.of(Map.of("slot", "2", "port", "2"),
                Map.of("slot", "2", "port", "3"))));
        JsonNode points = as(get(base + "/point/5")).path("data").path("points");
        assertEquals("2", points.get(0).path("port").asText());
        assertEquals(2, as(get(base + "/all")).path("data").path("points").size());
        // The first point is removed by an id list, and the rest by office route 5.
        as(delete(base + "/point"), List.of(points.get(0).path("id").asLong()));
        as(delete(base + "/point/5"));
        assertEquals(0, count("tm_config_r2_point"));

        // Runs the same create, read, update, delete cycle on each of the four custom signal
        // kinds. Each pass ends by leaving an A2 row, so that deleting the local afterwards has
        // custom rows to remove.
        for (String custom : new String[] {"customRegisterReport", "customRegisterIssue", "customLineReport", "customLineIssue"}) {
            as(put(base + "/" + custom), List.of(Map.of("localName", "cn", "signalName", "A1", "value", "1")));
            JsonNode row = as(get(base + "/" + custom + "/cn")).path("data").get(0);
            // The update names the row only by id and value; localName and signalName are not sent
            // again.
            as(put(base + "/" + custom), List.of(Map.of("id", row.path("id").asLong(), "value", "2")));
            assertEquals("2", as(get(base + "/" + custom + "/cn")).path("data").get(0).path("value").asText());
            as(delete(base + "/" + custom), List.of(row.path("id").asLong()));
            assertEquals(0, as(get(base + "/" + custom + "/cn")).path("data").size());
            as(put(base + "/" + custom), List.of(Map.of("localName", "cn", "signalName", "A2")));
        }
        // 删除本局连同其自定义信令
        as(delete(base + "/local/cn"));
        // Two of the four custom signal tables are counted along with the local table.
        assertEquals(0, count("tm_config_r2_local") + count("tm_config_r2_local_custom_register_report")
                + count("tm_config_r2_local_custom_line_issue"));
    }

    @Test
    void ss7LocalsPointsTrunksAndExpert() throws Exception {
        String base = "/trunkConfig/ss7Config";
        as(put(base + "/local"), Map.of("localIndex", "1", "name", "L1"));
        // The same localIndex overwrites the name, now L2, and adds opc.
        as(put(base + "/local"), Map.of("localIndex", "1", "name", "L2", "opc", "0x10"));
        assertEquals("L2", as(get(base + "/local/1")).path("data").path("name").asText());
        as(put(base + "/point"), Map.of("pointIndex", "7", "name", "P7", "localIndex", "1", "officeRouteId", "5"));
        assertEquals("P7", as(get(base + "/pointDict")).path("data").get(0).path("dictLabel").asText());
        assertEquals("L2", as(get(base + "/localDict")).path("data").get(0).path("dictLabel").asText());
        // Point 7 still refers to local 1, so the delete is refused with a message instead of
        // removing the local.
        assertEquals("本局被对局使用，不能删除", as(delete(base + "/local/1")).path("msg").asText());

        // One request saves point 7's trunk ports and its MTP links together.
        as(put(base + "/trunk"), Map.of("pointIndex", "7", "trunks", List.of(Map.of("slot", "2", "port", "1", "startCic", 1)),
                "mtps", List.of(Map.of("slot", "2", "port", "1", "timeslot", 16))));
        JsonNode trunk = as(get(base + "/trunk/7")).path("data");
        assertEquals(1, trunk.path("trunks").get(0).path("startCic").asInt());
        // MTP links are deleted by an id list, and the trunk ports stay in place.
        as(delete(base + "/mtp"), List.of(trunk.path("mtps").get(0).path("id").asLong()));
        assertEquals(0, count("tm_config_ss7_mtp"));

        // Expert parameters are stored per office route and signalling type, so the TUP query
        // below returns empty params.
        as(put(base + "/expert"), Map.of("officeRouteId", "5", "signallingType", "ISUP", "params", Map.of("t7", 20)));
        assertEquals(20, as(get(base + "/expert?officeRouteId=5&signallingType=ISUP")).path("data").path("params").path("t7")
                .asInt());
        assertEquals(0, as(get(base + "/expert?officeRouteId=5&signallingType=TUP")).path("data").path("params").size());

        // 删除对局连同其中继；本局不再被使用即可删除
        as(delete(base + "/point/7"));
        assertEquals(0, count("tm_config_ss7_point") + count("tm_config_ss7"));
        // Once point 7 is gone, the same delete of local 1 succeeds with code 200.
        assertEquals(200, as(delete(base + "/local/1")).path("code").asInt());
        // A local with only localIndex set is accepted, and /all then lists exactly that one.
        as(put(base + "/local"), Map.of("localIndex", "2"));
        assertEquals(1, as(get(base + "/all")).path("data").path("locals").size());
        // Deleting /all clears the locals and the expert rows.
        as(delete(base + "/all"));
        assertEquals(0, count("tm_config_ss7_local") + count("tm_config_ss7_expert"));
    }
}
