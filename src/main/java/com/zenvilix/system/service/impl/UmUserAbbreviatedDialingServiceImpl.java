/*
 * Creates or updates a user's abbreviated dialing entries in one transaction, keying each entry by
 * the device id and its abbreviated number.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.dao.UmUserAbbreviatedDialingDao;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.entity.UmUserAbbreviatedDialing;
import com.zenvilix.system.service.IUmUserAbbreviatedDialingService;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UmUserAbbreviatedDialingServiceImpl extends ServiceImpl<UmUserAbbreviatedDialingDao, UmUserAbbreviatedDialing>
        implements IUmUserAbbreviatedDialingService {
    @Override
    @Transactional(rollbackFor = Exception.class)
    public AjaxResult<Object> createOrUpdate(SipUser sipUser, List<UmUserAbbreviatedDialing> list) {
        // The whole list is checked before any write. Every abbreviation must be all digits and
        // every target number non-blank, so "12" passes while "", "1a" or a null abbreviation
        // rejects the list.
        if (sipUser == null || list.stream().anyMatch(item -> !StringUtils.isNumeric(item.getAbbreviatedNumber())
                || StringUtils.isBlank(item.getNumber()))) {
            return AjaxResult.error(MessageUtils.message("abbreviated.dialing.invalid"));
        }
        for (UmUserAbbreviatedDialing item : list) {
            UmUserAbbreviatedDialing current = getOne(new LambdaQueryWrapper<UmUserAbbreviatedDialing>()
                    .eq(UmUserAbbreviatedDialing::getDeviceId, sipUser.getDeviceId())
                    .eq(UmUserAbbreviatedDialing::getAbbreviatedNumber, item.getAbbreviatedNumber()).last("limit 1"));
            // Reusing the stored row's id makes saveOrUpdate overwrite the existing entry for that
            // abbreviation instead of adding a second one, and any caller id is ignored. When two
            // items share an abbreviation, the later one is the one kept.
            item.setId(current == null ? null : current.getId());
            item.setDeviceId(sipUser.getDeviceId());
            saveOrUpdate(item);
        }
        return AjaxResult.success();
    }
}
