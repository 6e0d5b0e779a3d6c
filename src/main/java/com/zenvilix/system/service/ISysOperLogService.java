/*
 * Stores operation log entries and offers filtered listing and deletion of chosen or all entries,
 * beside the generic CRUD.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.domain.SysOperLog;

import java.util.List;

public interface ISysOperLogService extends IService<SysOperLog> {
    /**
     * 按模块、操作人员（模糊）、业务类型、状态查询，新的在前
     */
    List<SysOperLog> selectOperLogList(SysOperLog operLog);

    /**
     * Deletes the operation log entries with these ids and returns an int result.
     */
    int deleteOperLogByIds(Long[] operIds);

    /**
     * Clears the operation log as a whole, taking no ids.
     */
    void cleanOperLog();
}
