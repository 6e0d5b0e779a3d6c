/*
 * Checks the captcha endpoint. A licence status is seeded in Redis database 1, the captcha reply
 * is read, and the stored answer is looked up under captcha_codes: plus the returned uuid. The
 * finally block deletes the seeded key so the status does not carry over into other tests.
 */
package com.zenvilix.web.controller.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.fasterxml.jackson.databind.JsonNode;
import com.zenvilix.BaseTest;

import java.util.Base64;

import org.junit.jupiter.api.Test;

import redis.clients.jedis.Jedis;

class CaptchaControllerTest extends BaseTest {
    @Test
    void captchaImageStoresAnswerAndReportsLicenceStatus() throws Exception {
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            jedis.set("license_status", "expired");
        }
        try {
            JsonNode data = call(get("/captchaImage")).path("data");
            byte[] jpeg = Base64.getDecoder().decode(data.path("img").asText());
            // 0xFF followed by 0xD8 is the JPEG start-of-image marker, so the Base64 img field
            // must decode to a JPEG.
            assertEquals(0xFF, jpeg[0] & 0xFF);
            assertEquals(0xD8, jpeg[1] & 0xFF);
            assertEquals("expired", data.path("status").asText());
            assertEquals("", data.path("expirationDate").asText());
            assertEquals("", data.path("mode").asText());
            String answer = (String) redisTemplate.opsForValue().get("captcha_codes:" + data.path("uuid").asText());
            assertTrue(answer.matches("\\d+"));
        } finally {
            try (Jedis jedis = jedisPool.getResource()) {
                jedis.select(1);
                jedis.del("license_status");
            }
        }
    }
}
