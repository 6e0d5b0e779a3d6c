/*
 * Serves the REST endpoints under /systemMng/deviceMng for network address and alias settings,
 * board and slot information, board configuration files, board upgrade packages and billing system
 * configuration. Most handlers hold no logic of their own and pass the request straight to one of
 * four injected services. The exceptions are the empty-file check in upload, the client address
 * lookup in getUiadConf and the exception catch in pingBms. Results are wrapped in one of three
 * ways: list results go through getDataTable into a TableDataInfo, single results go into
 * AjaxResult.success, and boolean update results go through toAjax. Handlers that serve files
 * write directly to the HttpServletResponse and return nothing.
 */
package com.zenvilix.web.controller.systemMng;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.annotation.RepeatSubmit;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.ip.IpUtils;
import com.zenvilix.system.entity.SysDevice;
import com.zenvilix.system.model.BmsConfig;
import com.zenvilix.system.service.BmsConfigService;
import com.zenvilix.system.service.ISmDeviceMngService;
import com.zenvilix.system.service.ISysDeviceService;
import com.zenvilix.system.service.SysConfigInfoService;
import com.zenvilix.system.vo.IpAddrVo;
import com.zenvilix.system.vo.IpAliasVo;
import com.zenvilix.system.vo.SyncExtraInfoVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.ObjectUtils;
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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 设备管理
 *
 **/
@Api(tags = "设备管理")
@RestController
@RequestMapping("/systemMng/deviceMng")
public class SmDeviceMngController extends BaseController {

	/**
	 * Only pingBms uses this logger, to record the cause of a failed connection test before it
	 * returns the localized error.
	 */
	private static final Logger log = LoggerFactory.getLogger(SmDeviceMngController.class);

	/**
     * 日志
     */
    private final static Logger LOGGER = LoggerFactory.getLogger(SmDeviceMngController.class);

	/**
	 * Used only for the default configuration lookup, whose AjaxResult is returned as built by the
	 * service.
	 */
	@Autowired
	private ISmDeviceMngService smDeviceMngService;

    /**
     * Handles the board and slot queries, configuration files, slot cleanup and upgrade package
     * operations.
     */
    @Autowired
    private ISysDeviceService sysDeviceService;

    /**
     * Reads and writes the IP address and IP alias settings.
     */
    @Autowired
    private SysConfigInfoService sysConfigInfoService;

    /**
     * Reads, writes, deletes and tests the billing system configuration.
     */
    @Autowired
    private BmsConfigService bmsConfigService;

    /**
     * ip列表
     */
	@GetMapping("/list")
    public TableDataInfo getIpAddr() {
        // The device service's IP info list is handed to BaseController's getDataTable, which
        // builds the table response.
        return getDataTable(sysDeviceService.getIpInfo());
    }
	
	/**
     * 获取IP地址信息
     */
    @ApiOperation(value = "获取IP地址信息")
    @GetMapping("/ifcfg")
    public AjaxResult<IpAddrVo> getIfcfg(){
        // Returns the address settings as a single object rather than as a table.
        return AjaxResult.success(sysConfigInfoService.getIpAddr());
    }

    @GetMapping("/boardinfo")
    public TableDataInfo<SysDevice> getBoardInfo() {
        return getDataTable(sysDeviceService.getBoardInfo());
    }

    @ApiOperation(value = "获取IP别名信息")
    @GetMapping("/aliasInfo")
    public AjaxResult<IpAliasVo> aliasInfo(){
		return AjaxResult.success(sysConfigInfoService.aliasInfo());
	}

    @RepeatSubmit
    @Log(title = "设备管理:IP别名", businessType = BusinessType.UPDATE)
    @PutMapping("/updateAlias")
    public AjaxResult<Object> updateIpAlias(@RequestBody IpAliasVo ipAliasVo){
        // toAjax maps the service's update result to a success or error response.
        return toAjax(sysConfigInfoService.updateIpAlias(ipAliasVo));
    }

    @RepeatSubmit
    @Log(title = "设备管理:IP地址", businessType = BusinessType.UPDATE)
    @PutMapping("/update")
    public AjaxResult<Object> updateIpAddr(@RequestBody IpAddrVo ipAddrVo){
        // The same service call either inserts or updates the address settings, and toAjax reports
        // the outcome.
        return toAjax(sysConfigInfoService.saveOrUpdateIpAddr(ipAddrVo));
    }

    /**
     * 获取槽位信息
     */
    @ApiOperation(value = "获取槽位信息")
    @PostMapping("/dict")
    public AjaxResult<List<Map<String, String>>> dict(@ApiParam("槽类型") @RequestBody List<String> slotType){
        // The body is a JSON array of slot type strings and is passed to the service unchanged.
        return AjaxResult.success(sysDeviceService.dict(slotType));
    }

    /**
     * 构造本局节点
     */
    @ApiOperation(value = "构造本局节点")
    @GetMapping("/at0List")
    public AjaxResult<Map<String, Object>> at0List(){
        return AjaxResult.success(sysDeviceService.at0List());
    }
    /**
     * 获取配置文件信息
     */
    @ApiOperation(value = "获取配置文件信息")
    @GetMapping("/getConfFile")
    public void getConfFile(HttpServletResponse response,
                            @ApiParam("类型") @RequestParam String type,
                            @ApiParam("设备类型") @RequestParam String slotName,
                                    @ApiParam("签名") String sign) throws IOException {
        // The service writes the file body straight to the response. sign has no annotation, so
        // Spring binds it as an optional query parameter, and it is null when absent.
        sysDeviceService.getConfigFile(response, type, slotName, sign);
    }

    /**
     * 获取功能版配置
     */
    @ApiOperation(value = "获取功能版配置信息")
    @PostMapping("/getUiadConf")
    public Map<String, Object> getUiadConf(HttpServletRequest request, @ApiParam("功能版配置信息") String frame) {
        // The caller's address is taken from the request, so the board configuration returned
        // depends on which host calls. The map is returned raw, not wrapped in AjaxResult, and an
        // absent frame parameter arrives as null.
        String ipAddr = IpUtils.getIpAddr(request);
        return sysDeviceService.getUiadConf(ipAddr, frame);
    }

    /**
     * 根据id 查询
     *
     * @param id id
     * @return 设备信息
     */
    @ApiOperation(value = "根据ID获取设备信息", notes = "根据ID获取设备信息")
    @GetMapping("{id}")
    public AjaxResult<SysDevice> get(@ApiParam("ID") @PathVariable Integer id) {
        // If no device has this id, the response still reports success, with null data.
        return AjaxResult.success(sysDeviceService.getById(id));
    }

    /**
     * 根据槽位号查询
     *
     * @param slot 槽位号
     * @return 设备信息
     */
    @ApiOperation(value = "根据槽位号获取设备信息", notes = "根据槽位号获取设备信息")
    @GetMapping("/getBySlot/{slot}")
    public AjaxResult<SysDevice> getOne(@ApiParam("槽位号") @PathVariable String slot) {
        return AjaxResult.success(sysDeviceService.getBySlot(slot));
    }

    @ApiOperation(value = "更新设备信息")
    @Log(title = "功能板配置", businessType = BusinessType.UPDATE)
    @PutMapping()
    public AjaxResult<Object> update(@RequestBody SysDevice device) {
        // The result of updateById is not checked, so the response reports success whenever no
        // exception is thrown.
        sysDeviceService.updateById(device);
        return AjaxResult.operateSuccess();
    }

    /**
     * 根据类型获取默认配置信息
     *
     * @param type 类型
     * @return 默认配置信息
     */
    @ApiOperation(value = "根据类型获取默认配置信息", notes = "类型不同，返回的数据结构不同，根据具体的类型分析")
    @GetMapping("/defaultConfig/{type}")
    public AjaxResult<Object> getDefaultBaseConfig(@ApiParam("类型") @PathVariable String type) {
        // The service builds the whole response itself, and the data's structure varies with type.
        return smDeviceMngService.getDefaultBaseConfig(type);
    }

    @Log(title = "功能板配置", businessType = BusinessType.DELETE)
    @DeleteMapping("/removeSlot/{slot}")
    @ApiOperation("删除当前槽号及相关的所有配置")
    public AjaxResult removeSlot(@PathVariable String slot) {
        // Removes the slot and all configuration tied to it; any failure surfaces only as an
        // exception from the service.
        sysDeviceService.removeSlot(slot);
        return AjaxResult.operateSuccess();
    }

    @Log(title = "功能板配置", businessType = BusinessType.DELETE)
    @DeleteMapping("/cleanOldSlotConfig/{slot}")
    @ApiOperation("删除功能板旧配置,生成默认配置")
    public AjaxResult cleanOldSlotConfig(@PathVariable String slot) {
        // Clears the board's old configuration for this slot so that a default one is generated.
        sysDeviceService.cleanOldSlotConfig(slot);
        return AjaxResult.operateSuccess();
    }

    @Log(title = "功能板配置", businessType = BusinessType.DELETE)
    @DeleteMapping("/ignoreChange/{slot}")
    @ApiOperation("忽略功能板切换警告")
    public AjaxResult ignoreChange(@PathVariable String slot) {
        // Recorded in the operation log as a DELETE even though it only dismisses the board-change
        // warning for the slot.
        sysDeviceService.ignoreChange(slot);
        return AjaxResult.operateSuccess();
    }

    @Log(title = "功能板配置", businessType = BusinessType.DELETE)
    @DeleteMapping("/cleanSlotRelatedConfig/{slot}")
    @ApiOperation("删除槽号相关配置（pots用户，中继）")
    public AjaxResult cleanSlotRelatedConfig(@PathVariable String slot) {
        // Limited to the slot's related configuration (pots users and trunks) and leaves the slot
        // itself in place.
        sysDeviceService.cleanSlotRelatedConfig(slot);
        return AjaxResult.operateSuccess();
    }

    @Log(title = "功能板配置", businessType = BusinessType.UPDATE)
    @PostMapping("/slotChangeInfo")
    @ApiOperation("功能板修改的槽号")
    public AjaxResult<List<String>> slotChangeInfo() {
        // Mapped as POST and logged as an UPDATE while it returns the list of slot numbers whose
        // boards changed.
        return AjaxResult.success(sysDeviceService.slotChangeInfo());
    }

    /**
     * 下载功能板升级包
     * @param fileName 文件名称
     * @param response 响应流
     * @throws IOException IOException
     */
    @ApiOperation("下载功能板升级包")
    @GetMapping("/syncExtra/download/{fileName}")
    public void download(@PathVariable("fileName") String fileName, HttpServletResponse response) throws IOException {
        // The file name comes from the path and the service streams the matching package to the
        // response.
        sysDeviceService.download(fileName, response);
    }

    /**
     * 上传功能板升级包
     *
     * @param file 文件信息
     * @return 响应
     * @throws IOException 异常
     */
    @ApiOperation("上传功能板升级包")
    @PostMapping("/syncExtra/upload")
    public AjaxResult upload(MultipartFile file) throws IOException {
        // commons-lang3 ObjectUtils.isEmpty treats a MultipartFile as empty only when it is null,
        // so a zero-byte upload still reaches the service.
        if (ObjectUtils.isEmpty(file)) {
            // 未上传文件
            return AjaxResult.error();
        }
        sysDeviceService.upload(file);
        return AjaxResult.success();
    }

    /**
     * 功能板升级包信息
     *
     * @return 响应
     */
    @ApiOperation("功能板升级包信息")
    @GetMapping("/getSyncExtra")
    public AjaxResult<SyncExtraInfoVo> getSyncExtra() throws IOException {
        // Reports information about the stored upgrade package.
        return AjaxResult.success(sysDeviceService.getSyncExtra());
    }

    /**
     * 功能板升级
     *
     * @return 响应
     */
    @ApiOperation("功能板升级")
    @GetMapping("/upgrade/{type}")
    public AjaxResult upgrade(@PathVariable("type") String type) {
        // The upgrade kind is passed as a path segment, and success is returned once the service
        // call finishes without throwing.
        sysDeviceService.upgrade(type);
        return AjaxResult.success();
    }

    @Log(title = "更新计费系统配置", businessType = BusinessType.UPDATE)
    @PostMapping("/billingConfig")
    @ApiOperation("更新计费系统配置")
    public AjaxResult billingConfig(@RequestBody BmsConfig bmsConfig) {
        // MyBatis-Plus saveOrUpdate inserts when the config has no id and otherwise updates the
        // matching row.
        bmsConfigService.saveOrUpdate(bmsConfig);
        return AjaxResult.operateSuccess();
    }

    @GetMapping("/getBillingConfig")
    @ApiOperation("获取计费系统配置")
    public AjaxResult<BmsConfig> getBillingConfig() {
        // last("limit 1") appends the limit to the SQL so that at most one row is read, which
        // keeps getOne from failing when several rows exist; an empty table gives null data.
        return AjaxResult.success(bmsConfigService.getOne(new LambdaQueryWrapper<BmsConfig>().last("limit 1")));
    }

    /**
     * 删除配置
     *
     * @param id id
     * @return 操作结果
     */
    @Log(title = "删除计费系统配置", businessType = BusinessType.DELETE)
    @DeleteMapping("/billingConfig/{id}")
    @ApiOperation("删除计费系统配置")
    public AjaxResult billingConfig(@PathVariable Long id) {
        // Shares its name with the POST handler and is told apart by the DELETE method and the id
        // path variable.
        bmsConfigService.removeById(id);
        return AjaxResult.operateSuccess();
    }

    /**
     * 测试连接
     * @param bmsConfig 计费系统配置
     * @return 连接结果
     */
    @ApiOperation("测试连接计费系统")
    @PostMapping("/pingBms")
    public AjaxResult pingBms(@RequestBody BmsConfig bmsConfig){
        // Any exception from the connection test becomes an error with the localized connect.fail
        // message, and the details go only to the log.
        try {
            bmsConfigService.pingBms(bmsConfig);
        }catch (Exception e){
            log.error("连接计费系统失败",e);
            return AjaxResult.error(MessageUtils.message("connect.fail"));
        }
    	// Reached only when pingBms returned normally.
    	return AjaxResult.success(MessageUtils.message("connect.success"));
    }

}
