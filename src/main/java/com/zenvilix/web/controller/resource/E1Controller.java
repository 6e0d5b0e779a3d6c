/*
 * Read-only REST endpoints under /e1 that return E1 port details for a slot and port pair, and the
 * E1 slot tree. Each passes straight through to E1Service and wraps the result in a success
 * AjaxResult.
 */
package com.zenvilix.web.controller.resource;

import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.system.entity.E1;
import com.zenvilix.system.entity.E1Tree;
import com.zenvilix.system.service.E1Service;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "E1状态")
@RestController
@RequestMapping("/e1")
public class E1Controller extends BaseController {

    private final Logger LOGGER = LoggerFactory.getLogger(E1Controller.class);

    private E1Service e1Service;

    @Autowired
    public E1Controller(E1Service e1Service) {
        this.e1Service = e1Service;
    }

    @ApiOperation("E1端口信息")
    @GetMapping(value = "/{slot}/{prot}")
    public AjaxResult<E1> getE1Info(@ApiParam("槽位") @PathVariable("slot") String slot, @ApiParam("端口") @PathVariable("prot") String prot) {
        // Both path segments reach the service as raw strings, with no checks here. The variable
        // name prot must keep matching the {prot} placeholder in the mapping.
        return AjaxResult.success(e1Service.getE1Info(slot, prot));
    }

    @ApiOperation("E1槽号树")
    @GetMapping(value = "/getE1Tree")
    public AjaxResult<List<E1Tree>> getE1Tree() {
        return AjaxResult.success(e1Service.getE1Tree());
    }
}
