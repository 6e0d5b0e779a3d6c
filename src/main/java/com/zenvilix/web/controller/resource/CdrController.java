/*
 * REST endpoints under /resource/cdr that page through, delete, export and clear CDR records, each
 * handing the work to ICdrService. Listing wraps the service query between the inherited startPage
 * and getDataTable calls. Export turns the service's view objects into a spreadsheet through
 * ExcelUtil. The delete, export and clear actions carry @Log annotations tagged with their
 * business type.
 */
package com.zenvilix.web.controller.resource;

import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.utils.DateUtils;
import com.zenvilix.common.utils.poi.ExcelUtil;
import com.zenvilix.system.entity.Cdr;
import com.zenvilix.system.model.cdr.CdrQueryRequest;
import com.zenvilix.system.service.ICdrService;
import com.zenvilix.system.vo.CdrResponseVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "CDR话单")
@RestController
@RequestMapping("/resource/cdr")
public class CdrController extends BaseController {

    @Resource
    private ICdrService cdrService;

    @ApiOperation("查询CDR记录列表")
    @PostMapping("/list")
    public TableDataInfo<Cdr> list(@ApiParam("查询条件") CdrQueryRequest recordQueryVo){
        // startPage is called before the service query so the inherited paging setup is in place
        // when it runs. The query object has no @RequestBody, so it is bound from request
        // parameters, not from a JSON body.
        startPage();
        return getDataTable(cdrService.getCdrPageList(recordQueryVo));
    }

    @ApiOperation("删除cdr话单")
    @Log(title = "cdr话单删除", businessType = BusinessType.DELETE)
    @DeleteMapping("/remove/{ids}")
    public AjaxResult<?> remove(@PathVariable List<Integer> ids){
        return cdrService.delete(ids);
    }

    @ApiOperation("导出cdr话单")
    @Log(title = "cdr话单导出", businessType = BusinessType.EXPORT)
    @GetMapping("/exportCdrRecord/{ids}")
    public AjaxResult<?> exportCdrRecord(@PathVariable List<Integer> ids, HttpServletResponse response){
        List<CdrResponseVO> cdrData = cdrService.getCdrData(ids);
        ExcelUtil<CdrResponseVO> util = new ExcelUtil<CdrResponseVO>(CdrResponseVO.class);
        // The export name is cdrData_ followed by the current date string from DateUtils. The rows
        // are whatever view objects the service returns for the given ids.
        String date = DateUtils.getDateString();
        return util.exportExcel(cdrData, "cdrData_" + date);
    }

    @ApiOperation("清空cdr话单")
    @Log(title = "cdr话单清空", businessType = BusinessType.CLEAN)
    @DeleteMapping("/clearCdr")
    public AjaxResult<?> clearCdr(){
        // Takes no ids at all and leaves the whole clearing operation to the service.
        return cdrService.clearCdr();
    }
}
