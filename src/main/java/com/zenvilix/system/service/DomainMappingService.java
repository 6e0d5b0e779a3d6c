/*
 * Domain mapping service. Save and delete report a name conflict or a missing name through the
 * returned AjaxResult, not by throwing.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.system.model.DomainMapping;

import java.util.List;

public interface DomainMappingService extends IService<DomainMapping> {
    List<DomainMapping> getDomainMappingList();

    /**
     * 删除域名映射，不存在时报错
     */
    AjaxResult<Void> deleteDomainMapping(String name);

    /**
     * 新增域名映射，域名已存在时报错
     */
    AjaxResult<Void> saveDomainMapping(DomainMapping domainMapping);
}
