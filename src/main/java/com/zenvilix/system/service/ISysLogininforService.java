/*
 * Stores login records and offers filtered listing and deletion of chosen or all entries, beside
 * the generic CRUD.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.domain.SysLogininfor;

import java.util.List;

public interface ISysLogininforService extends IService<SysLogininfor> {
    /**
     * 按用户账号、登录地址（模糊）、状态查询，新的在前
     */
    List<SysLogininfor> selectLogininforList(SysLogininfor logininfor);

    /**
     * Deletes the login records with these ids and returns an int result.
     */
    int deleteLogininforByIds(Long[] infoIds);

    /**
     * Clears the login records as a whole, taking no ids.
     */
    void cleanLogininfor();
}
