/*
 * Reads office routes for a paged listing, a detail form and reference lookups. queryByPage turns
 * the set fields of an OfficeRouteModel into equality or LIKE conditions, pages the entity rows
 * and copies each into a model. getOfficeRouteById fills a model with the route plus the selection
 * code and time segment dictionaries.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.TmOfficeRouteDao;
import com.zenvilix.system.entity.TmOfficeRoute;
import com.zenvilix.system.model.OfficeRouteModel;
import com.zenvilix.system.service.ICommonDictService;
import com.zenvilix.system.service.ITmOfficeRouteService;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TmOfficeRouteServiceImpl extends ServiceImpl<TmOfficeRouteDao, TmOfficeRoute>
        implements ITmOfficeRouteService {
    @Autowired
    private ICommonDictService commonDictService;

    @Override
    public IPage<OfficeRouteModel> queryByPage(Page<TmOfficeRoute> page, OfficeRouteModel query) {
        // Each condition is added only when its value is set, and an empty string counts as unset.
        // For example, a query holding only officeRouteName "east" yields WHERE office_route_name
        // LIKE '%east%' ORDER BY office_route_id ASC.
        LambdaQueryWrapper<TmOfficeRoute> wrapper = new LambdaQueryWrapper<TmOfficeRoute>()
                .eq(query.getOfficeRouteId() != null, TmOfficeRoute::getOfficeRouteId, query.getOfficeRouteId())
                .eq(StringUtils.isNotEmpty(query.getOfficeRouteSelectionCode()), TmOfficeRoute::getOfficeRouteSelectionCode,
                        query.getOfficeRouteSelectionCode())
                .eq(query.getTimeSegmentIndex() != null, TmOfficeRoute::getTimeSegmentIndex, query.getTimeSegmentIndex())
                .like(StringUtils.isNotEmpty(query.getOfficeRouteName()), TmOfficeRoute::getOfficeRouteName,
                        query.getOfficeRouteName())
                .orderByAsc(TmOfficeRoute::getOfficeRouteId);
        // convert keeps the page number, size and total, and maps each record by copying
        // properties with matching names and types from entity to model.
        return page(page, wrapper).convert(route -> {
            OfficeRouteModel model = new OfficeRouteModel();
            BeanUtils.copyProperties(route, model);
            return model;
        });
    }

    @Override
    public OfficeRouteModel getOfficeRouteById(Integer id) {
        OfficeRouteModel model = new OfficeRouteModel();
        TmOfficeRoute route = getById(id);
        // A missing route still yields a model, so the caller always gets one with both
        // dictionaries set.
        if (route != null) {
            BeanUtils.copyProperties(route, model);
        }
        model.setOfficeRouteSelectionCodeDict(commonDictService.getOfficeRouteSelectionCodeDict());
        model.setTimeSegmentDict(commonDictService.getTimeSegmentDict());
        return model;
    }

    @Override
    public List<TmOfficeRoute> getTmOfficeRouteByCode(List<String> codes) {
        // Both lookups match a raw column name against every element of the list.
        return list(new QueryWrapper<TmOfficeRoute>().in("office_route_selection_code", codes));
    }

    @Override
    public List<TmOfficeRoute> getTmOfficeRouteByTimeIndex(List<String> indexes) {
        return list(new QueryWrapper<TmOfficeRoute>().in("time_segment_index", indexes));
    }
}
