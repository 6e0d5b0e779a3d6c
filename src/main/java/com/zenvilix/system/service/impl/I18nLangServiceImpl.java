/*
 * Exposes the generic MyBatis-Plus CRUD operations for I18nLang rows as a Spring service under
 * I18nLangService, with nothing added.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.I18nLangDao;
import com.zenvilix.system.entity.I18nLang;
import com.zenvilix.system.service.I18nLangService;

import org.springframework.stereotype.Service;

@Service
public class I18nLangServiceImpl extends ServiceImpl<I18nLangDao, I18nLang> implements I18nLangService {
}
