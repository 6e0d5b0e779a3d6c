/*
 * Queries and clears API operation log rows through MyBatis-Plus wrappers and the log DAO.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.common.utils.StringUtils;
import com.zenvilix.system.dao.SysApiOperLogDao;
import com.zenvilix.system.entity.api.SysApiOperLog;
import com.zenvilix.system.service.ISysApiOperLogService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SysApiOperLogServiceImpl extends ServiceImpl<SysApiOperLogDao, SysApiOperLog>
        implements ISysApiOperLogService {
    @Override
    public List<SysApiOperLog> selectOperLogList(SysApiOperLog operLog) {
        // Title matches exactly and operator name fuzzily, each only when non-empty; status is
        // applied when non-null; the newest operation id comes first.
        return list(Wrappers.<SysApiOperLog>lambdaQuery()
                .eq(StringUtils.isNotEmpty(operLog.getTitle()), SysApiOperLog::getTitle, operLog.getTitle())
                .like(StringUtils.isNotEmpty(operLog.getOperName()), SysApiOperLog::getOperName, operLog.getOperName())
                .eq(operLog.getStatus() != null, SysApiOperLog::getStatus, operLog.getStatus())
                .orderByDesc(SysApiOperLog::getOperId));
    }

    @Override
    public List<HashMap<String, String>> getTitles() {
        // Delegates to the DAO's selectTitles query, where each map is one result row.
        return baseMapper.selectTitles();
    }

    @Override
    public int deleteOperLogByIds(Long[] operIds) {
        // Returns the number of rows deleted; ids with no row are ignored.
        return baseMapper.deleteBatchIds(Arrays.asList(operIds));
    }

    @Override
    public void cleanOperLog() {
        // A null wrapper has no conditions, so every log row is deleted.
        baseMapper.delete(null);
    }
}
