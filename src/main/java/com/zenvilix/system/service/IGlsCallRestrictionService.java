/*
 * Stores call restriction numbers in which each number carries one restriction type. Saving under
 * a type can move numbers already held under another type to that type, besides the generic CRUD.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.system.entity.GlsCallRestriction;
import com.zenvilix.system.enums.GlsCallRestrictionRestrictionTypeEnum;

public interface IGlsCallRestrictionService extends IService<GlsCallRestriction> {
    /**
     * 以 restrictionType 保存号码（account 至 endAccount 的号码段，或带 id 时改这一行），已有的其他类型号码一并改为该类型
     */
    AjaxResult saveOrUpdateCallRestriction(GlsCallRestrictionRestrictionTypeEnum restrictionType,
                                           GlsCallRestriction glsCallRestriction);
}
