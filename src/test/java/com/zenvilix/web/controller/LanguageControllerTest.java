/*
 * Checks the language-package endpoint. Each test fetches the package for a language code, parses
 * the JSON text carried in the reply's msg field, and reads the nested user.jcaptcha.error entry,
 * once for English and once for an unlisted code, which yields the Chinese text.
 */
package com.zenvilix.web.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.fasterxml.jackson.databind.JsonNode;
import com.zenvilix.BaseTest;

import org.junit.jupiter.api.Test;

class LanguageControllerTest extends BaseTest {
    private JsonNode languagePackage(String lang) throws Exception {
        return MAPPER.readTree(call(get("/i18n/getLanguagePackage").param("lang", lang)).path("msg").asText());
    }

    @Test
    void languagePackageIsNestedJsonOfTheLanguage() throws Exception {
        assertEquals("Verification code error", languagePackage("en").path("user").path("jcaptcha").path("error").asText());
    }

    @Test
    void unknownLanguageFallsBackToChinese() throws Exception {
        assertEquals("验证码错误", languagePackage("fr").path("user").path("jcaptcha").path("error").asText());
    }
}
