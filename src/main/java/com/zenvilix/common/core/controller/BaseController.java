/*
 * Shared helpers for REST controllers: two paging styles and two ways to turn results into
 * responses. PageHelper paging is set up by startPage from the request's pageNum and pageSize, and
 * it is consumed by the next list query on the same thread; getDataTable(List) then reads the
 * total from that query's result list. MyBatis-Plus paging goes through newPage and
 * getDataTable(IPage). Both getDataTable forms build the same TableDataInfo through table.
 */
package com.zenvilix.common.core.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.ServletUtils;

import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * web层通用数据处理
 */
public class BaseController {
    protected final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * 设置请求分页数据，分页对下一条列表查询生效
     */
    protected void startPage() {
        // Missing or non-numeric parameters fall back to the defaults: pageNum=abc gives 1, and an
        // absent pageSize gives 10.
        int pageNum = NumberUtils.toInt(ServletUtils.getRequest().getParameter("pageNum"), 1);
        int pageSize = NumberUtils.toInt(ServletUtils.getRequest().getParameter("pageSize"), 10);
        PageHelper.startPage(pageNum, pageSize);
    }

    /**
     * MyBatis-Plus 分页，未传页码或页条数时与 startPage 相同：第 1 页，每页 10 条
     */
    protected <T> Page<T> newPage(Integer pageNum, Integer pageSize) {
        return new Page<>(pageNum == null ? 1 : pageNum, pageSize == null ? 10 : pageSize);
    }

    /**
     * 响应请求分页数据
     */
    protected <T> TableDataInfo<T> getDataTable(List<T> list) {
        // PageInfo takes the total from the page list that PageHelper returned; a plain list that
        // was not paged gives its own size.
        return table(list, new PageInfo<>(list).getTotal());
    }

    /**
     * 响应 MyBatis-Plus 分页数据
     */
    protected <T> TableDataInfo<T> getDataTable(IPage<T> page) {
        return table(page.getRecords(), page.getTotal());
    }

    private <T> TableDataInfo<T> table(List<T> rows, long total) {
        TableDataInfo<T> rspData = new TableDataInfo<>();
        rspData.setCode(AjaxResult.SUCCESS);
        rspData.setMsg(MessageUtils.message("query.success"));
        rspData.setRows(rows);
        rspData.setTotal(total);
        return rspData;
    }

    /**
     * 响应返回结果
     */
    protected <T> AjaxResult<T> toAjax(int rows) {
        // Any positive count of affected rows counts as success. A count of 0 or less gives the
        // localized generic failure message.
        return rows > 0 ? AjaxResult.success() : AjaxResult.error();
    }

    protected <T> AjaxResult<T> toAjax(boolean result) {
        return result ? AjaxResult.success() : AjaxResult.error();
    }
}
