/*
 * Checks the login endpoint, its captcha handling and the token-protected user-info and router
 * endpoints. Every login attempt is confirmed through its row in sys_logininfor. The cleanup
 * empties that table after each test, so lastLoginMsg sees only the current test's attempts.
 */
package com.zenvilix.web.controller.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.zenvilix.BaseTest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SysLoginControllerTest extends BaseTest {
    @AfterEach
    void cleanLoginLog() {
        jdbc.update("DELETE FROM sys_logininfor");
    }

    private String lastLoginMsg() {
        // Takes the newest record by info_id and throws if no attempt has been logged.
        return jdbc.queryForObject("SELECT msg FROM sys_logininfor ORDER BY info_id DESC LIMIT 1", String.class);
    }

    @Test
    void loginGivesTokenAndRecordsIt() throws Exception {
        JsonNode result = login("admin", "admin123");
        assertEquals(200, result.path("code").asInt());
        assertFalse(result.path("data").path("token").asText().isEmpty());
        assertEquals("登录成功", lastLoginMsg());
    }

    @Test
    void loginRefusals() throws Exception {
        // The pair from captcha() is used as uuid (index 0) and expected code (index 1); appending
        // "1" makes the code wrong.
        String[] captcha = captcha();
        // With header lang set to en the reply is in English, while the log row still stores the
        // Chinese text checked next.
        JsonNode wrongCode = call(post("/login").header("lang", "en"), MAPPER.createObjectNode().put("username", "admin")
                .put("password", "admin123").put("code", captcha[1] + "1").put("uuid", captcha[0]));
        assertEquals("Verification code error", wrongCode.path("msg").asText());
        assertEquals("验证码错误", lastLoginMsg());

        // 验证码只能用一次：同一 uuid 再次提交即已失效
        JsonNode expired = call(post("/login"), MAPPER.createObjectNode().put("username", "admin")
                .put("password", "admin123").put("code", captcha[1]).put("uuid", captcha[0]));
        assertEquals("验证码已失效", expired.path("msg").asText());

        // A wrong password gives code 500, and the same message appears both in the reply and in
        // the log.
        JsonNode wrongPassword = login("admin", "wrong");
        assertEquals(500, wrongPassword.path("code").asInt());
        assertEquals("用户不存在/密码错误", wrongPassword.path("msg").asText());
        assertEquals("用户不存在/密码错误", lastLoginMsg());
    }

    @Test
    void loginPageRedirectsToRoot() throws Exception {
        // A GET on /login answers with a 302 redirect to the root instead of a page.
        mvc.perform(get("/login")).andExpect(status().isFound()).andExpect(redirectedUrl("/"));
    }

    @Test
    void getInfoAndRoutersNeedToken() throws Exception {
        // The call through as succeeds, while the bare requests at the end of the test, one
        // without a token and one with an invalid bearer token, get 401.
        JsonNode info = as(get("/getInfo")).path("data");
        assertEquals("admin", info.path("user").path("userName").asText());
        assertEquals("admin", info.path("roles").get(0).asText());
        // admin holds the wildcard permission as its first entry, and the returned user object
        // must not carry a password field.
        assertEquals("*:*:*", info.path("permissions").get(0).asText());
        assertFalse(info.path("user").has("password"));

        JsonNode routers = as(get("/getRouters")).path("data");
        // The first router must be /userMng with sipUser as its first child, so a change in menu
        // order breaks this check.
        assertEquals("/userMng", routers.get(0).path("path").asText());
        assertEquals("sipUser", routers.get(0).path("children").get(0).path("path").asText());

        mvc.perform(get("/getInfo")).andExpect(status().isUnauthorized());
        mvc.perform(get("/getRouters").header("Authorization", "Bearer forged")).andExpect(status().isUnauthorized());
    }
}
