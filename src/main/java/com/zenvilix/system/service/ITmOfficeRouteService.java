/*
 * Manages office routes. queryByPage takes a page of TmOfficeRoute but returns OfficeRouteModel
 * items with the matching rows, getOfficeRouteById returns a route with its form dictionaries, and
 * two reverse lookups return the routes that use given codes or time indexes.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.TmOfficeRoute;
import com.zenvilix.system.model.OfficeRouteModel;

import java.util.List;

public interface ITmOfficeRouteService extends IService<TmOfficeRoute> {
    /** 按局向号、局向选择码、时间段索引、名称（包含）分页 */
    IPage<OfficeRouteModel> queryByPage(Page<TmOfficeRoute> page, OfficeRouteModel query);

    /** 局向及其编辑表单的字典 */
    OfficeRouteModel getOfficeRouteById(Integer id);

    /** 使用这些局向选择码的局向 */
    List<TmOfficeRoute> getTmOfficeRouteByCode(List<String> codes);

    /** 使用这些时间段索引的局向 */
    List<TmOfficeRoute> getTmOfficeRouteByTimeIndex(List<String> indexes);
}
