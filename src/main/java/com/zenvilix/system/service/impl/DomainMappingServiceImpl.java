/*
 * Manages domain mappings, using the name as the primary key. The list is sorted by name in
 * ascending order. Delete and save report their outcome as an AjaxResult, and their errors carry a
 * localized message that includes the name.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.dao.DomainMappingDao;
import com.zenvilix.system.model.DomainMapping;
import com.zenvilix.system.service.DomainMappingService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class DomainMappingServiceImpl extends ServiceImpl<DomainMappingDao, DomainMapping>
        implements DomainMappingService {
    @Override
    public List<DomainMapping> getDomainMappingList() {
        return list(new LambdaQueryWrapper<DomainMapping>().orderByAsc(DomainMapping::getName));
    }

    @Override
    public AjaxResult<Void> deleteDomainMapping(String name) {
        // removeById returns false when no row has that name, and that case becomes a not-exist
        // error naming it.
        return removeById(name) ? AjaxResult.success()
                : AjaxResult.error(MessageUtils.message("DomainMappingService.not.exist", name));
    }

    @Override
    public AjaxResult<Void> saveDomainMapping(DomainMapping domainMapping) {
        // An existing name is rejected before the insert, so this method only creates mappings and
        // never overwrites one.
        if (getById(domainMapping.getName()) != null) {
            return AjaxResult.error(MessageUtils.message("DomainMappingService.exist", domainMapping.getName()));
        }
        return save(domainMapping) ? AjaxResult.success() : AjaxResult.error();
    }
}
