/*
 * Serves the operation-log monitoring endpoints under /monitor/operlog: paged listing, Excel
 * export, deletion by id and clearing of all records, each delegating storage work to
 * ISysOperLogService. Export is the only path with extra processing: when the request's header
 * language is not "zh", it rewrites each fetched record's title through the static
 * Chinese-to-English titleMap and its location text before the list goes to ExcelUtil. Export,
 * delete and clean carry @Log annotations with the title "操作日志", so those actions are tagged as
 * operation-log business types; listing has none.
 */
package com.zenvilix.web.controller.monitor;

import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.StringUtils;
import com.zenvilix.common.utils.poi.ExcelUtil;
import com.zenvilix.system.domain.SysOperLog;
import com.zenvilix.system.service.ISysOperLogService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * REST controller whose handlers return AjaxResult or TableDataInfo bodies and reuse paging and
 * response helpers inherited from BaseController.
 */
@Api(tags = "操作日志记录")
@RestController
@RequestMapping("/monitor/operlog")
public class SysOperlogController extends BaseController {

    /**
     * Lookup from a stored Chinese operation title to its English export text, built once at class
     * load by double-brace initialization (an anonymous HashMap subclass whose initializer runs
     * these puts). Keys must equal the whole title exactly, including every colon-separated
     * segment: "组业务:寻线组" is translated, but a longer title that merely starts with it is not
     * unless it has its own entry. A title with no entry is exported unchanged.
     */
    public static final Map<String, String> titleMap = new HashMap<String, String>() {{
        put("自动总机", "Automatic switchboard");
        put("自动总机:新增自动总机按键", "Automatic switchboard: add automatic switchboard button");
        put("自动总机:上传", "Automatic switchboard: upload");
        put("ip地址池", "ip address pool");
        put("号码限呼", "Number call restriction");
        put("彩铃:上传", "RBT: upload");
        put("彩铃", "RBT");
        put("前转业务", "Forward business");
        put("业务时间段", "Business time period");
        put("国际呼叫限制", "International call restriction");
        put("会议配置", "Conference configuration");
        put("紧急呼叫", "Emergency call");
        put("语音信箱", "Voice mailbox");
        put("BLF组", "BLF group");
        put("组业务:寻线组", "Group business: hunt group");
        put("组业务:寻线组:寻线组组内成员", "Group business: routing group: members of the routing group");
        put("MLA", "MLA");
        put("组业务:寻呼组", "Group service: paging group");
        put("组业务:寻呼组:寻呼组组内成员", "Group business: paging group: members of the paging group");
        put("组业务:寻呼组:寻呼组发起方成员", "Group business: paging group: member of the initiator of the paging group");
        put("组业务:话务组", "Group service: traffic group");
        put("组业务:话务组:话务台组成员", "Group service: traffic group: attendant group member");
        put("呼叫日志", "Call log");
        put("导出呼叫日志", "Export call log");
        put("登录日志", "Login log");
        // This key matches the @Log title used by this controller's own handlers, so log entries
        // produced by export, delete and clean are themselves translated to "Operation log" in an
        // English export.
        put("操作日志", "Operation log");
        put("黑名单", "Blacklist");
        put("用户管理:修改业务密码", "User management: modify business password");
        put("自助服务:信任列表", "Self service: trust list");
        put("话务台:号码管理", "Attendant console: number management");
        put("话务台:话务台成员(休息与工作)", "Attendant console: attendant console members (rest and work)");
        put("话务台:强拆", "Attendant console: forced disassembly");
        put("话务台:强插", "Attendant console: forced insertion");
        put("话务台:强替", "Attendant console: forced replacement");
        put("话务台:咨询转", "Attendant console: inquiry transfer");
        put("话务台:盲转", "Attendant console: blind turn");
        put("话务台:取消咨询转", "Attendant console: cancel consulting transfer");
        put("话务台:话务员呼叫", "Attendant console: operator calling");
        put("话务台:话务员选择接听", "Attendant console: operator chooses to answer");
        put("清空话务台用户", "Clear attendant console users");
        put("自助服务立:立即式会议(校验权限)", "Self service system: instant conference (check permission)");
        put("自助服务立:立即式会议(开启)", "Self service: instant meeting (open)");
        put("自助服务立:立即式会议(创建)", "Self service: instant meeting (creation)");
        put("自助服务立:立即式会议(结束)", "Self service: instant meeting (end)");
        put("自助服务立:立即式会议:与会者", "Self service: instant meeting: attendees");
        put("自助服务立:立即式会议:说状态", "Self service: instant meeting: state");
        put("自助服务立:立即式会议:听状态", "Self service: instant meeting: listening status");
        put("自助服务立:立即式会议:转移主席权限", "Self service: instant meeting: transfer the authority of the chairman");
        put("自助服务立:立即式会议:重设会议时间", "Self service: instant meeting: reset meeting time");
        put("自助服务立:预订式会议", "Self service: reserved meeting");
        put("自助服务立:预订式会议(进入)", "Self service: Booking conference (entry)");
        put("自助服务立:预订式会议(关闭)", "Self service: Booking conference (closed)");
        put("自助服务立:预订式会议:会议成员", "Self service: reserved meeting: meeting members");
        put("自助服务立:录音列表", "Self service: recording list");
        put("自助服务:缩位拨号", "Self service: abbreviated dialing");
        put("部门管理", "Department management");
        put("菜单管理", "Menu management");
        put("个人信息", "Personal information");
        put("用户头像", "User profile");
        put("角色管理", "Role management");
        put("用户管理", "User management");
        put("时间段索引", "Time period index");
        put("话单服务器", "Bill server");
        put("恢复出厂设置", "Restore factory settings");
        put("设备管理:系统重启", "Device management: system restart");
        put("设备管理:判断1981系统重启", "Device management: judge the 1981 system restart");
        put("告警日志", "Alarm log");
        put("上传图标", "Upload icon");
        put("更新oem配置信息", "Update oem configuration information");
        put("上传背景图片", "Upload background image");
        put("设备管理:远程协助", "Device management: remote assistance");
        put("数据管理(备份)", "Data management (backup)");
        put("数据管理(下载)", "Data management (download)");
        put("数据管理(上传)", "Data management (upload)");
        put("数据管理(恢复)", "Data management (recovery)");
        put("设备管理:IP地址", "Device management: IP address");
        put("功能板配置", "Function board configuration");
        put("设备管理:自定义权限配置", "Device management: user-defined permission configuration");
        put("组网模式", "Networking mode");
        put("证书管理", "Certificate management");
        put("证书管理(开启TLS)", "Certificate management (TLS enabled)");
        put("证书管理(关闭TLS)", "Certificate management (turn off TLS)");
        put("信令分析管理(抓包)", "Signaling analysis management (packet capture)");
        put("SNMP管理员配置", "SNMP administrator configuration");
        put("软件升级(上传)", "Software upgrade (upload)");
        put("时间配置", "Time configuration");
        put("NTP配置", "NTP configuration");
        put("中继证书信息(上传)", "Trunk certificate information (upload)");
        put("中继证书信息", "Trunk certificate information");
        put("自定义总机:删除脚本", "Custom switchboard: delete script");
        put("自定义总机:加载脚本", "Customized switchboard: loading script");
        put("自定义总机:时间段索引", "Custom switchboard: time period index");
        put("保存黑白名单限呼组", "Save black-and-white list call restriction group");
        put("删除黑白名单限呼组", "Delete black-and-white list call restriction group");
        put("失败处理索引", "Failed to process index");
        put("号码变换索引", "Number transformation index");
        put("局向", "Local route");
        put("局向选择码", "Local selection code");
        // Same key as the earlier time-period-index entry with the same English value; HashMap
        // keeps one entry per key, so this put replaces it with identical text and the map's size
        // counts it once.
        put("时间段索引", "Time period index");
        put("中继配置:SIP", "Trunk configuration: SIP");
        put("中继配置:AT0", "Trunk configuration: AT0");
        put("中继配置:PRA、QSIG", "Trunk configuration: PRA, QSIG");
        put("中继配置:R2:删除所有", "Trunk configuration: R2: delete all");
        put("中继配置:R2:保存本局信息", "Trunk configuration: R2: save local information");
        put("中继配置:R2:删除本局信息", "Trunk configuration: R2: delete local information");
        put("中继配置:R2:保存对局信息", "Trunk configuration: R2: save the game information");
        put("中继配置:R2:删除对局信息", "Trunk configuration: R2: delete the information of the game");
        put("中继配置:R2:保存本局自定义随路记发器信令上报信息", "Trunk configuration: R2: save the signaling report information of the local customized wayrecorder");
        put("中继配置:R2:删除本局自定义随路记发器信令上报信息", "Trunk configuration: R2: delete the signaling report information of the local custom wayrecorder");
        put("中继配置:R2:保存本局自定义随路记发器信令下发信息", "Trunk configuration: R2: save the signaling information of the local customized wayrecorder");
        put("中继配置:R2:删除本局自定义随路记发器信令下发信息", "Trunk configuration: R2: delete the signaling information of the local customized wayrecorder");
        put("中继配置:R2:保存本局自定义随路线路信令上传信息", "Trunk configuration: R2: save the upload information of self defined signaling along the route of the local office");
        put("中继配置:R2:删除本局自定义随路线路信令上传信息", "Trunk configuration: R2: delete the upload information of self defined signaling along the route of the local office");
        put("中继配置:R2:保存本局自定义随路线路信令下发信息", "Trunk configuration: R2: save the signaling information of the self defined accompanying lines in this office");
        put("中继配置:R2:删除本局自定义随路线路信令下发信息", "Trunk configuration: R2: delete the information sent by the self defined signaling along the line in this office");
        put("中继配置:SS7:删除所有", "Trunk configuration: SS7: delete all");
        put("中继配置:SS7:删除本局信息", "Trunk configuration: SS7: delete local information");
        put("中继配置:SS7:保存对局信息", "Trunk configuration: SS7: save the intercommunication information");
        put("中继配置:SS7:删除对局信息", "Trunk configuration: SS7: delete the information of the office");
        put("中继配置:SS7:保存中继配置", "Trunk configuration: SS7: Save Trunk configuration");
        put("中继配置:SS7:删除E1中继配置", "Trunk configuration: SS7: delete E1 Trunk configuration");
        put("中继配置:SS7:删除MTP链路配置", "Trunk configuration: SS7: delete MTP link configuration");
        put("中继配置:SS7:保存高级配置", "Trunk configuration: SS7: Save advanced configuration");
        put("中继承载配置", "Trunk bearer configuration");
        put("中继呼叫限时索引", "Trunk call time limit index");
        put("号码映射", "Number mapping");
        put("重路由分析配置", "Reroute analysis configuration");
        put("被叫字冠配置", "Callee prefix configuration");
        put("主被叫路由配置", "Host and callee routing configuration");
        put("主叫字冠配置", "Calling prefix configuration");
        put("呼叫源", "Call source");
        put("中继群组配置", "Trunk group configuration");
        put("业务配置:热线", "Business configuration: hotline");
        put("业务配置:有条件呼叫前转", "Service configuration: conditional call forwarding");
        put("业务配置:呼出限制", "Service configuration: outgoing call limit");
        put("业务配置:移机改号", "Business configuration: relocation and number change");
        put("SIP用户", "SIP user");
        put("SIP用户:简单业务", "SIP user: simple service");
        put("SIP用户:简单业务及呼出权限", "SIP user: simple service and call out permission");
        put("业务配置:同组代答", "Business configuration: same group answering");
        put("业务配置:闹钟", "Service configuration: alarm clock");
        put("业务配置:振铃", "Service configuration: ring");
        put("业务配置:出局呼叫限制", "Service configuration: outgoing call restriction");
        put("业务配置:寻呼广播", "Service configuration: paging broadcast");
        put("寻呼组", "Paging group");
        put("寻线组", "Line finding group");
        put("业务配置:经理秘书", "Business configuration: manager secretary");
        put("业务配置:呼出权限", "Business configuration: call out permission");
        put("业务配置:前转呼出权限", "Business configuration: forward call out permission");
        put("业务配置:被叫付费权限", "Business configuration: called payment permission");
        put("自助服务:用户密码修改", "Self service: user password modification");
        put("业务配置:IP话机状态检测", "Service configuration: IP phone status detection");
        put("业务配置:传真", "Service configuration: fax");
        put("业务配置:前转业务", "Business configuration: forward business");
        put("业务配置:一号通", "Business configuration: One number communication");
        put("业务配置:小交群", "Business configuration: small cross group");
        put("业务配置:同机改号", "Business configuration: number change of the same machine");
        put("业务配置:中继呼叫限时索引", "Service configuration: Trunk call time limit index");
        put("设备标识", "Device ID");
        put("POTS用户", "POTS user");
        put("SNMP用户配置", "SNMP User Configuration");
        put("SNMP用户组配置", "SNMP User Group Configuration");
    }};

    /**
     * Field-injected by Spring; every handler below goes through this service for querying,
     * deleting and clearing records.
     */
    @Autowired
    private ISysOperLogService operLogService;

    /**
     * Returns one page of records matching the bound query fields. The order startPage, query,
     * getDataTable is kept so the paging prepared just before the query applies to it and the page
     * data is wrapped with its total for the table response.
     */
    @ApiOperation("查询列表")
    @GetMapping("/list")
    public TableDataInfo list(@ApiParam("查询条件") SysOperLog operLog) {
        // Must stay directly before selectOperLogList; another query placed between them would be
        // the one the prepared paging is meant for.
        startPage();
        List<SysOperLog> list = operLogService.selectOperLogList(operLog);
        return getDataTable(list);
    }

    /**
     * Exports every record matching the filter to a spreadsheet. No startPage call is made here,
     * so the query is not set up for paging the way list is.
     */
    @ApiOperation("导出操作日志")
    @Log(title = "操作日志", businessType = BusinessType.EXPORT)
    @GetMapping("/export")
    public AjaxResult export(@ApiParam("查询条件") SysOperLog operLog) {
        // The fetched SysOperLog objects are edited in place below, so the translated values are
        // what ExcelUtil writes; nothing here saves them back through the service.
        List<SysOperLog> list = operLogService.selectOperLogList(operLog);
        /* 英文版导出操作日志对应 */
        if (!StringUtils.equals(MessageUtils.getHeaderLanguage(), "zh")) {
            // Walks by index over the list from the service; each record is checked independently
            // for title and location.
            for (int i = 0; i < list.size(); i++) {
                // Exact-key lookup: a record titled "黑名单" gets "Blacklist", while a title absent
                // from titleMap, or one differing by even a single character, keeps its Chinese
                // text.
                if (titleMap.containsKey(list.get(i).getTitle())) {
                    list.get(i).setTitle(titleMap.get(list.get(i).getTitle()));
                }
                // Only the exact location "内网IP" is replaced with "Intranet IP"; every other
                // location value passes through untouched. StringUtils.equals is called with the
                // literal first.
                if (StringUtils.equals("内网IP", list.get(i).getOperLocation())) {
                    list.get(i).setOperLocation("Intranet IP");
                }
            }
        }
        // ExcelUtil is typed to SysOperLog, so the columns written come from that class rather
        // than from anything decided in this method.
        ExcelUtil<SysOperLog> util = new ExcelUtil<>(SysOperLog.class);
        // The sheet name comes from the message key "SysOperlogController.Operation.log" through
        // MessageUtils, resolved separately from the header-language check above; the resulting
        // AjaxResult is returned as built by exportExcel.
        return util.exportExcel(list, MessageUtils.message("SysOperlogController.Operation.log"));
    }

    /**
     * Deletes the records whose ids appear in the path. Spring converts a comma-separated segment
     * into the array, so DELETE /monitor/operlog/3,7,9 yields operIds {3, 7, 9}; a single id gives
     * a one-element array.
     */
    @ApiOperation("删除操作记录")
    @Log(title = "操作日志", businessType = BusinessType.DELETE)
    @DeleteMapping("/{operIds}")
    public AjaxResult remove(@ApiParam("删除的id") @PathVariable Long[] operIds) {
        // The service result is passed straight to the inherited toAjax to form the response; this
        // method adds no check of its own for an empty array or ids that match no record.
        return toAjax(operLogService.deleteOperLogByIds(operIds));
    }

    /**
     * Removes all operation-log records. Both this mapping and remove use DELETE, but Spring ranks
     * the literal pattern /clean above /{operIds}, so a request to /monitor/operlog/clean reaches
     * this method rather than being parsed as an id array.
     */
    @ApiOperation("清空操作记录")
    @Log(title = "操作日志", businessType = BusinessType.CLEAN)
    @DeleteMapping("/clean")
    public AjaxResult clean() {
        // Takes no filter, so the clearing is not limited to any query. The success result that
        // follows is built unconditionally, so only an exception thrown from this call stops it
        // from being returned.
        operLogService.cleanOperLog();
        return AjaxResult.success();
    }
}
