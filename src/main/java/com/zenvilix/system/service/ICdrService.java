/*
 * Declares call record operations beside the generic CRUD on Cdr rows: filtered listing, export of
 * chosen records, deletion, clearing, and a paged call history for the soft console.
 * getCdrPageList depends on paging that the caller has already started, while cdrPageList takes
 * its Page explicitly and maps Cdr rows into CdrRecord items.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.system.entity.Cdr;
import com.zenvilix.system.model.cdr.CdrQueryRequest;
import com.zenvilix.system.model.softConsole.CdrRecordQuery;
import com.zenvilix.system.vo.CdrRecord;
import com.zenvilix.system.vo.CdrResponseVO;

import java.util.List;

public interface ICdrService extends IService<Cdr> {
    /**
     * 按条件查询话单，新的在前（分页由调用方 startPage 设置）
     */
    List<Cdr> getCdrPageList(CdrQueryRequest request);

    /**
     * 导出所选话单
     */
    List<CdrResponseVO> getCdrData(List<Integer> ids);

    /**
     * Deletes the records with these ids and reports the outcome as an AjaxResult instead of a
     * boolean.
     */
    AjaxResult<Void> delete(List<Integer> ids);

    /**
     * 清空全部话单
     */
    AjaxResult<Void> clearCdr();

    /**
     * 话务台通话记录：号码为主叫或被叫，新的在前
     */
    Page<CdrRecord> cdrPageList(Page<Cdr> page, CdrRecordQuery query);
}
