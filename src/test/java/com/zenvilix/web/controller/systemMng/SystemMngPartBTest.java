/*
 * Integration tests that drive the system-management REST endpoints through mocked HTTP requests
 * and check the results against the database tables, the LDAP directory, files on disk and the
 * chrony configuration file. Each test seeds its own data, either through the endpoints or by
 * direct SQL and LDAP binds, and then asserts on the JSON replies and on the stored state. The
 * clean-up after each test wipes the touched tables, removes every LDAP person whose uid starts
 * with h15 and deletes the h15 voice directory, so every test-created uid and voice language uses
 * that prefix. Tests that change the global configuration or the chrony file restore the earlier
 * content in a finally block.
 */
package com.zenvilix.web.controller.systemMng;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.alibaba.excel.EasyExcel;
import com.fasterxml.jackson.databind.JsonNode;
import com.zenvilix.BaseTest;
import com.zenvilix.common.config.TydicConfig;
import com.zenvilix.system.domain.Person;
import com.zenvilix.system.service.LdapService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.ldap.core.DirContextAdapter;
import org.springframework.ldap.core.LdapTemplate;
import org.springframework.ldap.support.LdapNameBuilder;
import org.springframework.mock.web.MockMultipartFile;

/**
 * 系统管理 B：SNMP、时间与 NTP、时间段索引、黑白名单、全局配置、语音、告警、LDAP 通讯录、录音盘
 */
class SystemMngPartBTest extends BaseTest {
    private static final String SNMP = "/systemMng/snmpManagement";
    private static final String TIME = "/systemMng/timeConfig";
    private static final String LDAP = "/systemMng/ldap";
    /**
     * The tests read and rewrite this system path, so they need write access to it.
     */
    private static final Path CHRONY = Path.of("/etc/chrony.conf");

    @Autowired
    private LdapTemplate ldapTemplate;

    @Autowired
    private LdapService ldapService;

    /**
     * Runs after every test, so that rows and entries left behind cannot change the totals that
     * later tests count.
     */
    @AfterEach
    void clean() throws Exception {
        // Each table is emptied outright, including sys_config_info, which is why the voice test
        // expects no language at its start.
        for (String table : new String[] {"sm_snmp_management_manager_configuration", "sm_snmp_management_group_configuration",
                "sm_snmp_management_users_configuration", "sys_config_info", "sm_vu_time_index", "tm_black_and_white",
                "voice_management", "alarm_management", "sip_user", "ps_endpoints"}) {
            jdbc.update("DELETE FROM " + table);
        }
        for (Person person : ldapService.getLdapPersons()) {
            // Removes only test entries, which all use uid values with the h15 prefix. The sync
            // test's copied entry is removed here as well.
            if (person.getUid().startsWith("h15")) {
                ldapTemplate.delete(person);
            }
        }
        FileUtils.deleteDirectory(new File(TydicConfig.getAudioPath(), "h15"));
    }

    /**
     * Builds a request body from alternating key and value arguments. An odd count throws
     * ArrayIndexOutOfBoundsException and a non-String key throws ClassCastException. A repeated
     * key keeps its last value.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * Returns the largest id in the table, used as the id of the row inserted last. Call it only
     * when the table has rows: MAX on an empty table yields null, and unboxing null to long throws
     * NullPointerException.
     */
    private long id(String table) {
        return jdbc.queryForObject("SELECT MAX(id) FROM " + table, Long.class);
    }

    @Test
    void snmpManagersGroupsAndUsers() throws Exception {
        as(post(SNMP + "/manager"), map("ipAddress", "192.0.2.1", "authorizationType", "x"));
        JsonNode managers = as(get(SNMP + "/manager/list?pageNum=1&pageSize=10"));
        assertEquals(1, managers.path("total").asInt());
        // The submitted type "x" is not what comes back, so the stored authorization type is
        // expected to be AuthByIP whatever value is sent.
        assertEquals("AuthByIP", managers.path("rows").get(0).path("authorizationType").asText());
        // One manager plus five more gives six rows, so the next post must be refused with the
        // limit message.
        for (int i = 0; i < 5; i++) {
            as(post(SNMP + "/manager"), map("ipAddress", "192.0.2.2"));
        }
        assertEquals("记录数已达上限", as(post(SNMP + "/manager"), map("ipAddress", "192.0.2.3")).path("msg").asText());
        // Deleting the newest manager leaves five of the six.
        as(delete(SNMP + "/manager/" + id("sm_snmp_management_manager_configuration")));
        assertEquals(5, as(get(SNMP + "/manager/list?pageNum=1&pageSize=10")).path("total").asInt());

        assertTrue(as(post(SNMP + "/group"), map("groupName", "ops", "securityLevel", "authPriv")).path("data").asBoolean());
        // A second group with an existing name is refused, and data is false.
        assertFalse(as(post(SNMP + "/group"), map("groupName", "ops")).path("data").asBoolean());
        long group = id("sm_snmp_management_group_configuration");
        as(post(SNMP + "/group"), map("groupName", "other"));
        assertTrue(as(post(SNMP + "/users"), map("userName", "u1", "groupName", "ops", "authProtocol", "SHA")).path("data").asBoolean());
        long user = id("sm_snmp_management_users_configuration");
        as(post(SNMP + "/users"), map("userName", "u2", "groupName", "other"));
        // The user name u2 is already taken, so the request is refused even though it names a
        // different group.
        assertFalse(as(post(SNMP + "/users"), map("userName", "u2", "groupName", "ops")).path("data").asBoolean());
        assertTrue(as(put(SNMP + "/users"), map("id", user, "userName", "u1", "groupName", "ops", "authProtocol", "MD5")).path("data").asBoolean());
        assertEquals("MD5", as(get(SNMP + "/users/" + user)).path("data").path("authProtocol").asText());
        assertEquals(2, as(get(SNMP + "/users/list?pageNum=1&pageSize=10")).path("total").asInt());

        // Deleting group ops also removes user u1, which belongs to it, so only group other and
        // user u2 remain.
        as(delete(SNMP + "/group/" + group));
        assertEquals(List.of("other"), jdbc.queryForList("SELECT group_name FROM sm_snmp_management_group_configuration", String.class));
        assertEquals(List.of("u2"), jdbc.queryForList("SELECT user_name FROM sm_snmp_management_users_configuration", String.class));
        as(delete(SNMP + "/users/" + id("sm_snmp_management_users_configuration")));
        assertEquals(0, as(get(SNMP + "/users/list?pageNum=1&pageSize=10")).path("total").asInt());
    }

    @Test
    void snmpSwitchReportsThePortAndRunsTheService() throws Exception {
        // Binding UDP port 161 usually needs rights to bind ports below 1024 on Unix-like systems.
        // Mode 1 is expected to report true while the test holds the port and false once the
        // socket is closed, so the result follows whether that port is bound.
        try (DatagramSocket agent = new DatagramSocket(161)) {
            assertTrue(as(post(SNMP + "/snmpSwitchSettings/1")).path("data").asBoolean());
        }
        assertFalse(as(post(SNMP + "/snmpSwitchSettings/1")).path("data").asBoolean());
        // For modes 2 and 3 only a successful reply code is checked.
        assertEquals(200, as(post(SNMP + "/snmpSwitchSettings/2")).path("code").asInt());
        assertEquals(200, as(post(SNMP + "/snmpSwitchSettings/3")).path("code").asInt());
    }

    @Test
    void dateTimeReadAndSet() throws Exception {
        // The reported zone must match the JVM's default zone.
        assertEquals(ZoneId.systemDefault().getId(), as(get(TIME + "/querySystemDateTime")).path("data").path("timeZone").asText());
        as(post(TIME + "/setNtpConfig"), map("ntpTimeSyncCli", "off", "mainServerIpAddress", "ntp.invalid", "mainServerPort", "123"));
        // Switches the stored NTP flag to on directly in the stored JSON. Setting the time by hand
        // is then expected to turn it back to off, as the check below shows.
        jdbc.update("UPDATE sys_config_info SET mode_value = REPLACE(mode_value, '\"off\"', '\"on\"')");
        assertEquals(200, as(post(TIME + "/setSystemTime"), map("localTime", "2024-01-31 10:00:00", "timeZone", "Asia/Shanghai")).path("code").asInt());
        assertEquals("off", as(get(TIME + "/queryNtpConfig")).path("data").path("ntpTimeSyncCli").asText());

        // A missing time zone is rejected before any change is made.
        assertEquals("时间和时区不能为空", as(post(TIME + "/setSystemTime"), map("localTime", "2024-01-31 10:00:00")).path("msg").asText());
        // A zone containing a semicolon and a time containing a quote both end in the same failure
        // message.
        assertEquals("设置时间失败", as(post(TIME + "/setSystemTime"), map("localTime", "x", "timeZone", "UTC;reboot")).path("msg").asText());
        assertEquals("设置时间失败", as(post(TIME + "/setSystemTime"), map("localTime", "x'", "timeZone", "UTC")).path("msg").asText());
    }

    @Test
    void ntpServersAndAllowedNetworksWrittenToChrony() throws Exception {
        // Keeps the current file content, or null when it is absent, so the finally block can put
        // things back as they were.
        String before = Files.exists(CHRONY) ? Files.readString(CHRONY) : null;
        try {
            // Seeds a driftfile line, an old server line and an allow line, so the test can see
            // which lines are kept and which are replaced.
            Files.writeString(CHRONY, "driftfile /var/lib/chrony/drift\nserver old.invalid iburst\nallow 10.0.0.0/8\n");
            assertEquals(200, as(post(TIME + "/setNtpConfig"), map("ntpTimeSyncCli", "on", "ntpTimeSync", "on",
                    "mainServerIpAddress", "ntp1.invalid", "mainServerPort", "123", "bakServerIpAddress", "ntp2.invalid",
                    "bakServerPort", "1123", "allowNetworks", List.of("192.0.2.0/24"))).path("code").asInt());
            // The driftfile line survives, the old server and allow lines are dropped, and each
            // server is written with its port and iburst, main server first, followed by one allow
            // line per network.
            assertEquals(List.of("driftfile /var/lib/chrony/drift", "server ntp1.invalid port 123 iburst",
                    "server ntp2.invalid port 1123 iburst", "allow 192.0.2.0/24"), Files.readAllLines(CHRONY));
            JsonNode info = as(get(TIME + "/queryNtpConfig")).path("data");
            assertEquals("ntp2.invalid", info.path("bakServerIpAddress").asText());
            assertEquals("on", info.path("ntpTimeSync").asText());
            // The .invalid names never resolve, so the status is expected to read as not
            // synchronised.
            assertEquals("未同步", info.path("syncStatus").asText());

            as(post(TIME + "/setNtpConfig"), map("ntpTimeSyncCli", "on", "ntpTimeSync", "on", "mainServerIpAddress", "ntp1.invalid", "mainServerPort", "123"));
            // With no backup server and no networks, only the main server line remains and access
            // becomes allow 0/0.
            assertEquals(List.of("driftfile /var/lib/chrony/drift", "server ntp1.invalid port 123 iburst", "allow 0/0"), Files.readAllLines(CHRONY));
            // With the CLI flag off, the file is left as it was (it still names ntp1) while the
            // stored setting reads off.
            as(post(TIME + "/setNtpConfig"), map("ntpTimeSyncCli", "off", "mainServerIpAddress", "ntp3.invalid", "mainServerPort", "123"));
            assertTrue(Files.readString(CHRONY).contains("ntp1.invalid"));
            assertEquals("off", as(get(TIME + "/queryNtpConfig")).path("data").path("ntpTimeSyncCli").asText());

            // Validation order is main address, then main port, then the backup port, which
            // becomes required once a backup address is given.
            assertEquals("主服务器地址不能为空", as(post(TIME + "/setNtpConfig"), map("ntpTimeSyncCli", "on")).path("msg").asText());
            assertEquals("主服务器端口不能为空", as(post(TIME + "/setNtpConfig"), map("mainServerIpAddress", "a")).path("msg").asText());
            assertEquals("备服务器端口不能为空", as(post(TIME + "/setNtpConfig"),
                    map("mainServerIpAddress", "a", "mainServerPort", "1", "bakServerIpAddress", "b")).path("msg").asText());
        } finally {
            // Deletes the file if it did not exist before the test, so no file is left that was
            // not there.
            if (before == null) {
                Files.deleteIfExists(CHRONY);
            } else {
                Files.writeString(CHRONY, before);
            }
        }
    }

    @Test
    void vuTimeIndexListedAddedEditedDeleted() throws Exception {
        for (int index = 1; index <= 4; index++) {
            // Creates indexes 1 to 4, and only the even ones, 2 and 4, are marked as holidays.
            as(post("/smVuTimeIndex"), map("timeIndex", index, "holiday", index % 2 == 0 ? "1" : "0"));
        }
        long last = id("sm_vu_time_index");
        // Range 2 to 4 filtered to holidays matches indexes 2 and 4, so total is 2 and the first
        // row holds index 2.
        JsonNode page = as(get("/smVuTimeIndex/list?startIndex=2&endIndex=4&queryHoliday=1&pageNum=1&pageSize=10"));
        assertEquals(2, page.path("total").asInt());
        assertEquals(2, page.path("rows").get(0).path("timeIndex").asInt());
        // The newest row holds index 4, and it is changed to 9.
        as(put("/smVuTimeIndex"), map("id", last, "timeIndex", 9, "holiday", "0"));
        assertEquals(9, as(get("/smVuTimeIndex/" + last)).path("data").path("timeIndex").asInt());
        // Deletes two rows in one call by joining their ids with a comma, which leaves the rows
        // for indexes 1 and 2.
        as(delete("/smVuTimeIndex/" + last + "," + (last - 1)));
        assertEquals(2, as(get("/smVuTimeIndex/list?pageNum=1&pageSize=10")).path("total").asInt());
    }

    @Test
    void blackAndWhiteGroupsAndGlobalConfig() throws Exception {
        String url = "/systemMng/blackAndWhite";
        assertEquals(200, as(post(url + "/saveBlackAndWhite"), map("groupName", "night", "listType", "0", "numbers", "8001,8002")).path("code").asInt());
        long id = id("tm_black_and_white");
        as(post(url + "/saveBlackAndWhite"), map("groupName", "vip", "listType", "1"));
        // A group name that already exists is refused with code 500, even though the list type
        // differs.
        assertEquals(500, as(post(url + "/saveBlackAndWhite"), map("groupName", "vip", "listType", "0")).path("code").asInt());
        // The name filter "igh" matches "night" as a substring, and with list type 0 only that
        // group is returned.
        JsonNode page = as(post(url + "/list"), map("pageNum", 1, "pageSize", 10, "groupName", "igh", "listType", "0"));
        assertEquals(1, page.path("total").asInt());
        assertEquals("8001,8002", page.path("rows").get(0).path("numbers").asText());
        // Renaming to a name held by another group is refused as well.
        assertEquals(500, as(put(url + "/editBlackAndWhite"), map("id", id, "groupName", "vip")).path("code").asInt());
        as(put(url + "/editBlackAndWhite"), map("id", id, "groupName", "day", "listType", "1", "numbers", "8003"));
        assertEquals("8003", as(get(url + "/" + id)).path("data").path("numbers").asText());
        // After the group called day is deleted, only vip is left in the table.
        as(delete(url + "/group/" + id));
        assertEquals(List.of("vip"), jdbc.queryForList("SELECT group_name FROM tm_black_and_white", String.class));

        String global = "/systemMng/globalConfig";
        // Saves the current settings so the finally block can post them back unchanged.
        Map<String, Object> old = MAPPER.convertValue(as(get(global + "/getGlobalConfig")).path("data"), Map.class);
        try {
            // The request sends id 7, but the stored config keeps id 1, so the update goes to the
            // single config row whatever id is sent.
            as(post(global + "/updateGlobalConfig"), map("id", 7, "countryCode", "44", "areaCode", "20"));
            JsonNode config = as(get(global + "/getGlobalConfig")).path("data");
            assertEquals(1, config.path("id").asInt());
            assertEquals("20", config.path("areaCode").asText());
        } finally {
            as(post(global + "/updateGlobalConfig"), old);
        }
    }

    @Test
    void voiceUploadedPlayedAndDeleted() throws Exception {
        String url = "/systemMng/voiceManagement";
        // The upper-case WAV extension is accepted, and the stored file keeps that extension.
        MockMultipartFile wav = new MockMultipartFile("file", "prompt.WAV", null, "RIFFDATA".getBytes());
        JsonNode saved = as(multipart(url + "/upload").file(wav).param("typeCode", "g-register-no-reply-callback").param("language", "h15")).path("data");
        // The file is stored at audio path, then language folder, then type code plus the original
        // extension.
        File file = new File(TydicConfig.getAudioPath() + "/h15/g-register-no-reply-callback.WAV");
        assertEquals(file.getPath(), saved.path("filePath").asText());
        assertTrue(file.isFile());
        // Uploading the same type and language again replaces the entry, so the list still holds
        // one row.
        as(multipart(url + "/upload").file(wav).param("typeCode", "g-register-no-reply-callback").param("language", "h15"));
        JsonNode page = as(get(url + "/list?pageNum=1&pageSize=10&language=h15"));
        assertEquals(1, page.path("total").asInt());
        long id = page.path("rows").get(0).path("id").asLong();
        // Playback returns raw audio bytes instead of JSON, so the request is sent through mvc
        // directly with the bearer token, and the body is read as a string.
        String played = mvc.perform(get(url + "/playback/" + id).header("Authorization", "Bearer " + token())).andReturn().getResponse().getContentAsString();
        assertEquals("RIFFDATA", played);
        // The delete body is a JSON list of ids. It removes both the file and the table row.
        as(delete(url), List.of(id));
        assertFalse(file.exists());
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM voice_management", Integer.class));

        assertEquals("文件格式有误", as(multipart(url + "/upload").file(new MockMultipartFile("file", "a.mp3", null, new byte[1]))
                .param("typeCode", "moh")).path("msg").asText());
        // A type code of ".." does not produce a stored file, and the upload reports failure.
        assertEquals("语音资源上传失败", as(multipart(url + "/upload").file(wav).param("typeCode", "..").param("language", "h15")).path("msg").asText());

        // No language row exists at first, because the clean-up empties sys_config_info.
        assertTrue(as(get(url + "/language")).path("data").isNull());
        as(post(url + "/language/en"));
        as(post(url + "/language/cn"));
        assertEquals("cn", as(get(url + "/language")).path("data").asText());
        // Setting the language twice keeps a single row, and the later value, cn, wins.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM sys_config_info WHERE mode_name = 'language'", Integer.class));
    }

    @Test
    void alarmsListedRemarkedConfirmedClearedExported() throws Exception {
        String url = "/systemMng/alarm";
        // Two rows for alarm 1001 with levels 1 and 4 dated 2024, plus one level-1 row for 1002
        // dated 2023, all with status 0.
        jdbc.update("INSERT INTO alarm_management (alarm_id, alarm_name, alarm_level, alarm_time, alarm_status) VALUES "
                + "(1001, '许可证过期', '1', '2024-01-02 00:00:00', '0'), (1001, '许可证过期', '4', '2024-01-03 00:00:00', '0'), "
                + "(1002, '板卡离线', '1', '2023-12-01 00:00:00', '0')");
        // Level 1 from the start of 2024 matches only the first 1001 row.
        JsonNode page = as(post(url + "/list"), map("pageNum", 1, "pageSize", 10, "alarmLevel", "1", "beginTime", "2024-01-01 00:00:00"));
        assertEquals(1, page.path("total").asInt());
        long id = page.path("rows").get(0).path("id").asLong();
        JsonNode selection = as(get(url + "/listSelection")).path("data");
        assertEquals("许可证过期", selection.path("alarmName").get(0).path("label").asText());
        // Expects four level options, and the third status option is labelled as cleared.
        assertEquals(4, selection.path("alarmLevel").size());
        assertEquals("已清除", selection.path("alarmStatus").get(2).path("label").asText());

        as(post(url + "/saveAlarmRemark"), map("id", id, "remark", "checked"));
        // Type 1 records the confirm time and type 2 records the clear time. The final status is
        // 2, and both times are kept.
        as(get(url + "/saveConfirmAndClearAlarm/" + id + "/1/2024-01-02 08:00:00"));
        as(get(url + "/saveConfirmAndClearAlarm/" + id + "/2/2024-01-02 09:00:00"));
        Map<String, Object> row = jdbc.queryForMap("SELECT remark, alarm_status, confirm_time, clear_time FROM alarm_management WHERE id = ?", id);
        assertEquals(Map.of("remark", "checked", "alarm_status", "2", "confirm_time", "2024-01-02 08:00:00", "clear_time", "2024-01-02 09:00:00"), row);
        // Type 3 with a time that is not valid is rejected with code 500.
        assertEquals(500, as(get(url + "/saveConfirmAndClearAlarm/" + id + "/3/x")).path("code").asInt());
        // After the clear, the only level-1 alarm still at status 0 is 1002.
        assertEquals(List.of("1002"), jdbc.queryForList(
                "SELECT alarm_id FROM alarm_management WHERE alarm_status = '0' AND alarm_level = '1'", String.class));

        // The reply message holds the export file name in the download folder. Status 0 leaves two
        // rows: the level-4 alarm 1001 and alarm 1002.
        String name = as(get(url + "/exports?alarmStatus=0")).path("msg").asText();
        File export = new File(TydicConfig.getDownloadPath(), name);
        try {
            assertEquals(2, EasyExcel.read(export).sheet().doReadSync().size());
        } finally {
            export.delete();
        }
    }

    @Test
    void ldapDirectoryEditedAsATree() throws Exception {
        as(post(LDAP + "/saveLdapPerson"), map("uid", "h15a", "name", "Ann", "department", "R&D", "title", "Engineer", "mail", "a@example.com"));
        as(post(LDAP + "/saveLdapPerson"), map("uid", "h15b", "name", "Bob", "department", "Sales", "title", "Engineer"));
        // Saving an existing uid again is refused.
        assertEquals(500, as(post(LDAP + "/saveLdapPerson"), map("uid", "h15b", "name", "Bob")).path("code").asInt());
        JsonNode data = as(get(LDAP + "/getLdapPersons")).path("data");
        JsonNode rd = null;
        // Tree nodes are grouped by department, with the department name as node id and person
        // uids as child ids.
        for (JsonNode node : data.path("trees")) {
            rd = "R&D".equals(node.path("id").asText()) ? node : rd;
        }
        assertEquals("h15a", rd.path("children").get(0).path("id").asText());
        assertTrue(data.path("departments").toString().contains("{\"label\":\"Sales\",\"value\":\"Sales\"}"));
        // Both people share the title Engineer, but the options list it only once.
        assertEquals(1, data.path("titles").findValues("value").stream().filter(v -> v.asText().equals("Engineer")).count());

        // The update leaves out mail, and the check below shows that the omitted mail becomes
        // null, so the entry is replaced, not merged.
        as(put(LDAP + "/updateLdapPerson"), map("uid", "h15a", "name", "Anne", "department", "R&D"));
        JsonNode anne = as(get(LDAP + "/h15a")).path("data");
        assertEquals("Anne", anne.path("name").asText());
        assertTrue(anne.path("mail").isNull());
        // The uid list is passed comma-separated in the path, and both entries get the new
        // department, then the new title.
        as(put(LDAP + "/department/h15a,h15b/Support"));
        as(put(LDAP + "/position/h15a,h15b/Lead"));
        Person bob = ldapService.getLdapPersonByUid("h15b");
        assertEquals("Support", bob.getDepartment());
        assertEquals("Lead", bob.getTitle());

        String name = as(get(LDAP + "/exportLdapPersons/h15a")).path("msg").asText();
        File export = new File(TydicConfig.getDownloadPath(), name);
        // The export is read back with the Person header mapping, and only the selected uid h15a
        // is expected.
        List<Person> rows = EasyExcel.read(export).head(Person.class).sheet().doReadSync();
        export.delete();
        assertEquals("Anne", rows.get(0).getName());
        assertEquals(1, rows.size());

        // The delete body is a JSON list of uids.
        as(post(LDAP + "/deleteLdapPerson"), List.of("h15a", "h15b"));
        assertNull(ldapService.getLdapPersonByUid("h15a"));
        assertNull(ldapService.getLdapPersonByUid("h15b"));
    }

    @Test
    void ldapImportedFromExcelSystemUsersAndTheSyncDirectory() throws Exception {
        File template = new File(TydicConfig.getDownloadPath(), as(get(LDAP + "/exportTemplate")).path("msg").asText());
        // Deleting must succeed, which proves the template export really wrote a file.
        assertTrue(template.delete());
        as(post(LDAP + "/saveLdapPerson"), map("uid", "h15x", "name", "Old", "mail", "x@example.com"));
        Person row = new Person();
        row.setUid("h15x");
        row.setName("Xavier");
        row.setDepartment("Ops");
        ByteArrayOutputStream sheet = new ByteArrayOutputStream();
        EasyExcel.write(sheet, Person.class).sheet("s").doWrite(List.of(row));
        // Importing a row with an existing uid overwrites it: the name is replaced, and the mail
        // is cleared because the sheet row has none.
        as(multipart(LDAP + "/importExcelToLdap").file(new MockMultipartFile("file", "l.xlsx", null, sheet.toByteArray())));
        assertEquals("Xavier", ldapService.getLdapPersonByUid("h15x").getName());
        assertNull(ldapService.getLdapPersonByUid("h15x").getMail());

        jdbc.update("INSERT INTO sip_user (type, number, device_id) VALUES ('SIP', 'h15801', 'd801'), ('SIP', 'h15802', 'd802')");
        // Only d801 gets an endpoint, with a caller ID whose quoted part is "Desk".
        jdbc.update("INSERT INTO ps_endpoints (id, callerid) VALUES ('d801', '\"Desk\" <h15801>')");
        // A blank department is rejected.
        assertEquals(500, as(post(LDAP + "/importSystemUser"), map("title", "Staff", "department", " ")).path("code").asInt());
        as(post(LDAP + "/importSystemUser"), map("title", "Staff", "department", "Hall"));
        Person desk = ldapService.getLdapPersonByUid("h15801");
        // The name is taken from the quoted caller ID, and the phone number is the SIP number.
        assertEquals("Desk", desk.getName());
        assertEquals("h15801", desk.getTelephoneNumber());
        assertEquals("Hall", desk.getDepartment());
        // With no endpoint row, the name falls back to the SIP number.
        assertEquals("h15802", ldapService.getLdapPersonByUid("h15802").getName());

        // Builds a person under ou=sync directly in the directory, so the sync call has an entry
        // to copy.
        DirContextAdapter remote = new DirContextAdapter(LdapNameBuilder.newInstance("ou=sync").add("uid", "h15s").build());
        remote.setAttributeValue("objectClass", "inetOrgPerson");
        for (String[] attribute : new String[][] {{"uid", "h15s"}, {"cn", "Remote"}, {"sn", "R"}, {"title", "Guest"}}) {
            remote.setAttributeValue(attribute[0], attribute[1]);
        }
        ldapTemplate.bind(remote);
        try {
            as(get(LDAP + "/syncLdap"));
            // The copied entry can be found by uid through the service, with its title Guest.
            assertEquals("Guest", ldapService.getLdapPersonByUid("h15s").getTitle());
        } finally {
            // Removes the source entry. The copy has an h15 uid and is deleted by the clean-up.
            ldapTemplate.unbind(remote.getDn());
        }
    }

    @Test
    void recordingDiscReportedAndFormattedOnlyWhenPresent() throws Exception {
        JsonNode disk = as(get("/systemMng/recordingDisc/getDisk")).path("data");
        // The disk is expected to be unmounted.
        assertFalse(disk.path("mounted").asBoolean());
        // Formatting is expected to report true exactly when a device was reported, and false when
        // there is none.
        assertEquals(!disk.path("device").isNull(), as(post("/systemMng/recordingDisc/formatDisk")).path("data").asBoolean());
    }
}
