/*
 * Resolves localized messages from the i18n_lang table through I18nLangService, which it looks up
 * via SpringUtils so static code can use it. The language comes from the request header or, for
 * messageRequestParam, from a request parameter. Each language and key pair is queried once, and
 * the result, found or not, stays in MESSAGES for the life of the process, so later table edits
 * are not seen. A missing entry returns the key itself.
 */
package com.zenvilix.common.utils;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zenvilix.system.entity.I18nLang;
import com.zenvilix.system.service.I18nLangService;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * 国际化消息，取自表 i18n_lang，语言由请求头 lang 决定（默认 zh）
 */
public class MessageUtils {
    /** 请求头中的语言 */
    public static final String LANG = "lang";

    /** 语言包缓存：语言 -> JSON */
    public static final Map<String, Object> LANG_CACHE = new ConcurrentHashMap<>();

    /** 消息缓存：语言:键 -> 消息（无此消息为空），每条消息只读一次表，如同语言包 */
    private static final Map<String, Optional<String>> MESSAGES = new ConcurrentHashMap<>();

    /**
     * 根据消息键和参数 获取消息，语言取当前请求
     */
    public static String message(String code, Object... args) {
        return message(getHeaderLanguage(), code, args);
    }

    /**
     * 请求参数 lang 指定语言的消息（如下载链接无法带请求头），缺省取请求头
     */
    public static String messageRequestParam(String code, Object... args) {
        HttpServletRequest request = ServletUtils.getRequest();
        String lang = request == null ? null : request.getParameter(LANG);
        return message(StringUtils.isBlank(lang) ? getHeaderLanguage() : lang, code, args);
    }

    private static String message(String lang, String code, Object... args) {
        // Example key: lang en and code operate.success give en:operate.success. Optional records
        // misses too, because ConcurrentHashMap cannot hold null values; without it, every miss
        // would query the table again.
        Optional<String> val = MESSAGES.computeIfAbsent(lang + ':' + code, key -> Optional.ofNullable(SpringUtils
                .getBean(I18nLangService.class).getOne(new LambdaQueryWrapper<I18nLang>().eq(I18nLang::getLang, lang)
                        .eq(I18nLang::getCode, code).last("limit 1"))).map(I18nLang::getVal));
        if (!val.isPresent()) {
            return code;
        }
        // Without args, the text is returned untouched, so single quotes in it are not treated as
        // MessageFormat escapes. With args, the pattern unsupported {0} and the argument mp3 give
        // unsupported mp3.
        return args.length == 0 ? val.get() : MessageFormat.format(val.get(), args);
    }

    /**
     * 请求头中的语言，缺省 zh
     */
    public static String getHeaderLanguage() {
        HttpServletRequest request = ServletUtils.getRequest();
        String lang = request == null ? null : request.getHeader(LANG);
        return StringUtils.isBlank(lang) ? "zh" : lang;
    }

    public static Locale getLocal() {
        return new Locale(getHeaderLanguage());
    }
}
