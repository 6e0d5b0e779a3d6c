/*
 * MyBatis-Plus mapper for I18nLang rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.I18nLang;

public interface I18nLangDao extends BaseMapper<I18nLang> {
}
