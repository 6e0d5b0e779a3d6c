/*
 * Searches, deletes and clears login records through the MyBatis-Plus base service and mapper.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.common.utils.StringUtils;
import com.zenvilix.system.dao.SysLogininforDao;
import com.zenvilix.system.domain.SysLogininfor;
import com.zenvilix.system.service.ISysLogininforService;

import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SysLogininforServiceImpl extends ServiceImpl<SysLogininforDao, SysLogininfor>
        implements ISysLogininforService {
    @Override
    public List<SysLogininfor> selectLogininforList(SysLogininfor logininfor) {
        // Each filter applies only when its value is non-empty: user name and IP match by
        // substring, status matches exactly. The newest records come first, by descending id.
        return list(Wrappers.<SysLogininfor>lambdaQuery()
                .like(StringUtils.isNotEmpty(logininfor.getUserName()), SysLogininfor::getUserName, logininfor.getUserName())
                .like(StringUtils.isNotEmpty(logininfor.getIpaddr()), SysLogininfor::getIpaddr, logininfor.getIpaddr())
                .eq(StringUtils.isNotEmpty(logininfor.getStatus()), SysLogininfor::getStatus, logininfor.getStatus())
                .orderByDesc(SysLogininfor::getInfoId));
    }

    @Override
    public int deleteLogininforByIds(Long[] infoIds) {
        // Returns the number of rows deleted for the given ids.
        return baseMapper.deleteBatchIds(Arrays.asList(infoIds));
    }

    @Override
    public void cleanLogininfor() {
        // No condition is passed, so the delete covers every login record.
        baseMapper.delete(null);
    }
}
