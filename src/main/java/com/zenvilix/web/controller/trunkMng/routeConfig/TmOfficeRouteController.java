/*
 * Exposes REST endpoints under /trunkMng/route to page through, read, create, edit and delete
 * office routes, plus one endpoint that returns the dictionaries a route form needs. Each route is
 * paired with rerouting rows keyed by its officeRouteId and selection code, so add, edit and
 * remove all touch that table as well. add writes a route and its first rerouting row, and edit
 * carries a changed selection code over to the existing rows. remove refuses to delete while any
 * prefix-routing table or SIP trunk config still references the routes, then deletes the routes
 * and their rerouting rows.
 */
package com.zenvilix.web.controller.trunkMng.routeConfig;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.entity.ReroutingConfiguration;
import com.zenvilix.system.entity.TmCalleePrefixConfiguration;
import com.zenvilix.system.entity.TmCallerCalledPrefixRoutingConf;
import com.zenvilix.system.entity.TmConfigSip;
import com.zenvilix.system.entity.TmOfficeRoute;
import com.zenvilix.system.model.OfficeRouteModel;
import com.zenvilix.system.service.ICommonDictService;
import com.zenvilix.system.service.ITmCalleePrefixConfigurationService;
import com.zenvilix.system.service.ITmCallerCalledPrefixRoutingConfService;
import com.zenvilix.system.service.ITmConfigSipService;
import com.zenvilix.system.service.ITmOfficeRouteService;
import com.zenvilix.system.service.ReroutingConfigurationService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 局向管理
 */
@Api(tags = "局向")
@RestController
@RequestMapping("/trunkMng/route")
public class TmOfficeRouteController extends BaseController {

    private final Logger LOGGER = LoggerFactory.getLogger(this.getClass());

    /**
     * Used only by init, for the selection-code and time-segment dictionaries.
     */
    private final ICommonDictService commonDictService;

    private final ITmOfficeRouteService officeRouteService;

    /**
     * Holds the rerouting rows that add creates, edit re-keys and remove deletes alongside each
     * route.
     */
    private final ReroutingConfigurationService reroutingConfigurationService;

    /**
     * Counted in remove to block deleting routes that a SIP trunk config still references by
     * office route id.
     */
    private final ITmConfigSipService tmConfigSipService;

    /**
     * Queried in remove for caller/called prefix routing rows that still use one of the routes'
     * selection codes.
     */
    private final ITmCallerCalledPrefixRoutingConfService tmCallerCalledPredixRoutingConfService;

    /**
     * Queried in remove for callee prefix rows that still use one of the routes' selection codes.
     */
    private final ITmCalleePrefixConfigurationService tmCalleePrefixConfigurationService;

    @Autowired
    public TmOfficeRouteController(ICommonDictService commonDictService,
                                   ITmOfficeRouteService officeRouteService,
                                   ReroutingConfigurationService reroutingConfigurationService,
                                   ITmConfigSipService tmConfigSipService,
                                   ITmCallerCalledPrefixRoutingConfService tmCallerCalledPredixRoutingConfService,
                                   ITmCalleePrefixConfigurationService tmCalleePrefixConfigurationService) {

        this.commonDictService = commonDictService;
        this.officeRouteService = officeRouteService;
        this.reroutingConfigurationService = reroutingConfigurationService;
        this.tmConfigSipService = tmConfigSipService;
        this.tmCallerCalledPredixRoutingConfService = tmCallerCalledPredixRoutingConfService;
        this.tmCalleePrefixConfigurationService = tmCalleePrefixConfigurationService;
    }

    /**
     * 查询局向列表
     * @param officeRouteModel 查询条件
     * @param pageNum 页数
     * @param pageSize 页条数
     * @return .
     */
    @ApiOperation("查询局向列表")
    @GetMapping("/list")
    public TableDataInfo<OfficeRouteModel> list(@ApiParam("查询条件") OfficeRouteModel officeRouteModel,
                                                @ApiParam("页数") Integer pageNum,
                                                @ApiParam("页条数") Integer pageSize) {

        // A missing pageNum or pageSize falls back to the first page of 10 rows.
        Page<TmOfficeRoute> page = newPage(pageNum, pageSize);
        // All filtering on officeRouteModel is left to the service's queryByPage; getDataTable
        // only wraps the returned page for the table response.
        return getDataTable(officeRouteService.queryByPage(page, officeRouteModel));
    }


    /**
     * 获取局向详细信息
     * @param id  局向ID
     * @return  .
     */
    @ApiOperation("获取局向详细信息")
    @GetMapping(value = {"/{id}"})
    public AjaxResult<OfficeRouteModel> getInfo(@ApiParam("局向ID") @PathVariable("id") Integer id) {

        LOGGER.debug("获取局向详细信息，id=[{}]", id);
        return AjaxResult.success(officeRouteService.getOfficeRouteById(id));
    }

    /**
     * 获取局向字典
     * @return 局向字典，时段字典
     */
    @ApiOperation("获取局向字典")
    @GetMapping("/init")
    public AjaxResult<OfficeRouteModel> init() {

        // Only the two dictionary fields are set; every other field of the returned model stays at
        // its default.
        OfficeRouteModel officeRouteModel = new OfficeRouteModel();
        officeRouteModel.setOfficeRouteSelectionCodeDict(commonDictService.getOfficeRouteSelectionCodeDict());
        officeRouteModel.setTimeSegmentDict(commonDictService.getTimeSegmentDict());
        return AjaxResult.success(officeRouteModel);
    }

    /**
     * 新增局向
     * @param officeRoute 待保存数据
     * @return .
     */
    @ApiOperation("新增局向")
    @Log(title = "局向", businessType = BusinessType.INSERT)
    @PostMapping
    @Transactional(rollbackFor = Exception.class)
    public AjaxResult add(@ApiParam("待保存数据") @RequestBody TmOfficeRoute officeRoute) {

        // The route row is stored first, and the rerouting row is built from it. With rollbackFor
        // = Exception.class, an exception from either save undoes both.
        boolean save = officeRouteService.save(officeRoute);

        if (save) {
            ReroutingConfiguration reroutingConfiguration = new ReroutingConfiguration();
            // Integer.parseInt throws NumberFormatException when the selection code is null or not
            // numeric, and the route row saved just above is rolled back with it.
            reroutingConfiguration.setOfficeRouteSelectionCode(Integer.parseInt(officeRoute.getOfficeRouteSelectionCode()));
            // Each new route gets one rerouting row with callsourceno 0 and both routeno and
            // officeRouteid set to its own officeRouteId. For example, a route with officeRouteId
            // 12 and selection code "5" yields the row (code 5, callsourceno 0, routeno 12,
            // officeRouteid 12).
            reroutingConfiguration.setCallsourceno(0);
            reroutingConfiguration.setRouteno(officeRoute.getOfficeRouteId());
            reroutingConfiguration.setOfficeRouteid(officeRoute.getOfficeRouteId());
            // The response reflects the rerouting save; the route save has already succeeded on
            // this branch.
            return toAjax(reroutingConfigurationService.save(reroutingConfiguration));
        } else {
            // save is false here, so no rerouting row is written and the failure response is
            // returned.
            return toAjax(save);
        }
    }

    /**
     * 修改局向
     * @param officeRoute 待修改数据
     * @return .
     */
    @ApiOperation("修改局向")
    @Log(title = "局向", businessType = BusinessType.UPDATE)
    @PutMapping("/update")
    public AjaxResult edit(@ApiParam("待修改数据") @RequestBody TmOfficeRoute officeRoute) {

        // The route's rerouting rows take a changed selection code along, so they still match the
        // route (and are deleted with it).
        TmOfficeRoute old = officeRouteService.getById(officeRoute.getId());
        // old is read before updateById because the rerouting match below needs the id and code as
        // stored before this update.
        boolean update = officeRouteService.updateById(officeRoute);
        // A request without a selection code leaves the rerouting rows alone. Otherwise rows
        // matching the old pair have only their code rewritten, e.g. rows (officeRouteid 12, code
        // 5) become code 7 when the request sends "7".
        if (update && officeRoute.getOfficeRouteSelectionCode() != null) {
            reroutingConfigurationService.update(new LambdaUpdateWrapper<ReroutingConfiguration>()
                    .eq(ReroutingConfiguration::getOfficeRouteid, old.getOfficeRouteId())
                    .eq(ReroutingConfiguration::getOfficeRouteSelectionCode, old.getOfficeRouteSelectionCode())
                    .set(ReroutingConfiguration::getOfficeRouteSelectionCode, officeRoute.getOfficeRouteSelectionCode()));
        }
        // Only the route update decides the response; the outcome of the rerouting update is not
        // checked.
        return toAjax(update);
    }


    /**
     * 删除局向
     * @param ids 待删除数据id
     * @return .
     */
    @ApiOperation("删除局向")
    @Log(title = "局向", businessType = BusinessType.DELETE)
    @DeleteMapping("/{ids}")
    public AjaxResult remove(@ApiParam("待删除数据ID") @PathVariable List<Long> ids) {

        // An empty id list deletes nothing and still reports success.
        if (ids != null && ids.size() > 0) {
            // 根据待删除的id获取需要删除的实体信息
            List<TmOfficeRoute> tmOfficeRoutes = officeRouteService.listByIds(ids);
            // 获取待删除的局向编号和局向选择码
            List<String> officeRouteIds = new ArrayList<>();
            List<String> officeRouteSelectionCodes = new ArrayList<>();
            for (TmOfficeRoute tm : tmOfficeRoutes) {
                // Ids that match no route add nothing to either list. Route ids are converted to
                // strings for the IN filters on the SIP trunk config and rerouting tables.
                officeRouteIds.add(String.valueOf(tm.getOfficeRouteId()));
                officeRouteSelectionCodes.add(tm.getOfficeRouteSelectionCode());
            }

            // 判断删除局向在主被叫号码前缀路由配置表中是否存在，若存在则提示前往删除，否则继续执行
            List<TmCallerCalledPrefixRoutingConf> tmCallerCalledPrefixRoutingConfs =
                    tmCallerCalledPredixRoutingConfService
                            .getTmCallerCalledPrefixRoutingConfByCode(officeRouteSelectionCodes);
            // The three reference checks run in this fixed order, and the first one that finds a
            // match returns its own localized message before anything is deleted.
            if (CollectionUtils.isNotEmpty(tmCallerCalledPrefixRoutingConfs)) {
                return AjaxResult.error(MessageUtils.message("TmOfficeRouteController.TmOfficeRoute.tip1"));
            }

            // 判断删除局向在被叫前缀路由配置表中是否存在，若存在则提示前往删除，否则继续执行
            List<TmCalleePrefixConfiguration> tmCalleePrefixConfigurationByCodes =
                    tmCalleePrefixConfigurationService
                            .getTmCalleePrefixConfigurationByCode(officeRouteSelectionCodes);
            if (CollectionUtils.isNotEmpty(tmCalleePrefixConfigurationByCodes)) {
                return AjaxResult.error(MessageUtils.message("TmOfficeRouteController.TmOfficeRoute.tip2"));
            }

            // 判断删除局向在SIP中继配置中是否有关联，若存在则提示前往删除，否则继续向下执行
            LambdaQueryWrapper<TmConfigSip> tmConfigSipWrapper = new LambdaQueryWrapper<>();
            tmConfigSipWrapper.in(TmConfigSip::getOfficeRouteId, officeRouteIds);
            long count = tmConfigSipService.count(tmConfigSipWrapper);
            if (count > 0) {
                return AjaxResult.error(MessageUtils.message("TmOfficeRouteController.TmOfficeRoute.tip3"));
            }

            // Routes are removed by primary key. The rerouting cleanup uses the officeRouteId and
            // code values captured above, because the route rows no longer exist after this call.
            boolean remove = officeRouteService.removeByIds(ids);
            if (remove) {

                LambdaQueryWrapper<ReroutingConfiguration> wrapper = new LambdaQueryWrapper<>();
                // The two IN conditions are ANDed, so a row must carry one of the deleted ids and
                // one of the deleted codes. With routes (12, "5") and (13, "7"), a row (12, 7)
                // also matches. The response is the result of this removal, which MyBatis-Plus
                // reports as false when it deletes no rows.
                wrapper.in(ReroutingConfiguration::getOfficeRouteid, officeRouteIds);
                wrapper.in(ReroutingConfiguration::getOfficeRouteSelectionCode, officeRouteSelectionCodes);
                // 成功删除局向信息后，删除对应的重路由
                return toAjax(reroutingConfigurationService.remove(wrapper));
            } else {
                // The route deletion failed, so the rerouting rows are left untouched.
                return toAjax(remove);
            }
        } else {
            return toAjax(true);
        }
    }
}
