/*
 * Exposes only the generic MyBatis-Plus CRUD operations for I18nLang rows and adds no methods.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.I18nLang;

public interface I18nLangService extends IService<I18nLang> {
}
