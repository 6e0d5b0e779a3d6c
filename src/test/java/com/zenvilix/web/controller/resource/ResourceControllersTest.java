/*
 * Integration tests for resource endpoints: live call status read from Redis, CDR records, E1
 * ports, CPU and memory history, and master board samples. Tests seed the tables with `jdbc` and
 * Redis with `jedisPool`, call the endpoints, and check the JSON, exported files and CSV text. The
 * tables are emptied after each test, and the Redis keys are deleted in a finally block.
 */
package com.zenvilix.web.controller.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.excel.EasyExcel;
import com.fasterxml.jackson.databind.JsonNode;
import com.zenvilix.BaseTest;
import com.zenvilix.common.config.TydicConfig;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import redis.clients.jedis.Jedis;

class ResourceControllersTest extends BaseTest {
    @AfterEach
    void clean() {
        // Every table the tests write is emptied after each test, so seeded ids such as 1 to 3 do
        // not collide in the next test.
        for (String table : new String[] {"cdr", "e1", "re_cpu_status", "re_mem_status", "sys_monitor"}) {
            jdbc.update("DELETE FROM " + table);
        }
    }

    private MockHttpServletResponse download(String url) throws Exception {
        // Uses `mvc` directly with a bearer token, because the CSV export is not JSON and its raw
        // response body is needed.
        return mvc.perform(get(url).header("Authorization", "Bearer " + token())).andReturn().getResponse();
    }

    @Test
    void callStatusFromRedisWithUsageOfAnsweredCalls() throws Exception {
        try (Jedis jedis = jedisPool.getResource()) {
            // The call-status sessions live in Redis database 1 under active_session: keys.
            jedis.select(1);
            // answerTime is set 65 s in the past, so usage is expected as 00:01:05, or 00:01:06 if
            // a second passes before the request. A session without answerTime must report a null
            // usage.
            jedis.set("active_session:h16a", "{\"caller\":\"h16a\",\"answerTime\":" + (System.currentTimeMillis() - 65_000) + "}");
            jedis.set("active_session:h16b", "{\"caller\":\"h16b\"}");
            try {
                Map<String, JsonNode> calls = StreamSupport.stream(as(get("/resource/callStatus")).path("data").spliterator(), false)
                        .collect(Collectors.toMap(n -> n.path("caller").asText(), n -> n, (a, b) -> a));
                assertTrue(calls.get("h16a").path("usage").asText().matches("00:01:0[56]"));
                assertTrue(calls.get("h16b").path("usage").isNull());
            } finally {
                // The keys are removed in finally even when an assertion fails, so they do not
                // leak into later runs.
                jedis.del("active_session:h16a", "active_session:h16b");
            }
        }
    }

    @Test
    void cdrListDeleteExportAndClear() throws Exception {
        jdbc.update("INSERT INTO cdr (id, calldate, src, dst, duration, billsec, disposition) VALUES "
                + "(1, '2024-01-01 10:00:00', '1001', '2001', 30, 20, 'ANSWERED'),"
                + "(2, '2024-01-02 10:00:00', '1001', '2002', 10, 0, 'NO ANSWER'),"
                + "(3, '2024-01-03 10:00:00', '1002', '2001', 40, 35, 'ANSWERED')");
        // src 1001 has two rows. With page size 1, the first row is id 2, the later calldate.
        JsonNode page = as(post("/resource/cdr/list?src=1001&pageNum=1&pageSize=1"));
        assertEquals(2, page.path("total").asInt());
        assertEquals(2, page.path("rows").get(0).path("id").asInt());
        // startTime keeps calls from 2024-01-02 12:00 onward, and ANSWERED then leaves only id 3.
        assertEquals(1, as(post("/resource/cdr/list?startTime=2024-01-02 12:00:00&disposition=ANSWERED")).path("total").asInt());

        // Exporting ids 1 and 3 returns a file name containing cdrData_. EasyExcel reads each row
        // as a column-index map, with src in column 1.
        String fileName = as(get("/resource/cdr/exportCdrRecord/1,3")).path("data").asText();
        assertTrue(fileName.contains("cdrData_"));
        List<Map<Integer, String>> rows = EasyExcel.read(new File(TydicConfig.getDownloadPath(), fileName)).sheet().doReadSync();
        // Sorting makes the check independent of export order.
        assertEquals(List.of("1001", "1002"), rows.stream().map(r -> r.get(1)).sorted().collect(Collectors.toList()));

        assertEquals(200, as(delete("/resource/cdr/remove/1,2")).path("code").asInt());
        assertEquals(List.of(3L), jdbc.queryForList("SELECT id FROM cdr", Long.class));
        assertEquals(200, as(delete("/resource/cdr/clearCdr")).path("code").asInt());
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM cdr", Integer.class));
    }

    @Test
    void e1PortAndTree() throws Exception {
        // Rows are inserted out of order, so the assertions below show that the tree sorts slots
        // and ports.
        jdbc.update("INSERT INTO e1 (slot, port, status) VALUES ('2', '1', 'up'), ('1', '2', 'down'), ('1', '1', 'up')");
        // /e1/{slot}/{port} returns the single port, here slot 1 port 2.
        assertEquals("down", as(get("/e1/1/2")).path("data").path("status").asText());
        // The tree has one node per slot in slot order. Each child's id is "slot/port" in port
        // order, so slot 1's second child is "1/2" and slot 2 has one child.
        JsonNode tree = as(get("/e1/getE1Tree")).path("data");
        assertEquals(2, tree.size());
        assertEquals("1", tree.get(0).path("label").asText());
        assertEquals("1/2", tree.get(0).path("children").get(1).path("id").asText());
        assertEquals(1, tree.get(1).path("children").size());
    }

    @Test
    void cpuAndMemoryStatusWithinTheHourOfTheTag() throws Exception {
        for (String table : new String[] {"re_cpu_status", "re_mem_status"}) {
            // Both tables get the same four samples: three for resource 1 around 09:00 and one for
            // resource 2.
            jdbc.update("INSERT INTO " + table + " (resource_id, value, collect_time) VALUES ('1', 30, '2024-01-01 09:30:00'),"
                    + "('1', 20, '2024-01-01 08:59:59'), ('1', 10, '2024-01-01 09:00:00'), ('2', 40, '2024-01-01 09:30:00')");
        }
        Map<String, String> tag = Map.of("dateTime", "at 2024-01-01 10:00:00 UTC", "slot", "1");
        JsonNode cpu = as(post("/resource/cpuStatus/history"), tag).path("data");
        // History for slot 1 at 10:00 returns 09:00:00 and 09:30:00 in time order and drops
        // 08:59:59. So the hour before the tag counts its start instant, and slot 2 is excluded.
        assertEquals(List.of(10.0, 30.0), List.of(cpu.get(0).path("value").asDouble(), cpu.get(1).path("value").asDouble()));
        assertEquals(2, as(post("/resource/memStatus/history"), tag).path("data").size());
        for (String url : new String[] {"/resource/cpuStatus", "/resource/memStatus"}) {
            // The plain endpoints take an exact dateTime and slot, and return only slot 2's
            // 09:30:00 sample.
            JsonNode at = as(post(url), Map.of("dateTime", "2024-01-01 09:30:00", "slot", "2")).path("data");
            assertEquals(1, at.size());
            assertEquals(40.0, at.get(0).path("value").asDouble());
        }

        for (String url : new String[] {"/resource/cpuStatus", "/resource/cpuStatus/history", "/resource/memStatus", "/resource/memStatus/history"}) {
            // An unparsable dateTime or a missing dateTime each yield code 500 on all four
            // endpoints.
            assertEquals(500, as(post(url), Map.of("dateTime", "yesterday")).path("code").asInt());
            assertEquals(500, as(post(url), Map.of("slot", "1")).path("code").asInt());
        }
    }

    @Test
    void masterBoardSamplesPaddedToTenAndExportedAsCsv() throws Exception {
        long now = System.currentTimeMillis();
        // Sample 1 is 25 hours old, sample 2 one second old and sample 3 current, with sample_time
        // held as epoch milliseconds.
        jdbc.update("INSERT INTO sys_monitor (id, cpu_value, mem_value, sample_time) VALUES (1, 5, 6, ?), (2, 7, 8, ?), (3, 9, 10, ?)",
                now - 25 * 3600_000L, now - 1000, now);
        JsonNode samples = as(post("/resource/cpuStatus/getSapmleMasterInfo")).path("data");
        // The sample list is always padded to 10 entries. The three stored samples come first by
        // id, including the 25-hour-old one. Padding entries have sampleTime "0" and a null id.
        assertEquals(10, samples.size());
        assertEquals(1, samples.get(0).path("id").asInt());
        assertEquals(3, samples.get(2).path("id").asInt());
        assertEquals("0", samples.get(9).path("sampleTime").asText());
        assertTrue(samples.get(9).path("id").isNull());

        String csv = download("/resource/cpuStatus/export").getContentAsString();
        // The CSV has no header row, renders values as doubles, ends lines with CRLF, and leaves
        // out the 25-hour-old sample.
        assertEquals("2,7.0,8.0," + (now - 1000) + "\r\n3,9.0,10.0," + now + "\r\n", csv);
    }
}
