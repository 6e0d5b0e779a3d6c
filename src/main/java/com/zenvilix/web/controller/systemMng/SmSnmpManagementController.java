/*
 * Exposes REST endpoints for three SNMP tables (managers, groups and users) and for switching the
 * snmpd service. Each table has a paged list built from an empty QueryWrapper, so all rows are
 * returned page by page. Each table also has add and delete endpoints that hand off to the
 * matching service, and users additionally have get-by-id and update. The add endpoints first
 * compare the service's row count with a fixed ceiling and answer with the localized
 * snmp.table.record.full message when it is exceeded. Writes carry @Log with their business type,
 * while the list, get and switch endpoints do not.
 */
package com.zenvilix.web.controller.systemMng;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.config.ConfigValue;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.entity.SmSnmpManagementGroupConfiguration;
import com.zenvilix.system.entity.SmSnmpManagementManagerConfiguration;
import com.zenvilix.system.entity.SmSnmpManagementUsersConfiguration;
import com.zenvilix.system.service.SmSnmpManagementGroupConfigurationService;
import com.zenvilix.system.service.SmSnmpManagementManagerConfigurationService;
import com.zenvilix.system.service.SmSnmpManagementUsersConfigurationService;
import com.zenvilix.system.tool.CmdTool;
import com.zenvilix.system.tool.ProtUtil;

import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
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
 * The three services are injected once through the constructor, held in final fields and shared by
 * every request.
 */
@RestController
@RequestMapping("/systemMng/snmpManagement")
public class SmSnmpManagementController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(SmSnmpManagementController.class);

    private final SmSnmpManagementGroupConfigurationService groupConfigurationService;

    private final SmSnmpManagementUsersConfigurationService usersConfigurationService;

    private final SmSnmpManagementManagerConfigurationService managerConfigurationService;

    @Autowired
    public SmSnmpManagementController(SmSnmpManagementGroupConfigurationService groupConfigurationService, SmSnmpManagementUsersConfigurationService usersConfigurationService, SmSnmpManagementManagerConfigurationService managerConfigurationService) {
        this.groupConfigurationService = groupConfigurationService;
        this.usersConfigurationService = usersConfigurationService;
        this.managerConfigurationService = managerConfigurationService;
    }

    /**
     * MyBatis-Plus page() fills the passed Page in place with the requested slice and the total,
     * which is why the same object is handed to getDataTable afterwards; listGroup and listUsers
     * pass the returned value instead.
     */
    @GetMapping("/manager/list")
    public TableDataInfo listManager(@ApiParam("页数") Integer pageNum, @ApiParam("条数") Integer pageSize) {

        QueryWrapper<SmSnmpManagementManagerConfiguration> wrapper = new QueryWrapper<>();
        Page<SmSnmpManagementManagerConfiguration> page = new Page<>(pageNum, pageSize);

        managerConfigurationService.page(page, wrapper);

        return getDataTable(page);
    }

    @Log(title = "SNMP管理员配置", businessType = BusinessType.INSERT)
    @PostMapping("/manager")
    public AjaxResult<Object> addManager(@RequestBody SmSnmpManagementManagerConfiguration managerConfiguration) {

        // The authorization type is forced to AuthByIP whatever the request body held, and this
        // happens before the capacity check.
        managerConfiguration.setAuthorizationType("AuthByIP");
        // The comparison is strict: with 5 rows, count() is 5, which is not above 5, so a sixth
        // row is saved; with 6 rows the request is refused.
        if (managerConfigurationService.count() > 5) {
            return AjaxResult.error(MessageUtils.message("snmp.table.record.full"));
        }
        return toAjax(managerConfigurationService.save(managerConfiguration));
    }


    @Log(title = "SNMP管理员配置", businessType = BusinessType.DELETE)
    @DeleteMapping("/manager/{ids}")
    public AjaxResult<Object> removeManager(@ApiParam("ID") @PathVariable Long[] ids) {
        // Spring binds a comma-separated path segment to the array, e.g. /manager/3,7 gives [3,
        // 7]; the array is cloned so the list from Arrays.asList is not backed by the bound array.
        return toAjax(managerConfigurationService.removeByIds(Arrays.asList(ids.clone())));
    }

    @GetMapping("/group/list")
    public TableDataInfo listGroup(@ApiParam("页数") Integer pageNum, @ApiParam("条数") Integer pageSize) {

        QueryWrapper<SmSnmpManagementGroupConfiguration> wrapper = new QueryWrapper<>();
        Page<SmSnmpManagementGroupConfiguration> page = new Page<>(pageNum, pageSize);

        return getDataTable(groupConfigurationService.page(page, wrapper));
    }



    @Log(title = "SNMP用户组配置", businessType = BusinessType.INSERT)
    @PostMapping("/group")
    public AjaxResult<Boolean> addGroup(@RequestBody SmSnmpManagementGroupConfiguration groupConfiguration) {
        // Same strict ceiling, but at 8: a ninth group is still accepted and a tenth is refused.
        // Creation goes through addGroup rather than save, and its Boolean result comes back as
        // data inside a success reply.
        if (groupConfigurationService.count() > 8) {
            return AjaxResult.error(MessageUtils.message("snmp.table.record.full"));
        }
        return AjaxResult.success(groupConfigurationService.addGroup(groupConfiguration));
    }

    @Log(title = "SNMP用户组配置", businessType = BusinessType.DELETE)
    @DeleteMapping("/group/{ids}")
    public AjaxResult<Object> removeGroup(@ApiParam("ID") @PathVariable Long[] ids) {

        // Group deletion goes through removeGroup rather than the generic removeByIds used for
        // managers.
        return toAjax(groupConfigurationService.removeGroup(Arrays.asList(ids.clone())));
    }


    @GetMapping("/users/list")
    public TableDataInfo listUsers(@ApiParam("页数") Integer pageNum, @ApiParam("条数") Integer pageSize) {

        QueryWrapper<SmSnmpManagementUsersConfiguration> wrapper = new QueryWrapper<>();
        Page<SmSnmpManagementUsersConfiguration> page = new Page<>(pageNum, pageSize);

        return getDataTable(usersConfigurationService.page(page, wrapper));
    }

    @GetMapping(value = "/users/{id}")
    public AjaxResult<SmSnmpManagementUsersConfiguration> getUsers(@ApiParam("ID") @PathVariable(value = "id") Long id) {
        return AjaxResult.success(usersConfigurationService.getById(id));
    }

    @Log(title = "SNMP用户配置", businessType = BusinessType.INSERT)
    @PostMapping("/users")
    public AjaxResult<Boolean> addUsers(@RequestBody SmSnmpManagementUsersConfiguration usersConfiguration) {

        // Ceiling of 8 applied as for groups, so at most nine users can be added here; updateUsers
        // calls the same addOrUpdateUsers with no count check.
        if (usersConfigurationService.count() > 8) {
            return AjaxResult.error(MessageUtils.message("snmp.table.record.full"));
        }

        return AjaxResult.success(usersConfigurationService.addOrUpdateUsers(usersConfiguration));
    }

    @Log(title = "SNMP用户配置", businessType = BusinessType.UPDATE)
    @PutMapping("/users")
    public AjaxResult<Boolean> updateUsers(@RequestBody SmSnmpManagementUsersConfiguration usersConfiguration) {
        return AjaxResult.success(usersConfigurationService.addOrUpdateUsers(usersConfiguration));
    }

    @Log(title = "SNMP用户配置", businessType = BusinessType.DELETE)
    @DeleteMapping("/users/{ids}")
    public AjaxResult<Object> removeUsers(@ApiParam("ID") @PathVariable Long[] ids) {
        return toAjax(usersConfigurationService.removeUsers(Arrays.asList(ids.clone())));
    }


    /**
     * The numeric type selects the action: 1 reports on the configured UDP port, 2 starts the
     * snmpd unit and 3 stops it through systemctl. Any other value does nothing and still returns
     * success.
     */
    @PostMapping("/snmpSwitchSettings/{type}")
    public AjaxResult<Object> snmpSwitchSettings(@PathVariable("type") Integer type) {
        if (type == 1) {
            // The udp.port setting is read as an object and parsed, so a non-numeric value throws
            // NumberFormatException out of the handler. The result of ProtUtil.isUsed becomes the
            // reply data.
            int port= Integer.parseInt(ConfigValue.get("udp.port").toString());
            return AjaxResult.success(ProtUtil.isUsed(port));
        }

        if (type == 2) {

            try {
                CmdTool.execReadShell("systemctl start snmpd");
            } catch (IOException e) {
                LOGGER.error("开启snmp失败");
                // A failed shell call is logged and rethrown as an unchecked exception rather than
                // returned as an AjaxResult error, so this handler produces no reply of its own in
                // that case.
                throw new RuntimeException(e);
            }
        }

        if (type == 3) {

            try {
                CmdTool.execReadShell("systemctl stop snmpd");
            } catch (IOException e) {
                LOGGER.error("关闭snmp失败");
                throw new RuntimeException(e);
            }
        }

        return AjaxResult.success();
    }
}
