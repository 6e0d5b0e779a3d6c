/*
 * Tests the system-management controllers over HTTP: backup and restore, device and slot
 * management, billing, custom rights, licences, server certificates, software upgrade, scripts and
 * master/slave mode. Results are checked in the database, in Redis and in fixed directories under
 * /datacenter and the upload path. Restore and upgrade are confirmed through marker files they
 * write, /RESTORE_BACKUP and NEED_UPDATE. The cleanup deletes those files, the directories and the
 * tables, and resets custom right 2 to its initial name and value. Chunked uploads are built by
 * shard(), and files written asynchronously are waited on with await().
 */
package com.zenvilix.web.controller.systemMng;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;
import com.zenvilix.BaseTest;
import com.zenvilix.common.config.TydicConfig;
import com.zenvilix.system.tool.LicenseUtils;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMultipartHttpServletRequestBuilder;

import redis.clients.jedis.Jedis;

class SystemMngControllersTest extends BaseTest {
    private static final String DEV = "/systemMng/deviceMng";
    /**
     * Backup files are looked up here, and backup shards are merged into its upload subfolder.
     */
    private static final File BACKUP = new File("/datacenter/backup");
    /**
     * Upgrade shards are merged into this folder, and NEED_UPDATE then holds the merged file's
     * path.
     */
    private static final File UPDATE = new File("/datacenter/update/upload");
    private static final File SYNC_EXTRA = new File("/datacenter/uscale/syncExtra");
    private static final File KEYS = new File("/datacenter/uscale/keys");

    @AfterEach
    void clean() throws Exception {
        // Every table a test here may write, emptied after each test so counts such as the two
        // sys_config_info rows start from zero.
        for (String table : new String[] {"sys_device", "sys_config_info", "bms_config", "sm_script_manage", "sys_master_slave",
                "cluster_info", "sip_user", "ps_endpoints", "alarm_management"}) {
            jdbc.update("DELETE FROM " + table);
        }
        // customRightsReadAndChanged renames right 2, so it is put back to the name its first
        // assertion expects.
        jdbc.update("UPDATE sm_device_mng_custom_right SET right_name = '自定义权限2', right_value = '' WHERE id = 2");
        for (File dir : new File[] {BACKUP, UPDATE, SYNC_EXTRA, KEYS, new File(TydicConfig.getUploadPath())}) {
            FileUtils.deleteDirectory(dir);
        }
        // Marker files are removed so the restore and upgrade tests wait for freshly written ones.
        new File("/RESTORE_BACKUP").delete();
        new File("/datacenter/update/NEED_UPDATE").delete();
        new File(LicenseUtils.UPLOAD_LICENSE_PATH).delete();
    }

    /**
     * Sends the request with the bearer token and returns the raw response, for endpoints that
     * stream file bodies instead of JSON.
     */
    private MockHttpServletResponse raw(MockHttpServletRequestBuilder request) throws Exception {
        return mvc.perform(request.header("Authorization", "Bearer " + token())).andReturn().getResponse();
    }

    /**
     * Builds one piece of a chunked upload: the file part plus fileName, a 1-based shardIndex and
     * shardTotal; for example "AB" as 1 of 2 and then "CD" as 2 of 2 merge into "ABCD".
     */
    private static MockMultipartHttpServletRequestBuilder shard(String url, String name, int index, int total, String content) {
        MockMultipartHttpServletRequestBuilder request = multipart(url).file(new MockMultipartFile("file", name, null, content.getBytes()));
        request.param("fileName", name).param("shardIndex", String.valueOf(index)).param("shardTotal", String.valueOf(total));
        return request;
    }

    /**
     * Waits up to 80 × 100 ms = 8 s for a file written asynchronously; it returns quietly if the
     * file never appears, so the read that follows fails.
     */
    private static void await(File file) throws InterruptedException {
        for (int i = 0; i < 80 && !file.exists(); i++) {
            Thread.sleep(100);
        }
    }

    /**
     * Inserts a board with a two-port config and returns its id; the lookup by slot expects one
     * row, so each slot must be used once per test. change may be null when no type change is
     * pending.
     */
    private long device(String slot, String type, String change) {
        jdbc.update("INSERT INTO sys_device (slot, slot_type, change_slot_type, slot_config) VALUES (?, ?, ?, '{\"portCount\":2}')", slot, type, change);
        return jdbc.queryForObject("SELECT id FROM sys_device WHERE slot = ?", Long.class, slot);
    }

    @Test
    void backupInfoBackupAndDownload() throws Exception {
        String url = "/systemMng/dataMng";
        BACKUP.mkdirs();
        // The info endpoint reports this file, named in the backup_*.bin form.
        Files.writeString(new File(BACKUP, "backup_h14.bin").toPath(), "data");
        assertEquals("backup_h14.bin", as(get(url + "/backupInfo")).path("data").path("fileName").asText());
        assertEquals(200, as(get(url + "/backup")).path("code").asInt());
        assertEquals("data", raw(get(url + "/backupDownload?backup_file=backup_h14.bin")).getContentAsString());
        assertEquals("备份文件不存在", as(get(url + "/backupDownload?backup_file=backup_none.bin")).path("msg").asText());
        // A name outside the backup pattern gets a different message than a well-formed name with
        // no file behind it.
        assertEquals("文件名有误", as(get(url + "/backupDownload?backup_file=h14.txt")).path("msg").asText());
    }

    @Test
    void backupUploadedInShardsIsRestoredThroughReboot() throws Exception {
        String url = "/systemMng/dataMng";
        assertEquals("没有备份文件，请重新上传", as(get(url + "/recovery")).path("msg").asText());
        // The first of two shards answers next, the last answers success, and the merged file
        // holds the pieces in order.
        assertEquals("next", as(shard(url + "/uploadBackup", "backup_u.bin", 1, 2, "AB")).path("data").path("status").asText());
        assertEquals("success", as(shard(url + "/uploadBackup", "backup_u.bin", 2, 2, "CD")).path("data").path("status").asText());
        File merged = new File(BACKUP, "upload/backup_u.bin");
        assertEquals("ABCD", Files.readString(merged.toPath()));
        // Only the merged file remains in the upload folder, so the shard pieces are removed after
        // merging.
        assertEquals(1, new File(BACKUP, "upload").list().length);
        // A name that does not match the backup pattern is rejected with status error.
        assertEquals("error", as(shard(url + "/uploadBackup", "other.bin", 1, 1, "x")).path("data").path("status").asText());

        // With three cluster rows the restore refuses to run; after they are deleted it proceeds.
        jdbc.update("INSERT INTO cluster_info (id) VALUES (1), (2), (3)");
        assertEquals("双机集群不能恢复", as(get(url + "/recovery")).path("msg").asText());
        jdbc.update("DELETE FROM cluster_info");
        assertEquals(200, as(get(url + "/recovery")).path("code").asInt());
        File restore = new File("/RESTORE_BACKUP");
        // The restore writes /RESTORE_BACKUP asynchronously, containing the merged backup's path,
        // so the test waits for the file before reading it.
        await(restore);
        assertEquals(merged.getPath(), Files.readString(restore.toPath()).trim());
    }

    @Test
    void devicesReadAndUpdate() throws Exception {
        long id = device("3", "AT0", null);
        device("4", "FXS", null);
        // The dict filter takes a list of slot types: AT0 matches only slot 3, and an empty list
        // returns both boards.
        JsonNode dict = as(post(DEV + "/dict"), List.of("AT0")).path("data");
        assertEquals(1, dict.size());
        assertEquals("3", dict.get(0).path("dictValue").asText());
        assertEquals(2, as(post(DEV + "/dict"), List.of()).path("data").size());
        // at0List maps slot 3 to its port numbers, derived from portCount 2 as ["1","2"].
        assertEquals("[\"1\",\"2\"]", as(get(DEV + "/at0List")).path("data").path("3").toString());
        assertEquals("AT0", as(get(DEV + "/" + id)).path("data").path("slotType").asText());
        assertEquals(id, as(get(DEV + "/getBySlot/3")).path("data").path("id").asLong());
        // Only the device name is sent, and it is stored for that id.
        as(put(DEV), Map.of("id", id, "device", "uiad3"));
        assertEquals("uiad3", jdbc.queryForObject("SELECT device FROM sys_device WHERE id = ?", String.class, id));
        assertEquals(2, as(get(DEV + "/boardinfo")).path("total").asInt());
    }

    @Test
    void configFileAndDefaultConfigFollowTheBoardType() throws Exception {
        device("3", "AT0", null);
        // For the slot's own type the stored slot_config is returned; for another type a default
        // config with portCount 16 is served instead.
        assertEquals("{\"portCount\":2}", raw(get(DEV + "/getConfFile?type=AT0&slotName=3")).getContentAsString());
        assertEquals("{\"portCount\":16}", raw(get(DEV + "/getConfFile?type=FXS&slotName=3")).getContentAsString());
        assertEquals(16, as(get(DEV + "/defaultConfig/E1")).path("data").path("digital_channels").path("1").path("dchan").asInt());
        // An unknown board type gets an error message, in English under lang en.
        assertEquals("Unknown board type", as(get(DEV + "/defaultConfig/XX").header("lang", "en")).path("msg").asText());
    }

    @Test
    void ipAddressAndAliasAreStored() throws Exception {
        // No interface config has been saved yet, so ipAddr reads as null.
        assertTrue(as(get(DEV + "/ifcfg")).path("data").path("ipAddr").isNull());
        assertEquals(200, as(put(DEV + "/update"), Map.of("ipAddr", "192.0.2.10", "netmask", "255.255.255.0")).path("code").asInt());
        assertEquals(200, as(put(DEV + "/updateAlias"), Map.of("ipAddr", "192.0.2.11")).path("code").asInt());
        // A second update overwrites the first address instead of adding a row, so the main
        // address and the alias make exactly two rows in sys_config_info.
        as(put(DEV + "/update"), Map.of("ipAddr", "192.0.2.12", "netmask", "255.255.255.0"));
        assertEquals("192.0.2.12", as(get(DEV + "/ifcfg")).path("data").path("ipAddr").asText());
        assertEquals("192.0.2.11", as(get(DEV + "/aliasInfo")).path("data").path("ipAddr").asText());
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM sys_config_info", Integer.class));
    }

    @Test
    void slotChangeIgnoredOrCleanedAndSlotRemoved() throws Exception {
        // Both slots have a pending type change, slot 5 to FXS and slot 6 to E1, so both appear in
        // slotChangeInfo.
        device("5", "AT0", "FXS");
        device("6", "AT0", "E1");
        assertEquals("[\"5\",\"6\"]", as(post(DEV + "/slotChangeInfo")).path("data").toString());
        // Ignoring slot 5 keeps AT0; cleaning slot 6 switches it to E1 with an E1 config that
        // contains digital_channels. Both then leave the pending list.
        as(delete(DEV + "/ignoreChange/5"));
        as(delete(DEV + "/cleanOldSlotConfig/6"));
        assertEquals(0, as(post(DEV + "/slotChangeInfo")).path("data").size());
        assertEquals("AT0", jdbc.queryForObject("SELECT slot_type FROM sys_device WHERE slot = '5'", String.class));
        assertEquals("E1", jdbc.queryForObject("SELECT slot_type FROM sys_device WHERE slot = '6'", String.class));
        assertTrue(jdbc.queryForObject("SELECT slot_config FROM sys_device WHERE slot = '6'", String.class).contains("digital_channels"));

        // Slot 5 has one POTS user and one SIP user, slot 6 has one POTS user, and only the slot 5
        // POTS user has an endpoint row.
        jdbc.update("INSERT INTO sip_user (type, number, device_id, slot) VALUES ('POTS', '7501', 'pots7501', '5'), "
                + "('POTS', '7601', 'pots7601', '6'), ('SIP', '7502', 'sip7502', '5')");
        jdbc.update("INSERT INTO ps_endpoints (id) VALUES ('pots7501')");
        // Cleaning slot 5 removes its POTS user and that user's endpoint but keeps SIP user 7502.
        as(delete(DEV + "/cleanSlotRelatedConfig/5"));
        assertEquals(List.of("7502", "7601"), jdbc.queryForList("SELECT number FROM sip_user ORDER BY number", String.class));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM ps_endpoints", Integer.class));
        // Removing slot 6 deletes its device row and its POTS user 7601.
        as(delete(DEV + "/removeSlot/6"));
        assertEquals(List.of("7502"), jdbc.queryForList("SELECT number FROM sip_user", String.class));
        assertEquals(List.of("5"), jdbc.queryForList("SELECT slot FROM sys_device", String.class));
    }

    @Test
    void syncExtraUploadInfoDownloadAndUpgrade() throws Exception {
        device("3", "FXS", null);
        device("4", "AT0", null);
        // Upgrading before any package has been uploaded fails with a message.
        assertEquals("功能板升级包不存在", as(get(DEV + "/upgrade/FXS")).path("msg").asText());
        assertEquals(200, as(multipart(DEV + "/syncExtra/upload").file(new MockMultipartFile("file", "extra.pkg", null, "PKG".getBytes()))).path("code").asInt());
        JsonNode info = as(get(DEV + "/getSyncExtra")).path("data");
        assertEquals("extra.pkg", info.path("fileName").asText());
        // fileSize is the byte length as text, 3 for "PKG".
        assertEquals("3", info.path("fileSize").asText());
        assertEquals("PKG", raw(get(DEV + "/syncExtra/download/extra.pkg")).getContentAsString());
        // Only the uploaded name can be downloaded; any other name gives 500.
        assertEquals(500, as(get(DEV + "/syncExtra/download/other.pkg")).path("code").asInt());
        as(get(DEV + "/upgrade/FXS"));
        // Upgrading FXS flags only the FXS board in slot 3; the AT0 board keeps its flag unset.
        assertEquals(List.of("3"), jdbc.queryForList("SELECT slot FROM sys_device WHERE upgrade_flag = '1'", String.class));
    }

    @Test
    void billingConfigSavedAndPinged() throws Exception {
        // The config is saved with port 9, which serves later as the case where the connection
        // fails.
        as(post(DEV + "/billingConfig"), Map.of("ip", "127.0.0.1", "port", 9));
        JsonNode config = as(get(DEV + "/getBillingConfig")).path("data");
        assertEquals(9, config.path("port").asInt());
        // Port 0 lets the system choose a free port; a listening socket there makes the ping
        // succeed, and after it closes, port 9 gets the failure message.
        try (ServerSocket bms = new ServerSocket(0)) {
            assertEquals("连接成功", as(post(DEV + "/pingBms"), Map.of("ip", "127.0.0.1", "port", bms.getLocalPort())).path("msg").asText());
        }
        assertEquals("连接失败", as(post(DEV + "/pingBms"), Map.of("ip", "127.0.0.1", "port", 9)).path("msg").asText());
        // After deleting by the saved id no config remains, so data is null.
        as(delete(DEV + "/billingConfig/" + config.path("id").asLong()));
        assertTrue(as(get(DEV + "/getBillingConfig")).path("data").isNull());
    }

    @Test
    void customRightsReadAndChanged() throws Exception {
        String url = DEV + "/customRight";
        // The second entry (index 1) is right 2, reset by the cleanup to this initial name.
        assertEquals("自定义权限2", as(get(url)).path("data").get(1).path("dictLabel").asText());
        assertTrue(as(post(url), Map.of("id", 2, "rightName", "长途", "rightValue", "0")).path("data").asBoolean());
        assertEquals("长途", as(get(url)).path("data").get(1).path("dictLabel").asText());
        // A save without an id is rejected with code 500.
        assertEquals(500, as(post(url), Map.of("rightName", "x")).path("code").asInt());
    }

    @Test
    void licenceInfoCountsUsage() throws Exception {
        // One SIP user and keys in Redis database 1 supply the counts: 1 user, 4 meetings from
        // use_meetingcount, 1 console from the single soft_console: key, and 0 voice.
        jdbc.update("INSERT INTO sip_user (type, number, device_id) VALUES ('SIP', '7701', 'sip7701')");
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            jedis.set("use_meetingcount", "4");
            jedis.set("soft_console:h14", "1");
            JsonNode info = as(get("/systemMng/license")).path("data");
            assertEquals("1", info.path("useuserCount").asText());
            assertEquals("4", info.path("useMeetingCount").asText());
            assertEquals("1", info.path("useConsoleCount").asText());
            assertEquals("0", info.path("useVoiceCount").asText());
            // The reply must have no esn field at all.
            assertTrue(info.path("esn").isMissingNode());
        } finally {
            // The keys are removed in finally, so a failed assertion does not leave usage counts
            // behind for other tests.
            try (Jedis jedis = jedisPool.getResource()) {
                jedis.select(1);
                jedis.del("use_meetingcount", "soft_console:h14");
            }
        }
    }

    @Test
    void licenceUploadRefusedHereAndDownloadNeedsTheFile() throws Exception {
        String url = "/systemMng/license";
        // A licence with a far-future expiry but a serial that does not match gets its own
        // message, while the expired copy and the non-JSON file both get the same file-error
        // message.
        String licence = "{\"version\":\"1\",\"esn\":\"SN1\",\"expiration\":\"2099-01-01\",\"sign\":\"abc\"}";
        assertEquals("序列号不符", as(multipart(url + "/upload").file(new MockMultipartFile("file", "l.lic", null, licence.getBytes()))).path("msg").asText());
        String expired = licence.replace("2099", "2000");
        assertEquals("文件有误", as(multipart(url + "/upload").file(new MockMultipartFile("file", "l.lic", null, expired.getBytes()))).path("msg").asText());
        assertEquals("文件有误", as(multipart(url + "/upload").file(new MockMultipartFile("file", "l.lic", null, "x".getBytes()))).path("msg").asText());
        // None of the refused uploads leaves a licence file behind.
        assertFalse(new File(LicenseUtils.UPLOAD_LICENSE_PATH).exists());

        assertEquals("许可证文件不存在", as(get(url + "/download")).path("msg").asText());
        // Once a file exists at the upload path, download returns it unchanged.
        Files.writeString(new File(LicenseUtils.UPLOAD_LICENSE_PATH).toPath(), licence);
        assertEquals(licence, raw(get(url + "/download")).getContentAsString());
    }

    @Test
    void serverCertificatesUploadDownloadAndTls() throws Exception {
        String url = "/systemMng/serverLicense";
        assertEquals(200, as(get(url + "/autoGenerateLicense")).path("code").asInt());
        MockMultipartHttpServletRequestBuilder upload = multipart(url + "/upload");
        // Each row is a form field and the stored file name; uploads are named with a client_
        // prefix, and each part's content is its target name, so downloading pbx_server.key
        // returns that text.
        String[][] files = {{"pemFile", "ca.pem"}, {"clientPemFile", "pbx_client.pem"}, {"crtFile", "pbx_server.crt"}, {"keyFile", "pbx_server.key"}};
        for (String[] file : files) {
            upload.file(new MockMultipartFile(file[0], "client_" + file[1], null, file[1].getBytes()));
        }
        // Only one of the four parts is sent, so the upload is refused and nothing is written to
        // the keys directory.
        MockMultipartHttpServletRequestBuilder partial = multipart(url + "/upload").file(new MockMultipartFile("pemFile", "ca.pem", null, new byte[] {1}));
        assertEquals("证书文件不完整", as(partial).path("msg").asText());
        assertFalse(new File(KEYS, "ca.pem").exists());
        assertEquals(200, as(upload).path("code").asInt());
        assertEquals(4, as(get(url + "/fileInfo")).path("data").size());
        assertEquals("pbx_server.key", raw(get(url + "/download/pbx_server.key")).getContentAsString());
        assertEquals("文件名有误", as(get(url + "/download/other.pem")).path("msg").asText());

        // One endpoint uses UDP and one TCP; opening TLS moves both to transport-tls, and closing
        // sets transport-udp even on the one that was TCP.
        jdbc.update("INSERT INTO ps_endpoints (id, transport) VALUES ('h14a', 'transport-udp'), ('h14b', 'transport-tcp')");
        assertFalse(as(get(url + "/tlsStatus")).path("data").asBoolean());
        as(get(url + "/openTLS"));
        assertTrue(as(get(url + "/tlsStatus")).path("data").asBoolean());
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM ps_endpoints WHERE transport = 'transport-tls'", Integer.class));
        as(get(url + "/closeTLS"));
        assertEquals("transport-udp", jdbc.queryForObject("SELECT transport FROM ps_endpoints WHERE id = 'h14b'", String.class));
    }

    @Test
    void softwareUploadedCheckedAndRebooted() throws Exception {
        String url = "/systemMng/softwareUpgrade";
        // Upgrading before any package is uploaded fails.
        assertEquals("升级失败", as(get(url + "/upgrade")).path("msg").asText());
        assertEquals("next", as(shard(url + "/uploadUpgrade", "pkg.bin", 1, 2, "AB")).path("data").path("status").asText());
        assertEquals("success", as(shard(url + "/uploadUpgrade", "pkg.bin", 2, 2, "CD")).path("data").path("status").asText());
        // A .tar name is rejected, and only the .bin pieces are merged, as ABCD.
        assertEquals("error", as(shard(url + "/uploadUpgrade", "pkg.tar", 1, 1, "x")).path("data").path("status").asText());
        assertEquals("ABCD", Files.readString(new File(UPDATE, "pkg.bin").toPath()));
        jdbc.update("INSERT INTO cluster_info (id) VALUES (1), (2), (3)");
        assertEquals("双机集群不能升级", as(get(url + "/upgrade")).path("msg").asText());
        jdbc.update("DELETE FROM cluster_info");
        assertEquals("升级中，系统即将重启", as(get(url + "/upgrade")).path("msg").asText());
        // NEED_UPDATE holds the package path followed by a newline.
        assertEquals(UPDATE + "/pkg.bin\n", Files.readString(new File("/datacenter/update/NEED_UPDATE").toPath()));
        assertEquals(200, as(get(url + "/refresh")).path("code").asInt());
    }

    @Test
    void scriptsLoadedListedAndReplaced() throws Exception {
        String url = "/systemMng/scriptMng";
        // The same file is uploaded several times: without override the second upload is refused
        // as existing, and with override the earlier stored file is deleted.
        MockMultipartFile script = new MockMultipartFile("file", "welcome.txt", null, "hello".getBytes());
        JsonNode first = as(multipart(url + "/loadScript").file(script).param("override", "no").param("scriptType", "1")).path("data");
        // encodeName is a /profile/upload path; stripping that prefix and resolving it under the
        // upload directory gives the stored file.
        File stored = new File(TydicConfig.getUploadPath(), first.path("encodeName").asText().replace("/profile/upload", ""));
        assertEquals("hello", Files.readString(stored.toPath()));
        assertTrue(first.path("downloadUrl").asText().endsWith(first.path("encodeName").asText()));
        assertEquals("脚本文件已存在", as(multipart(url + "/loadScript").file(script).param("override", "no").param("scriptType", "1")).path("msg").asText());
        JsonNode replaced = as(multipart(url + "/loadScript").file(script).param("override", "yes").param("scriptType", "1")).path("data");
        assertFalse(stored.exists());
        // A .sh file is refused with code 500 and, under lang en, an English message naming the
        // extension.
        JsonNode refused = as(multipart(url + "/loadScript").file(new MockMultipartFile("file", "a.sh", null, new byte[] {1}))
                .param("override", "no").param("scriptType", "1").header("lang", "en"));
        assertEquals(500, refused.path("code").asInt());
        assertEquals("File extension not allowed: sh", refused.path("msg").asText());
        JsonNode second = as(multipart(url + "/loadScript").file(new MockMultipartFile("file", "bye.txt", null, "bye".getBytes()))
                .param("override", "no").param("scriptType", "1")).path("data");
        // 存下的下载链接不带令牌即可取回文件
        assertEquals("hello", mvc.perform(get(replaced.path("downloadUrl").asText())).andReturn().getResponse().getContentAsString());
        assertEquals("bye", mvc.perform(get(second.path("downloadUrl").asText())).andReturn().getResponse().getContentAsString());

        // Script type 1 holds two entries, the replaced welcome.txt and bye.txt, type 2 holds
        // none, and the paged query counts two.
        JsonNode dict = as(get(url + "/1")).path("data");
        assertEquals(2, dict.size());
        assertEquals("welcome.txt", dict.get(0).path("dictLabel").asText());
        assertEquals(0, as(get(url + "/2")).path("data").size());
        assertEquals(2, as(get(url + "/queryScript?pageNum=1&pageSize=10")).path("total").asInt());
    }

    @Test
    void scriptReplacedOverAnOldDatePathOrAMissingFile() throws Exception {
        // a.txt's stored file sits in a date folder written with slashes, while b.txt points at a
        // compact date path whose file does not exist.
        File old = new File(TydicConfig.getUploadPath(), "2023/05/12/old.txt");
        old.getParentFile().mkdirs();
        Files.writeString(old.toPath(), "old");
        jdbc.update("INSERT INTO sm_script_manage (file_name, encode_name, script_type) VALUES "
                + "('a.txt', '/profile/upload/2023/05/12/old.txt', '1'), ('b.txt', '/profile/upload/20230512/gone.txt', '1')");
        // Both overrides succeed: the existing old file is deleted, the missing one does not stop
        // the replacement, and the table still holds one row per name.
        for (String name : new String[] {"a.txt", "b.txt"}) {
            as(multipart("/systemMng/scriptMng/loadScript").file(new MockMultipartFile("file", name, null, "new".getBytes()))
                    .param("override", "yes").param("scriptType", "1"));
        }
        assertFalse(old.exists());
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM sm_script_manage", Integer.class));
    }

    @Test
    void networkingModeSavedInOneRowAndMasterBackupServed() throws Exception {
        String url = "/masterSlave";
        // Saving master and then slave keeps a single row holding the latest type.
        as(put(url + "/updateMasterSlave"), Map.of("type", "master"));
        as(put(url + "/updateMasterSlave"), Map.of("type", "slave"));
        assertEquals("slave", as(get(url + "/getMasterSlave")).path("data").path("type").asText());
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM sys_master_slave", Integer.class));

        BACKUP.mkdirs();
        Files.writeString(new File(BACKUP, "backup_m.bin").toPath(), "master");
        // getMasterValue lists the backup files, and syncMaster serves one by name but refuses a
        // name that contains a .. path.
        assertEquals("backup_m.bin", as(get(url + "/getMasterValue")).path("data").get(0).path("fileName").asText());
        assertEquals("master", raw(get(url + "/syncMaster?fileName=backup_m.bin")).getContentAsString());
        assertEquals("备份文件不存在", as(get(url + "/syncMaster?fileName=../backup/x.bin")).path("msg").asText());
    }
}
