/*
 * Searches, deletes and clears operation log records through the MyBatis-Plus base service and
 * mapper.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.common.utils.StringUtils;
import com.zenvilix.system.dao.SysOperLogDao;
import com.zenvilix.system.domain.SysOperLog;
import com.zenvilix.system.service.ISysOperLogService;

import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SysOperLogServiceImpl extends ServiceImpl<SysOperLogDao, SysOperLog> implements ISysOperLogService {
    @Override
    public List<SysOperLog> selectOperLogList(SysOperLog operLog) {
        // Title and operator name match by substring when non-empty, and business type and status
        // match exactly when not null. The newest records come first, by descending id.
        return list(Wrappers.<SysOperLog>lambdaQuery()
                .like(StringUtils.isNotEmpty(operLog.getTitle()), SysOperLog::getTitle, operLog.getTitle())
                .like(StringUtils.isNotEmpty(operLog.getOperName()), SysOperLog::getOperName, operLog.getOperName())
                .eq(operLog.getBusinessType() != null, SysOperLog::getBusinessType, operLog.getBusinessType())
                .eq(operLog.getStatus() != null, SysOperLog::getStatus, operLog.getStatus())
                .orderByDesc(SysOperLog::getOperId));
    }

    @Override
    public int deleteOperLogByIds(Long[] operIds) {
        // Returns the number of rows deleted for the given ids.
        return baseMapper.deleteBatchIds(Arrays.asList(operIds));
    }

    @Override
    public void cleanOperLog() {
        // No condition is passed, so the delete covers every operation log record.
        baseMapper.delete(null);
    }
}
