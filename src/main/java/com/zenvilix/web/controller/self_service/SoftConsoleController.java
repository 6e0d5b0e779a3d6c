/*
 * Serves the operator console's REST endpoints: phone-book upkeep and Excel import/export, service
 * statistics, call records, and live call control such as pausing, prioritising, barge-in,
 * transfer and answer. Live state comes from Redis database 1. That state is extension states, one
 * JSON caller list per console group, and bridge records whose keys are a bridge prefix, a number
 * and a trailing segment after the last colon. Call actions go to Asterisk over the Manager
 * Interface, either through AmiConfig.getConnection with a 60-second wait or through AmiUtil.
 * Request numbers are first resolved to LocalNumber or SipUser rows to build "protocol/device"
 * channel names. The transfer endpoints share getNumberStatus for validation and queryCallNumber
 * to refuse a caller the operator is already talking to.
 */
package com.zenvilix.web.controller.self_service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.zenvilix.common.action.BlindTransferAction;
import com.zenvilix.common.action.CancelAtxferAction;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.config.AmiConfig;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.enums.RedisKeyEnum;
import com.zenvilix.common.enums.SipUserBusinessEnum;
import com.zenvilix.common.utils.AmiUtil;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.SecurityUtils;
import com.zenvilix.common.utils.poi.ExcelUtil;
import com.zenvilix.system.entity.BridgeEnterEvent;
import com.zenvilix.system.entity.Cdr;
import com.zenvilix.system.entity.GsSoftConsoleGroupMember;
import com.zenvilix.system.entity.License;
import com.zenvilix.system.entity.LocalNumber;
import com.zenvilix.system.entity.QueueCallerJoinEvent;
import com.zenvilix.system.entity.QueueMembers;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.entity.SoftConsoleGroupPause;
import com.zenvilix.system.entity.SsTelephoneBook;
import com.zenvilix.system.enums.ExtensionStateEnum;
import com.zenvilix.system.model.softConsole.CdrRecordQuery;
import com.zenvilix.system.service.ICdrService;
import com.zenvilix.system.service.IGsSoftConsoleGroupMemberService;
import com.zenvilix.system.service.ILocalNumberService;
import com.zenvilix.system.service.ISipUserService;
import com.zenvilix.system.service.ITmCalleePrefixConfigurationService;
import com.zenvilix.system.service.QueueMembersService;
import com.zenvilix.system.service.SsOperatorServiceCountService;
import com.zenvilix.system.service.SsTelephoneBookService;
import com.zenvilix.system.tool.FormatStateUtils;
import com.zenvilix.system.tool.LicenseUtils;
import com.zenvilix.system.tool.excel.BusClick;
import com.zenvilix.system.vo.CdrRecord;
import com.zenvilix.system.vo.OperatorVo;
import com.zenvilix.system.vo.SoftConsoleMemberStatusVO;
import com.zenvilix.system.vo.SoftNumberVO;
import com.zenvilix.system.vo.SsOperatorServiceCountVo;
import com.zenvilix.system.vo.SsTelephoneBookVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;

import javax.servlet.http.HttpServletResponse;

import org.asteriskjava.manager.ManagerConnection;
import org.asteriskjava.manager.TimeoutException;
import org.asteriskjava.manager.action.AtxferAction;
import org.asteriskjava.manager.action.CommandAction;
import org.asteriskjava.manager.action.HangupAction;
import org.asteriskjava.manager.action.OriginateAction;
import org.asteriskjava.manager.action.QueueChangePriorityCallerAction;
import org.asteriskjava.manager.action.QueuePauseAction;
import org.asteriskjava.manager.action.RedirectAction;
import org.asteriskjava.manager.response.ManagerResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;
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

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.params.SetParams;

/**
 * 话务台控制器
 **/
@Api(tags = "话务台")
@RestController
@RequestMapping("/self/console")
public class SoftConsoleController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(SoftConsoleController.class);

    /**
     * 系统错误，请联系管理员
     */
    private static final String SYSTEM_ERROR = "系统错误，请联系管理员";

    /**
     * 当前用户不在任何一个话务台组中
     */
    private static final String NOT_IN_ANY_GROUP = "当前用户不在任何一个话务台组中";

    /**
     * 话务台组队列名前缀
     */
    private static final String CONSOLE_GROUP = "consoleGroup:";

    /**
     * 用户对话上下文
     */
    private static final String FROM_EXTEN_SIP = "from-exten-sip";

    /**
     * 用户对话上下文优先级
     */
    private static final Integer PRIORITY = 1;

    /**
     * Each request borrows a connection in try-with-resources and selects database 1 before
     * touching keys, since every key read or written by this controller lives there.
     */
    private final JedisPool jedisPool;

    /**
     * One static Gson instance is shared by all requests; Gson instances are thread-safe, so
     * concurrent handlers can parse and serialise with it.
     */
    private static final Gson GSON = new Gson();

    private final SsTelephoneBookService ssTelephoneBookService;

    private final ILocalNumberService iLocalNumberService;

    private final SsOperatorServiceCountService ssOperatorServiceCountService;

    private final IGsSoftConsoleGroupMemberService gsSoftConsoleGroupMemberService;

    private final QueueMembersService queueMembersService;

    private final ISipUserService sipUserService;

    private final ICdrService cdrService;

    private final ITmCalleePrefixConfigurationService iTmCalleePrefixConfigurationService;

    /**
     * An AMI reply counts as accepted only when its response field equals this text exactly; any
     * other value is logged, and pausedOrUnPaused also retries once.
     */
    private static final String RESPONSE = "Success";

    /**
     * Prefix for debug log lines that dump the raw AMI response after each action.
     */
    private static final String MANAGER_RESPONSE = "managerResponse:";

    /**
     * Channel variable name set on originated calls so the displayed caller name equals the number
     * placed in the caller id.
     */
    private static final String CALLERID_NAME = "CALLERID(name)";

    /**
     * All collaborators arrive through constructor injection and are held in final fields, so the
     * controller has no mutable per-instance state beyond them.
     */
    @Autowired
    public SoftConsoleController(JedisPool jedisPool,
                                 SsTelephoneBookService ssTelephoneBookService,
                                 ILocalNumberService iLocalNumberService,
                                 SsOperatorServiceCountService ssOperatorServiceCountService,
                                 IGsSoftConsoleGroupMemberService gsSoftConsoleGroupMemberService,
                                 QueueMembersService queueMembersService,
                                 ISipUserService sipUserService,
                                 ICdrService cdrService,
                                 ITmCalleePrefixConfigurationService iTmCalleePrefixConfigurationService) {
        this.jedisPool = jedisPool;
        this.ssTelephoneBookService = ssTelephoneBookService;
        this.iLocalNumberService = iLocalNumberService;
        this.ssOperatorServiceCountService = ssOperatorServiceCountService;
        this.gsSoftConsoleGroupMemberService = gsSoftConsoleGroupMemberService;
        this.queueMembersService = queueMembersService;
        this.sipUserService = sipUserService;
        this.cdrService = cdrService;
        this.iTmCalleePrefixConfigurationService = iTmCalleePrefixConfigurationService;
    }

    /**
     * MyBatis-Plus Page takes the current page first and the page size second, so pageNum is the
     * 1-based page index and pageSize the row count, whatever the Swagger labels say. Filtering by
     * phone and address is left entirely to the service.
     */
    @ApiOperation("查号列表查询")
    @GetMapping("/checkNumberPageList")
    public AjaxResult<Page<SsTelephoneBookVo>> checkNumberPageList(@ApiParam("页条数") @RequestParam Integer pageNum
            , @ApiParam("页数") @RequestParam Integer pageSize
            , @ApiParam("号码") @RequestParam String phone
            , @RequestParam String address) {
        Page<SsTelephoneBookVo> page = new Page<>(pageNum, pageSize);
        Page<SsTelephoneBookVo> result = ssTelephoneBookService.checkNumberPageList(page, phone, address);
        return AjaxResult.success(result);
    }

    @ApiOperation("号码管理列表查询")
    @GetMapping("/numberManagerPageList")
    public AjaxResult<Page<SsTelephoneBookVo>> numberManagerPageList(@ApiParam("页条数") @RequestParam Integer pageNum
            , @ApiParam("页数") @RequestParam Integer pageSize
            , @ApiParam("名称索引") @RequestParam String nameIndex
            , @ApiParam("地址索引") @RequestParam String addressIndex
            , @ApiParam("电话") @RequestParam String phone) {
        // The page is first filled from the database, and live extension state is then laid over
        // each row.
        Page<SsTelephoneBookVo> page = new Page<>(pageNum, pageSize);
        Page<SsTelephoneBookVo> result = ssTelephoneBookService.numberManagerPageList(page, nameIndex, addressIndex, phone);
        // Redis is only opened when the page has rows; an empty page returns without a Redis round
        // trip.
        if (! ObjectUtils.isEmpty(result.getRecords())) {
            try (Jedis jedis = jedisPool.getResource()) {
                jedis.select(1);
                for (SsTelephoneBookVo item : result.getRecords()) {
                    // The state key is the extension-state prefix plus the row's device id; a
                    // device with no stored state gets a null status rather than an error.
                    item.setStatus(jedis.get(RedisKeyEnum.EXTENSION_STATE.getKey() + item.getDeviceId()));
                }
            }
        }
        return AjaxResult.success(result);
    }

    @ApiOperation("新增号码")
    @Log(title = "话务台:号码管理", businessType = BusinessType.INSERT)
    @PostMapping("/numberManagerInsert")
    public AjaxResult<Object> numberManagerInsert(@RequestBody SsTelephoneBook ssTelephoneBook) {
        // Only non-null fields of the body are written, as the selective insert implies; no
        // validation happens here.
        ssTelephoneBookService.insertSelective(ssTelephoneBook);
        return AjaxResult.success();
    }

    @ApiOperation("更新号码")
    @Log(title = "话务台:号码管理", businessType = BusinessType.UPDATE)
    @PutMapping("/numberManagerUpdate")
    public AjaxResult<Object> numberManagerUpdate(@RequestBody SsTelephoneBook ssTelephoneBook) {
        // Selective update by primary key, so fields left null in the body keep their stored
        // values.
        ssTelephoneBookService.updateByPrimaryKeySelective(ssTelephoneBook);
        return AjaxResult.success();
    }

    @ApiOperation(value = "删除号码", notes = "根据ID删除号码")
    @Log(title = "话务台:号码管理", businessType = BusinessType.DELETE)
    @DeleteMapping("/numberManagerDelete/{id}")
    public AjaxResult<Object> numberManagerDelete(@PathVariable Integer id) {
        // The path id is widened to long because the service's delete takes a long key.
        ssTelephoneBookService.deleteByPrimaryKey(id.longValue());
        return AjaxResult.success();
    }

    @ApiOperation("话务员服务统计列表查询")
    @GetMapping("/operatorServicePageList")
    public AjaxResult<Page<SsOperatorServiceCountVo>> operatorServicePageList(@ApiParam("页条数") @RequestParam Integer pageNum
            , @ApiParam("页数") @RequestParam Integer pageSize
            , @ApiParam("开始时间") @RequestParam(required = false) String startTime
            , @ApiParam("结束时间") @RequestParam(required = false) String endTime) {
        // Spring's ObjectUtils.isEmpty treats null and "" alike, so a blank query parameter
        // becomes null and the service sees no bound instead of an empty string bound.
        if (ObjectUtils.isEmpty(startTime)) {
            startTime = null;
        }
        if (ObjectUtils.isEmpty(endTime)) {
            endTime = null;
        }
        // Same page construction as the phone-book lists: pageNum is the page index, pageSize the
        // row count.
        Page<SsOperatorServiceCountVo> page = new Page<>(pageNum, pageSize);
        Page<SsOperatorServiceCountVo> result = ssOperatorServiceCountService.operatorServicePageList(page, startTime, endTime);
        return AjaxResult.success(result);
    }

    @ApiOperation("通话记录列表查询")
    @PostMapping("/callRecordPageList")
    public AjaxResult<Page<CdrRecord>> callRecordPageList(@RequestBody CdrRecordQuery query) {
        // Paging values come from the request body; the page is typed on the Cdr entity while the
        // service returns CdrRecord rows, so mapping happens inside cdrService.
        Page<Cdr> page = new Page<>(query.getPageNum(), query.getPageSize());
        Page<CdrRecord> result = cdrService.cdrPageList(page, query);
        return AjaxResult.success(result);
    }

    /**
     * Toggles one operator between rest (paused=true) and work (paused=false) in every
     * console-group queue they belong to. The path number is resolved to a LocalNumber, rewritten
     * to its queue interface, and one QueuePauseAction is sent per group membership. Each failed
     * action is retried once. If a retry also fails the method returns an error at once, and
     * queues handled before it keep their new state. An operator in no group gets success with no
     * AMI action sent.
     */
    @ApiOperation("话务台成员(休息与工作)")
    @Log(title = "话务台:话务台成员(休息与工作)", businessType = BusinessType.UPDATE)
    @PostMapping("/pausedOrUnPaused/{iface}/{paused}")
    public AjaxResult<Object> pausedOrUnPaused(@ApiParam("通道") @PathVariable String iface,
                                               @ApiParam("休息与工作") @PathVariable Boolean paused) {
        List<SoftConsoleGroupPause> params = new ArrayList<>();


        LambdaQueryWrapper<LocalNumber> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(LocalNumber::getNumber, iface);
        // getOne is used, so the number is expected to match at most one LocalNumber row.
        LocalNumber one = iLocalNumberService.getOne(lambdaQueryWrapper);
        if (ObjectUtils.isEmpty(one)) {
            LOGGER.error("未获取到当前话务员的信息");
            return AjaxResult.error(MessageUtils.message("SoftConsoleController.not.operatorInfo"));
        }
        // The path value is replaced by the queue-member interface, device protocol, "/" and
        // device number, e.g. protocol PJSIP with device 8001 gives "PJSIP/8001", which is how
        // Asterisk identifies the member in the queue.
        iface = one.getDeviceProtocol() + "/" + one.getDeviceNumber();


        LambdaQueryWrapper<GsSoftConsoleGroupMember> queryWrapper = new LambdaQueryWrapper<>();
        // Group memberships are matched on the number's account code here, not on its device
        // number.
        queryWrapper.eq(GsSoftConsoleGroupMember::getMemberNumber, one.getAccountcode());
        List<GsSoftConsoleGroupMember> softConsoleGroupMember = gsSoftConsoleGroupMemberService.list(queryWrapper);


        for (GsSoftConsoleGroupMember item : softConsoleGroupMember) {
            // Queue names are the "consoleGroup:" prefix plus the group number, e.g. group 3
            // becomes "consoleGroup:3"; this must match how the queues are named in Asterisk.
            String queue = CONSOLE_GROUP + item.getGroupNumber();
            SoftConsoleGroupPause softConsoleGroupPause = new SoftConsoleGroupPause(iface, paused, queue);
            params.add(softConsoleGroupPause);
        }
        //切换话务员在各话务台组队列中的休息/工作状态
        try {
            for (SoftConsoleGroupPause softConsoleGroupPause : params) {
                QueuePauseAction queuePauseAction = new QueuePauseAction(softConsoleGroupPause.getIface(),
                        softConsoleGroupPause.getQueue(),
                        softConsoleGroupPause.getPaused());
                // A connection is fetched for each action, and the 60000 ms argument caps how long
                // this request blocks waiting for each reply.
                ManagerConnection managerConnection = AmiConfig.getConnection();
                ManagerResponse managerResponse = managerConnection.sendAction(queuePauseAction, 60000);
                LOGGER.debug(MANAGER_RESPONSE + "[{}]", managerResponse);
                if (RESPONSE.equals(managerResponse.getResponse())) {
                    LOGGER.debug("话务员选择休息（true）或者工作（false）：[{}]---[{}]", softConsoleGroupPause.getQueue(), softConsoleGroupPause.getPaused());
                } else {
                    // On a non-Success reply a "queue show" CLI command is sent first; its
                    // response is not examined, and only the second pause attempt through AmiUtil
                    // decides whether the request fails.
                    CommandAction commandAction = new CommandAction();
                    commandAction.setCommand("queue show");
                    AmiUtil.getManagerConnection(commandAction);
                    QueuePauseAction queuePause = new QueuePauseAction(softConsoleGroupPause.getIface(),
                            softConsoleGroupPause.getQueue(),
                            softConsoleGroupPause.getPaused());
                    if (!RESPONSE.equals(AmiUtil.getManagerConnection(queuePause).getResponse())) {
                        return AjaxResult.error(MessageUtils.message("SoftConsoleController.operator.register"));
                    }
                }
            }
        } catch (IOException | TimeoutException exception) {
            exception.printStackTrace();
            return AjaxResult.error(MessageUtils.message("SoftConsoleController.operator.register"));
        }
        LOGGER.debug("话务员切换状态成功");
        return AjaxResult.success();
    }

    /**
     * Moves one waiting caller to the head of a queue. The queue path segment serves three ways:
     * as the Redis key pattern, as the key the reordered list is written back to, and as the AMI
     * queue name. The caller number is swapped for that caller's channel before the priority
     * change is sent, because the AMI action identifies callers by channel.
     */
    @ApiOperation("主叫排序")
    @PostMapping("/changePriorityCaller/{queue}/{caller}")
    public AjaxResult<Object> changePriorityCaller(@ApiParam("话务台号") @PathVariable String queue,
                                                   @ApiParam("主叫号码") @PathVariable String caller) {
        List<QueueCallerJoinEvent> joinEvent = null;
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            // jedis.keys treats the queue value as a glob pattern; with several matches, only the
            // list from the last key read survives the loop below.
            List<String> list = new ArrayList<>(jedis.keys(queue));
            // No stored list for this queue means nothing to reorder, and success is returned
            // without contacting Asterisk.
            if (CollectionUtils.isEmpty(list)) {
                return AjaxResult.success();
            }
            for (String key : list) {
                String json = jedis.get(key);
                joinEvent = GSON.fromJson(json, new TypeToken<List<QueueCallerJoinEvent>>() {
                }.getType());
            }
            if (joinEvent != null) {
                for (QueueCallerJoinEvent item : joinEvent) {
                    // The first entry whose caller id equals the number wins, and the search stops
                    // there.
                    if (item.getCallerIdNum().equals(caller)) {
                        caller = item.getChannel();
                        int now = joinEvent.indexOf(item);
                        // This is a swap, not a shift: for [A, B, C] with caller C the result is
                        // [C, B, A], so the old head moves into C's former slot.
                        Collections.swap(joinEvent, now, 0);
                        break;
                    }
                }
                // The list is written back even when no entry matched, in which case it is
                // unchanged and caller is still the plain number passed to AMI.
                jedis.set(queue, GSON.toJson(joinEvent));
            }
        }
        try {
            // Sets the caller's queue priority to PRIORITY (1) in Asterisk, so the change made in
            // Redis is matched on the switch.
            QueueChangePriorityCallerAction queueChangePriorityCallerAction = new QueueChangePriorityCallerAction(queue, caller, PRIORITY);
            ManagerConnection managerConnection = AmiConfig.getConnection();
            ManagerResponse managerResponse = managerConnection.sendAction(queueChangePriorityCallerAction, 60000);
            LOGGER.debug(MANAGER_RESPONSE + "[{}]", managerResponse);
            // A rejected AMI reply is only logged; the endpoint still answers success with the
            // ordering message.
            if (RESPONSE.equals(managerResponse.getResponse())) {
                LOGGER.debug("设置话务台主叫优先级为第一，执行结果=[{}]", managerResponse.getResponse());
            } else {
                LOGGER.error("设置话务台主叫优先级为第一，执行结果:[{}]", managerResponse.getMessage());
            }
        } catch (IOException | TimeoutException exception) {
            exception.printStackTrace();
            return AjaxResult.error(MessageUtils.message("SoftConsoleController.system.error"));
        }
        return AjaxResult.success(MessageUtils.message("SoftConsoleController.calling.order"));
    }

    /**
     * Builds the operator panel view for a number. It reads the extension state, and when the line
     * is in use it finds the non-held party it is bridged to and how long that bridge has lasted.
     * The method then refreshes a presence key with a 10-second life, which cehckLoginSoftConsole
     * counts against the licence limit. The presence key is only refreshed when a state was found,
     * because a missing state returns an error first.
     */
    @ApiOperation("获取话务员状态")
    @GetMapping("/getOperatorState/{number}")
    public AjaxResult<OperatorVo> getOperatorState(@ApiParam("话务员号码") @PathVariable String number) {
        OperatorVo operatorVo = new OperatorVo();
        operatorVo.setWorkId(number);
        operatorVo.setSeatNumber(number);
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            String state = jedis.get(RedisKeyEnum.EXTENSION_STATE.getKey() + number);
            // Missing state is reported as a system error, and the presence refresh below is then
            // skipped.
            if (StringUtils.isEmpty(state)) {
                LOGGER.error("未能从redis中获取登录话务台的人的状态信息，请检查redis是否启动");
                return AjaxResult.error(MessageUtils.message("SoftConsoleController.system.error"));
            }
            // The raw stored value is normalised before comparison, so the IN_USE check compares
            // against the enum's display name rather than its code.
            state = FormatStateUtils.formatState(state);
            operatorVo.setState(state);
            if (state.equals(ExtensionStateEnum.IN_USE.getName())) {
                // Bridge keys for this number are found by prefix pattern; each stores a
                // BridgeEnterEvent as JSON.
                List<String> list = new ArrayList<>(jedis.keys(RedisKeyEnum.BRIDGE_CONSOLE_GROUP.getKey() + number + "*"));
                for (String s1 : list) {
                    BridgeEnterEvent bridgeEnterEvent = GSON.fromJson(jedis.get(s1), BridgeEnterEvent.class);
                    String status = jedis.get(RedisKeyEnum.EXTENSION_STATE.getKey() + bridgeEnterEvent.getConnectedLineNum());
                    // Bridges whose connected party is on hold are skipped, so the panel shows the
                    // active party; with several active bridges, the last one read overwrites the
                    // earlier ones.
                    if (!ExtensionStateEnum.HOLD.getCode().equals(status)) {
                        operatorVo.setOtherNumber(bridgeEnterEvent.getConnectedLineNum());
                        Date dateReceived = bridgeEnterEvent.getDateReceived();
                        // Spring's StringUtils.isEmpty on a Date only checks for null here.
                        if (!StringUtils.isEmpty(dateReceived)) {
                            long currentTimeMillis = System.currentTimeMillis();
                            long subTime = currentTimeMillis - dateReceived.getTime();
                            // A receive time in the future, or exactly now, leaves minutes and
                            // seconds unset.
                            if (subTime > 0) {
                                // subTime / 1000 is integer division before Math.round, so seconds
                                // truncate; minutes are whole minutes and seconds become the
                                // remainder. Example: 125400 ms gives 125 s, then 2 min, then 125
                                // - 120 = 5 s.
                                long seconds = Math.round(subTime / 1000);
                                long minutes = Math.round(seconds / 60);
                                if (minutes > 0) {
                                    seconds -= minutes * 60;
                                }
                                operatorVo.setSeconds(seconds);
                                operatorVo.setMinutes(minutes);
                            }
                        }
                        operatorVo.setDateReceived(dateReceived);
                    }
                }
            }
        }
        // Setting the key and then its 10-second expiry marks this number as holding a console
        // seat; a client that stops polling drops out of the seat count within 10 seconds.
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            String SOFT_CONSOLE_KEY = RedisKeyEnum.SOFT_CONSOLE.getKey() + number;
            jedis.set(SOFT_CONSOLE_KEY, number);
            jedis.expire(SOFT_CONSOLE_KEY, 10);
        }
        return AjaxResult.success(operatorVo);
    }

    /**
     * Exports operator service statistics as Excel, but only the requested page, not the full
     * result set. Each statistics row is copied field by field into the BusClick export model.
     * Here, unlike the list endpoint, both time bounds are required and are passed through without
     * blank-to-null conversion. An empty page returns null instead of a file.
     */
    @ApiOperation("导出话务员")
    @GetMapping("/exportExcel")
    public AjaxResult<Object> exportExcel(@ApiParam("页条数") @RequestParam Integer pageNum
            , @ApiParam("页数") @RequestParam Integer pageSize
            , @ApiParam("开始时间") @RequestParam String startTime
            , @ApiParam("结束时间") @RequestParam String endTime, HttpServletResponse response) {
        List<BusClick> resultList = new ArrayList<>();
        Page<SsOperatorServiceCountVo> page = new Page<>(pageNum, pageSize);
        Page<SsOperatorServiceCountVo> result = ssOperatorServiceCountService.operatorServicePageList(page, startTime, endTime);
        if (result.getRecords() != null && !result.getRecords().isEmpty()) {
            for (SsOperatorServiceCountVo ssOperatorServiceCountVo : result.getRecords()) {
                BusClick busClick = new BusClick();
                busClick.setPhone(ssOperatorServiceCountVo.getPhone());
                busClick.setServicesNum(ssOperatorServiceCountVo.getServicesNum());
                busClick.setNotAnsweredNum(ssOperatorServiceCountVo.getNotAnsweredNum());
                busClick.setRingDuration(ssOperatorServiceCountVo.getRingDuration());
                busClick.setAvgServiceDuration(ssOperatorServiceCountVo.getAvgServiceDuration());
                busClick.setAvgRingDuration(ssOperatorServiceCountVo.getAvgRingDuration());
                resultList.add(busClick);
            }
            ExcelUtil<BusClick> excelUtil = new ExcelUtil<>(BusClick.class);
            // ExcelUtil builds the response from BusClick's annotated fields, using the localised
            // sheet title.
            return excelUtil.exportExcel(resultList, MessageUtils.message("SoftConsoleController.service.statistics"));
        } else {
            return null;
        }
    }

    /**
     * Reports whether a console member is resting or working, taken from the Asterisk queue-member
     * table. The member is matched by the "protocol/device number" interface. When the member sits
     * in several queues, only the first returned row's paused flag is used. No matching row is
     * reported as an error.
     */
    @ApiOperation("查询话务台成员是否在休息")
    @GetMapping("/queryMemberStatus/{number}")
    public AjaxResult<Object> queryMemberStatus(@ApiParam("号码") @PathVariable String number) {


        LocalNumber localNumber = iLocalNumberService.getLocalNumberByNumber(number);
        if (ObjectUtils.isEmpty(localNumber)) {
            LOGGER.error("未找到登录话务台系统的用户信息");
            return AjaxResult.error(MessageUtils.message("SoftConsoleController.system.error"));
        }
        LambdaQueryWrapper<QueueMembers> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(QueueMembers::getInter, localNumber.getDeviceProtocol() + "/" + localNumber.getDeviceNumber());
        List<QueueMembers> one = queueMembersService.list(lambdaQueryWrapper);
        if (!CollectionUtils.isEmpty(one)) {
            return AjaxResult.success(formatStatusForMember(one.get(0).getPaused()));
        }
        LOGGER.error("未找到登录话务台系统的用户信息");
        return AjaxResult.error(MessageUtils.message("SoftConsoleController.system.error"));
    }

    /**
     * Any non-zero paused value maps to the rest label and zero maps to the work label.
     */
    private String formatStatusForMember(Integer state) {
        if (state != 0) {
            return "休息";
        } else {
            return "工作";
        }
    }

    /**
     * Returns the raw stored extension state for a number, without the formatting getOperatorState
     * applies. The state key is the extension-state prefix plus the account code, and a missing
     * key yields success with null data. Only an unknown number produces the error, even though
     * the log text speaks of Redis.
     */
    @ApiOperation("获取话务员状态")
    @GetMapping("/queryStatus/{number}")
    public AjaxResult<Object> queryStatus(@ApiParam("话务员号码") @PathVariable String number) {
        LocalNumber localNumber = iLocalNumberService.getLocalNumberByNumber(number);
        if (localNumber != null) {
            try (Jedis jedis = jedisPool.getResource()) {
                jedis.select(1);
                String state = jedis.get(RedisKeyEnum.EXTENSION_STATE.getKey() + localNumber.getAccountcode());
                return AjaxResult.success(state);
            }
        }
        LOGGER.error("在redis中，未找到分机状态");
        return AjaxResult.error(MessageUtils.message("SoftConsoleController.system.error"));
    }

    /**
     * Tells whether the number is a monitor seat in any console group it belongs to. Memberships
     * are matched on device number. The answer is the Integer 1 when any membership has monitor
     * equal to 1, otherwise the String "0", so clients must accept both types. No memberships at
     * all is an error.
     */
    @ApiOperation("检验是否为班长席")
    @GetMapping("/queryMonitor/{number}")
    public AjaxResult<Object> queryMonitor(@ApiParam("话务员号码") @PathVariable String number) {
        LocalNumber localNumber = iLocalNumberService.getLocalNumberByNumber(number);
        if (ObjectUtils.isEmpty(localNumber)) {
            LOGGER.error("未查询到当前登录话务台的用户");
            return AjaxResult.error(MessageUtils.message("SoftConsoleController.system.error"));
        }
        LambdaQueryWrapper<GsSoftConsoleGroupMember> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(GsSoftConsoleGroupMember::getMemberNumber, localNumber.getDeviceNumber());
        List<GsSoftConsoleGroupMember> list = gsSoftConsoleGroupMemberService.list(lambdaQueryWrapper);
        if (CollectionUtils.isEmpty(list)) {
            LOGGER.error("未查询到当前登录话务台的用户");
            return AjaxResult.error(MessageUtils.message("SoftConsoleController.system.error"));
        }
        for (GsSoftConsoleGroupMember item : list) {
            if (item.getMonitor() == 1) {
                return AjaxResult.success(item.getMonitor());
            }
        }

        return AjaxResult.success("0");
    }

    /**
     * Hangs up a busy extension on an operator's command. Checks run in order: the target exists,
     * the logged-in operator has the simple-remove business enabled, the target is not protected
     * by the remove-limit business, and the target has exactly one bridge record. The bridge peer
     * must also not be protected. The hangup is then sent for the channel stored in the target's
     * bridge record. The AMI reply is only logged, so success is returned even if Asterisk rejects
     * it.
     */
    @ApiOperation("强拆")
    @Log(title = "话务台:强拆", businessType = BusinessType.OTHER)
    @PostMapping("/forcedHangUp/{number}")
    public AjaxResult<Object> forcedHangUp(@ApiParam("强拆的号码") @PathVariable String number) {
        LocalNumber localNumber = iLocalNumberService.getLocalNumberByNumber(number);
        if (ObjectUtils.isEmpty(localNumber)) {
            LOGGER.error("未查询到强拆的用户信息");
            return AjaxResult.error(MessageUtils.message("SoftConsoleController.user.notFound"));
        }
        // The acting operator comes from the security context, not from the request, so a caller
        // cannot act under another operator's rights.
        String sortNumber = SecurityUtils.getSortNumber();
        LocalNumber loginUser = iLocalNumberService.getLocalNumberByNumber(sortNumber);
        if (! sipUserService.isOpenSimpleBusiness(loginUser.getDeviceNumber(), SipUserBusinessEnum.SIMPLE_REMOVE.getCode())) {
            return AjaxResult.error(MessageUtils.message("SoftConsoleController.operation.removeOverstep"));
        }
        if (sipUserService.isOpenSimpleBusiness(localNumber.getAccountcode(), SipUserBusinessEnum.SIMPLE_REMOVE_LIMIT.getCode())) {
            return AjaxResult.error(MessageUtils.message("SoftConsoleController.operationNum.removeOverstep"));
        }
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            // Zero bridge records means the target is not in a call; more than one is treated as
            // an ambiguous state and refused.
            List<String> list = new ArrayList<>(jedis.keys(RedisKeyEnum.BRIDGE_CONSOLE_GROUP.getKey() + localNumber.getAccountcode() + "*"));
            if (CollectionUtils.isEmpty(list)) {
                return AjaxResult.error(MessageUtils.message("SoftConsoleController.operation.remove"));
            } else if (list.size() != 1) {
                LOGGER.error("查询到该号码正在同时呼叫多个话机");
                return AjaxResult.error(MessageUtils.message("SoftConsoleController.system.error"));
            } else {
                String bridge_console_group_key = list.get(0);
                // The linked id is the text after the last colon of the bridge key; every bridge
                // record of the same call ends with it.
                String linkedId = bridge_console_group_key.substring(bridge_console_group_key.lastIndexOf(":") + 1);
                String backNumber = "";
                // The "*" + linkedId pattern finds every key in database 1 ending with that id,
                // including the target's own record, which the contains check then skips.
                List<String> grouplist = new ArrayList<>(jedis.keys("*" + linkedId));
                for (String item : grouplist) {
                    if (! item.contains(localNumber.getAccountcode())) {
                        // The peer number sits between the bridge prefix and the last colon: a key
                        // "<prefix>8002:abc" yields "8002".
                        backNumber = item.substring(RedisKeyEnum.BRIDGE_CONSOLE_GROUP.getKey().length(), item.lastIndexOf(":"));
                        break;
                    }
                }
                if (sipUserService.isOpenSimpleBusiness(backNumber, SipUserBusinessEnum.SIMPLE_REMOVE_LIMIT.getCode())) {
                    return AjaxResult.error(MessageUtils.message("SoftConsoleController.operation.peerRemove"));
                }
                String json = jedis.get(bridge_console_group_key);
                BridgeEnterEvent bridgeEnterEvent = GSON.fromJson(json, BridgeEnterEvent.class);
                try {
                    // The hangup targets the target's own channel as stored in its bridge record,
                    // which ends the call for both parties.
                    HangupAction hangupAction = new HangupAction(bridgeEnterEvent.getChannel());
                    ManagerConnection managerConnection = AmiConfig.getConnection();
                    ManagerResponse managerResponse = managerConnection.sendAction(hangupAction, 60000);
                    LOGGER.debug(MANAGER_RESPONSE + "[{}]", managerResponse);
                    if (RESPONSE.equals(managerResponse.getResponse())) {
                        LOGGER.debug("强拆,已经向Asterisk发送了指令,强拆的通道为：{}", bridgeEnterEvent.getChannel());
                    } else {
                        LOGGER.error("强拆的结果:[{}]", managerResponse.getMessage());
                    }
                } catch (IOException | TimeoutException exception) {
                    exception.printStackTrace();
                    return AjaxResult.error(MessageUtils.message("SoftConsoleController.system.error"));
                }
            }
        }
        return AjaxResult.success(MessageUtils.message("SoftConsoleController.remove.success"));
    }

    /**
     * Barges into a busy extension's call on the operator's command. It runs the same checks as
     * forcedHangUp, with the insert business codes. It then originates a call from the operator's
     * device into ChanSpy on the target's channel. The "b" option limits spying to bridged
     * channels, "q" keeps it quiet, and "w" lets the operator speak into the call. The reply is
     * only logged and success is always returned after sending.
     */
    @ApiOperation("强插")
    @Log(title = "话务台:强插", businessType = BusinessType.OTHER)
    @PostMapping("/forcedInsertion/{number}")
    public AjaxResult<Object> forcedInsertion(@ApiParam("强拆的号码") @PathVariable String number) {
        String sortNumber = SecurityUtils.getSortNumber();
        // The operator row is looked up before the target is validated, because its device number
        // is needed for the rights check.
        LocalNumber loginUser = iLocalNumberService.getLocalNumberByNumber(sortNumber);
        LocalNumber localNumber = iLocalNumberService.getLocalNumberByNumber(number);
        if (ObjectUtils.isEmpty(localNumber)) {
            LOGGER.error("未查询到强插的用户信息");
            return AjaxResult.error(MessageUtils.message("SoftConsoleController.user.notFound"));
        }
        if (! sipUserService.isOpenSimpleBusiness(loginUser.getDeviceNumber(), SipUserBusinessEnum.SIMPLE_INSERT.getCode())) {
            return AjaxResult.error(MessageUtils.message("SoftConsoleController.operation.insertOverstep"));
        }
        if (sipUserService.isOpenSimpleBusiness(localNumber.getAccountcode(), SipUserBusinessEnum.SIMPLE_INSERT_LIMIT.getCode())) {
            return AjaxResult.error(MessageUtils.message("SoftConsoleController.operationNum.insertOverstep"));
        }
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            List<String> list = new ArrayList<>(jedis.keys(RedisKeyEnum.BRIDGE_CONSOLE_GROUP.getKey() + localNumber.getAccountcode() + "*"));
            if (CollectionUtils.isEmpty(list)) {
                return AjaxResult.error(MessageUtils.message("SoftConsoleController.operation.insert"));
            } else if (list.size() != 1) {
                LOGGER.error("查询到该号码正在同时呼叫多个话机");
                return AjaxResult.error(MessageUtils.message("SoftConsoleController.system.error"));
            } else {
                String bridge_console_group_key = list.get(0);
                String linkedId = bridge_console_group_key.substring(bridge_console_group_key.lastIndexOf(":") + 1);
                String backNumber = "";
                List<String> grouplist = new ArrayList<>(jedis.keys("*" + linkedId));
                for (String item : grouplist) {
                    if (! item.contains(localNumber.getAccountcode())) {
                        backNumber = item.substring(RedisKeyEnum.BRIDGE_CONSOLE_GROUP.getKey().length(), item.lastIndexOf(":"));
                        break;
                    }
                }
                if (sipUserService.isOpenSimpleBusiness(backNumber, SipUserBusinessEnum.SIMPLE_INSERT_LIMIT.getCode())) {
                    return AjaxResult.error(MessageUtils.message("SoftConsoleController.operation.peerInsert"));
                }
                String json = jedis.get(bridge_console_group_key);
                BridgeEnterEvent bridgeEnterEvent = GSON.fromJson(json, BridgeEnterEvent.class);
                try {
                    // Text before the first "-" is the channel's device part, e.g.
                    // "PJSIP/8002-0000001a" becomes "PJSIP/8002", which ChanSpy matches as a
                    // channel prefix.
                    String callerChannel = bridgeEnterEvent.getChannel().split("-")[0];
                    // Removing the PJSIP code, the same prefix sendCallNumber puts before a device
                    // id, leaves the bare user part, which becomes caller id, display name and
                    // account.
                    String user = callerChannel.replace(SipUserBusinessEnum.PJSIP.getCode(), "");
                    OriginateAction originateAction = new OriginateAction();
                    originateAction.setApplication("ChanSpy");
                    // The operator's phone is rung first and only enters ChanSpy after it answers.
                    originateAction.setChannel(loginUser.getDeviceProtocol() + "/" + loginUser.getDeviceNumber());
                    originateAction.setData(callerChannel + ",bqw");
                    originateAction.setCallerId(user);
                    originateAction.setVariable(CALLERID_NAME, user);
                    originateAction.setAccount(user);
                    ManagerConnection managerConnection = AmiConfig.getConnection();
                    ManagerResponse managerResponse = managerConnection.sendAction(originateAction, 60000);
                    LOGGER.debug(MANAGER_RESPONSE + "[{}]", managerResponse);
                    if (RESPONSE.equals(managerResponse.getResponse())) {
                        LOGGER.debug("强插,已经向Asterisk发送了指令,强插的通道为：{}", bridgeEnterEvent.getChannel());
                    } else {
                        LOGGER.error("强插的结果:[{}]", managerResponse.getMessage());
                    }
                } catch (IOException | TimeoutException exception) {
                    exception.printStackTrace();
                    return AjaxResult.error(MessageUtils.message("SoftConsoleController.system.error"));
                }
            }
        }
        return AjaxResult.success(MessageUtils.message("SoftConsoleController.insert.success"));
    }

    /**
     * Replaces a busy extension in its call on the operator's command, using the replace business
     * codes. The checks match forcedHangUp, except that the peer comes from the bridge record's
     * connected-line number resolved through LocalNumber, not from a key scan. The method then
     * originates from the operator's device into the Bridge application on the target's channel
     * prefix. The AMI reply is only logged and success is always returned after sending.
     */
    @ApiOperation("强替")
    @Log(title = "话务台:强替", businessType = BusinessType.OTHER)
    @PostMapping("/forcedReplace/{number}")
    public AjaxResult<Object> forcedReplace(@ApiParam("强替的号码") @PathVariable String number) {
        String sortNumber = SecurityUtils.getSortNumber();
        LocalNumber loginUser = iLocalNumberService.getLocalNumberByNumber(sortNumber);
        LocalNumber localNumber = iLocalNumberService.getLocalNumberByNumber(number);
        if (ObjectUtils.isEmpty(localNumber)) {
            LOGGER.error("未查询到强替的用户信息");
            return AjaxResult.error(MessageUtils.message("SoftConsoleController.user.notFound"));
        }
        if (! sipUserService.isOpenSimpleBusiness(loginUser.getDeviceNumber(), SipUserBusinessEnum.SIMPLE_REPLACE.getCode())) {
            return AjaxResult.error(MessageUtils.message("SoftConsoleController.operation.replaceOverstep"));
        }
        if (sipUserService.isOpenSimpleBusiness(localNumber.getAccountcode(), SipUserBusinessEnum.SIMPLE_REPLACE_LIMIT.getCode())) {
            return AjaxResult.error(MessageUtils.message("SoftConsoleController.operationNum.replaceOverstep"));
        }
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            List<String> list = new ArrayList<>(jedis.keys(RedisKeyEnum.BRIDGE_CONSOLE_GROUP.getKey() + localNumber.getAccountcode() + "*"));
            if (CollectionUtils.isEmpty(list)) {
                return AjaxResult.error(MessageUtils.message("SoftConsoleController.operation.replace"));
            } else if (list.size() != 1) {
                LOGGER.error("查询到该号码正在同时呼叫多个话机");
                return AjaxResult.error(MessageUtils.message("SoftConsoleController.system.error"));
            } else {
                String json = jedis.get(list.get(0));
                BridgeEnterEvent bridgeEnterEvent = GSON.fromJson(json, BridgeEnterEvent.class);
                // An unknown connected-line number stops the action with the same user-not-found
                // error as an unknown target.
                LocalNumber callNumber = iLocalNumberService.getLocalNumberByNumber(bridgeEnterEvent.getConnectedLineNum());
                if (ObjectUtils.isEmpty(callNumber)) {
                    LOGGER.error("未查询到强替的用户信息");
                    return AjaxResult.error(MessageUtils.message("SoftConsoleController.user.notFound"));
                }
                if (sipUserService.isOpenSimpleBusiness(callNumber.getAccountcode(), SipUserBusinessEnum.SIMPLE_REPLACE_LIMIT.getCode())) {
                    return AjaxResult.error(MessageUtils.message("SoftConsoleController.operation.peerReplace"));
                }
                try {
                    String caller = bridgeEnterEvent.getChannel().split("-")[0];
                    String user = caller.replace(SipUserBusinessEnum.PJSIP.getCode(), "");
                    OriginateAction originateAction = new OriginateAction();
                    // Bridge joins the operator's new call to the named channel once the operator
                    // answers, pulling that channel into the new bridge.
                    originateAction.setApplication("Bridge");
                    originateAction.setChannel(loginUser.getDeviceProtocol() + "/" + loginUser.getDeviceNumber());
                    originateAction.setData(bridgeEnterEvent.getChannel().split("-")[0]);
                    originateAction.setCallerId(user);
                    originateAction.setVariable(CALLERID_NAME, user);
                    originateAction.setAccount(user);
                    ManagerConnection managerConnection = AmiConfig.getConnection();
                    ManagerResponse managerResponse = managerConnection.sendAction(originateAction, 60000);
                    LOGGER.debug(MANAGER_RESPONSE + "[{}]", managerResponse);
                    if (RESPONSE.equals(managerResponse.getResponse())) {
                        LOGGER.debug("强替,已经向Asterisk发送了指令,强替的通道为：{}", bridgeEnterEvent.getChannel());
                    } else {
                        LOGGER.error("强替的结果:[{}]", managerResponse.getMessage());
                    }
                } catch (IOException | TimeoutException exception) {
                    exception.printStackTrace();
                    return AjaxResult.error(MessageUtils.message("SoftConsoleController.system.error"));
                }
            }
        }
        return AjaxResult.success(MessageUtils.message("SoftConsoleController.replace.success"));
    }

    /**
     * Lists the status of every member in every console group the number belongs to. Groups come
     * from the SipUser device id, and group members are turned into extension-state keys. Only
     * members with a stored state are looked up. State values are formatted and then copied onto
     * the VOs that queryNumbersByDeviceIds returns, matched by device id.
     */
    @ApiOperation("查询本组所有话务员状态")
    @GetMapping("/queryAllOperatorStatus/{number}")
    public AjaxResult<List<SoftConsoleMemberStatusVO>> queryAllOperatorStatus(@ApiParam("号码") @PathVariable String number) {
        List<SoftConsoleMemberStatusVO> result = new ArrayList<>();
        List<String> extensionState = new ArrayList<>();
        List<String> deviceId = new ArrayList<>();
        SipUser sipUserByNumber = sipUserService.getSipUserByNumber(number);
        if (ObjectUtils.isEmpty(sipUserByNumber)) {
            LOGGER.error("未查到当前用户的信息");
            return AjaxResult.error(MessageUtils.message("SoftConsoleController.not.operatorInfo"));
        }
        List<String> groups = gsSoftConsoleGroupMemberService.getGroupNumberByNumber(sipUserByNumber.getDeviceId());
        if (CollectionUtils.isEmpty(groups)) {
            LOGGER.error(NOT_IN_ANY_GROUP);
            return AjaxResult.error(MessageUtils.message("SoftConsoleController.operation.notGroup"));
        }
        LambdaQueryWrapper<GsSoftConsoleGroupMember> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.in(GsSoftConsoleGroupMember::getGroupNumber, groups);
        List<GsSoftConsoleGroupMember> list = gsSoftConsoleGroupMemberService.list(lambdaQueryWrapper);

        for (GsSoftConsoleGroupMember item : list) {
            // A member in two shared groups yields the same key twice, and its state is then read
            // and added twice.
            extensionState.add(RedisKeyEnum.EXTENSION_STATE.getKey() + item.getMemberNumber());
        }
        List<SoftConsoleMemberStatusVO> numbers;
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            for (String key : extensionState) {
                String json = jedis.get(key);
                if (! ObjectUtils.isEmpty(json)) {
                    // Splitting on "::" and taking index 1 recovers the member number, so the
                    // extension-state prefix must end with "::" and the number must not contain
                    // it.
                    deviceId.add(key.split("::")[1]);
                    json = FormatStateUtils.formatState(json);
                    SoftConsoleMemberStatusVO vo = new SoftConsoleMemberStatusVO(json, null, key.split("::")[1]);
                    result.add(vo);
                }
            }
            // Only device ids with a stored state are passed, so members with no Redis state are
            // not in this list.
            numbers = sipUserService.queryNumbersByDeviceIds(deviceId);
            for (SoftConsoleMemberStatusVO item : numbers) {
                for (SoftConsoleMemberStatusVO vo : result) {
                    // Nested matching costs result size times numbers size comparisons, which is
                    // fine for console-group sizes; unmatched VOs keep whatever status the service
                    // set.
                    if (item.getDeviceId().equals(vo.getDeviceId())) {
                        item.setStatus(vo.getStatus());
                    }
                }
            }
        }
        return AjaxResult.success(numbers);
    }

    /**
     * Returns the callers waiting in one console group's queue, with phone-book names and wait
     * times. A missing Redis list is initialised to "[]" and success with no data is returned.
     * When no caller matches any phone-book entry, the list returns early without names or wait
     * times. Otherwise every entry is named where possible and timed.
     */
    @ApiOperation("查询队列中的排队号码")
    @GetMapping("/queryQueue/{groupId}")
    public AjaxResult<List<QueueCallerJoinEvent>> queryQueue(@ApiParam("号码") @PathVariable String groupId) {
        List<String> numbers = new ArrayList<>();
        List<SsTelephoneBook> userList = null;
        List<QueueCallerJoinEvent> voList = new ArrayList<>();
        List<QueueCallerJoinEvent> groupCallerJoinEvent;
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            String group = RedisKeyEnum.CONSOLE_GROUP.getKey() + groupId;
            String json = jedis.get(group);
            if (StringUtils.isEmpty(json)) {
                // Writing "[]" gives the group a well-formed empty list, so later readers such as
                // sendSelectAnswer parse it without a null check.
                jedis.set(group, "[]");
                return AjaxResult.success();
            }
            List<QueueCallerJoinEvent> joinEvent = GSON.fromJson(json, new TypeToken<List<QueueCallerJoinEvent>>() {
            }.getType());
            // A copy is taken so the loops below work on a list detached from the parse result.
            groupCallerJoinEvent = new ArrayList<>(joinEvent);
        }
        if (CollectionUtils.isEmpty(groupCallerJoinEvent)) {
            return AjaxResult.success();
        }
        for (QueueCallerJoinEvent item : groupCallerJoinEvent) {
            numbers.add(item.getCallerIdNum());
        }
        if (! CollectionUtils.isEmpty(numbers)) {
            userList = ssTelephoneBookService.queryNamesByNumbers(numbers);
        }
        if (CollectionUtils.isEmpty(userList)) {
            return AjaxResult.success(groupCallerJoinEvent);
        }
        for (QueueCallerJoinEvent item : groupCallerJoinEvent) {
            for (SsTelephoneBook user : userList) {
                // The first phone-book row with an equal phone supplies the name; later duplicates
                // are ignored.
                if (item.getCallerIdNum().equals(user.getPhone())) {
                    item.setName(user.getName());
                    break;
                }
            }
            Date dateReceived = item.getDateReceived();
            if (! StringUtils.isEmpty(dateReceived)) {
                long currentTimeMillis = System.currentTimeMillis();
                long subTime = currentTimeMillis - dateReceived.getTime();
                if (subTime > 0) {
                    // Same wait-time split as getOperatorState: 61500 ms gives 61 s, then 1 min
                    // and 1 s.
                    long seconds = Math.round(subTime / 1000);
                    long minutes = Math.round(seconds / 60);
                    if (minutes > 0) {
                        seconds = seconds - minutes * 60;
                    }
                    item.setSeconds(seconds);
                    item.setMinutes(minutes);
                }
            }
            voList.add(item);
        }
        if (CollectionUtils.isEmpty(voList)) {
            return AjaxResult.success();
        }
        return AjaxResult.success(voList);
    }

    /**
     * Reports two console flags for a user number, "softConsole" and "meeting", both false unless
     * proven. "meeting" becomes true when the user's simple-business list contains
     * "instant_meeting". "softConsole" needs "telephonist" in that list and at least one
     * queue-member row whose interface is device protocol plus "/" plus account code. An unknown
     * user or an empty business list returns both flags false.
     */
    @ApiOperation("查询登录用户是否有话务台权限")
    @GetMapping("/queryAuthority/{name}")
    public AjaxResult<HashMap<String, Boolean>> queryAuthority(@ApiParam("用户号码") @PathVariable("name") String name) {
        HashMap<String, Boolean> resultMap = new HashMap<>();
        boolean softConsoleFlag = false;
        boolean meetingFlag = false;
        // Both keys are seeded up front so the map always has both entries, even on the early
        // returns.
        resultMap.put("softConsole", softConsoleFlag);
        resultMap.put("meeting", meetingFlag);
        LambdaQueryWrapper<SipUser> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(SipUser::getNumber, name);
        SipUser one = sipUserService.getOne(lambdaQueryWrapper);
        if (ObjectUtils.isEmpty(one)) {
            return AjaxResult.success(resultMap);
        }
        String[] simpleBusiness = one.getSimpleBusiness();
        if (ObjectUtils.isEmpty(simpleBusiness)) {
            return AjaxResult.success(resultMap);
        }
        for (String item : simpleBusiness) {
            if ("telephonist".equals(item)) {
                softConsoleFlag = true;
            }
            if ("instant_meeting".equals(item)) {
                meetingFlag = true;
                resultMap.put("meeting",meetingFlag);
            }

        }
        if (softConsoleFlag) {
            LocalNumber numberInfo = iLocalNumberService.getLocalNumberByNumber(name);
            if (! ObjectUtils.isEmpty(numberInfo)) {
                LambdaQueryWrapper<QueueMembers> queryWrapper = new LambdaQueryWrapper<>();
                queryWrapper.eq(QueueMembers::getInter, numberInfo.getDeviceProtocol() + "/" + numberInfo.getAccountcode());
                long count = queueMembersService.count(queryWrapper);
                if (count > 0) {
                    resultMap.put("softConsole", softConsoleFlag);
                }
            }
        }
        return AjaxResult.success(resultMap);
    }

    /**
     * Gates console login by the licence's console seat count. A number whose presence key still
     * exists, refreshed by getOperatorState within the last 10 seconds, is always let in.
     * Otherwise all presence keys are counted, and login is refused when the count has reached the
     * limit: with a limit of 5 and 5 live keys, a sixth number is refused. A missing licence is
     * refused as well. This check reserves no seat; the seat only exists once getOperatorState
     * writes the key.
     */
    @ApiOperation("检查是否能登录话务台 ,限制登录话务台成员数量")
    @GetMapping("/cehckLoginSoftConsole/{number}")
    public AjaxResult<Object> cehckLoginSoftConsole(@ApiParam("话务台成员") @PathVariable String number) {
        if (StringUtils.isEmpty(number)) {
            return AjaxResult.error(MessageUtils.message("SoftConsoleController.operation.limit"));
        }
        String key = RedisKeyEnum.SOFT_CONSOLE.getKey() + number;
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            if (jedis.exists(key)) {
                return AjaxResult.success();
            }
            String LOGIN_SOFT_CONSOLE_PREFIX = RedisKeyEnum.SOFT_CONSOLE.getKey() + "*";
            Set<String> loginUsers = jedis.keys(LOGIN_SOFT_CONSOLE_PREFIX);
            LicenseUtils licenseUtils = LicenseUtils.getInstance();
            License license = licenseUtils.getLicense(jedis, true);
            if (ObjectUtils.isEmpty(license)) {
                return AjaxResult.error(MessageUtils.message("SoftConsoleController.operation.limit"));
            }
            // The licence stores the seat count as a string, so a non-numeric value would throw
            // NumberFormatException here.
            if (loginUsers.size() >= Integer.parseInt(license.getLsrConsoleCount())) {
                return AjaxResult.error(MessageUtils.message("SoftConsoleController.operation.limit"));
            }
        }
        return AjaxResult.success();
    }

    /**
     * Lists the parties this number's bridges connect to that are currently on hold, each with the
     * bridge's receive time. This is the complement of getOperatorState, which skips held parties.
     * No bridge records gives an empty list, not null.
     */
    @ApiOperation("查询队列中的保持号码")
    @GetMapping("/queryHold/{number}")
    public AjaxResult<List<QueueCallerJoinEvent>> queryHold(@ApiParam("号码") @PathVariable String number) {
        List<QueueCallerJoinEvent> joinEvent = new ArrayList<>();
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            List<String> keyList = new ArrayList<>(jedis.keys(RedisKeyEnum.BRIDGE_CONSOLE_GROUP.getKey() + number + "*"));
            if (keyList.isEmpty()) {
                return AjaxResult.success(joinEvent);
            }
            for (String s1 : keyList) {
                BridgeEnterEvent bridgeEnterEvent = GSON.fromJson(jedis.get(s1), BridgeEnterEvent.class);
                String status = jedis.get(RedisKeyEnum.EXTENSION_STATE.getKey() + bridgeEnterEvent.getConnectedLineNum());
                // Comparing the constant's code against the stored value keeps this safe when a
                // party has no stored state.
                if (ExtensionStateEnum.HOLD.getCode().equals(status)) {
                    QueueCallerJoinEvent q = new QueueCallerJoinEvent();
                    q.setCallerIdNum(bridgeEnterEvent.getConnectedLineNum());
                    q.setDateReceived(bridgeEnterEvent.getDateReceived());
                    joinEvent.add(q);
                }
            }
        }
        return AjaxResult.success(joinEvent);
    }

    /**
     * Starts an attended transfer of the operator's current call to the given number.
     * getNumberStatus validates both values and returns the operator's account code in msg, which
     * is used to find the operator's bridge records. The first record's channel is transferred
     * through the from-exten-sip context at priority 1. The AMI reply is only logged, and the
     * transferring message is returned in every case that reaches the send.
     */
    @ApiOperation("话务员咨询转")
    @Log(title = "话务台:咨询转", businessType = BusinessType.OTHER)
    @PostMapping("/consultingTransfer/{number}/{member}")
    public AjaxResult<Object> consultingTransfer(@ApiParam("转接号码") @PathVariable String number,
                                                 @ApiParam("话务员号码") @PathVariable String member) {
        AjaxResult<Object> api = getNumberStatus(number, member);
        if (api.code.equals(AjaxResult.ERROR)) {
            return api;
        }
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            List<String> keyList = new ArrayList<>(jedis.keys(RedisKeyEnum.BRIDGE_CONSOLE_GROUP.getKey() + api.msg + "*"));
            if (ObjectUtils.isEmpty(keyList)) {
                LOGGER.error("没有正在与话务员通话的信息");
                return AjaxResult.error(MessageUtils.message("SoftConsoleController.operation.transfer"));
            }

            // Refuses transferring to the operator's own number; this runs after the bridge
            // lookup, so an operator with no call gets the no-call error first.
            if (number.equals(member)) {
                LOGGER.error("无法咨询自己");
                return AjaxResult.error(MessageUtils.message("SoftConsoleController.operation.transferOwn"));
            }
            // Refuses when the operator is already bridged to the transfer number, since the call
            // would be transferred to its own other party.
            if (queryCallNumber(number, member)) {
                LOGGER.error("与话务员通话中");
                return AjaxResult.error(MessageUtils.message("SoftConsoleController.transfer.fail"));
            }
            // The consulting flag is written with no expiry and before the AMI call, so it exists
            // whatever the transfer result.
            jedis.set(RedisKeyEnum.CONSULTING.getKey() + number, "1");
            BridgeEnterEvent bridgeEnterEvent = GSON.fromJson(jedis.get(keyList.get(0)), BridgeEnterEvent.class);
            AtxferAction atxferAction = new AtxferAction(bridgeEnterEvent.getChannel(), FROM_EXTEN_SIP, number, PRIORITY);
            // The bridge's unique id becomes the action id, the same id sendCancelAtxfer uses, so
            // the start and the cancel of one transfer carry matching ids.
            atxferAction.setActionId(bridgeEnterEvent.getUniqueId());
            ManagerResponse managerResponse = AmiUtil.getManagerConnection(atxferAction);
            LOGGER.debug(MANAGER_RESPONSE + "[{}]", managerResponse);
            if (!RESPONSE.equals(managerResponse.getResponse())) {
                LOGGER.error("话务员咨询转话务员号码:{} 转接号码:{} 话务员转接的结果:[{}]", number, member, managerResponse.getMessage());
            }
        }
        return AjaxResult.success(MessageUtils.message("SoftConsoleController.operation.transferring"));
    }

    /**
     * Blind-transfers the operator's current call to the given number through the from-exten-sip
     * context. It uses the same validation chain and bridge lookup as consultingTransfer. No
     * consulting flag is set and no action id is attached. A rejected AMI reply is only logged.
     */
    @ApiOperation("话务员盲转")
    @Log(title = "话务台:盲转", businessType = BusinessType.OTHER)
    @PostMapping("/sendBlindTransfer/{number}/{member}")
    public AjaxResult<Object> sendBlindTransfer(@ApiParam("转接号码") @PathVariable String number,
                                                @ApiParam("话务员号码") @PathVariable String member) {
        AjaxResult<Object> api = getNumberStatus(number, member);
        if (api.code.equals(AjaxResult.ERROR)) {
            return api;
        }
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            List<String> keyList = new ArrayList<>(jedis.keys(RedisKeyEnum.BRIDGE_CONSOLE_GROUP.getKey() + api.msg + "*"));
            if (ObjectUtils.isEmpty(keyList)) {
                LOGGER.error("没有正在与话务员通话的信息");
                return AjaxResult.error(MessageUtils.message("SoftConsoleController.operation.blindTransfer"));
            }
            if (number.equals(member)) {
                LOGGER.error("无法盲转自己");
                return AjaxResult.error(MessageUtils.message("SoftConsoleController.operation.blindTransferOwn"));
            }
            if (queryCallNumber(number, member)) {
                LOGGER.error("与话务员通话中");
                return AjaxResult.error(MessageUtils.message("SoftConsoleController.blindTransfer.fail"));
            }
            BridgeEnterEvent bridgeEnterEvent = GSON.fromJson(jedis.get(keyList.get(0)), BridgeEnterEvent.class);
            ManagerResponse managerResponse = AmiUtil.getManagerConnection(new BlindTransferAction(bridgeEnterEvent.getChannel(), FROM_EXTEN_SIP, number));
            LOGGER.debug(MANAGER_RESPONSE + "[{}]", managerResponse);
            if (!RESPONSE.equals(managerResponse.getResponse())) {
                LOGGER.error("话务员盲转话务员号码:{} 转接号码:{} 话务员转接的结果:[{}]", number, member, managerResponse.getMessage());
            }
        }
        return AjaxResult.success(MessageUtils.message("SoftConsoleController.operation.blindTransferring"));
    }

    /**
     * Cancels an attended transfer on the operator's current call. The checks are the same as
     * consultingTransfer, but the error texts are literal strings, not message keys.
     * CancelAtxferAction targets the first bridge record's channel with its unique id as action
     * id. A rejected reply is only logged and success is returned.
     */
    @ApiOperation("话务员取消咨询转")
    @Log(title = "话务台:取消咨询转", businessType = BusinessType.OTHER)
    @PostMapping("/sendCancelAtxfer/{number}/{member}")
    public AjaxResult<Object> sendCancelAtxfer(@ApiParam("转接号码") @PathVariable String number,
                                               @ApiParam("话务员号码") @PathVariable String member) {
        AjaxResult<Object> api = getNumberStatus(number, member);
        if (api.code.equals(AjaxResult.ERROR)) {
            return api;
        }
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            List<String> keyList = new ArrayList<>(jedis.keys(RedisKeyEnum.BRIDGE_CONSOLE_GROUP.getKey() + api.msg + "*"));
            if (ObjectUtils.isEmpty(keyList)) {
                LOGGER.error("没有正在与话务员通话的信息");
                return AjaxResult.error("您未与其他人会话，无法转接来电");
            }
            if (number.equals(member)) {
                LOGGER.error("无法取消咨询自己");
                return AjaxResult.error("取消咨询失败,无法取消咨询自己");
            }
            if (queryCallNumber(number, member)) {
                LOGGER.error("与话务员通话中");
                return AjaxResult.error("取消咨询失败,与话务员通话中");
            }
            BridgeEnterEvent bridgeEnterEvent = GSON.fromJson(jedis.get(keyList.get(0)), BridgeEnterEvent.class);
            CancelAtxferAction cancelAtxferAction = new CancelAtxferAction(bridgeEnterEvent.getChannel());
            cancelAtxferAction.setActionId(bridgeEnterEvent.getUniqueId());
            ManagerResponse managerResponse = AmiUtil.getManagerConnection(cancelAtxferAction);
            LOGGER.debug(MANAGER_RESPONSE + "[{}]", managerResponse);
            if (!RESPONSE.equals(managerResponse.getResponse())) {
                LOGGER.error("话务员盲转话务员号码:{} 转接号码:{} 话务员转接的结果:[{}]", number, member, managerResponse.getMessage());
            }
        }
        return AjaxResult.success("正在取消咨询转中");
    }

    /**
     * Makes the operator's phone call a number. The operator must be the logged-in user, because
     * the sort number from the security context has to equal the path number. A 30-second ATXFER
     * flag is set, then the call is originated from the operator's device into from-exten-sip at
     * the target extension. The Call-Info header asks the phone to answer at once. A rejected
     * reply is only logged.
     */
    @ApiOperation("话务员呼叫")
    @Log(title = "话务台:话务员呼叫", businessType = BusinessType.OTHER)
    @PostMapping("/sendCallNumber/{number}/{member}")
    public AjaxResult<Object> sendCallNumber(@ApiParam("话务员号码") @PathVariable String number,
                                             @ApiParam("转接号码") @PathVariable String member) {
        // Arguments are passed in the reverse order of the transfer endpoints, so here the
        // operator's own number must exist as a LocalNumber; the returned account code is not
        // used.
        AjaxResult<Object> api = getNumberStatus(member, number);
        if (api.code.equals(AjaxResult.ERROR)) {
            return api;
        }
        // 话务员号码须是登录用户自己的号码
        if (!number.equals(SecurityUtils.getSortNumber())) {
            return AjaxResult.error(MessageUtils.message("no.permission"));
        }
        SipUser sipUserByNumber = sipUserService.getSipUserByNumber(number);
        if (ObjectUtils.isEmpty(sipUserByNumber)) {
            LOGGER.error("未查到当前用户的信息");
            return AjaxResult.error(MessageUtils.message("SoftConsoleController.not.operatorInfo"));
        }
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            SetParams params = new SetParams();
            params.ex(30);
            // SetParams.ex gives the flag a 30-second life, so it disappears by itself if nothing
            // consumes it.
            jedis.set(RedisKeyEnum.ATXFER.getKey() + number, "1", params);
        }
        OriginateAction originateAction = new OriginateAction();
        // The channel is the PJSIP code followed by the SIP user's device id, which fixes the
        // format forcedInsertion strips when it removes that code.
        originateAction.setChannel(SipUserBusinessEnum.PJSIP.getCode() + sipUserByNumber.getDeviceId());
        originateAction.setContext(FROM_EXTEN_SIP);
        originateAction.setPriority(PRIORITY);
        originateAction.setExten(member);
        originateAction.setCallerId(number);
        originateAction.setAccount(sipUserByNumber.getDeviceId());
        // Call-Info with answer-after=0 is the SIP auto-answer hint, so the operator's phone picks
        // up without ringing and the call to member proceeds.
        originateAction.setVariable("PJSIP_HEADER(add,Call-Info)", "\\;answer-after=0");
        originateAction.setVariable(CALLERID_NAME, number);
        ManagerResponse managerResponse = AmiUtil.getManagerConnection(originateAction);
        if (!RESPONSE.equals(managerResponse.getResponse())) {
            LOGGER.error("话务员呼叫话务员号码:{} 转接号码:{} 话务员转接的结果:[{}]", number, member, managerResponse.getMessage());
        }
        return AjaxResult.success(MessageUtils.message("SoftConsoleController.operation.call"));
    }

    /**
     * Lets an operator pick one specific waiting caller instead of taking the queue order. The
     * caller lists of every group the operator belongs to are merged, and the first entry whose
     * caller id equals the number gives the channel. That channel is redirected to the operator's
     * extension in from-exten-sip at priority 1. A 15-second ATXFER flag keyed by the caller's
     * number is set just before the redirect.
     */
    @ApiOperation("话务员选择接听")
    @Log(title = "话务台:话务员选择接听", businessType = BusinessType.OTHER)
    @PostMapping("/sendSelectAnswer/{number}/{member}")
    public AjaxResult<Object> sendSelectAnswer(@ApiParam("转接号码") @PathVariable String number,
                                               @ApiParam("话务员号码") @PathVariable String member) {
        if (ObjectUtils.isEmpty(member) || ObjectUtils.isEmpty(number)) {
            LOGGER.error("话务员选择接听: 话务员号码:{} 转接号码:{}", member, number);
            return AjaxResult.error(MessageUtils.message("SoftConsoleController.user.notFound"));
        }
        LocalNumber one = iLocalNumberService.getOne(new LambdaQueryWrapper<LocalNumber>().eq(LocalNumber::getNumber, member));
        if (ObjectUtils.isEmpty(one)) {
            LOGGER.error("话务员选择接听: 查询数据库未获取到话务员的相关信息");
            return AjaxResult.error(MessageUtils.message("SoftConsoleController.not.operatorInfo"));
        }

        // Groups are resolved by the operator's device number, and every group contributes its
        // waiting callers below.
        List<String> groups = gsSoftConsoleGroupMemberService.getGroupNumberByNumber(one.getDeviceNumber());
        if (CollectionUtils.isEmpty(groups)) {
            LOGGER.error("当前用户不在任何一个话务台组中号码: {}", one.getDeviceNumber());
            return AjaxResult.error(MessageUtils.message("SoftConsoleController.operation.notGroup"));
        }

        List<QueueCallerJoinEvent> groupCallerJoinEvent = new ArrayList<>();
        List<String> groupIdList = new ArrayList<>();
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            for (String groupId : groups) {
                groupIdList.add(RedisKeyEnum.CONSOLE_GROUP.getKey() + groupId);
            }
            if (CollectionUtils.isEmpty(groupIdList)) {
                return AjaxResult.success();
            }
            for (String key : groupIdList) {
                String json = jedis.get(key);
                // A group with no stored list is initialised to "[]" and skipped, the same
                // convention queryQueue uses.
                if (StringUtils.isEmpty(json)) {
                    jedis.set(key, "[]");
                    continue;
                }
                List<QueueCallerJoinEvent> joinEvent = GSON.fromJson(json, new TypeToken<List<QueueCallerJoinEvent>>() {
                }.getType());
                groupCallerJoinEvent.addAll(joinEvent);
            }
        }
        String channel = "";
        for (QueueCallerJoinEvent queueCallerJoinEvent : groupCallerJoinEvent) {
            if (queueCallerJoinEvent.getCallerIdNum().equals(number)) {
                channel = queueCallerJoinEvent.getChannel();
                break;
            }
        }
        // A caller absent from all lists has already been answered or has left, so no redirect is
        // attempted.
        if (channel.isEmpty()) {
            LOGGER.error("话务员选择接听: 来电已不在话务台组队列中 号码:{}", number);
            return AjaxResult.error(MessageUtils.message("SoftConsoleController.user.notFound"));
        }
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            SetParams params = new SetParams();
            params.ex(15);
            jedis.set(RedisKeyEnum.ATXFER.getKey() + number, "1", params);
        }
        // The redirect moves the caller's channel out of the queue straight to the operator's
        // extension; a rejected reply is only logged and success is still returned.
        ManagerResponse managerResponse = AmiUtil.getManagerConnection(new RedirectAction(channel, FROM_EXTEN_SIP, member, PRIORITY));
        if (!RESPONSE.equals(managerResponse.getResponse())) {
            LOGGER.error("话务员呼叫话务员号码:{} 转接号码:{} 话务员转接的结果:[{}]", number, member, managerResponse.getMessage());
        }
        return AjaxResult.success(MessageUtils.message("SoftConsoleController.operation.transferring"));
    }

    /**
     * Shared precondition check for the transfer and call endpoints. number and member must both
     * be non-empty, and member must match a LocalNumber row. On success the row's account code is
     * carried in msg, and callers read it from api.msg to build bridge key patterns.
     */
    public AjaxResult<Object> getNumberStatus(String number, String member) {
        if (ObjectUtils.isEmpty(number)) {
            LOGGER.error("未获取到登录的话务员信息");
            return AjaxResult.error(MessageUtils.message("SoftConsoleController.user.notFound"));
        }
        if (ObjectUtils.isEmpty(member)) {
            LOGGER.error("未获取到转接的号码");
            return AjaxResult.error(MessageUtils.message("SoftConsoleController.not.operatorInfo"));
        }
        LocalNumber one = iLocalNumberService.getOne(new LambdaQueryWrapper<LocalNumber>().eq
                (LocalNumber::getNumber, member));
        if (ObjectUtils.isEmpty(one)) {
            LOGGER.error("查询数据库未获取到话务员的相关信息");
            return AjaxResult.error(MessageUtils.message("SoftConsoleController.not.operatorInfo"));
        }
        return AjaxResult.success(one.getAccountcode());
    }

    /**
     * Returns true when any bridge record whose key starts with the bridge prefix plus member
     * names number as its connected line. For example, member 8001 bridged to 8005 gives true for
     * number 8005. The transfer endpoints use this to refuse acting on the party already in the
     * call. No matching keys gives false.
     */
    public boolean queryCallNumber(String number, String member) {
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            List<String> list = new ArrayList<>(jedis.keys(RedisKeyEnum.BRIDGE_CONSOLE_GROUP.getKey() + member + "*"));
            for (String s1 : list) {
                BridgeEnterEvent bridgeEnterEvent = GSON.fromJson(jedis.get(s1), BridgeEnterEvent.class);
                if (number.equals(bridgeEnterEvent.getConnectedLineNum())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Takes comma-separated numbers and returns their extension states comma-separated in the same
     * order. StringJoiner appends a missing state as the text "null", so "8001,8002" with only
     * 8001 stored gives "<state>,null" and positions stay aligned. The joined text is returned as
     * data with an empty message.
     */
    @PostMapping("/listNumbersStatus/{numbers}")
    public AjaxResult<Object> listNumbersStatus(@PathVariable String numbers) {
        StringJoiner status = new StringJoiner(",");
        String[] numbersArray = numbers.split(",");
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            for (String s1 : numbersArray) {
                status.add(jedis.get(RedisKeyEnum.EXTENSION_STATE.getKey() + s1));
            }
        }
        return AjaxResult.success("", status.toString());
    }

    @PostMapping("/getConsoleGroup/{number}")
    public AjaxResult<SoftNumberVO> getConsoleGroup(@PathVariable String number) {
        // Resolves the number to its SIP user and reports the device id with one console group.
        SipUser sipUserByNumber = sipUserService.getSipUserByNumber(number);
        if (ObjectUtils.isEmpty(sipUserByNumber)) {
            LOGGER.error("未查到当前用户的信息");
            return AjaxResult.error(MessageUtils.message("SoftConsoleController.user.notFound"));
        }
        List<String> groups = gsSoftConsoleGroupMemberService.getGroupNumberByNumber(sipUserByNumber.getDeviceId());
        if (CollectionUtils.isEmpty(groups)) {
            LOGGER.error(NOT_IN_ANY_GROUP);
            return AjaxResult.error(MessageUtils.message("SoftConsoleController.operation.notGroup"));
        }
        SoftNumberVO vo = new SoftNumberVO();
        vo.setDeviceId(sipUserByNumber.getDeviceId());
        // Only the first group the service returns is reported, so a member of several groups sees
        // one of them.
        vo.setConsoleGroup(groups.get(0));
        return AjaxResult.success(vo);
    }

    @ApiOperation("清空话务台用户")
    @Log(title = "清空话务台用户",businessType = BusinessType.DELETE)
    @DeleteMapping("/clearPhone")
    public AjaxResult clearPhone(){
        // Clearing an already empty phone book is reported as an error rather than a no-op
        // success.
        long sipCount = ssTelephoneBookService.count();
        if(sipCount == 0) {
            return AjaxResult.error(MessageUtils.message("SoftConsoleController.operation.clear"));
        }
        // The service's boolean decides between the success and failure messages.
        return ssTelephoneBookService.deletePhone() ?
                AjaxResult.success(MessageUtils.message("operate.success"))
                : AjaxResult.error(MessageUtils.message("operate.fail"));
    }

    @ApiOperation("导出电话本")
    @GetMapping("/exportTelephoneBook")
    public AjaxResult exportTelephoneBook() {
        // Every phone-book row is exported in one sheet, with no paging.
        List<SsTelephoneBook> list = ssTelephoneBookService.list();
        ExcelUtil<SsTelephoneBook> util = new ExcelUtil<>(SsTelephoneBook.class);
        return util.exportExcel(list, MessageUtils.message("SsTelephoneBook.telephoneBook"));
    }

    @ApiOperation("导入电话本")
    @PostMapping("/importTelephoneBook")
    public AjaxResult importTelephoneBook(@ApiParam("文件") @RequestParam("file") MultipartFile file) throws Exception {
        ExcelUtil<SsTelephoneBook> util = new ExcelUtil<>(SsTelephoneBook.class);
        // Rows are parsed by SsTelephoneBook's Excel annotations; a file that yields no rows is
        // refused before any write.
        List<SsTelephoneBook> ssTelephoneBooks = util.importExcel(file.getInputStream());
        if (CollectionUtils.isEmpty(ssTelephoneBooks)) {
            return AjaxResult.error();
        }
        // The batch save result is turned into a success or error reply by BaseController.toAjax.
        return toAjax(ssTelephoneBookService.saveBatchTelephoneBook(ssTelephoneBooks));
    }
}
