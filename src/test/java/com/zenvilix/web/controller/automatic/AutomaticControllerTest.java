/*
 * Exercises the automatic switchboard endpoints end to end: key menus, switchboard entries, their
 * lookup dictionaries and uploaded audio resources. Each test drives the controller through
 * MockMvc, then checks the outcome both in the JSON reply and directly in the tables through
 * JdbcTemplate. Rows are created by requests and found again with SQL such as MAX(menu_id), so
 * every test needs empty tables at the start. clean() provides that after each test by emptying
 * the five tables used, dropping the guest user and removing the uploaded wav file.
 */
package com.zenvilix.web.controller.automatic;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;
import com.zenvilix.BaseTest;
import com.zenvilix.common.config.TydicConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;

class AutomaticControllerTest extends BaseTest {
    private static final String URL = "/systemMng/automatic";

    @AfterEach
    void clean() {
        for (String table : new String[] {"tm_automatic", "tm_automatic_menu", "tm_automatic_resource", "gs_soft_console_group", "tm_time_segment"}) {
            jdbc.update("DELETE FROM " + table);
        }
        jdbc.update("DELETE FROM sys_user WHERE user_name = 'guest'");
        // Uploads are stored under the audio directory with their own file name, and a second
        // upload of that name is refused, so the file must go for the next test to upload it
        // again.
        new File(TydicConfig.getAudioPath(), "h16-welcome.wav").delete();
    }

    /**
     * Goes through mvc directly instead of as, because the body is raw audio bytes, not JSON. The
     * Range header lets a test ask for part of the file, and an empty value returns the whole file
     * with status 200.
     */
    private MockHttpServletResponse play(long id, String range) throws Exception {
        return mvc.perform(get(URL + "/playbackAudio/" + id).header("Range", range)
                .header("Authorization", "Bearer " + token())).andReturn().getResponse();
    }

    /**
     * Adds a menu that always requests extensionMode 1, then returns the newest menu_id. This
     * relies on ids rising with each insert and on nothing else inserting between the two calls.
     */
    private long menu(long parentId, String digit, String menuType) throws Exception {
        as(post(URL + "/addAutomaticMenu"), Map.of("parentId", parentId, "digit", digit, "menuType", menuType, "extensionMode", "1"));
        return jdbc.queryForObject("SELECT MAX(menu_id) FROM tm_automatic_menu", Long.class);
    }

    @Test
    void menusAddListEditDeleteAndScriptDict() throws Exception {
        long voiceMenu = menu(0, "", "1");
        long transfer = menu(0, "", "2");
        // All three menus were sent with extensionMode 1, yet the stored mode is 1 for the type-1
        // top menu, 0 for the type-2 top menu, and 1 again for the type-2 child under the voice
        // menu.
        assertEquals("1", jdbc.queryForObject("SELECT extension_mode FROM tm_automatic_menu WHERE menu_id = ?", String.class, voiceMenu));
        assertEquals("0", jdbc.queryForObject("SELECT extension_mode FROM tm_automatic_menu WHERE menu_id = ?", String.class, transfer));
        long child = menu(voiceMenu, "1", "2");
        assertEquals("1", jdbc.queryForObject("SELECT extension_mode FROM tm_automatic_menu WHERE menu_id = ?", String.class, child));

        JsonNode children = as(get(URL + "/listAutomaticMenu?parentId=" + voiceMenu)).path("data");
        assertEquals(1, children.size());
        assertEquals(child, children.get(0).path("menuId").asLong());
        // gatAutomatic returns dictionary entries whose values are menu ids: here the two
        // top-level menus in creation order, without the child.
        assertEquals(List.of(String.valueOf(voiceMenu), String.valueOf(transfer)),
                as(get(URL + "/gatAutomatic")).path("data").findValuesAsText("dictValue"));

        // Sending type 2 with extensionMode 1 for a top-level menu still reads back 0, so for that
        // case the stored mode follows the type rather than the request.
        as(put(URL + "/updateAutomaticMenu"), Map.of("menuId", voiceMenu, "parentId", 0, "menuType", "2", "extensionMode", "1", "number", "8001"));
        JsonNode edited = as(get(URL + "/" + voiceMenu)).path("data");
        assertEquals("0", edited.path("extensionMode").asText());
        assertEquals("8001", edited.path("number").asText());

        as(delete(URL + "/delAutomaticMenu/" + transfer));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM tm_automatic_menu WHERE menu_id = ?", Integer.class, transfer));
    }

    @Test
    void menuRefusals() throws Exception {
        long voiceMenu = menu(0, "", "1");
        long transfer = menu(0, "", "2");
        menu(voiceMenu, "1", "2");
        // Digit 1 is already taken under the voice menu, so it is refused. A child under a type-2
        // menu is refused too, and the lang header set to en switches that message to English.
        JsonNode repeated = as(post(URL + "/addAutomaticMenu"), Map.of("parentId", voiceMenu, "digit", "1", "menuType", "2"));
        assertEquals("按键重复", repeated.path("msg").asText());
        JsonNode notMenu = as(post(URL + "/addAutomaticMenu").header("lang", "en"), Map.of("parentId", transfer, "digit", "1", "menuType", "2"));
        assertEquals("The parent key is not a voice menu", notMenu.path("msg").asText());
        // Only the three menus created above remain, so neither refused request wrote a row.
        assertEquals(3, jdbc.queryForObject("SELECT COUNT(*) FROM tm_automatic_menu", Integer.class));
    }

    @Test
    void automaticsAddEditListDeleteAndInitDicts() throws Exception {
        as(post(URL + "/addAutomic"), Map.of("automaticName", "day", "consoleNumber", "600", "timeSegment", "1"));
        as(post(URL + "/addAutomic"), Map.of("automaticName", "night", "consoleNumber", "600", "timeSegment", "2"));
        long id = jdbc.queryForObject("SELECT automatic_id FROM tm_automatic WHERE automatic_name = 'day'", Long.class);
        // The update sends only the id and audio. The list check below still finds consoleNumber
        // 600, so fields left out of the body keep their stored values.
        as(put(URL + "/updateAutomic"), Map.of("automaticId", id, "audio", "welcome"));
        assertEquals("welcome", as(get(URL + "/getAutomatic/" + id)).path("data").path("audio").asText());
        JsonNode page = as(get(URL + "/listAutomatic?automaticName=day&pageNum=1&pageSize=10"));
        assertEquals(1, page.path("total").asInt());
        assertEquals("600", page.path("rows").get(0).path("consoleNumber").asText());
        as(delete(URL + "/delAutomic/" + id));
        // Of the two entries, only night remains after day is deleted.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM tm_automatic", Integer.class));
        // 无权限的用户不能新增、修改、删除自动总机
        String guest = "Bearer " + guestToken();
        // Each of the three write requests carries the guest token and must answer 403. id + 1 is
        // the id night receives when ids rise by one per insert, and its name must survive
        // unchanged.
        for (var request : List.of(post(URL + "/addAutomic"), put(URL + "/updateAutomic"), delete(URL + "/delAutomic/" + (id + 1)))) {
            assertEquals(403, call(request.header("Authorization", guest), Map.of("automaticId", id + 1, "automaticName", "x")).path("code").asInt());
        }
        assertEquals(List.of("night"), jdbc.queryForList("SELECT automatic_name FROM tm_automatic", String.class));

        // The time segments are seeded out of order and with 2 twice. The check on timeSegmentDict
        // then shows the dictionary comes back sorted and without repeats.
        jdbc.update("INSERT INTO tm_automatic_resource (resource_name, resource_class) VALUES ('welcome.wav', 'welcome')");
        jdbc.update("INSERT INTO gs_soft_console_group (group_number) VALUES (600)");
        jdbc.update("INSERT INTO tm_time_segment (time_segment_index) VALUES (2), (1), (2)");
        JsonNode dicts = as(get(URL + "/initAutomic")).path("data");
        // audioResouece is the key as the endpoint spells it. Each entry takes resource_class as
        // its value and resource_name as its label.
        assertEquals("welcome", dicts.path("audioResouece").get(0).path("dictValue").asText());
        assertEquals("welcome.wav", dicts.path("audioResouece").get(0).path("dictLabel").asText());
        assertEquals("600", dicts.path("consoleNumberDict").get(0).path("dictLabel").asText());
        assertEquals(List.of("1", "2"), dicts.path("timeSegmentDict").findValuesAsText("dictValue"));
    }

    @Test
    void resourceUploadPlayAndDelete() throws Exception {
        // The bytes only need to be recognisable when read back. Nothing here checks that they
        // form a real wav.
        byte[] wav = "RIFF-h16-audio".getBytes();
        JsonNode uploaded = as(multipart(URL + "/audio").file(new MockMultipartFile("file", "h16-welcome.wav", "audio/wav", wav)));
        long id = uploaded.path("data").path("resourceId").asLong();
        // resourceClass is the uploaded name without its .wav extension.
        assertEquals("h16-welcome", uploaded.path("data").path("resourceClass").asText());
        File stored = new File(TydicConfig.getAudioPath(), "h16-welcome.wav");
        assertArrayEquals(wav, Files.readAllBytes(stored.toPath()));
        assertEquals(1, as(get(URL + "/queryAudio?pageNum=1&pageSize=10")).path("total").asInt());

        MockHttpServletResponse played = play(id, "");
        assertEquals(200, played.getStatus());
        assertEquals("audio/wav", played.getContentType());
        assertArrayEquals(wav, played.getContentAsByteArray());
        // bytes=5- asks for everything from offset 5 to the end. The 14-byte body RIFF-h16-audio
        // minus its first five bytes, RIFF-, leaves h16-audio, returned with 206 Partial Content.
        MockHttpServletResponse tail = play(id, "bytes=5-");
        assertEquals(206, tail.getStatus());
        assertEquals("h16-audio", tail.getContentAsString());

        as(post(URL + "/deleteResource/" + id));
        assertFalse(stored.exists());
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM tm_automatic_resource", Integer.class));
        // Once the row is gone, the id no longer resolves, and playback answers with a JSON error
        // reply of code 500 instead of audio.
        assertEquals(500, as(get(URL + "/playbackAudio/" + id)).path("code").asInt());
    }

    @Test
    void uploadRefusals() throws Exception {
        // The second upload reuses the same name with different content and is still refused.
        as(multipart(URL + "/audio").file(new MockMultipartFile("file", "h16-welcome.wav", "audio/wav", new byte[] {1})));
        JsonNode again = as(multipart(URL + "/audio").file(new MockMultipartFile("file", "h16-welcome.wav", "audio/wav", new byte[] {2})));
        assertEquals("文件已存在", again.path("msg").asText());
        // A text/plain file named .txt is refused, and the assertion below shows it was not
        // written to disk.
        JsonNode text = as(multipart(URL + "/audio").file(new MockMultipartFile("file", "h16-notes.txt", "text/plain", new byte[] {3})));
        assertEquals("语音资源上传失败", text.path("msg").asText());
        assertFalse(new File(TydicConfig.getAudioPath(), "h16-notes.txt").exists());
        // A multipart request with no file part at all gets the empty-upload message.
        assertEquals("上传文件为空", as(multipart(URL + "/audio")).path("msg").asText());
        // Of all the uploads in this test, only the first left a resource row.
        assertEquals(List.of("h16-welcome.wav"), jdbc.queryForList("SELECT resource_name FROM tm_automatic_resource", String.class));
    }
}
