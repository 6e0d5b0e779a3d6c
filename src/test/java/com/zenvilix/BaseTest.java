/*
 * Base for integration tests that start the full application context against a MariaDB schema
 * named by the test.db property, uscale_test by default, and drive the HTTP endpoints through
 * MockMvc. Login solves the captcha by reading its answer straight from Redis and then posts the
 * credentials. The admin token is fetched once per test instance and reused by the as helpers.
 * Responses are parsed into Jackson trees whatever their HTTP status.
 */
package com.zenvilix;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zenvilix.common.utils.SecurityUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import redis.clients.jedis.JedisPool;

/**
 * 测试基类：应用按其自身方式装配，连接 uscale_test、Redis；登录与 JSON 辅助
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/${test.db:uscale_test}")
@AutoConfigureMockMvc
public abstract class BaseTest {
    protected static final ObjectMapper MAPPER = new ObjectMapper();

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected JdbcTemplate jdbc;

    @Autowired
    protected RedisTemplate<String, Object> redisTemplate;

    @Autowired
    protected JedisPool jedisPool;

    /**
     * Under JUnit's default per-method lifecycle, each test method gets a new instance, so the
     * cache lasts one method and each method logs in again.
     */
    private String token;

    /**
     * 取验证码，答案从 Redis 读出
     */
    protected String[] captcha() throws Exception {
        String uuid = call(get("/captchaImage")).path("data").path("uuid").asText();
        // The answer is stored under captcha_codes: plus the uuid; String.valueOf turns a missing
        // key into the text null.
        return new String[] {uuid, String.valueOf(redisTemplate.opsForValue().get("captcha_codes:" + uuid))};
    }

    protected JsonNode login(String username, String password) throws Exception {
        String[] captcha = captcha();
        return call(post("/login"), MAPPER.createObjectNode().put("username", username).put("password", password)
                .put("code", captcha[1]).put("uuid", captcha[0]));
    }

    /**
     * admin 的令牌，整个测试类共用
     */
    protected String token() throws Exception {
        if (token == null) {
            // The token is read from data.token; if it is absent, asText gives an empty string,
            // and that empty value is cached.
            token = login("admin", "admin123").path("data").path("token").asText();
        }
        return token;
    }

    /**
     * 新建无任何角色的用户 guest，返回其令牌（由测试删除）
     */
    protected String guestToken() throws Exception {
        // Writes the user directly into sys_user, encoding the password with SecurityUtils so that
        // login can check it; the row has no roles.
        jdbc.update("INSERT INTO sys_user (user_name, password, status) VALUES ('guest', ?, '0')", SecurityUtils.encryptPassword("guest123"));
        return login("guest", "guest123").path("data").path("token").asText();
    }

    /**
     * 以 admin 身份请求，返回 JSON
     */
    protected JsonNode as(MockHttpServletRequestBuilder request, Object body) throws Exception {
        // Adds the admin bearer token, logging in first if no token is cached.
        return call(request.header("Authorization", "Bearer " + token()), body);
    }

    protected JsonNode as(MockHttpServletRequestBuilder request) throws Exception {
        return as(request, null);
    }

    protected JsonNode call(MockHttpServletRequestBuilder request, Object body) throws Exception {
        if (body != null) {
            // Only a non-null body sets the JSON content type and is serialized with the shared
            // ObjectMapper.
            request.contentType(MediaType.APPLICATION_JSON).content(MAPPER.writeValueAsString(body));
        }
        // The response status is not checked; tests assert on the returned tree.
        return MAPPER.readTree(mvc.perform(request).andReturn().getResponse().getContentAsByteArray());
    }

    protected JsonNode call(MockHttpServletRequestBuilder request) throws Exception {
        return call(request, null);
    }
}
