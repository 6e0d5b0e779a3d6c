/*
 * Runs the self-service instant-meeting REST endpoints: starting a conference for a caller,
 * inviting, muting and kicking members, handing over the chair, extending a meeting and ending it.
 * Each action pairs Asterisk Manager actions (Originate into the ConfBridge application,
 * ConfBridge kick, mute and unmute, Hangup) with Redis records that hold the live state. Records
 * written without selecting a database hold an admin record per meeting id, a meeting record keyed
 * by initiator and meeting id, and a member record per participant whose key embeds that meeting
 * key. Database 1 holds each conference's originated channel list and per-participant join records
 * that carry the live channel. A meeting must first be started through the use endpoint, because
 * every later call finds it only through those keys; ending it kicks everyone and deletes the
 * meeting and admin keys.
 */
package com.zenvilix.web.controller.self_service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.config.AmiConfig;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.enums.RedisKeyEnum;
import com.zenvilix.common.enums.SipUserBusinessEnum;
import com.zenvilix.common.exception.CustomException;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.SecurityUtils;
import com.zenvilix.system.entity.DialEvent;
import com.zenvilix.system.entity.InstantMeetingInfo;
import com.zenvilix.system.entity.LocalNumber;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.entity.SsInstantMeetingAdmin;
import com.zenvilix.system.entity.SsInstantMeetingInfo;
import com.zenvilix.system.entity.SsInstantMeetingMember;
import com.zenvilix.system.entity.SsScheduleMeeting;
import com.zenvilix.system.entity.TmCalleePrefixConfiguration;
import com.zenvilix.system.enums.SsInstantMeetingInfoEnum;
import com.zenvilix.system.enums.SsInstantMeetingMemberEnum;
import com.zenvilix.system.service.ILocalNumberService;
import com.zenvilix.system.service.ISipUserService;
import com.zenvilix.system.service.ISsScheduleMeetingService;
import com.zenvilix.system.service.ITmCalleePrefixConfigurationService;
import com.zenvilix.system.tool.SeqIdUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.asteriskjava.manager.ManagerConnection;
import org.asteriskjava.manager.TimeoutException;
import org.asteriskjava.manager.action.ConfbridgeKickAction;
import org.asteriskjava.manager.action.ConfbridgeMuteAction;
import org.asteriskjava.manager.action.ConfbridgeUnmuteAction;
import org.asteriskjava.manager.action.HangupAction;
import org.asteriskjava.manager.action.OriginateAction;
import org.asteriskjava.manager.response.ManagerResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.PropertySource;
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
import org.springframework.web.bind.annotation.RestController;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * 自助服务_立即式会议
 *
 */
@Api(tags = "自助服务立即式会议")
@RestController
@RequestMapping("/self/meeting/instant")
@PropertySource(value = {"classpath:/conference.properties"}, encoding = "utf-8")
public class SsInstantMeetingController extends BaseController {
    private final Logger LOGGER = LoggerFactory.getLogger(this.getClass());
    // A single Gson instance is shared by all requests, since Gson is thread-safe; every Redis
    // value in this class is JSON written and read through it, so the entity field names are the
    // stored format.
    private final Gson GSON = new Gson();
    // Compared with the AMI response text; only this exact value counts as an accepted action, and
    // the callers that check it treat anything else as failure.
    private static final String RESPONSE = "Success";
    /**
     * 会议标识符
     */
    private static final String MEETING = "MEETING";
    /**
     * 系统管理员
     */
    private static final String ADMIN = "TYPE_ADMIN";
    /**
     * 启用配置
     */
    private static final String YES = "yes";
    /**
     * 禁用配置
     */
    private static final String NO = "no";
    /**
     * 按键默认配置
     */
    private static final String TOGGLE_MUTE = "toggle_mute";
    /**
     * 界面定义的上下文
     */
    public static final String FROM_EXTEN_SIP = "from-exten-sip";
    /**
     * 动态变量
     */
    public static final String DIALLOCAL_IGNORE = "DIALLOCAL_IGNORE";
    /**
     * 静音提示音
     */
    @Value("${instance.sound_muted}")
    private String soundMuted;
    /**
     * 有人加入音乐
     */
    @Value("${instance.sound_join}")
    private String soundJoin;
    /**
     * 有人离开音乐
     */
    @Value("${instance.sound_leave}")
    private String soundLeave;
    /**
     * 取消静音后的通知音乐
     */
    @Value("${instance.sound_unMuted}")
    private String soundUnMuted;
    /**
     * 被踢出音乐
     */
    @Value("${instance.sound_kicked}")
    private String soundKicked;
    /**
     * 最大成员
     */
    @Value("${instance.max_members}")
    private String maxMembers;
    /**
     * 锁定会议不允许进入
     */
    @Value("${instance.sound_locked}")
    private String soundLocked;
    /**
     * 混音采样间隔
     */
    @Value("${instance.mixing_interval}")
    private String mixingInterval;
    /**
     * 允许改变采样率
     */
    @Value("${instance.internal_sample_rate}")
    private String internalSampleRate;
    /**
     * 语言
     */
    @Value("${instance.language}")
    private String Language;
    /**
     * 管理员
     */
    @Value("${instance.admin}")
    private String instanceAdmin;
    /**
     * 降噪
     */
    @Value("${instance.de_noise}")
    private String deNoise;
    /**
     * 加入会议提示音
     */
    @Value("${instance.announcement}")
    private String announcement;
    /**
     * 允许我们加入会议时提示、“仅有一个用户”
     */
    @Value("${instance.announce_only_user}")
    private String announceOnlyUser;
    /**
     * 静音开始
     */
    @Value("${instance.start_muted}")
    private String startMuted;
    /**
     * 菜单
     */
    @Value("${instance.menu8}")
    private String menu8;
    // Both menu8 and menu7 hold channel-variable names, not values; both originate calls in this
    // class set each of them to toggle_mute.
    @Value("${instance.menu7}")
    private String menu7;

    // Constructor-injected collaborators: the meeting id sequence, the SIP user and local number
    // lookups, the Redis pool that holds all live meeting state, and the callee prefix table that
    // supplies the access code.
    private final SeqIdUtil seqIdUtil;
    private final ISipUserService iSipUserService;
    private final ILocalNumberService iLocalNumberService;
    private final JedisPool jedisPool;
    private final ITmCalleePrefixConfigurationService iTmCalleePrefixConfigurationService;
    private static final String CONFERENCE = "conference";
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String UTF_8 = "application/json;charset=utf8";
    private static final String SYSTEM_ERROR = "系统错误，请联系管理员";
    // Also assigned by the constructor, so it is set from construction on rather than only after
    // field injection.
    @Autowired
    private ISsScheduleMeetingService ssScheduleMeetingService;

    // All collaborators arrive here; Spring fills the @Value fields above from
    // conference.properties after construction and before any request reaches a handler.
    @Autowired
    public SsInstantMeetingController(SeqIdUtil seqIdUtil, ISipUserService iSipUserService, ILocalNumberService iLocalNumberService, JedisPool jedisPool, ITmCalleePrefixConfigurationService iTmCalleePrefixConfigurationService, ISsScheduleMeetingService ssScheduleMeetingService) {
        this.seqIdUtil = seqIdUtil;
        this.iSipUserService = iSipUserService;
        this.iLocalNumberService = iLocalNumberService;
        this.jedisPool = jedisPool;
        this.iTmCalleePrefixConfigurationService = iTmCalleePrefixConfigurationService;
        this.ssScheduleMeetingService = ssScheduleMeetingService;
    }


    /**
     * 开启立即式会议之前校验用户有没有权限
     *
     * @param number
     * @return
     */
    @ApiOperation("开启立即式会议之前校验用户有没有权限")
    @Log(title = "自助服务立:立即式会议(校验权限)", businessType = BusinessType.OTHER)
    @GetMapping(value = "/checkPermission/{number}")
    public AjaxResult<Object> checkPermission(@ApiParam("号码") @PathVariable String number) {
        // Starts false and becomes true only when one of the user's simple-business codes equals
        // the instant-meeting code; a user with an empty code list is rejected before the loop.
        Boolean flag = false;
        if (ObjectUtils.isEmpty(number)) {
            LOGGER.error("立即式会议用户号码为空，请联系管理员");
            return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.userPhone.isEmpty"));
        }

        // The permission codes are read from the SIP user found by the path number.
        SipUser sipUser = iSipUserService.getSipUserByNumber(number);
        String[] simpleBusiness = sipUser.getSimpleBusiness();
        if (ObjectUtils.isEmpty(simpleBusiness)) {
            return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.user.noPermission"));
        }
        //遍历权限
        for (String business : simpleBusiness) {
            if (SipUserBusinessEnum.SIMPLE_INSTANT_MEETING.getCode().equals(business)) {
                flag = true;
                // Stops at the first match, because further codes cannot change the outcome.
                break;
            }
        }
        //判断权限
        if (flag) {
            return AjaxResult.success();
        }
        return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.user.noPermission"));
    }

    /**
     * 开启立即式会议
     *
     * @param number
     * @return
     */
    @ApiOperation("开启立即式会议")
    @Log(title = "自助服务立:立即式会议(开启)", businessType = BusinessType.INSERT)
    @PostMapping(value = "/use/{number}")
    public AjaxResult<SsInstantMeetingInfo> instantMeeting(@ApiParam("号码") @PathVariable String number) {
        //判断用户号码是否为空
        if (ObjectUtils.isEmpty(number)) {
            LOGGER.error("立即式会议用户号码为空，请联系管理员");
            return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.userPhone.isEmpty"));
        }
        //从数据库中获取登录用户的信息
        SipUser sipUser = iSipUserService.getSipUserByNumber(number);
        //获取登录用户的权限
        String[] simpleBusiness = sipUser.getSimpleBusiness();
        //遍历用户权限
        for (String business : simpleBusiness) {
            // A meeting is built only for the first matching code, and the method returns from
            // inside this branch; when no code matches, the loop ends and the no-permission error
            // is returned.
            if (SipUserBusinessEnum.SIMPLE_INSTANT_MEETING.getCode().equals(business)) {
                //获取会议号和会议状态
                SsInstantMeetingInfo ssInstantMeetingInfo = new SsInstantMeetingInfo();
                // The path number must parse as a long, so a non-numeric number throws
                // NumberFormatException here; this value becomes the initiator segment of the
                // meeting key.
                ssInstantMeetingInfo.setNumber(Long.parseLong(number));
                ssInstantMeetingInfo.setSubject("Meeting");
                // The access code comes from the callee prefix row whose call property is
                // meetingCall; with no such row the request fails before any call is placed or
                // anything is stored.
                LambdaQueryWrapper<TmCalleePrefixConfiguration> lambdaQueryWrapper = new LambdaQueryWrapper<>();
                //查询字冠表中的数据
                lambdaQueryWrapper.eq(TmCalleePrefixConfiguration::getCallProperty, "meetingCall");
                TmCalleePrefixConfiguration one = iTmCalleePrefixConfigurationService.getOne(lambdaQueryWrapper);
                if (ObjectUtils.isEmpty(one)) {
                    LOGGER.error("被叫字冠未配置");
                    return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.callee.prefix"));
                }
                ssInstantMeetingInfo.setMeetingAccessCode(one.getPrefix());
                // The sequence id is also the ConfBridge conference name sent to Asterisk and the
                // last segment of every Redis key for this meeting.
                ssInstantMeetingInfo.setMeetingId(seqIdUtil.getNextMeetingId());
                ssInstantMeetingInfo.setMeetingStatus(SsInstantMeetingInfoEnum.MEETING_STATUS_ON.getName());
                // Start is now and end is one hour later: a start at 10:00 gives an end of 11:00,
                // and the time-remaining field holds that end instant in epoch milliseconds, not a
                // duration.
                Date date = new Date();
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                //向日历对象中添加一个小时
                cal.add(Calendar.HOUR, 1);
                ssInstantMeetingInfo.setStartTime(date);
                // Explain 0 is the value join gives to the initiator and to admins; other members
                // get 1.
                ssInstantMeetingInfo.setExplain(0);
                ssInstantMeetingInfo.setEndTime(cal.getTime());
                ssInstantMeetingInfo.setTimeRemaining(cal.getTime().getTime());
                ssInstantMeetingInfo.setOnGoingConferencePromptTone(SsInstantMeetingInfoEnum.
                    ON_GOING_CONFERENCE_PROMPT_TONE_OFF.getName());
                ssInstantMeetingInfo.setAutomaticallyAddParticipant(SsInstantMeetingInfoEnum.
                    AUTOMATICALLY_ADD_PARTICIPANT_ON.getName());
                // 开启会议
                startInstantMeeting(ssInstantMeetingInfo.getMeetingId(), number);

                // 定义一个k-v（管理员）
                try (Jedis jedis = jedisPool.getResource()) {
                    // When this block runs, Asterisk has already accepted the originate, because
                    // startInstantMeeting throws on failure; the admin record starts with the
                    // caller's number in both constructor roles, which queryMeetingMember reads as
                    // a chair that has not been handed over.
                    SsInstantMeetingAdmin admin = new SsInstantMeetingAdmin(number, number,
                        ssInstantMeetingInfo.getMeetingId());
                    //管理员
                    jedis.set(RedisKeyEnum.CONFERENCE_ADMIN.getKey() + RedisKeyEnum.CONNECTOR.getKey() +
                        ssInstantMeetingInfo.getMeetingId(), GSON.toJson(admin));
                    //立即式会议
                    jedis.setex(RedisKeyEnum.INSTANT_MEETING.getKey() + RedisKeyEnum.CONNECTOR.getKey() +
                        ssInstantMeetingInfo.getNumber() + RedisKeyEnum.CONNECTOR.getKey() +
                        ssInstantMeetingInfo.getMeetingId(), 3600 + 60, GSON.toJson(ssInstantMeetingInfo));
                    //与会者信息(刚开始存的是发起者号码)
                    SsInstantMeetingMember meetingMember = new SsInstantMeetingMember();
                    // The initiator's own member record is an admin who can listen and speak, with
                    // kick and permission change turned off so no action is offered against the
                    // initiator.
                    meetingMember.setMemberStatus("0");
                    meetingMember.setNumber(number);
                    meetingMember.setParticipantPhoneNumber(number);
                    meetingMember.setType(ADMIN);
                    meetingMember.setMeetingStatusListen(true);
                    meetingMember.setMeetingStatusSpeak(true);
                    meetingMember.setKick(false);
                    meetingMember.setChangePermissions(false);
                    meetingMember.setListenIcon("el-icon-service");
                    meetingMember.setSpeakIcon("el-icon-microphone");
                    meetingMember.setMeetingId(ssInstantMeetingInfo.getMeetingId());
                    // The member key uses the number stored in the local-number table for the
                    // initiator; without that row the method returns the no-permission error at
                    // this point.
                    LocalNumber localNumberByNumber = iLocalNumberService.getLocalNumberByNumber(ssInstantMeetingInfo.getNumber().toString());
                    if (ObjectUtils.isEmpty(localNumberByNumber)) {
                        LOGGER.error("立即式会议发起人在localNumber表中未查到");
                        return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.user.noPermission"));
                    }
                    // Member key = member prefix, member number, then the full meeting key, so a
                    // member can be found both by its number and by the meeting id at the end; its
                    // 60-second lifetime is far shorter than the meeting key's 3660 seconds.
                    jedis.setex(RedisKeyEnum.MEMBER.getKey() + RedisKeyEnum.CONNECTOR.getKey() +
                        localNumberByNumber.getNumber() + RedisKeyEnum.CONNECTOR.getKey() +
                        RedisKeyEnum.INSTANT_MEETING.getKey() + RedisKeyEnum.CONNECTOR.getKey() +
                        ssInstantMeetingInfo.getNumber() + RedisKeyEnum.CONNECTOR.getKey() +
                        ssInstantMeetingInfo.getMeetingId(), 60, GSON.toJson(meetingMember));
                    //将会议存入数据库：
                    SsScheduleMeeting scheduleMeeting = new SsScheduleMeeting();
                    // The passwords are stored in this schedule-meeting row with status 1, and
                    // join later reads them back by meeting id.
                    scheduleMeeting.setMeetingId(ssInstantMeetingInfo.getMeetingId());
                    //会议状态
                    scheduleMeeting.setMeetingStatus("1");
                    //与会者密码和主持人密码都是随机的6位数
                    StringBuffer guestPassword = new StringBuffer();
                    StringBuffer moderatorPassword = new StringBuffer();
                    // SecureRandom supplies every password digit.
                    Random random = new SecureRandom();
                    // Each pass appends one digit from 0 to 9 to each password, giving two
                    // independent six-digit strings such as 048213; leading zeros stay because the
                    // values are strings.
                    for (int i = 0; i < 6; i++) {
                        guestPassword.append(random.nextInt(10));
                        moderatorPassword.append(random.nextInt(10));
                    }
                    scheduleMeeting.setGuestPassword(guestPassword.toString());
                    scheduleMeeting.setModeratorPassword(moderatorPassword.toString());
                    scheduleMeeting.setAccessCode(ssInstantMeetingInfo.getMeetingAccessCode());
                    scheduleMeeting.setSubject(ssInstantMeetingInfo.getSubject());
                    // Saved before the passwords are copied onto the response object, which
                    // carries them back to the caller.
                    ssScheduleMeetingService.save(scheduleMeeting);
                    //启动一个立即式会议就需要将这两个密码返回给前端
                    ssInstantMeetingInfo.setGuestPassword(scheduleMeeting.getGuestPassword());
                    ssInstantMeetingInfo.setModeratorPassword(scheduleMeeting.getModeratorPassword());
                }
                // The response carries the access code, meeting id, start and end times and both
                // passwords.
                return AjaxResult.success(ssInstantMeetingInfo);
            }
        }
        return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.user.noPermission"));
    }

    /**
     * 创建立即式会议
     *
     * @param number
     * @return 会议数量
     */
    @ApiOperation("创建立即式会议")
    @Log(title = "自助服务立:立即式会议(创建)", businessType = BusinessType.INSERT)
    @GetMapping(value = "/getWindowCounts/{number}")
    public AjaxResult<Integer> getWindowCounts(@ApiParam("号码") @PathVariable String number) {
        // Counts the caller's meeting keys; since each key expires about a minute after its end
        // time, the count covers meetings not yet ended or expired. KEYS scans the whole keyspace
        // on each call.
        Set<String> jsonSet;
        try (Jedis jedis = jedisPool.getResource()) {
            jsonSet = jedis.keys(RedisKeyEnum.INSTANT_MEETING.getKey() + RedisKeyEnum.CONNECTOR.getKey() +
                number + RedisKeyEnum.CONNECTOR.getKey() + "*");
        }
        return AjaxResult.success(jsonSet.size());
    }

    /**
     * 查询当前账号的所有立即式会议
     *
     * @param number
     * @return
     */
    @ApiOperation("查询当前账号的所有立即式会议")
    @GetMapping("/queryAll/{number}")
    public AjaxResult<Set<SsInstantMeetingInfo>> queryAllInstantMeetingByNumber(
        @ApiParam("当前账号") @PathVariable String number) {
        // An empty number and a number missing from the local-number table both give the same
        // not-logged-in error.
        if (StringUtils.isEmpty(number)) {
            LOGGER.error("未获取到登录系统的用户");
            return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.user.login"));
        }
        LocalNumber localNumberByNumber = iLocalNumberService.getLocalNumberByNumber(number);
        if (ObjectUtils.isEmpty(localNumberByNumber)) {
            LOGGER.error("未获取到登录系统的用户");
            return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.user.login"));
        }
        // Results from both lookups share one set, so a meeting found both as member and as
        // initiator appears once whenever SsInstantMeetingInfo's equals and hashCode treat the two
        // decoded objects as equal.
        Set<SsInstantMeetingInfo> set = new HashSet<>();
        List<String> keys;
        List<String> jsonSet;
        try (Jedis jedis = jedisPool.getResource()) {
            // 1. 查询当前用户是否在会议中  -> 查看用户有没有与会者信息
            keys = new ArrayList<>(jedis.keys(RedisKeyEnum.MEMBER.getKey() + RedisKeyEnum.CONNECTOR.getKey() +
                localNumberByNumber.getNumber() + RedisKeyEnum.CONNECTOR.getKey() + "*"));
            if (!ObjectUtils.isEmpty(keys)) {
                for (String key : keys) {
                    // 与会者key的第三段是立即式会议的key
                    SsInstantMeetingInfo ssInstantMeetingInfo = GSON.fromJson(jedis.get(key.split("::", 3)[2]), SsInstantMeetingInfo.class);
                    // A member record whose meeting key has already expired decodes to null and is
                    // skipped.
                    if (!ObjectUtils.isEmpty(ssInstantMeetingInfo)) {
                        set.add(ssInstantMeetingInfo);
                    }
                }
            }
            // 2. 查询当前用户是否是立即式会议的发起者 -> 查看当前用户有没有立即式会议
            jsonSet = new ArrayList<>(jedis.keys(RedisKeyEnum.INSTANT_MEETING.getKey() +
                RedisKeyEnum.CONNECTOR.getKey() + number + RedisKeyEnum.CONNECTOR.getKey() + "*"));
            // Meetings this number started are found through the initiator segment of the meeting
            // key.
            if (!CollectionUtils.isEmpty(jsonSet)) {
                for (String s : jsonSet) {
                    SsInstantMeetingInfo instantMeetingInfo = GSON.fromJson(jedis.get(s), SsInstantMeetingInfo.class);
                    if (!ObjectUtils.isEmpty(instantMeetingInfo)) {
                        set.add(instantMeetingInfo);
                    }
                }
            }
        }
        return AjaxResult.success(set);
    }

    /**
     * 结束立即式会议：
     *
     * @param meetingId
     * @return
     */
    @ApiOperation("结束立即式会议")
    @Log(title = "自助服务立:立即式会议(结束)", businessType = BusinessType.DELETE)
    @DeleteMapping(value = "/delete/{meetingId}/{number}")
    public AjaxResult<Object> deleteInstantMeeting(@ApiParam("会议id") @PathVariable String meetingId, @ApiParam("当前账号") @PathVariable String number) {
        // 只有会议发起者、主席或控制台管理帐号可以结束会议
        String caller = SecurityUtils.getSortNumber();
        // The caller's number comes from the security context, not from the path; the number path
        // value plays no part in this handler.
        try (Jedis jedis = jedisPool.getResource()) {
            SsInstantMeetingAdmin admin = GSON.fromJson(jedis.get(RedisKeyEnum.CONFERENCE_ADMIN.getKey() +
                RedisKeyEnum.CONNECTOR.getKey() + meetingId), SsInstantMeetingAdmin.class);
            // By operator precedence this reads: reject unless the login user passes
            // isUscaleAdmin, or an admin record exists and the caller is its initiator or its
            // admin. A missing admin record therefore blocks everyone except such users.
            if (!SecurityUtils.getLoginUser().getUser().isUscaleAdmin() && (admin == null
                || !caller.equals(admin.getInitiator()) && !caller.equals(admin.getAdmin()))) {
                return AjaxResult.error(MessageUtils.message("no.permission"));
            }
        }
        // Reached only after the check passes; endConference throws CustomException if the AMI
        // kick fails with an I/O error or timeout.
        endConference(meetingId);
        return AjaxResult.success(MessageUtils.message("SsInstantMeetingController.meeting.end"));
    }

    /**
     * Post请求
     *
     * @param hostAndPort host:port
     * @param business    业务请求路径
     * @param params      请求参数
     */
    private void sendPost(String hostAndPort, String business, String params) throws IOException {
        // A new client is built for each request and closed right after the response; params is
        // appended verbatim after the question mark, so it must already be URL-encoded, and no
        // entity is set, so only the query string carries data.
        CloseableHttpClient httpClient = HttpClientBuilder.create().build();
        //创建请求对象
        HttpPost httpPost = new HttpPost(hostAndPort + business + "?" + params);
        //设置头信息
        httpPost.setHeader(CONTENT_TYPE, UTF_8);
        //执行请求操作，并拿到结果（同步阻塞）
        CloseableHttpResponse response = httpClient.execute(httpPost);
        // The client is closed before the response; an IOException from execute propagates to the
        // caller, while one from closing is only printed.
        try {
            httpClient.close();
            if (response != null) {
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据会议id在redis中查询立即式会议
     *
     * @param meetingId
     * @param number
     * @return
     */
    @ApiOperation("根据会议id在redis中查询立即式会议")
    @GetMapping("/queryRedis/{meetingId}/{number}")
    public AjaxResult<Boolean> queryRedis(@ApiParam(value = "会议ID") @PathVariable("meetingId") String meetingId,
                                          @ApiParam("当前账号") @PathVariable("number") String number) {

        // Either path value empty gives a bare error; otherwise the answer is whether any key that
        // starts with the meeting prefix ends with this meeting id.
        if (ObjectUtils.isEmpty(meetingId) || ObjectUtils.isEmpty(number)) {
            return AjaxResult.error();
        }
        Set<String> keys;
        try (Jedis jedis = jedisPool.getResource()) {
            keys = new HashSet<>(jedis.keys(RedisKeyEnum.INSTANT_MEETING.getKey() + "*" + meetingId));
        }
        return AjaxResult.success(!CollectionUtils.isEmpty(keys));
    }

    /**
     * 根据会议id加入立即式会议
     *
     * @param meetingId
     * @param number
     * @return {@link AjaxResult< SsInstantMeetingInfo>}
     */
    @ApiOperation("进入正在进行的立即式会议")
    @GetMapping("/joinInstantScheduleMeeting/{meetingId}/{number}")
    public AjaxResult<SsInstantMeetingInfo> joinInstantScheduleMeeting(
        @ApiParam(value = "会议ID") @PathVariable("meetingId") String meetingId,
        @ApiParam(value = "当前账号") @PathVariable("number") String number) {
        //判断登录用户是否存在
        if (StringUtils.isEmpty(number)) {
            LOGGER.error("未获取到登录系统的用户");
            return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.user.login"));
        }
        LocalNumber localNumberByNumber = iLocalNumberService.getLocalNumberByNumber(number);
        if (ObjectUtils.isEmpty(localNumberByNumber)) {
            LOGGER.error("未获取到登录系统的用户");
            return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.user.login"));
        }
        //判断会议id是否为空
        if (ObjectUtils.isEmpty(meetingId) && ObjectUtils.isEmpty(number)) {
            return AjaxResult.error();
        }
        try (Jedis jedis = jedisPool.getResource()) {
            // Finds the meeting by id without knowing the initiator, with a wildcard between the
            // prefix and the id; exactly one match is required, and zero or several matches fall
            // through to the wrong-meeting error at the end.
            Set<String> keys = jedis.keys(RedisKeyEnum.INSTANT_MEETING.getKey() + "*" + meetingId);
            List<String> list = new ArrayList<>(keys);
            if (list.size() == 1) {
                // The record is decoded before the null check below, so a key that expires between
                // KEYS and GET yields the meeting-not-exist error.
                SsInstantMeetingInfo ssInstantMeetingInfo = GSON.fromJson(jedis.get(list.get(0)), SsInstantMeetingInfo.class);
                //  list.get(0) 是立即式会议的key，第二段是发起者号码
                String initiator = list.get(0).split("::")[1];
                if (ObjectUtils.isEmpty(ssInstantMeetingInfo)) {
                    LOGGER.error("会议不存在：meetingId=[{}]", meetingId);
                    return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.meeting.notExist", meetingId));
                }
                //查询redis中的立即式会议信息
                String conferenceKey = list.get(0);
                // Built from the local-number table's form of the user's number and the found
                // meeting key, the same layout instantMeeting and addMember use when writing
                // member keys.
                String memberKey = RedisKeyEnum.MEMBER.getKey() + RedisKeyEnum.CONNECTOR.getKey() +
                    localNumberByNumber.getNumber() + RedisKeyEnum.CONNECTOR.getKey() +
                    conferenceKey;
                SsInstantMeetingMember ssInstantMeetingMember = GSON.fromJson(jedis.get(memberKey), SsInstantMeetingMember.class);
                // 判断是不是会议的发起者
                if (number.equals(initiator)) {
                    ssInstantMeetingInfo.setExplain(0);
                    //会议的发起者需要将主持人的密码放到会议信息中
                    SsScheduleMeeting ssScheduleMeeting = ssScheduleMeetingService.getMeeting(ssInstantMeetingInfo.getMeetingId());
                    if (!ObjectUtils.isEmpty(ssScheduleMeeting)) {
                        ssInstantMeetingInfo.setModeratorPassword(ssScheduleMeeting.getModeratorPassword());
                        ssInstantMeetingInfo.setGuestPassword(ssScheduleMeeting.getGuestPassword());
                    }
                    return AjaxResult.success(ssInstantMeetingInfo);
                } else {
                    // 不是发起者，就需要查看该与会者有没有
                    if (ObjectUtils.isEmpty(ssInstantMeetingMember)) {
                        // Other users need a live member record, and member records last 60
                        // seconds from their last setex, so an invitee who opens the meeting after
                        // that window is told the session has ended.
                        LOGGER.error("会话结束，登录用户不存在=[{}]", memberKey);
                        return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.meeting.session"));
                    } else {
                        // 判断用户的身份是否为主持人
                        if (ssInstantMeetingMember.getType().equals(SsInstantMeetingMemberEnum.TYPE_ADMIN.name())) {
                            ssInstantMeetingInfo.setExplain(0);
                        } else {
                            ssInstantMeetingInfo.setExplain(1);
                        }
                        // Non-initiators receive the passwords only when the meeting record's type
                        // is 1.
                        if (ssInstantMeetingInfo.getType() == 1) {
                            SsScheduleMeeting ssScheduleMeeting = ssScheduleMeetingService.getMeeting(ssInstantMeetingInfo.getMeetingId());
                            if (!ObjectUtils.isEmpty(ssScheduleMeeting)) {
                                ssInstantMeetingInfo.setModeratorPassword(ssScheduleMeeting.getModeratorPassword());
                                ssInstantMeetingInfo.setGuestPassword(ssScheduleMeeting.getGuestPassword());
                            }
                        }
                        return AjaxResult.success(ssInstantMeetingInfo);
                    }
                }
            }
        }
        LOGGER.debug("会议号错误，请联系管理员");
        return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.meeting.wrong"));
    }

    /**
     * 增加与会者
     *
     * @param meetingId
     * @param memberArray
     * @return {@link AjaxResult< Object>}
     */
    @ApiOperation("增加与会者")
    @Log(title = "自助服务立:立即式会议:与会者", businessType = BusinessType.INSERT)
    @PostMapping(value = "/addMember/{meetingId}/{number}")
    public AjaxResult<Object> addMember(@ApiParam("会议id") @PathVariable("meetingId") String meetingId,
                                        @ApiParam("当前账号") @PathVariable("number") String number, @ApiParam("与会者") @RequestBody SsInstantMeetingMember... memberArray) {
        //判断会议id是否为空
        if (ObjectUtils.isEmpty(meetingId)) {
            // An empty meeting id, or a body whose members give no phone numbers, is rejected
            // before Redis is touched.
            LOGGER.error("未接收到会议id:[{}]", meetingId);
            return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.system.error"));
        }
        List<String> numbers = new ArrayList<>();
        //拿到参会者的电话号码
        for (SsInstantMeetingMember item : memberArray) {
            numbers.add(item.getParticipantPhoneNumber());
        }
        if (CollectionUtils.isEmpty(numbers)) {
            LOGGER.error("没有接收到要添加到会议的成员");
            return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.system.error"));
        }
        //查询立即式会议
        String key = RedisKeyEnum.INSTANT_MEETING.getKey() + RedisKeyEnum.CONNECTOR.getKey() + number +
            RedisKeyEnum.CONNECTOR.getKey() + meetingId;
        /*
            *  1. 通过 会议号 获取 Admin 类封装的信息
            *  2. 定义一个 Set<String> 主要获取管理员号码 (主持人和系统管理员)
            *  3. 循环数组信息，将会议的信息绑定到 参与信息上，最后重新定义 与会者信息
         */
        try (Jedis jedis = jedisPool.getResource()) {
            // The admin record must exist; it supplies both the current admin and the initiator,
            // and any member whose phone number is one of them is stored as admin whatever type
            // the client sent.
            SsInstantMeetingAdmin ssInstantMeetingAdmin = GSON.fromJson(jedis.get(
                RedisKeyEnum.CONFERENCE_ADMIN.getKey() + RedisKeyEnum.CONNECTOR.getKey() + meetingId),
                SsInstantMeetingAdmin.class);
            Set<String> adminSet = new HashSet<>();
            if (ObjectUtils.isEmpty(ssInstantMeetingAdmin)) {
                LOGGER.debug("会议不存在，请联系管理员");
                return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.system.error"));
            }
            //取出管理员（主持人和系统管理员）
            adminSet.add(ssInstantMeetingAdmin.getAdmin());
            adminSet.add(ssInstantMeetingAdmin.getInitiator());

            for (SsInstantMeetingMember item : memberArray) {
                // Member keys embed the meeting key built from the path number, so these records
                // line up with the started meeting only when number is the initiator's number.
                String memberKey = RedisKeyEnum.MEMBER.getKey() + RedisKeyEnum.CONNECTOR.getKey() +
                    item.getParticipantPhoneNumber() + RedisKeyEnum.CONNECTOR.getKey() + key;
                if (!CollectionUtils.isEmpty(adminSet) && adminSet.contains(item.getParticipantPhoneNumber())) {
                    item.setType(ADMIN);
                }
                // Admins get no kick or permission-change action and everyone else gets both;
                // queryMeetingMember later recomputes both flags for each viewer.
                if (item.getType().equals(SsInstantMeetingMemberEnum.TYPE_ADMIN.name())) {
                    item.setChangePermissions(false);
                    item.setKick(false);
                } else {
                    item.setChangePermissions(true);
                    item.setKick(true);
                }
                // The status is the localized inviting text, and the number and meeting id are
                // overwritten from the path; the invitation below uses that number for caller ID
                // and account.
                item.setMemberStatus(MessageUtils.message("SsInstantMeetingController.user.inviting"));
                item.setNumber(number);
                item.setMeetingId(meetingId);
                //将信息存入redis中
                jedis.setex(memberKey, 60, GSON.toJson(item));
                //邀请与会者加入会议
                joinInstantMeeting(meetingId, item.getMeetingStatusSpeak(), item.getParticipantPhoneNumber(),
                    item.getNumber(), item.getType());
                // Waits one second after each invitation, so adding n members holds the request
                // open for about n seconds plus the AMI round trips; an interrupt only ends the
                // wait early and is swallowed.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                }
            }
        }
        return AjaxResult.success();
    }

    /**
     * 查询与会者
     *
     * @param meetingId
     * @param number
     * @return {@link AjaxResult<List< SsInstantMeetingMember>>}
     */
    @ApiOperation("查询与会者")
    @GetMapping(value = "/queryMeetingMember/{meetingId}/{number}")
    public AjaxResult<List<SsInstantMeetingMember>> queryMeetingMember(
        @ApiParam("会议id") @PathVariable("meetingId") String meetingId, @ApiParam("当前账号") @PathVariable("number") String number) {
        //判断会议ID是否存在
        if (ObjectUtils.isEmpty(meetingId)) {
            // The meeting id is checked before the number, so when both are empty the system error
            // is reported.
            return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.system.error"));
        }
        //判断用户名是否存在
        if (ObjectUtils.isEmpty(number)) {
            return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.user.login"));
        }
        //准备两个容器
        List<SsInstantMeetingMember> instantMeetingMember = new ArrayList<>();
        // Holds the initiator and the current admin; its size is 1 while both are the same number,
        // as instantMeeting writes them, and 2 once change has named someone else.
        Set<String> adminList = new HashSet<>();
        String initiator;
        try (Jedis jedis = jedisPool.getResource()) {
            SsInstantMeetingAdmin ssInstantMeetingAdmin = GSON.fromJson(jedis.get(RedisKeyEnum.
                CONFERENCE_ADMIN.getKey() + RedisKeyEnum.CONNECTOR.getKey() + meetingId),
                SsInstantMeetingAdmin.class);
            if (ObjectUtils.isEmpty(ssInstantMeetingAdmin)) {
                return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.system.error"));
            }
            //拿到管理员
            initiator = ssInstantMeetingAdmin.getInitiator();
            String admin = ssInstantMeetingAdmin.getAdmin();
            // Fails only when both roles are empty; with one role empty the request goes on.
            if (ObjectUtils.isEmpty(initiator) && ObjectUtils.isEmpty(admin)) {
                return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.system.error"));
            }
            adminList.add(initiator);
            adminList.add(admin);
            //查询与会者是否为空
            List<String> memberKeys = new ArrayList<>(jedis.keys(RedisKeyEnum.MEMBER.getKey() + "*" + meetingId));
            if (CollectionUtils.isEmpty(memberKeys)) {
                return AjaxResult.success(instantMeetingMember);
            }
            for (String json : memberKeys) {
                SsInstantMeetingMember ssInstantMeetingMember = GSON.fromJson(jedis.get(json), SsInstantMeetingMember.class);
                instantMeetingMember.add(ssInstantMeetingMember);
            }
        }
        if (!CollectionUtils.isEmpty(adminList)) {
            // Neither initiator nor admin: a plain member sees no kick or permission-change action
            // on anyone.
            if (!number.equals(initiator) && !adminList.contains(number)) {
                for (SsInstantMeetingMember item : instantMeetingMember) {
                    item.setChangePermissions(false);
                    item.setKick(false);
                }
                LOGGER.debug("登录用户是普通人");
                return AjaxResult.success(MessageUtils.message("SsInstantMeetingController.ordinary.auth"), instantMeetingMember);
            } else if (!number.equals(initiator) && adminList.contains(number)) {
                // The current admin who is not the initiator may kick and change everyone except
                // itself, the initiator included.
                for (SsInstantMeetingMember item : instantMeetingMember) {
                    if (number.equals(item.getParticipantPhoneNumber())) {
                        item.setChangePermissions(false);
                        item.setKick(false);
                    } else {
                        item.setChangePermissions(true);
                        item.setKick(true);
                    }
                }
                LOGGER.debug("登录用户是第二主席");
                return AjaxResult.success(MessageUtils.message("SsInstantMeetingController.sSeat.auth"), instantMeetingMember);
            } else if (number.equals(initiator) && adminList.size() == 1) {
                // The initiator still holding the chair gets the same rights as an admin over
                // everyone except itself.
                for (SsInstantMeetingMember item : instantMeetingMember) {
                    if (number.equals(item.getParticipantPhoneNumber())) {
                        item.setChangePermissions(false);
                        item.setKick(false);
                    } else {
                        item.setChangePermissions(true);
                        item.setKick(true);
                    }
                }
                LOGGER.debug("登录用户是第一主席【未转移给别人主席】");
                return AjaxResult.success(MessageUtils.message("SsInstantMeetingController.fSeat.auth"), instantMeetingMember);
            } else if (number.equals(initiator) && adminList.size() > 1) {
                // The initiator after handing the chair to someone else can still kick others but
                // can no longer change anyone's permissions.
                for (SsInstantMeetingMember item : instantMeetingMember) {
                    item.setChangePermissions(false);
                    item.setKick(true);
                    if (number.equals(item.getParticipantPhoneNumber())) {
                        item.setKick(false);
                    }
                }
                LOGGER.debug("登录用户是第一主席【转移给别人主席】");
                return AjaxResult.success(MessageUtils.message("SsInstantMeetingController.transfer.auth"), instantMeetingMember);
            }
        }
        return AjaxResult.success();
    }

    /**
     * 删除立即式会议成员
     *
     * @param number
     * @param participantPhoneNumber
     * @return
     */
    @ApiOperation("删除立即式会议成员")
    @Log(title = "自助服务立:立即式会议:与会者", businessType = BusinessType.DELETE)
    @DeleteMapping(value = "/removeMemberByNumber/{meetingId}/{number}/{participantPhoneNumber}")
    public AjaxResult<Object> removeMemberByNumber(@ApiParam("会议id") @PathVariable String meetingId, @ApiParam("当前账号") @PathVariable String number,
                                                   @ApiParam("与会者号码") @PathVariable String participantPhoneNumber) {
        // A kick needs the live Asterisk channel, read from the participant's join record in
        // database 1; with no record the user is reported as not joined and nothing is sent.
        String kickUser;
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            final String key = RedisKeyEnum.JOIN_INSTANT.getKey() + RedisKeyEnum.CONNECTOR.getKey()
                + meetingId + RedisKeyEnum.CONNECTOR.getKey() + participantPhoneNumber;
            kickUser = jedis.get(key);
        }
        if (ObjectUtils.isEmpty(kickUser)) {
            return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.meeting.notJoin"));
        }
        InstantMeetingInfo instantMeetingInfo = GSON.fromJson(kickUser, InstantMeetingInfo.class);
        // The kick is sent for that one channel and its result is only logged, so success is
        // returned even when Asterisk rejects it; the member's Redis record is not touched.
        kick(meetingId, instantMeetingInfo.getChannel(), participantPhoneNumber, number);
        return AjaxResult.success(MessageUtils.message("SsInstantMeetingController.meeting.delete"));
    }


    /**
     * 修改与会者可说与不可说状态
     *
     * @param number
     * @param memberInfo
     * @return
     */
    @ApiOperation("修改与会者可说与不可说状态")
    @Log(title = "自助服务立:立即式会议:说状态", businessType = BusinessType.UPDATE)
    @PutMapping(value = "/updateSpeakStatus/{meetingId}/{number}")
    public AjaxResult<Object> updateSpeakStatus(@ApiParam("会议id") @PathVariable String meetingId, @ApiParam("当前账号") @PathVariable String number,
                                                @ApiParam("与会者信息") @RequestBody SsInstantMeetingMember memberInfo) {
        // A body is required; with one present the reply is success whether or not a member record
        // matched.
        if (!ObjectUtils.isEmpty(memberInfo)) {
            // The wildcard stands in for the initiator segment, so the member is found from its
            // own number and the meeting id alone.
            String key = RedisKeyEnum.INSTANT_MEETING.getKey() + "*" + meetingId;
            try (Jedis jedis = jedisPool.getResource()) {
                List<String> keys = new ArrayList<>(jedis.keys(RedisKeyEnum.MEMBER.getKey() + RedisKeyEnum.CONNECTOR.getKey() +
                    memberInfo.getParticipantPhoneNumber() + RedisKeyEnum.CONNECTOR.getKey() + key));
                // Only a single match is updated; the stored record is replaced wholesale by the
                // client's JSON, and a plain SET clears the key's expiry.
                if (keys.size() == 1) {
                    jedis.set(keys.get(0), GSON.toJson(memberInfo));
                    // The speak flag drives the live bridge state: true unmutes and false mutes
                    // the participant's channel.
                    if (memberInfo.getMeetingStatusSpeak()) {
                        muteOrUnmute(meetingId, memberInfo, "unmute");
                    } else {
                        muteOrUnmute(meetingId, memberInfo, "mute");
                    }
                }
            }
            return AjaxResult.success(MessageUtils.message("SsInstantMeetingController.userSay.success"));
        }
        return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.userSay.fail"));
    }

    /**
     * 修改与会者可听与不可听状态
     *
     * @param number
     * @param memberInfo
     * @return
     */
    @ApiOperation("修改与会者可听与不可听状态")
    @Log(title = "自助服务立:立即式会议:听状态", businessType = BusinessType.UPDATE)
    @PutMapping(value = "/updateListenStatus/{meetingId}/{number}")
    public AjaxResult<Object> updateListenStatus(@ApiParam("会议id") @PathVariable String meetingId, @ApiParam("当前账号") @PathVariable String number,
                                                 @ApiParam("与会者信息") @RequestBody SsInstantMeetingMember memberInfo) {
        // Same lookup as updateSpeakStatus, but only the stored record changes; no AMI action is
        // sent for the listen flag.
        if (!ObjectUtils.isEmpty(memberInfo)) {
            String key = RedisKeyEnum.INSTANT_MEETING.getKey() + "*" + meetingId;
            try (Jedis jedis = jedisPool.getResource()) {
                List<String> keys = new ArrayList<>(jedis.keys(RedisKeyEnum.MEMBER.getKey() +
                    RedisKeyEnum.CONNECTOR.getKey() + memberInfo.getParticipantPhoneNumber() + RedisKeyEnum.CONNECTOR.getKey() + key));
                if (keys.size() == 1) {
                    jedis.set(keys.get(0), GSON.toJson(memberInfo));
                    LOGGER.debug("GSON.toJson(memberInfo)================[{}]", GSON.toJson(memberInfo));
                }
            }
            return AjaxResult.success(MessageUtils.message("SsInstantMeetingController.userAudible.success"));
        }
        return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.userAudible.fail"));
    }

    /**
     * 让某人说或不让某人说
     *
     * @param memberInfo
     * @param muteOrUnmute
     */
    private void muteOrUnmute(String meetingId, SsInstantMeetingMember memberInfo, String muteOrUnmute) {
        // Resolves the participant's channel from the join record in database 1 and sends mute or
        // unmute; a missing record decodes to null and the method does nothing.
        String muteUser;
        if (!ObjectUtils.isEmpty(memberInfo)) {
            try (Jedis jedis = jedisPool.getResource()) {
                jedis.select(1);
                final String key = RedisKeyEnum.JOIN_INSTANT.getKey() + RedisKeyEnum.CONNECTOR.getKey()
                    + meetingId + RedisKeyEnum.CONNECTOR.getKey() + memberInfo.getParticipantPhoneNumber();
                muteUser = jedis.get(key);
            }
            InstantMeetingInfo instantMeetingInfo = GSON.fromJson(muteUser, InstantMeetingInfo.class);
            if (!ObjectUtils.isEmpty(instantMeetingInfo)) {
                // Any value other than mute is treated as unmute.
                if ("mute".equals(muteOrUnmute)) {
                    mute(meetingId, instantMeetingInfo.getChannel());
                } else {
                    unmute(meetingId, instantMeetingInfo.getChannel());
                }
            }
        }
    }

    /**
     * 转移主席权限
     *
     * @param transferPermissions
     * @param receivePermissions
     * @return
     */
    @ApiOperation("转移主席权限")
    @Log(title = "自助服务立:立即式会议:转移主席权限", businessType = BusinessType.UPDATE)
    @PutMapping(value = "/changePermissions/{meetingId}/{transferPermissions}/{receivePermissions}")
    public AjaxResult<Object> changePermissions(@ApiParam("会议id") @PathVariable String meetingId, @ApiParam("当前账号") @PathVariable String transferPermissions,
                                                @ApiParam("与会者号码") @PathVariable String receivePermissions) {
        // The receiver must be a local number; an outside number gets the outer error before Redis
        // is read.
        LocalNumber localNumberByNumber = iLocalNumberService.getLocalNumberByNumber(receivePermissions);
        if (ObjectUtils.isEmpty(localNumberByNumber)) {
            return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.user.outer"));
        }
        String initiator;
        try (Jedis jedis = jedisPool.getResource()) {
            // The meeting must match exactly one key, whose second segment names the initiator
            // used to build both member keys in change.
            List<String> list = new ArrayList<>(jedis.keys(RedisKeyEnum.INSTANT_MEETING.getKey()
                + "*" + meetingId));
            if (list.size() != 1) {
                return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.system.error"));
            }
            initiator = list.get(0).split("::")[1];
        }
        if (!ObjectUtils.isEmpty(initiator)) {
            return change(receivePermissions, meetingId, transferPermissions, initiator);
        }
        return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.meeting.transfer"));
    }

    /**
     * 转移权限
     *
     * @param receivePermissions
     * @param meetingId
     * @param transferPermissions
     * @param initiator
     * @return
     */
    private AjaxResult change(String receivePermissions, String meetingId, String transferPermissions, String initiator) {
        // Both keys follow the member-key layout from instantMeeting: member prefix, number, then
        // the full meeting key of initiator and meeting id; the transfer fails unless both members
        // still have live records.
        String receiveKey = RedisKeyEnum.MEMBER.getKey() + RedisKeyEnum.CONNECTOR.getKey() +
            receivePermissions + RedisKeyEnum.CONNECTOR.getKey() + RedisKeyEnum.INSTANT_MEETING.getKey()
            + RedisKeyEnum.CONNECTOR.getKey() + initiator + RedisKeyEnum.CONNECTOR.getKey() + meetingId;
        String transferKey = RedisKeyEnum.MEMBER.getKey() + RedisKeyEnum.CONNECTOR.getKey() +
            transferPermissions + RedisKeyEnum.CONNECTOR.getKey() + RedisKeyEnum.INSTANT_MEETING.getKey()
            + RedisKeyEnum.CONNECTOR.getKey() + initiator + RedisKeyEnum.CONNECTOR.getKey() + meetingId;
        try (Jedis jedis = jedisPool.getResource()) {
            SsInstantMeetingMember receiveMember = GSON.fromJson(jedis.get(receiveKey), SsInstantMeetingMember.class);
            SsInstantMeetingMember transferMember = GSON.fromJson(jedis.get(transferKey), SsInstantMeetingMember.class);
            if (ObjectUtils.isEmpty(receiveMember) || ObjectUtils.isEmpty(transferMember)) {
                return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.transfer.fail"));
            }
            // The receiver becomes admin and loses its own permission-change action.
            receiveMember.setType(ADMIN);
            receiveMember.setChangePermissions(false);
            // The giver drops to guest and gains the permission-change action, except that an
            // initiator handing over the chair keeps the admin type.
            transferMember.setType("TYPE_GUEST");
            transferMember.setChangePermissions(true);
            if (initiator.equals(transferPermissions)) {
                transferMember.setType(ADMIN);
            }
            // Plain SET rewrites both records with no expiry.
            jedis.set(receiveKey, GSON.toJson(receiveMember));
            jedis.set(transferKey, GSON.toJson(transferMember));
            // The admin record is rebuilt from the initiator, the receiver and the meeting id and
            // replaces the previous one, so a second transfer displaces the earlier receiver.
            SsInstantMeetingAdmin ssInstantMeetingAdmin = new SsInstantMeetingAdmin(initiator, receivePermissions, meetingId);
            jedis.set(RedisKeyEnum.CONFERENCE_ADMIN.getKey() + RedisKeyEnum.CONNECTOR.getKey() +
                meetingId, GSON.toJson(ssInstantMeetingAdmin));
        }
        return AjaxResult.success(MessageUtils.message("SsInstantMeetingController.transfer.success"));
    }


    /**
     * 查询会议的发起者
     *
     * @param meetingId
     * @return {@link AjaxResult< Object>}
     */
    @ApiOperation("查询会议的发起者")
    @GetMapping(value = "/queryMeetingStarter/{meetingId}")
    public AjaxResult<Object> queryMeetingStarter(@ApiParam("会议id") @PathVariable String meetingId) {
        // Returns the initiator segment of the first matching key; with several matches the choice
        // depends on KEYS order.
        try (Jedis jedis = jedisPool.getResource()) {
            List<String> list = new ArrayList<>(jedis.keys(RedisKeyEnum.INSTANT_MEETING.getKey() + "*" + meetingId));
            if (!CollectionUtils.isEmpty(list)) {
                String s = list.get(0).split("::")[1];
                return AjaxResult.success((Object) s);
            }
        }
        return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.system.error"));
    }

    /**
     * 查询会议的发起者和主席
     *
     * @param meetingId
     * @return {@link AjaxResult<List<String>>}
     */
    @ApiOperation("查询会议的发起者和主席")
    @GetMapping(value = "/queryMeetingStarterAndAdmin/{meetingId}")
    public AjaxResult<List<String>> queryMeetingStarterAndAdmin(@ApiParam("会议id") @PathVariable String meetingId) {
        // Returns a two-element list with admin first and initiator second; both are the same
        // number until a transfer.
        try (Jedis jedis = jedisPool.getResource()) {
            String admin = jedis.get(RedisKeyEnum.CONFERENCE_ADMIN.getKey() + RedisKeyEnum.CONNECTOR.getKey() + meetingId);
            if (ObjectUtils.isEmpty(admin)) return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.system.error"));
            SsInstantMeetingAdmin ssInstantMeetingAdmin = GSON.fromJson(admin, SsInstantMeetingAdmin.class);
            if (ObjectUtils.isEmpty(ssInstantMeetingAdmin)) {
                return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.system.error"));
            }else {
                List<String> list = new ArrayList<>();
                list.add(ssInstantMeetingAdmin.getAdmin());
                list.add(ssInstantMeetingAdmin.getInitiator());
                return AjaxResult.success(list);
            }
        }
    }

    /**
     * 重设会议时间
     *
     * @param meetingId
     * @return
     */
    @ApiOperation("重设会议时间")
    @Log(title = "自助服务立:立即式会议:重设会议时间", businessType = BusinessType.UPDATE)
    @PostMapping(value = "/resetTime/{meetingId}")
    public AjaxResult<Object> resetTime(@ApiParam("号码") @PathVariable String meetingId) {
        // Extends a live meeting by one hour from its current end, not from now.
        try (Jedis jedis = jedisPool.getResource()) {
            List<String> jsonSet = new ArrayList<>(jedis.keys(RedisKeyEnum.INSTANT_MEETING.getKey() +
                "*" + RedisKeyEnum.CONNECTOR.getKey() + meetingId));
            if (CollectionUtils.isEmpty(jsonSet) && jsonSet.size() != 1) {
                return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.system.error"));
            }
            // Reads the first matched key; a key that expires between KEYS and GET decodes to null
            // and gives the system error.
            SsInstantMeetingInfo ssInstantMeetingInfo = GSON.fromJson(jedis.get(jsonSet.get(0)), SsInstantMeetingInfo.class);
            if (ObjectUtils.isEmpty(ssInstantMeetingInfo)) {
                return AjaxResult.error(MessageUtils.message("SsInstantMeetingController.system.error"));
            }
            //设置结束时间
            Calendar cal = Calendar.getInstance();
            // Example: an end of 11:00 becomes 12:00; if the request arrives at 10:30 the new
            // lifetime is 5400 seconds until 12:00 plus 60, so 5460.
            cal.setTime(ssInstantMeetingInfo.getEndTime());
            cal.add(Calendar.HOUR, 1);
            ssInstantMeetingInfo.setEndTime(cal.getTime());
            // Time remaining again holds the end instant in epoch milliseconds; the key is rebuilt
            // from the record's own number and meeting id, which gives back the key that was
            // found.
            ssInstantMeetingInfo.setTimeRemaining(cal.getTime().getTime());
            // 与开启会议时相同，在新的结束时间后一分钟过期
            jedis.setex(RedisKeyEnum.INSTANT_MEETING.getKey() + RedisKeyEnum.CONNECTOR.getKey() +
                ssInstantMeetingInfo.getNumber() + RedisKeyEnum.CONNECTOR.getKey() +
                ssInstantMeetingInfo.getMeetingId(), (cal.getTimeInMillis() - System.currentTimeMillis()) / 1000 + 60,
                GSON.toJson(ssInstantMeetingInfo));
        }
        return AjaxResult.success();
    }

    /**
     * 开启立即式会议
     *
     * @param conference
     * @param number
     */
    private void startInstantMeeting(String conference, String number) {
        //  =======================多媒体会议======================
        OriginateAction originateAction = new OriginateAction();
        // Each setVariable uses a configured property value as the channel-variable name with a
        // fixed value, so the variable named by soundMuted gets g-mute-set; the bridge limits here
        // (60 members, mixing interval 10, automatic sample rate) are set only when a meeting is
        // started.
        originateAction.setVariable(soundMuted, "g-mute-set");
        originateAction.setVariable(soundUnMuted, "g-mute-canceled");
        originateAction.setVariable(soundJoin, "confbridge-join");
        originateAction.setVariable(soundLeave, "confbridge-leave");
        originateAction.setVariable(maxMembers, "60");
        originateAction.setVariable(mixingInterval, "10");
        originateAction.setVariable(internalSampleRate, "auto");
        // Language is the JVM default locale's country code in lower case, so a default of
        // Locale.CHINA sends cn, and a locale without a country sends an empty string.
        Locale locale = Locale.getDefault();
        originateAction.setVariable(Language, locale.getCountry().toLowerCase());
        originateAction.setVariable(soundLocked, "g_locked_conference_cannot_be_invited");
        originateAction.setVariable(announceOnlyUser, NO);
        originateAction.setVariable(deNoise, YES);
        originateAction.setVariable(instanceAdmin, YES);
        originateAction.setVariable(announcement, "g-join-conference");
        originateAction.setVariable(menu8, TOGGLE_MUTE);
        originateAction.setVariable(menu7, TOGGLE_MUTE);
        // Asterisk dials a Local channel to the initiator's number in the from-exten-sip context
        // and, once it answers, runs ConfBridge with the meeting id as the conference name.
        originateAction.setChannel("Local/" + number + "@" + FROM_EXTEN_SIP);
        originateAction.setApplication("ConfBridge");
        originateAction.setData(conference);
        // region 设置回显号码
        originateAction.setCallerId(number + " <" + number + ">");
        originateAction.setAccount(iLocalNumberService.
            getLocalNumberByNumber(number).getDeviceNumber());
        // endregion
        originateAction.setAsync(true);
        // The call rings for up to 60000 ms, and because it is asynchronous Asterisk answers the
        // action at once instead of waiting for the call to connect.
        originateAction.setTimeout(60000L);
        // DIALLOCAL_IGNORE=all and MEETING=1 are set on the start call; joinInstantMeeting sets
        // MEETING but not DIALLOCAL_IGNORE.
        originateAction.setVariable(DIALLOCAL_IGNORE, "all");
        originateAction.setVariable(MEETING, String.valueOf(1));
        // Uses the shared AMI connection from AmiConfig and waits up to 60 seconds for the
        // response.
        ManagerConnection managerConnection = AmiConfig.getConnection();
        try {
            ManagerResponse managerResponse = managerConnection.sendAction(originateAction, 60000L);
            LOGGER.debug("managerResponse:[{}]", managerResponse);
            // On acceptance the channel string is stored in database 1 as a new one-element list
            // that replaces any earlier list for this conference; joinInstantMeeting appends to it
            // and endConference reads it to hang up legs that are still dialling.
            if (RESPONSE.equals(managerResponse.getResponse())) {
                //将正在开启会议的通道存到redis中，以便开会异常的特殊处理
                try (Jedis jedis = jedisPool.getResource()) {
                    List<String> conferenceChannel = new ArrayList<>();
                    conferenceChannel.add(originateAction.getChannel());
                    jedis.select(1);
                    //会话下的通道
                    jedis.set(RedisKeyEnum.CONFERENCE_CHANNEL.getKey() + conference, GSON.toJson(conferenceChannel));
                }
                LOGGER.debug("会议发起成功：[{}]", managerResponse.getResponse());
            } else {
                // A rejected action throws CustomException, which stops instantMeeting before it
                // writes any Redis key or database row.
                LOGGER.error("ami调用失败：[{}]", managerResponse.getMessage());
                throw new CustomException(MessageUtils.message("SsInstantMeetingController.system.error"));
            }
        } catch (IOException | TimeoutException e) {
            e.printStackTrace();
            // An AMI I/O error or timeout is turned into the same CustomException, so it also
            // aborts the start.
            throw new CustomException(MessageUtils.message("SsInstantMeetingController.system.error"));
        }
    }

    /**
     * 加入立即式会议
     *
     * @param conference
     * @param meetingStatusSpeak
     * @param participantPhoneNumber
     * @param number
     * @param type
     */
    private void joinInstantMeeting(String conference, Boolean meetingStatusSpeak,String participantPhoneNumber,
                                    String number, String type) {
        // =======================多媒体会议=========================
        OriginateAction originateAction = new OriginateAction();
        // Same sounds, announcement and menu keys as the start call, but noise reduction is off
        // and the bridge limits are left out.
        originateAction.setVariable(soundMuted, "g-mute-set");
        originateAction.setVariable(soundUnMuted, "g-mute-canceled");
        originateAction.setVariable(soundJoin, "confbridge-join");
        originateAction.setVariable(soundLeave, "confbridge-leave");
        Locale locale = Locale.getDefault();
        originateAction.setVariable(Language, locale.getCountry().toLowerCase());
        originateAction.setVariable(announceOnlyUser, NO);
        originateAction.setVariable(deNoise, NO);
        originateAction.setVariable(announcement, "g-join-conference");
        originateAction.setVariable(menu8, TOGGLE_MUTE);
        originateAction.setVariable(menu7, TOGGLE_MUTE);
        // start_muted follows the member's speak flag: a member allowed to speak joins unmuted,
        // and one that may not speak joins muted.
        if (meetingStatusSpeak){
            originateAction.setVariable(startMuted, NO);
        }else{
            originateAction.setVariable(startMuted, YES);
        }
        // Only members whose type equals the ADMIN constant join with the bridge admin flag set.
        if (ADMIN.equals(type)){
            originateAction.setVariable(instanceAdmin, YES);
        }else{
            originateAction.setVariable(instanceAdmin, NO);
        }

        // The Local channel dials the participant, while caller ID and account come from the
        // number passed in, which addMember sets to the path number.
        originateAction.setChannel("Local/" + participantPhoneNumber + "@" + FROM_EXTEN_SIP);
        originateAction.setApplication("ConfBridge");
        originateAction.setData(conference);
        originateAction.setAccount(iLocalNumberService
                .getLocalNumberByNumber(number).getDeviceNumber());
        originateAction.setCallerId(number + " <" + number + ">");
        originateAction.setAsync(true);
        originateAction.setTimeout(60000L);

        originateAction.setVariable(MEETING, String.valueOf(1));
        ManagerConnection managerConnection = AmiConfig.getConnection();
        try {
            // Failures are only logged, so addMember carries on with the next member and still
            // returns success.
            ManagerResponse managerResponse = managerConnection.sendAction(originateAction, 60000);
            LOGGER.debug("managerResponse:[{}]", managerResponse);
            if (RESPONSE.equals(managerResponse.getResponse())) {
                LOGGER.debug("与会者加入成功：{}", managerResponse.getResponse());
                // Appends this participant's channel to the conference's list in database 1, so
                // endConference can later match it against legs that are still dialling.
                try (Jedis jedis = jedisPool.getResource()) {
                    String key = RedisKeyEnum.CONFERENCE_CHANNEL.getKey() + conference;
                    jedis.select(1);
                    String json = jedis.get(key);
                    // Gson decodes a missing key to null, hence the empty-list fallback below.
                    List<String> conferenceChannel = GSON.fromJson(json, new TypeToken<List<String>>() {
                    }.getType());
                    if (CollectionUtils.isEmpty(conferenceChannel)) {
                        conferenceChannel = new ArrayList<>();
                    }
                    conferenceChannel.add(originateAction.getChannel());
                    jedis.set(key, GSON.toJson(conferenceChannel));
                }
            } else {
                LOGGER.error("ami调用失败：[{}]", managerResponse.getMessage());
            }
            LOGGER.debug("立即式会议已开启:[{}]", conference);
        } catch (IOException | TimeoutException e) {
            e.printStackTrace();
        }
    }

    /**
     * 会议中踢人，踢成员
     *
     * @param conference
     * @param channel
     */
    private void kick(String conference, String channel, String participantPhoneNumber, String number) {
        // Kicks one channel from the named conference; failures are logged or printed and never
        // reach the caller.
        ConfbridgeKickAction confbridgeKickAction =
            new ConfbridgeKickAction(conference, channel);
        ManagerConnection managerConnection = AmiConfig.getConnection();
        try {
            ManagerResponse managerResponse = managerConnection.sendAction(confbridgeKickAction, 60000L);
            if (RESPONSE.equals(managerResponse.getResponse())) {
                LOGGER.debug("会议中踢掉成员:[{}]", participantPhoneNumber);
            }
        } catch (IOException | TimeoutException e) {
            e.printStackTrace();
        }
    }

    /**
     * 静音成员
     *
     * @param conference
     * @param channel
     */
    private void mute(String conference, String channel) {
        // Mutes one channel in the conference; a response other than Success is only logged.
        ConfbridgeMuteAction confbridgeMuteAction =
            new ConfbridgeMuteAction(conference, channel);
        ManagerConnection managerConnection = AmiConfig.getConnection();
        try {
            ManagerResponse managerResponse = managerConnection.sendAction(confbridgeMuteAction, 60000L);
            LOGGER.debug("会议中静音成员:[{}]", channel);
            if (!RESPONSE.equals(managerResponse.getResponse())) {
                LOGGER.error("静音失败");
            }
        } catch (IOException | TimeoutException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消静音成员
     *
     * @param conference
     * @param channel
     */
    private void unmute(String conference, String channel) {
        // Unmutes one channel, with the same error handling as mute.
        ConfbridgeUnmuteAction confbridgeUnmuteAction =
            new ConfbridgeUnmuteAction(conference, channel);
        ManagerConnection managerConnection = AmiConfig.getConnection();
        try {
            ManagerResponse managerResponse = managerConnection.sendAction(confbridgeUnmuteAction, 60000L);
            LOGGER.debug("会议中取消静音成员:[{}]", channel);
            if (!RESPONSE.equals(managerResponse.getResponse())) {
                LOGGER.error("取消静音失败");
            }
        } catch (IOException | TimeoutException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭会议
     *
     * @param conference
     */
    private void endConference(String conference) {
        // Ends a meeting in three steps: kick every participant, hang up invited legs that are
        // still dialling, then delete the Redis state.
        ManagerConnection managerConnection = AmiConfig.getConnection();
        // The channel argument all asks ConfBridge to kick every participant; the response to this
        // kick is not checked.
        ConfbridgeKickAction confBridgeKickAction =
            new ConfbridgeKickAction(conference, "all");
        try {
            managerConnection.sendAction(confBridgeKickAction, 60000L);
            //删除立即式会议的redis数据
            try (Jedis jedis = jedisPool.getResource()) {
                // Channel lists and dial records live in database 1.
                jedis.select(1);
                //会话下的通道
                String json = jedis.get(RedisKeyEnum.CONFERENCE_CHANNEL.getKey() + conference);
                List<String> conferenceChannels = GSON.fromJson(json, new TypeToken<List<String>>() {}.getType());
                // Each key matching the CHANNEL_LOCAL key pattern holds a DialEvent whose
                // destination is a full Local channel name.
                List<String> keys = new ArrayList<>(jedis.keys(RedisKeyEnum.CHANNEL_LOCAL.getKey()));
                List<String> channelList = new ArrayList<>();
                List<String> realChannels = new ArrayList<>();
                List<String> hangupChannels = new ArrayList<>();

                for (String k : keys) {
                    DialEvent dialEvent = GSON.fromJson(jedis.get(k), DialEvent.class);
                    //截取最后一个"-"之前的部分作为公用通道
                    channelList.add(dialEvent.getDestination().substring(0, dialEvent.getDestination().lastIndexOf("-")));
                    realChannels.add(dialEvent.getDestination());
                }

                if (!CollectionUtils.isEmpty(conferenceChannels)) {
                    // retainAll keeps only those of this conference's stored channels that also
                    // appear among the dial records.
                    conferenceChannels.retainAll(channelList);
                    if (!CollectionUtils.isEmpty(conferenceChannels)) {
                        // For each remaining dial string, the first dial record with that prefix
                        // supplies the full channel name to hang up; later records with the same
                        // prefix are not added.
                        for (String conferenceChannel : conferenceChannels) {
                            for (String realChannel : realChannels) {
                                if (conferenceChannel.equals(realChannel.substring(0, realChannel.lastIndexOf("-")))) {
                                    hangupChannels.add(realChannel);
                                    break;
                                }
                            }
                        }
                    }
                    if (!CollectionUtils.isEmpty(hangupChannels)) {
                        for (String hangupChannel : hangupChannels) {
                            // Each hangup is sent on its own, and a failure is logged or printed
                            // before the loop moves to the next channel.
                            HangupAction hangupAction = new HangupAction(hangupChannel);
                            try {
                                ManagerResponse managerResponse = managerConnection.sendAction(hangupAction, 60000L);
                                LOGGER.debug("{}", managerResponse);
                                if (RESPONSE.equals(managerResponse.getResponse())) {
                                    LOGGER.debug("关闭会议，停掉所有正在振铃的通道{}", hangupChannel);
                                } else {
                                    LOGGER.debug("会议中,未能关闭正在振铃的通道有{}", hangupChannel);
                                }
                            } catch (IOException | TimeoutException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                //删除redis数据
                jedis.del(RedisKeyEnum.CONFERENCE_CHANNEL.getKey() + conference);
                // Switches back to database 0 before reading the admin record and deleting the
                // meeting keys, which the other handlers write without selecting a database.
                jedis.select(0);

                // The admin record supplies the initiator needed to rebuild the meeting key;
                // member records are not deleted here.
                SsInstantMeetingAdmin admin = GSON.fromJson(jedis.get(RedisKeyEnum.CONFERENCE_ADMIN.getKey() +
                    RedisKeyEnum.CONNECTOR.getKey() + conference), SsInstantMeetingAdmin.class);
                jedis.del(RedisKeyEnum.INSTANT_MEETING.getKey() + RedisKeyEnum.CONNECTOR.getKey()+ admin.getInitiator()
                    + RedisKeyEnum.CONNECTOR.getKey() + conference );
                // Once the admin key is gone, later calls for this id find no admin record and
                // fail as for a missing meeting.
                jedis.del(RedisKeyEnum.CONFERENCE_ADMIN.getKey() + RedisKeyEnum.CONNECTOR.getKey() + conference);
            }
        } catch (IOException | TimeoutException e) {
            e.printStackTrace();
            // An I/O error or timeout from the initial kick becomes CustomException; the hangup
            // loop catches its own errors.
            throw new CustomException(MessageUtils.message("SsInstantMeetingController.system.error"));
        }
        LOGGER.debug("结束会议:[{}]", conference);
    }

}
