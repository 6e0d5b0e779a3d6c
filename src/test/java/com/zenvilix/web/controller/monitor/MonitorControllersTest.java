/*
 * Integration tests for the monitor endpoints, run through BaseTest's MockMvc helpers against a
 * real database: operation logs, login logs, API operation logs, call logs and the call-log
 * switch. Each test seeds rows with `jdbc`, calls an endpoint through the inherited `as` helper,
 * and checks both the JSON reply and the tables. `export` fetches a generated workbook, reads it
 * back with Apache POI and deletes it. `cleanLogs` runs before and after every test, so each test
 * starts from empty log tables, no test translations and switch row 1 at status '0'.
 */
package com.zenvilix.web.controller.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;
import com.zenvilix.BaseTest;
import com.zenvilix.common.config.TydicConfig;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MonitorControllersTest extends BaseTest {
    /** 其它测试的 @Log 接口也写操作日志：前后都清空 */
    @BeforeEach
    @AfterEach
    void cleanLogs() {
        // Table names cannot be bound as JDBC parameters, so they are concatenated from this fixed
        // array.
        for (String table : new String[] {"sys_oper_log", "sys_logininfor", "sys_api_oper_log", "sys_call_log"}) {
            jdbc.update("DELETE FROM " + table);
        }
        // Only the i18n keys this class inserts, all prefixed test.call., are removed, so other
        // translations stay in place.
        jdbc.update("DELETE FROM i18n_lang WHERE code LIKE 'test.call.%'");
        // callLogSwitchIsReadAndTurned expects row 1 to start at '0' and sets it to '1', so the
        // row is reset on both sides of every test.
        jdbc.update("UPDATE sys_log_switch SET status = '0' WHERE id = 1");
    }

    /**
     * Inserts one log row with the current time into the named table, which must have these
     * columns (sys_oper_log and sys_api_oper_log are used). It returns the auto-increment id read
     * back with LAST_INSERT_ID().
     */
    private long seedOperLog(String table, String title, String operName, int businessType, int status, String location) {
        jdbc.update("INSERT INTO " + table + " (title, business_type, oper_name, status, oper_location, oper_time)"
                + " VALUES (?, ?, ?, ?, ?, NOW())", title, businessType, operName, status, location);
        return jdbc.queryForObject("SELECT LAST_INSERT_ID()", Long.class);
    }

    /**
     * Returns a single-value query result as a long, with `args` bound to the ? placeholders in
     * order.
     */
    private long count(String sql, Object... args) {
        return jdbc.queryForObject(sql, Long.class, args);
    }

    /** 导出并读回工作表（表头行 + 数据行，每行按列的文本），文件随即删除 */
    private List<List<String>> export(String url, String lang) throws Exception {
        // A successful export replies with code 200 and puts the generated file name in msg. The
        // file is then opened under the download directory.
        JsonNode result = as(get(url).header("lang", lang));
        assertEquals(200, result.path("code").asInt());
        File file = new File(TydicConfig.getDownloadPath(), result.path("msg").asText());
        List<List<String>> rows = new ArrayList<>();
        try (XSSFWorkbook workbook = new XSSFWorkbook(new FileInputStream(file))) {
            Sheet sheet = workbook.getSheetAt(0);
            // The first entry holds only the sheet name, so rows.get(1) is the header row and data
            // starts at index 2. For example, two exported records give size 4.
            rows.add(List.of(sheet.getSheetName()));
            for (Row row : sheet) {
                List<String> cells = new ArrayList<>();
                // DataFormatter renders each cell as it would be displayed, so numbers and dates
                // are compared as text.
                row.forEach(cell -> cells.add(new DataFormatter().formatCellValue(cell)));
                rows.add(cells);
            }
        } finally {
            // The file is deleted in finally, so a read failure leaves no workbook behind in the
            // download directory.
            file.delete();
        }
        return rows;
    }

    private static String column(List<List<String>> rows, int row, String head) {
        // The column index comes from the header row at index 1, so `row` must be 2 or more for
        // data. An unknown header gives indexOf -1, and get then throws IndexOutOfBoundsException.
        return rows.get(row).get(rows.get(1).indexOf(head));
    }

    @Test
    void operLogListFiltersAndPages() throws Exception {
        seedOperLog("sys_oper_log", "话务台:强拆", "admin", 3, 0, "内网IP");
        long id = seedOperLog("sys_oper_log", "话务台:强插", "admin", 2, 1, "内网IP");
        seedOperLog("sys_oper_log", "黑名单", "operator", 2, 0, "内网IP");

        // Three rows match, so page 2 of size 2 holds one row. The assertion expects that row to
        // be the first one seeded.
        JsonNode page = as(get("/monitor/operlog/list").param("pageNum", "2").param("pageSize", "2"));
        assertEquals(3, page.path("total").asInt());
        assertEquals(1, page.path("rows").size());
        assertEquals("话务台:强拆", page.path("rows").get(0).path("title").asText());

        // The title and operName filters match on part of the value: "话务台" hits both 话务台 titles,
        // and "oper" hits only operator. businessType 2 hits the two rows seeded with type 2.
        assertEquals(2, as(get("/monitor/operlog/list").param("title", "话务台")).path("total").asInt());
        assertEquals(1, as(get("/monitor/operlog/list").param("operName", "oper")).path("total").asInt());
        assertEquals(2, as(get("/monitor/operlog/list").param("businessType", "2")).path("total").asInt());
        // Adding status=1 to the title filter leaves only the row seeded as failed, which is
        // identified by its id.
        JsonNode failed = as(get("/monitor/operlog/list").param("title", "话务台").param("status", "1"));
        assertEquals(id, failed.path("rows").get(0).path("operId").asLong());
        assertEquals(1, failed.path("total").asInt());
    }

    @Test
    void operLogDeleteCleanAreThemselvesLogged() throws Exception {
        long a = seedOperLog("sys_oper_log", "黑名单", "admin", 1, 0, "内网IP");
        long b = seedOperLog("sys_oper_log", "黑名单", "admin", 2, 0, "内网IP");
        long kept = seedOperLog("sys_oper_log", "黑名单", "admin", 3, 0, "内网IP");

        // Several ids are passed comma-joined in one path segment. The third row must survive the
        // delete.
        assertEquals(200, as(delete("/monitor/operlog/" + a + "," + b)).path("code").asInt());
        assertEquals(0, count("SELECT COUNT(*) FROM sys_oper_log WHERE oper_id IN (?, ?)", a, b));
        assertEquals(1, count("SELECT COUNT(*) FROM sys_oper_log WHERE oper_id = ?", kept));
        // 删除已不存在的记录：没有行被删即失败
        assertEquals(500, as(delete("/monitor/operlog/" + a)).path("code").asInt());
        // The successful delete logs itself as business type 3 under its own URL. Matching on that
        // URL keeps the later failed delete of `a` alone out of this count.
        assertEquals(1, count("SELECT COUNT(*) FROM sys_oper_log WHERE title = '操作日志' AND business_type = 3 AND status = 0"
                + " AND oper_name = 'admin' AND oper_url = ?", "/monitor/operlog/" + a + "," + b));

        // Clean empties the table and then logs itself as business type 6. queryForObject below
        // throws unless exactly one row exists.
        assertEquals(200, as(delete("/monitor/operlog/clean")).path("code").asInt());
        // 清空之后只剩清空这一操作本身的记录
        assertEquals(6, jdbc.queryForObject("SELECT business_type FROM sys_oper_log", Integer.class));
    }

    @Test
    void operLogExportTranslatesForNonChinese() throws Exception {
        seedOperLog("sys_oper_log", "黑名单", "admin", 1, 0, "内网IP");
        seedOperLog("sys_oper_log", "黑名单:其它", "admin", 1, 0, "外地");

        // With lang en, the sheet name and known values ("Blacklist", "Intranet IP") are
        // translated, while values without a translation pass through unchanged. Headers stay
        // Chinese, which is why columns are looked up by Chinese names.
        List<List<String>> en = export("/monitor/operlog/export", "en");
        assertEquals("Operation log", en.get(0).get(0));
        // 4 = sheet-name row + header row + two records. Data row 2 is the later-seeded record and
        // row 3 the earlier one.
        assertEquals(4, en.size());
        assertEquals("黑名单:其它", column(en, 2, "操作模块"));
        assertEquals("外地", column(en, 2, "操作地点"));
        assertEquals("Blacklist", column(en, 3, "操作模块"));
        assertEquals("Intranet IP", column(en, 3, "操作地点"));

        // The zh export keeps all text as stored. The title filter leaves one record, so the size
        // is 3.
        List<List<String>> zh = export("/monitor/operlog/export?title=黑名单:其它", "zh");
        assertEquals("操作日志", zh.get(0).get(0));
        assertEquals(3, zh.size());
        assertEquals("黑名单:其它", column(zh, 2, "操作模块"));
        // 导出本身记入操作日志
        assertEquals(2, count("SELECT COUNT(*) FROM sys_oper_log WHERE title = '操作日志' AND business_type = 4"));
    }

    @Test
    void loginLogShowsSignInsExportsDeletesCleans() throws Exception {
        // A wrong password followed by `token()` leaves one failed and one successful sign-in
        // record for admin.
        login("admin", "wrong");
        token();
        // userName and ipaddr match on part of the value ("adm", "127.0.0"), and status 1 keeps
        // only the failure.
        JsonNode failures = as(get("/monitor/logininfor/list").param("userName", "adm").param("status", "1"));
        assertEquals(1, failures.path("total").asInt());
        assertEquals("用户不存在/密码错误", failures.path("rows").get(0).path("msg").asText());
        JsonNode all = as(get("/monitor/logininfor/list").param("ipaddr", "127.0.0"));
        // Row 0 of the unfiltered-by-status list is the success, which happened after the failure.
        assertEquals("登录成功", all.path("rows").get(0).path("msg").asText());
        assertEquals("内网IP", all.path("rows").get(0).path("loginLocation").asText());

        // The en export translates the success message and the location. The zh export of status 1
        // keeps the failure message in Chinese.
        List<List<String>> en = export("/monitor/logininfor/export?status=0", "en");
        assertEquals("Login log", en.get(0).get(0));
        assertEquals("Login succeeded", column(en, 2, "提示消息"));
        assertEquals("Intranet IP", column(en, 2, "登录地点"));
        List<List<String>> zh = export("/monitor/logininfor/export?status=1", "zh");
        assertEquals("用户不存在/密码错误", column(zh, 2, "提示消息"));

        // The failure's id comes from the earlier list reply. Deleting it removes exactly that row
        // before clean empties the rest.
        long id = failures.path("rows").get(0).path("infoId").asLong();
        assertEquals(200, as(delete("/monitor/logininfor/" + id)).path("code").asInt());
        assertEquals(0, count("SELECT COUNT(*) FROM sys_logininfor WHERE info_id = ?", id));
        assertEquals(200, as(delete("/monitor/logininfor/clean")).path("code").asInt());
        assertEquals(0, count("SELECT COUNT(*) FROM sys_logininfor"));
        // Only the clean is asserted as logged: one business-type-6 row titled 登录日志.
        assertEquals(1, count("SELECT COUNT(*) FROM sys_oper_log WHERE title = '登录日志' AND business_type = 6"));
    }

    @Test
    void apiOperLogListsTitlesExportsDeletesCleans() throws Exception {
        long a = seedOperLog("sys_api_oper_log", "呼叫", "client1", 0, 0, "内网IP");
        seedOperLog("sys_api_oper_log", "呼叫", "client2", 0, 1, "外地");
        seedOperLog("sys_api_oper_log", "分机", "client1", 0, 0, "内网IP");

        // getTitles returns each distinct title once, as {"title": ...} objects, in the order
        // shown (分机 before 呼叫).
        JsonNode titles = as(get("/monitor/apiOperlog/getTitles")).path("data");
        assertEquals("[{\"title\":\"分机\"},{\"title\":\"呼叫\"}]", titles.toString());
        assertEquals(2, as(get("/monitor/apiOperlog/list").param("title", "呼叫")).path("total").asInt());
        // 模块按全名匹配
        assertEquals(0, as(get("/monitor/apiOperlog/list").param("title", "呼")).path("total").asInt());
        // operName and status together keep the two client1 rows with status 0. The later-seeded
        // 分机 row comes first.
        JsonNode list = as(get("/monitor/apiOperlog/list").param("operName", "client1").param("status", "0"));
        assertEquals(2, list.path("total").asInt());
        assertEquals("分机", list.path("rows").get(0).path("title").asText());

        // In the 呼叫 export, row 2 is client2's later record, whose untranslated location 外地 passes
        // through. Row 3 is the earlier record, translated to Intranet IP.
        List<List<String>> en = export("/monitor/apiOperlog/export?title=呼叫", "en");
        assertEquals("外地", column(en, 2, "操作地点"));
        assertEquals("Intranet IP", column(en, 3, "操作地点"));

        // Deleting one of three rows leaves 2, and clean then empties the table.
        assertEquals(200, as(delete("/monitor/apiOperlog/" + a)).path("code").asInt());
        assertEquals(2, count("SELECT COUNT(*) FROM sys_api_oper_log"));
        assertEquals(200, as(delete("/monitor/apiOperlog/clean")).path("code").asInt());
        assertEquals(0, count("SELECT COUNT(*) FROM sys_api_oper_log"));
    }

    @Test
    void callLogListsInTheRequestLanguageAndDeletes() throws Exception {
        // Call-log content is either an i18n code, translated per request, or free text shown as
        // stored. Only test.call.busy gets zh and en values here.
        jdbc.update("INSERT INTO i18n_lang (lang, code, val) VALUES ('zh', 'test.call.busy', '被叫忙'), ('en', 'test.call.busy', 'Callee busy')");
        jdbc.update("INSERT INTO sys_call_log (caller, callee, content, call_time) VALUES"
                + " ('8001', '8002', 'test.call.busy', NOW()), ('8001', '9003', '未登记的内容', NOW()), ('8005', '8002', 'x', NOW())");
        // The test takes the three inserted ids as consecutive from MIN(id), so `first` and `first
        // + 1` are the two 8001 rows and the 8005 row is kept.
        long first = count("SELECT MIN(id) FROM sys_call_log");

        // caller 8001 matches two rows. The later free-text row comes first, and the code row is
        // shown in English.
        JsonNode en = as(get("/monitor/callLog/list").header("lang", "en").param("caller", "8001"));
        assertEquals(2, en.path("total").asInt());
        assertEquals("未登记的内容", en.path("rows").get(0).path("content").asText());
        assertEquals("Callee busy", en.path("rows").get(1).path("content").asText());
        // 只有 en 取英文，其它语言按中文
        JsonNode ja = as(get("/monitor/callLog/list").header("lang", "ja").param("callee", "8002").param("pageSize", "1"));
        // total counts every callee-8002 match (2) while the page of size 1 holds only the
        // later-inserted row "x".
        assertEquals(2, ja.path("total").asInt());
        assertEquals("x", ja.path("rows").get(0).path("content").asText());
        // The ja export falls back to Chinese: row 3 (the earlier 8001 row) shows 被叫忙.
        assertEquals("被叫忙", column(export("/monitor/callLog/export?caller=8001", "ja"), 3, "内容"));

        assertEquals(200, as(delete("/monitor/callLog/remove/" + first + "," + (first + 1))).path("code").asInt());
        assertEquals(1, count("SELECT COUNT(*) FROM sys_call_log"));
        assertEquals(200, as(delete("/monitor/callLog/removeAll")).path("code").asInt());
        assertEquals(0, count("SELECT COUNT(*) FROM sys_call_log"));
        // 日志已空时全部删除仍算成功
        assertEquals(200, as(delete("/monitor/callLog/removeAll")).path("code").asInt());
    }

    @Test
    void callLogSwitchIsReadAndTurned() throws Exception {
        // The switch value is read from sys_log_switch row 1, which cleanLogs left at '0'.
        assertEquals("0", as(get("/monitor/callLog/getSysLogSwitchById")).path("data").asText());
        // After the PUT, the stored status is checked directly, and then again through the read
        // endpoint, which replies with msg "ok".
        assertEquals(200, as(put("/monitor/callLog/updateSysLogSwitchStatusById/1")).path("code").asInt());
        assertEquals("1", jdbc.queryForObject("SELECT status FROM sys_log_switch WHERE id = 1", String.class));
        JsonNode result = as(get("/monitor/callLog/getSysLogSwitchById"));
        assertEquals("ok", result.path("msg").asText());
        assertEquals("1", result.path("data").asText());
    }
}
