/*
 * Serves the front-end language pack. A requested language is folded to zh or en, and its code/val
 * rows are loaded through I18nLangService and turned into nested JSON. The result is kept in the
 * shared MessageUtils.LANG_CACHE, so later calls for the same language skip the database.
 */
package com.zenvilix.web.controller;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.entity.I18nLang;
import com.zenvilix.system.service.I18nLangService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import pl.jalokim.propertiestojson.util.PropertiesToJsonConverter;

/**
 * 标准国际化方案
 */
@Api(tags = "国际化")
@RestController
@RequestMapping("/i18n")
public class LanguageController {
    private static final Logger LOGGER = LoggerFactory.getLogger(LanguageController.class);
    /**
     * A single converter instance is shared by every request.
     */
    private static final PropertiesToJsonConverter CONVERTER = new PropertiesToJsonConverter();
    private final I18nLangService i18nLangService;

    @Autowired
    public LanguageController(I18nLangService i18nLangService) {
        this.i18nLangService = i18nLangService;
    }

    /**
     * 获取语言包
     *
     * @param lang 语言
     * @return AjaxResult
     */
    @ApiOperation("获取语言包")
    @GetMapping("/getLanguagePackage")
    public AjaxResult<Object> getLanguagePackage(@ApiParam("语言类型") String lang) {
        LOGGER.debug("切换语言类型，当前：local=[{}], 目标：lang=[{}]", MessageUtils.getHeaderLanguage(), lang);
        // A null lang, or one containing neither zh nor en (such as fr), falls back to zh; en-US
        // passes this check and is folded to en below.
        if (!StringUtils.containsAny(lang, "zh", "en")) {
            lang = "zh";
        }
        // 含语言代码的值（如 en-US）归为该代码，缓存只按 zh、en 存
        lang = lang.contains("zh") ? "zh" : "en";
        // This method only adds cache entries and never replaces them, so rows edited after the
        // first load for a language are not reflected in what it returns.
        if (MessageUtils.LANG_CACHE.containsKey(lang)) {
            return AjaxResult.success((String) MessageUtils.LANG_CACHE.get(lang));
        }
        QueryWrapper<I18nLang> wrapper = new QueryWrapper<>();
        // Only the code and val columns are read, for rows of the folded language.
        wrapper.select("code", "val").eq("lang", lang);
        List<I18nLang> langList = i18nLangService.list(wrapper);
        Properties properties = new Properties();
        // Properties is a Hashtable, so a repeated code keeps the last row's value, and a null
        // code or val makes setProperty throw.
        langList.forEach(lan -> properties.setProperty(lan.getCode(), lan.getVal()));
        // 既是消息又是其他键前缀的键（如 a.b 与 a.b.c）无法同时转成嵌套 JSON，语言包只保留更深的键
        properties.keySet().removeIf(key -> properties.stringPropertyNames().stream().anyMatch(other -> other.startsWith(key + ".")));
        // Dotted keys become nested objects; for example, menu.home=Home gives
        // {"menu":{"home":"Home"}}.
        String json = CONVERTER.convertToJson(properties);
        // The entry is stored before returning, so the next request for this language is answered
        // from the cache.
        MessageUtils.LANG_CACHE.put(lang, json);
        return AjaxResult.success(json);
    }
}
