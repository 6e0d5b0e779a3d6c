/*
 * Queries and deletes call detail records. Both searches build a LambdaQueryWrapper in which each
 * filter is applied only when its input is non-blank, and both sort the newest call first.
 * getCdrData and cdrPageList turn entities into response objects with Spring BeanUtils, which
 * copies properties by matching names. delete removes rows by id, while clearCdr empties the
 * table.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.utils.StringUtils;
import com.zenvilix.system.dao.CdrDao;
import com.zenvilix.system.entity.Cdr;
import com.zenvilix.system.model.cdr.CdrQueryRequest;
import com.zenvilix.system.model.softConsole.CdrRecordQuery;
import com.zenvilix.system.vo.CdrRecord;
import com.zenvilix.system.service.ICdrService;
import com.zenvilix.system.vo.CdrResponseVO;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class CdrServiceImpl extends ServiceImpl<CdrDao, Cdr> implements ICdrService {
    @Override
    public List<Cdr> getCdrPageList(CdrQueryRequest request) {
        // src and dst are partial matches, disposition is an exact match, and the two time bounds
        // are inclusive. When every field is blank, all rows come back in a single unpaged list.
        return list(new LambdaQueryWrapper<Cdr>()
                .like(StringUtils.isNotBlank(request.getSrc()), Cdr::getSrc, request.getSrc())
                .like(StringUtils.isNotBlank(request.getDst()), Cdr::getDst, request.getDst())
                .eq(StringUtils.isNotBlank(request.getDisposition()), Cdr::getDisposition, request.getDisposition())
                .ge(StringUtils.isNotBlank(request.getStartTime()), Cdr::getCalldate, request.getStartTime())
                .le(StringUtils.isNotBlank(request.getEndTime()), Cdr::getCalldate, request.getEndTime())
                .orderByDesc(Cdr::getCalldate));
    }

    @Override
    public List<CdrResponseVO> getCdrData(List<Integer> ids) {
        // Ids with no row are left out of the result without any error, and the order follows the
        // query rather than the order of the id list.
        return listByIds(ids).stream().map(cdr -> {
            CdrResponseVO vo = new CdrResponseVO();
            // Only properties whose names match and whose types are compatible are copied; any
            // others in the response object keep their defaults.
            BeanUtils.copyProperties(cdr, vo);
            return vo;
        }).collect(Collectors.toList());
    }

    @Override
    public AjaxResult<Void> delete(List<Integer> ids) {
        // An error result means that no row with any of the given ids was removed.
        return removeByIds(ids) ? AjaxResult.success() : AjaxResult.error();
    }

    @Override
    public AjaxResult<Void> clearCdr() {
        // An empty wrapper adds no WHERE clause, so every CDR row is deleted. The result of remove
        // is ignored, so success is reported even when the table was already empty.
        remove(new LambdaQueryWrapper<>());
        return AjaxResult.success();
    }

    @Override
    public Page<CdrRecord> cdrPageList(Page<Cdr> page, CdrRecordQuery query) {
        String number = query.getNumber();
        // The and() call puts the number test in its own parentheses, so the OR cannot escape the
        // time filters. For example, number 1001 with a start time gives (src = 1001 OR dst =
        // 1001) AND calldate >= start. convert replaces each record with a CdrRecord and keeps the
        // paging totals.
        return (Page<CdrRecord>) page(page, new LambdaQueryWrapper<Cdr>()
                .and(StringUtils.isNotBlank(number), w -> w.eq(Cdr::getSrc, number).or().eq(Cdr::getDst, number))
                .ge(StringUtils.isNotBlank(query.getStartTime()), Cdr::getCalldate, query.getStartTime())
                .le(StringUtils.isNotBlank(query.getEndTime()), Cdr::getCalldate, query.getEndTime())
                .orderByDesc(Cdr::getCalldate)).convert(cdr -> {
                    CdrRecord record = new CdrRecord();
                    BeanUtils.copyProperties(cdr, record);
                    return record;
                });
    }
}
