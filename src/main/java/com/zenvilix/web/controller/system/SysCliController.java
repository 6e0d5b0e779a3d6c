/*
 * Serves /system/cli endpoints for a command tree and its options and parameters, splitting the
 * work across three services. CliCommandService backs the plain tree and the save and remove of
 * commands. CliCommandTreeService backs the option tree and the saving and removal of options and
 * parameter sets. CliParamService only reads the parameters of one option. Write and delete
 * handlers return operateSuccess after the service call completes, and read handlers wrap the
 * service result with success.
 */
package com.zenvilix.web.controller.system;

import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.system.service.CliCommandService;
import com.zenvilix.system.service.CliCommandTreeService;
import com.zenvilix.system.service.CliParamService;
import com.zenvilix.system.vo.CliCommandVo;
import com.zenvilix.system.vo.CliOptionVo;
import com.zenvilix.system.vo.CliParamVo;
import com.zenvilix.system.vo.CliParamsVo;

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

@RestController
@RequestMapping("/system/cli")
public class SysCliController {

    @Autowired
    private CliCommandService service;

    @Autowired
    private CliCommandTreeService cliCommandTreeService;

    @Autowired
    private CliParamService cliParamService;


    /**
     * Uses POST for a read with no body, unlike the GET cliTree endpoint below, which reads from a
     * different service.
     */
    @PostMapping("/tree")
    public AjaxResult<List<CliCommandVo>> tree() {
        return AjaxResult.success(service.tree());
    }

    /**
     * An empty mapping binds this PUT to /system/cli itself.
     */
    @PutMapping("")
    public AjaxResult<String> save(@RequestBody CliCommandVo cliCommandVo) {
        service.save(cliCommandVo);
        return AjaxResult.operateSuccess();
    }

    @DeleteMapping("/{id}")
    public AjaxResult<String> remove(@PathVariable Long id) {
        service.remove(id);
        return AjaxResult.operateSuccess();
    }

    @GetMapping("/cliTree")
    public AjaxResult<List<CliOptionVo>> cliTree() {
        return AjaxResult.success(cliCommandTreeService.cliTree());
    }

    /**
     * Parameters are read through CliParamService but saved and removed through
     * CliCommandTreeService, so reads and writes of parameters live in different services.
     */
    @GetMapping("/commandParams/{optionId}")
    public AjaxResult<List<CliParamVo>> commandParams(@PathVariable Long optionId) {
        return AjaxResult.success(cliParamService.commandParams(optionId));
    }

    @PutMapping("/saveCliCommand")
    public AjaxResult<String> saveCliCommand(@RequestBody CliOptionVo cliOptionVo) {
        cliCommandTreeService.saveCliCommand(cliOptionVo);
        return AjaxResult.operateSuccess();
    }

    @PutMapping("/saveCliCommandParam")
    public AjaxResult<String> saveCliCommandParam(@RequestBody CliParamsVo cliParamsVo) {
        cliCommandTreeService.saveCliCommandParam(cliParamsVo);
        return AjaxResult.operateSuccess();
    }

    @DeleteMapping("/removeCliCommand/{id}")
    public AjaxResult<String> removeCliCommand(@PathVariable Long id) {
        cliCommandTreeService.removeCliCommand(id);
        return AjaxResult.operateSuccess();
    }

    /**
     * Spring splits a comma-separated segment into the list, so /removeParams/3,7 passes [3, 7] to
     * removeParams in one call.
     */
    @DeleteMapping("/removeParams/{ids}")
    public AjaxResult<String> removeParams(@PathVariable List<Long> ids) {
        cliCommandTreeService.removeParams(ids);
        return AjaxResult.operateSuccess();
    }


}
