/*
 * Stores API operation log entries and offers filtered listing, a list of distinct modules, and
 * deletion of chosen or all entries.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.api.SysApiOperLog;

import java.util.HashMap;
import java.util.List;

public interface ISysApiOperLogService extends IService<SysApiOperLog> {
    /**
     * 按模块、操作人员（模糊）、状态查询，新的在前
     */
    List<SysApiOperLog> selectOperLogList(SysApiOperLog operLog);

    /**
     * 日志中出现过的模块，每项 {"title": 模块}
     */
    List<HashMap<String, String>> getTitles();

    /**
     * Deletes the entries with these ids and returns an int result.
     */
    int deleteOperLogByIds(Long[] operIds);

    /**
     * Clears the API operation log as a whole; unlike deleteOperLogByIds, it takes no ids.
     */
    void cleanOperLog();
}
