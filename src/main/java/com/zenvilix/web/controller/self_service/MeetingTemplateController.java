/*
 * Exposes create, read, update and delete endpoints under /self/meetingTemplate for meeting
 * templates, and each handler forwards directly to the injected SsMeetingTemplateService. Reads
 * return either a name list wrapped by AjaxResult.success or a paged TableDataInfo. Add, edit and
 * delete pass the service result through the inherited toAjax.
 */
package com.zenvilix.web.controller.self_service;

import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.system.domain.vo.DictVo;
import com.zenvilix.system.entity.SsMeetingTemplate;
import com.zenvilix.system.service.SsMeetingTemplateService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 会议模板
 */
@RestController
@RequestMapping({"/self/meetingTemplate"})
@Api(tags = "会议模板")
public class MeetingTemplateController extends BaseController {

    // The only collaborator; each endpoint below calls exactly one of its methods.
    private final SsMeetingTemplateService ssMeetingTemplateService;

    @Autowired
    public MeetingTemplateController(SsMeetingTemplateService ssMeetingTemplateService) {
        this.ssMeetingTemplateService = ssMeetingTemplateService;
    }

    @ApiOperation("查询会议模板名称")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "number",value = "会议发起者号码",required = true,dataType = "String")
    )
    @GetMapping("/getTemplateName")
    public AjaxResult<List<DictVo>> getTemplateName(){
        // The handler reads no request parameter, so the returned DictVo list depends only on the
        // service.
        return AjaxResult.success(ssMeetingTemplateService.getTemplateName());
    }

    @ApiOperation("查询会议模板")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "name",value = "会议模板名称",required = true,dataType = "String")
    )
    @GetMapping("/getTemplateList")
    public TableDataInfo<SsMeetingTemplate> getTemplateList(SsMeetingTemplate ssMeetingTemplate){
        // startPage() comes before the query so paging is prepared before getTemplateList runs;
        // the SsMeetingTemplate bound from query parameters serves as the filter.
        startPage();
        List<SsMeetingTemplate> templateList = ssMeetingTemplateService.getTemplateList(ssMeetingTemplate);
        return getDataTable(templateList);
    }

    @ApiOperation("新增会议模板")
    @PostMapping("/saveMeetingTemplate")
    public AjaxResult saveMeetingTemplate(@RequestBody SsMeetingTemplate vo){
        // Creation is a POST with a JSON template body, while editing uses PUT with the same body
        // type.
        return toAjax(ssMeetingTemplateService.saveMeetingTemplate(vo));
    }

    @ApiOperation("编辑会议模板")
    @PutMapping("/editMeetingTemplate")
    public AjaxResult editMeetingTemplate(@RequestBody SsMeetingTemplate vo){
        return toAjax(ssMeetingTemplateService.editMeetingTemplate(vo));
    }

    @ApiOperation("删除会议模板")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "ids",value = "会议模板ID",required = true,dataType = "List")
    )
    @DeleteMapping("/removeMeetingTemplate/{ids}")
    public AjaxResult removeMeetingTemplate(@PathVariable("ids") List<Integer> ids){
        // Template ids are Integers, unlike the Long meeting ids; a path such as
        // .../removeMeetingTemplate/4,9 becomes [4, 9].
        return toAjax(ssMeetingTemplateService.removeMeetingTemplate(ids));
    }
}
