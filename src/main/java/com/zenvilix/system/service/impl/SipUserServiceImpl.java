/*
 * Manages SIP and POTS users together with the PBX endpoint and auth rows keyed by each user's
 * device id. Creation expands one CreateSip into a run of users with consecutive numbers, checks
 * that numbers and device ids are unique, and then saves each user and creates its endpoint
 * through IEndpointsService. Update and delete keep the user row, its endpoint, auth and dependent
 * business rows in step inside one transaction. Business flag changes go through
 * SipUserBusinessConflictResponsibilityChain before they are written. The caller name is written
 * into the endpoint's caller id and read back from it by setCallerName.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.SipUserBusinessEnum;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.SecurityUtils;
import com.zenvilix.system.dao.CommonDictDao;
import com.zenvilix.system.dao.EndpointsDao;
import com.zenvilix.system.dao.PsAuthsDao;
import com.zenvilix.system.dao.SipUserDao;
import com.zenvilix.system.dao.UmOutgoingBusyCallbackDao;
import com.zenvilix.system.dao.UmSipUserSecretaryDao;
import com.zenvilix.system.entity.Endpoints;
import com.zenvilix.system.entity.PsAuths;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.entity.UmOutgoingBusyCallback;
import com.zenvilix.system.entity.UmSipUserSecretary;
import com.zenvilix.system.handler.SipUserBusinessConflictResponsibilityChain;
import com.zenvilix.system.model.sip.BatchAuthModify;
import com.zenvilix.system.model.sip.CreateSip;
import com.zenvilix.system.model.sip.ModifySip;
import com.zenvilix.system.service.IEndpointsService;
import com.zenvilix.system.service.ISipUserService;
import com.zenvilix.system.tool.UserBusinessUtils;
import com.zenvilix.system.vo.ImportResultVO;
import com.zenvilix.system.vo.SipVo;
import com.zenvilix.system.vo.SoftConsoleMemberStatusVO;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * SIP用户 服务层处理：用户行及其在 PBX 中的终端（ps_endpoints、ps_auths、ps_aors，均以设备ID为键）
 */
@Service
public class SipUserServiceImpl extends ServiceImpl<SipUserDao, SipUser> implements ISipUserService {
    /** 随用户删除的业务行：表与列，列中是设备ID（第三项为 number 时是号码） */
    private static final String[][] USER_ROWS = {{"um_sip_user_ringing", "device_id"},
        {"um_sip_user_outgoing_call_restriction", "device_id"}, {"um_sip_user_secretary", "device_id"},
        {"um_clock_config", "device_id"}, {"um_sip_user_forwarding_service", "device_id"},
        {"um_sip_user_call_forward_condition", "device_id"}, {"um_sip_user_only_service", "device_id"},
        {"um_pbx_group_config", "device_id"}, {"um_sip_user_trunk_based_call_limit_rel", "device_id"},
        {"sip_user_secret", "device_id"}, {"um_sip_user_trust", "device_id"}, {"um_user_abbreviated_dialing", "device_id"},
        {"gs_hunt_group_member", "member_device_id"}, {"gs_mla", "member_device_id"},
        {"gs_soft_console_group_member", "member_number"}, {"gs_paging_group_member", "member_number", "number"},
        {"gs_paging_group_initiators", "member_number", "number"}, {"um_outgoing_busy_callback", "number", "number"},
        {"um_hotline", "number", "number"}, {"um_sip_user_black", "device_id", "number"}};

    /** 主叫显示中的名称："名称" <号码> */
    private static final Pattern CALLER_NAME = Pattern.compile("^\"?([^\"<]*?)\"?\\s*<.*>$");

    @Autowired
    private EndpointsDao endpointsDao;

    @Autowired
    private PsAuthsDao authsDao;

    @Autowired
    private IEndpointsService endpointsService;

    @Autowired
    private UmSipUserSecretaryDao secretaryDao;

    @Autowired
    private UmOutgoingBusyCallbackDao outgoingBusyCallbackDao;

    @Autowired
    private CommonDictDao commonDictDao;

    /**
     * Decides whether a user's new business flags conflict; each business flag change below is
     * written only if handle returns true.
     */
    @Autowired
    private SipUserBusinessConflictResponsibilityChain conflictChain;

    @Override
    public Map<String, Object> init() {
        // Returns a single-entry immutable map, so callers cannot add to it.
        return Collections.singletonMap("callSourceDict", commonDictDao.selectCallSourceDict());
    }

    @Override
    public ModifySip getSipUser(Long id) {
        // An unknown id returns null; otherwise the row is copied into a ModifySip and callerName
        // is filled from the endpoint with the same device id.
        SipUser sipUser = getById(id);
        if (sipUser == null) {
            return null;
        }
        ModifySip modifySip = new ModifySip();
        BeanUtils.copyProperties(sipUser, modifySip);
        setCallerName(endpointsDao.selectById(sipUser.getDeviceId()), modifySip);
        return modifySip;
    }

    @Override
    public int getUserCount() {
        // Narrows the long count to an int.
        return (int) count();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public AjaxResult<Void> createSipUser(CreateSip createSip) {
        // Creates users of type SIP; createPotsUser shares this path with type POTS.
        return createUsers(createSip, "SIP");
    }

    private AjaxResult<Void> createUsers(CreateSip createSip, String type) {
        List<SipUser> users = new ArrayList<>();
        // Each index i offsets the number, long number, port and device id by i, so number 0100
        // with userCount 3 gives 0100, 0101 and 0102. A userCount of 0 or less creates nothing and
        // is reported below as an invalid number.
        for (int i = 0; i < createSip.getUserCount(); i++) {
            SipUser user = new SipUser();
            BeanUtils.copyProperties(createSip, user);
            user.setNumber(increase(createSip.getNumber(), i));
            user.setLongNumber(increase(createSip.getLongNumber(), i));
            user.setPort(increase(createSip.getPort(), i));
            // A blank device id makes each user's device id equal to its generated number.
            user.setDeviceId(StringUtils.isBlank(createSip.getDeviceId()) ? user.getNumber()
                    : increase(createSip.getDeviceId(), i));
            users.add(user);
        }
        // A null or non-digit number fails here; this also catches a non-numeric start that
        // increase left unchanged for every user.
        if (users.isEmpty() || users.stream().anyMatch(user -> !StringUtils.isNumeric(user.getNumber()))) {
            return AjaxResult.error(MessageUtils.message("SipUserController.number.invalid"));
        }
        // Number and long number clashes are checked within the batch and against stored users
        // before anything is written.
        if (!checkNumberAndLongNumberUnique(users)) {
            return AjaxResult.error(MessageUtils.message("SipUserController.number.exist"));
        }
        // Device ids must not already exist as endpoint ids, and a single clash rejects the whole
        // batch.
        if (endpointsDao.selectCount(new LambdaQueryWrapper<Endpoints>().in(Endpoints::getId,
                users.stream().map(SipUser::getDeviceId).collect(Collectors.toList()))) > 0) {
            return AjaxResult.error(MessageUtils.message("SipUserController.deviceId.exist"));
        }
        // Inserts start only after every check passes, so a rejected batch writes nothing; a
        // failure partway through is rolled back by the calling method's transaction.
        users.forEach(user -> insertUser(user, type));
        return AjaxResult.success();
    }

    /**
     * 号码按位递增，保留前导零：("0100", 2) 得 "0102"
     */
    static String increase(String start, int step) {
        // Step 0 or a start that is not all digits returns start as it is.
        if (step == 0 || !StringUtils.isNumeric(start)) {
            return start;
        }
        // BigInteger keeps long digit strings exact. leftPad only pads and never trims, so 99 plus
        // 1 gives 100, one digit longer than the start.
        return StringUtils.leftPad(new BigInteger(start).add(BigInteger.valueOf(step)).toString(), start.length(), '0');
    }

    /**
     * 写入用户行及其终端、认证、注册地址
     */
    private void insertUser(SipUser user, String type) {
        // The id is cleared so save inserts a new row even though the properties came from a
        // request object.
        user.setId(null);
        user.setType(type);
        // A non-blank self-service password is replaced by SecurityUtils.encryptPassword's result
        // before saving; a blank one is left as it is.
        if (StringUtils.isNotBlank(user.getSelfServiceLoginPassword())) {
            user.setSelfServiceLoginPassword(SecurityUtils.encryptPassword(user.getSelfServiceLoginPassword()));
        }
        // The user row is saved first, then the endpoint whose id is the device id, with the
        // user's password passed along.
        save(user);
        Endpoints endpoints = new Endpoints();
        endpoints.setId(user.getDeviceId());
        fillEndpoint(endpoints, user);
        endpointsService.createEndpoint(endpoints, user.getPassword());
    }

    private static void fillEndpoint(Endpoints endpoints, SipUser user) {
        endpoints.setTransport(user.getTransport());
        endpoints.setMediaEncryption(user.getMediaStreamEncryption());
        // The caller id has the form "name" <number>: name Front Desk and number 1001 give "Front
        // Desk" <1001>, and a null name gives "" <1001>. CALLER_NAME parses this form back.
        endpoints.setCallerid("\"" + StringUtils.defaultString(user.getCallerName()) + "\" <" + user.getNumber() + ">");
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public AjaxResult<Void> update(ModifySip modifySip) {
        // Ids that do not exist return an error before any check or write.
        SipUser origin = getById(modifySip.getId());
        if (origin == null) {
            return AjaxResult.error(MessageUtils.message("SipUserController.user.no"));
        }
        // The user's own id is excluded from the check, so keeping the current number passes.
        if (!checkNumberAndLongNumberUnique(Collections.singletonList(modifySip))) {
            return AjaxResult.error(MessageUtils.message("SipUserController.number.exist"));
        }
        // 设备ID是终端的键、类型不变，不随修改变化；未填的密码不清空原值
        modifySip.setDeviceId(null);
        modifySip.setType(origin.getType());
        modifySip.setPassword(StringUtils.defaultIfEmpty(modifySip.getPassword(), null));
        modifySip.setSelfServiceLoginPassword(StringUtils.defaultIfEmpty(modifySip.getSelfServiceLoginPassword(), null));
        updateById(modifySip);
        // The row is reloaded because modifySip no longer has the device id and holds nulls for
        // fields that were not written.
        SipUser user = getById(modifySip.getId());
        // The caller name starts from the current endpoint value and is replaced only when the
        // request carries one, so leaving it out keeps the displayed name.
        setCallerName(endpointsDao.selectById(user.getDeviceId()), user);
        if (modifySip.getCallerName() != null) {
            user.setCallerName(modifySip.getCallerName());
        }
        // The endpoint is rebuilt from the reloaded user, so changes to number, transport and
        // encryption reach it.
        Endpoints endpoints = new Endpoints();
        endpoints.setId(user.getDeviceId());
        fillEndpoint(endpoints, user);
        endpointsDao.updateById(endpoints);
        // The auth row's password changes only when a non-empty new password was sent.
        if (modifySip.getPassword() != null) {
            PsAuths auths = new PsAuths();
            auths.setId(user.getDeviceId());
            auths.setPassword(modifySip.getPassword());
            authsDao.updateById(auths);
        }
        return AjaxResult.success();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public AjaxResult<Void> delete(List<Long> ids) {
        List<SipUser> users = listByIds(ids);
        // When no ids match, an error is returned and nothing is deleted.
        if (users.isEmpty()) {
            return AjaxResult.error(MessageUtils.message("SipUserController.nodata.delete"));
        }
        List<String> deviceIds = users.stream().map(SipUser::getDeviceId).collect(Collectors.toList());
        List<String> numbers = users.stream().map(SipUser::getNumber).collect(Collectors.toList());
        // Endpoints go first, then every table listed in USER_ROWS: two-element entries are
        // matched on device ids, and three-element entries on numbers.
        endpointsService.deleteEndpoints(deviceIds);
        for (String[] rows : USER_ROWS) {
            baseMapper.deleteByColumn(rows[0], rows[1], rows.length > 2 ? numbers : deviceIds);
        }
        // Queue rows are matched on the interface string that QueueMembersServiceImpl.addMember
        // writes, the PJSIP code plus the device id.
        baseMapper.deleteByColumn("queue_members", "interface", deviceIds.stream()
                .map(deviceId -> SipUserBusinessEnum.PJSIP.getCode() + deviceId).collect(Collectors.toList()));
        // User rows are removed last; all the deletions share one transaction, so an exception
        // undoes them together.
        removeByIds(ids);
        return AjaxResult.success();
    }

    @Override
    public boolean checkNumberAndLongNumberUnique(List<SipUser> users) {
        Set<String> candidates = new HashSet<>();
        for (SipUser user : users) {
            for (String number : new String[] {user.getNumber(), user.getLongNumber()}) {
                // Numbers and long numbers share one namespace: a value used twice anywhere in the
                // list, even as one user's number and another's long number, fails at once.
                if (StringUtils.isNotEmpty(number) && !candidates.add(number)) {
                    return false;
                }
            }
        }
        // When every number is empty there is nothing to query, which also keeps empty IN lists
        // out of the SQL.
        if (candidates.isEmpty()) {
            return true;
        }
        // Ids of users already stored are excluded so that an update does not clash with its own
        // row; new users have null ids and add nothing.
        Set<Long> self = users.stream().map(SipUser::getId).filter(Objects::nonNull).collect(Collectors.toSet());
        // A candidate clashes if it equals any other row's number or long number, so candidate
        // 2001 fails when another user's long number is 2001.
        LambdaQueryWrapper<SipUser> wrapper = new LambdaQueryWrapper<SipUser>()
                .and(w -> w.in(SipUser::getNumber, candidates).or().in(SipUser::getLongNumber, candidates))
                .notIn(!self.isEmpty(), SipUser::getId, self);
        return count(wrapper) == 0;
    }

    @Override
    public boolean updateSimpleBusiness(ModifySip modifySip) {
        SipUser user = getById(modifySip.getId());
        if (user == null) {
            // Returns false for an unknown id.
            return false;
        }
        user.setSimpleBusiness(modifySip.getSimpleBusiness());
        // The chain sees the user with the new flag first; when it rejects, updateById is skipped
        // and false is returned, and otherwise only the id and business flags are written.
        return conflictChain.handle(user) && updateById(businessOf(user));
    }

    /**
     * 仅含 id 与业务标记的用户，用于只更新业务
     */
    private static SipUser businessOf(SipUser user) {
        SipUser update = new SipUser();
        update.setId(user.getId());
        update.setSimpleBusiness(user.getSimpleBusiness());
        update.setComplexBusiness(user.getComplexBusiness());
        return update;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean batchUpdateAuth(BatchAuthModify batchAuthModify) {
        List<SipUser> users = listByIds(batchAuthModify.getIds());
        List<SipUser> updates = new ArrayList<>();
        for (SipUser user : users) {
            // simpleBusiness is applied and checked only when it is given; a null value leaves
            // each user's flags as stored.
            if (batchAuthModify.getSimpleBusiness() != null) {
                user.setSimpleBusiness(batchAuthModify.getSimpleBusiness());
                if (!conflictChain.handle(user)) {
                    // One rejected user ends the batch before any write, because updates are only
                    // collected in this loop.
                    return false;
                }
            }
            SipUser update = businessOf(user);
            // Every update row also carries the batch's callOutAuth.
            update.setCallOutAuth(batchAuthModify.getCallOutAuth());
            updates.add(update);
        }
        // An empty or unknown id list returns false without writing.
        return !updates.isEmpty() && updateBatchById(updates);
    }

    @Override
    public List<SipUser> searchCoGroupNumber(Long groupId) {
        // Matches the users whose coGroupNumber equals the given group id.
        return list(new LambdaQueryWrapper<SipUser>().eq(SipUser::getCoGroupNumber, groupId));
    }

    @Override
    public Long getCoGroupNumber(Long sipId) {
        SipUser user = getById(sipId);
        // Returns null both for an unknown user and for a user with no group.
        return user == null ? null : user.getCoGroupNumber();
    }

    @Override
    public Integer updateCoGroupNumber(ModifySip modifySip) {
        // The explicit set writes the value even when it is null, which updateById would skip.
        return baseMapper.update(null, new LambdaUpdateWrapper<SipUser>()
                .set(SipUser::getCoGroupNumber, modifySip.getCoGroupNumber()).eq(SipUser::getId, modifySip.getId()));
    }

    @Override
    public Integer closeCoGroupNumber(Long id) {
        // Setting the column to null clears the group, which a plain updateById would not do.
        return baseMapper.update(null, new LambdaUpdateWrapper<SipUser>()
                .set(SipUser::getCoGroupNumber, null).eq(SipUser::getId, id));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public AjaxResult<Void> secretaryEdit(Map<String, Object> params) {
        // The params values are cast to String, so a value of any other type throws a
        // ClassCastException; an unknown deviceId returns an error.
        SipUser manager = getSipUserByDeviceId((String) params.get("deviceId"));
        if (manager == null) {
            return AjaxResult.error(MessageUtils.message("SipUserController.user.no"));
        }
        // The secretary complex business is added in memory and checked by the chain before
        // anything is saved, so a conflict returns an error with no writes.
        UserBusinessUtils.addComplexBusiness(SipUserBusinessEnum.COMPLEX_SECRETARY.getCode(), manager);
        if (!conflictChain.handle(manager)) {
            return AjaxResult.error(MessageUtils.message("SipUserController.business.conflict"));
        }
        SipUser update = businessOf(manager);
        update.setMuteCall((String) params.get("muteCall"));
        update.setAutomaticAnswer((String) params.get("automaticAnswer"));
        update.setShareLineMode((String) params.get("shareLineMode"));
        update.setPrivateLineNumber((String) params.get("privateLineNumber"));
        update.setPeerPrivateLineNumber((String) params.get("peerPrivateLineNumber"));
        updateById(update);
        // The manager's secretaries are replaced as a whole: all are deleted, then one row is
        // inserted for each entry of secretaryNumbers.
        secretaryDao.delete(new LambdaQueryWrapper<UmSipUserSecretary>()
                .eq(UmSipUserSecretary::getDeviceId, manager.getDeviceId()));
        Object numbers = params.get("secretaryNumbers");
        // If secretaryNumbers is missing or not a list, the manager has no secretaries after the
        // delete above; each entry is stored in its String.valueOf form.
        if (numbers instanceof List) {
            for (Object number : (List<?>) numbers) {
                UmSipUserSecretary secretary = new UmSipUserSecretary();
                secretary.setDeviceId(manager.getDeviceId());
                secretary.setSecretaryNumber(String.valueOf(number));
                secretaryDao.insert(secretary);
            }
        }
        return AjaxResult.success();
    }

    @Override
    public SipUser getSipUserByDeviceId(String deviceId) {
        // Returns the first row with this device id, or null.
        return getOne(new LambdaQueryWrapper<SipUser>().eq(SipUser::getDeviceId, deviceId).last("limit 1"));
    }

    @Override
    public boolean updateCallOutAuth(Long id, String callOutAuth) {
        // Writes callOutAuth for the id even when it is null; returns false when no row matched.
        return update(new LambdaUpdateWrapper<SipUser>().set(SipUser::getCallOutAuth, callOutAuth).eq(SipUser::getId, id));
    }

    @Override
    public boolean updateForwardCallOutAuth(Long id, String forwardCallOutAuth) {
        return update(new LambdaUpdateWrapper<SipUser>().set(SipUser::getForwardCallOutAuth, forwardCallOutAuth)
                .eq(SipUser::getId, id));
    }

    @Override
    public boolean updateCollectCallRight(Long id, String collectCallRight) {
        return update(new LambdaUpdateWrapper<SipUser>().set(SipUser::getCollectCallRight, collectCallRight)
                .eq(SipUser::getId, id));
    }

    @Override
    public boolean updatePwd(SipUser sipUser) {
        // updateById writes only the non-null fields of sipUser, so callers pass the id plus the
        // fields they want to change.
        return updateById(sipUser);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public ImportResultVO importExcelSipNew(List<SipVo> sips) {
        ImportResultVO result = new ImportResultVO();
        for (SipVo sip : sips) {
            SipUser user = new SipUser();
            BeanUtils.copyProperties(sip, user);
            // Each row is checked and inserted on its own, so a bad row adds a failure message
            // with its sheet line while the others still import. Earlier rows are already saved in
            // this transaction, so a number repeated later in the same file is reported as
            // existing.
            if (!checkNumberAndLongNumberUnique(Collections.singletonList(user))) {
                result.getFailMessages().add(MessageUtils.message("SipUserController.checkSipVo.tip26", sip.getLine())
                        + MessageUtils.message("SipUserController.number.exist"));
            } else if (endpointsDao.selectById(user.getDeviceId()) != null) {
                result.getFailMessages().add(MessageUtils.message("SipUserController.checkSipVo.tip26", sip.getLine())
                        + MessageUtils.message("SipUserController.deviceId.exist"));
            } else {
                // Rows go through insertUser as SIP users, with the same password encryption and
                // endpoint creation as createUsers.
                insertUser(user, "SIP");
                result.setSuccessCount(result.getSuccessCount() + 1);
            }
        }
        return result;
    }

    @Override
    public List<SipVo> getSipData() {
        // Exports only users of type SIP, ordered by number.
        return list(new LambdaQueryWrapper<SipUser>().eq(SipUser::getType, "SIP").orderByAsc(SipUser::getNumber))
                .stream().map(user -> {
                    SipVo sipVo = new SipVo();
                    // 自助服务登录密码只存摘要，不导出
                    BeanUtils.copyProperties(user, sipVo, "selfServiceLoginPassword");
                    return sipVo;
                }).collect(Collectors.toList());
    }

    @Override
    public void setCallerName(Endpoints endpoints, SipUser sipUser) {
        // Does nothing when the endpoint or its caller id is null, so callerName keeps its
        // previous value.
        if (endpoints != null && endpoints.getCallerid() != null) {
            Matcher matcher = CALLER_NAME.matcher(endpoints.getCallerid());
            // "Front Desk" <1001> yields Front Desk, while a caller id not in that form, such as
            // 1001, is used whole.
            sipUser.setCallerName(matcher.matches() ? matcher.group(1) : endpoints.getCallerid());
        }
    }

    @Override
    public boolean editOutgoingBusyCallback(UmOutgoingBusyCallback outgoingBusyCallback) {
        // Upserts by number: an existing row's id is copied in so the update replaces that row,
        // and otherwise a new row is inserted.
        UmOutgoingBusyCallback origin = getOutgoingBusyCallback(outgoingBusyCallback.getNumber());
        if (origin != null) {
            outgoingBusyCallback.setId(origin.getId());
            return outgoingBusyCallbackDao.updateById(outgoingBusyCallback) > 0;
        }
        return outgoingBusyCallbackDao.insert(outgoingBusyCallback) > 0;
    }

    @Override
    public UmOutgoingBusyCallback getOutgoingBusyCallback(String number) {
        return outgoingBusyCallbackDao.selectOne(new LambdaQueryWrapper<UmOutgoingBusyCallback>()
                .eq(UmOutgoingBusyCallback::getNumber, number).last("limit 1"));
    }

    @Override
    public SipUser getSipUserByNumber(String number) {
        // Returns the first user with this number, or null.
        return getOne(new LambdaQueryWrapper<SipUser>().eq(SipUser::getNumber, number).last("limit 1"));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public AjaxResult<Void> createPotsUser(CreateSip createSip) {
        // Same path as createSipUser, but with type POTS.
        return createUsers(createSip, "POTS");
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public AjaxResult<Void> updatePots(SipUser sipUser) {
        // Only POTS users can be edited here, and update then keeps the stored type.
        if (getPotsById(sipUser.getId()) == null) {
            return AjaxResult.error(MessageUtils.message("SipUserController.user.no"));
        }
        ModifySip modifySip = new ModifySip();
        BeanUtils.copyProperties(sipUser, modifySip);
        // Copying into a ModifySip lets the SIP update path handle the change, including the
        // endpoint and password updates.
        return update(modifySip);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public AjaxResult<Void> deletePots(List<Long> ids) {
        // Ids of users not typed POTS are filtered out, so this cannot delete SIP users; delete
        // then removes the POTS users and all their dependent rows.
        List<Long> pots = listByIds(ids).stream().filter(user -> "POTS".equals(user.getType())).map(SipUser::getId)
                .collect(Collectors.toList());
        return pots.isEmpty() ? AjaxResult.error(MessageUtils.message("SipUserController.nodata.delete")) : delete(pots);
    }

    @Override
    public SipUser getPotsById(Long id) {
        // Goes through getSipUser, so the returned object is a ModifySip with callerName filled.
        SipUser user = getSipUser(id);
        return user != null && "POTS".equals(user.getType()) ? user : null;
    }

    @Override
    public List<String> queryDeviceIdsByNumbers(List<Integer> numbers) {
        List<String> keys = numbers.stream().map(String::valueOf).collect(Collectors.toList());
        // Empty input returns an empty list without a query.
        if (keys.isEmpty()) {
            return new ArrayList<>();
        }
        // Matches either the current number or replaceOldNumber, and fetches only the three
        // columns used below.
        List<SipUser> users = list(new LambdaQueryWrapper<SipUser>()
                .select(SipUser::getNumber, SipUser::getReplaceOldNumber, SipUser::getDeviceId)
                .in(SipUser::getNumber, keys).or().in(SipUser::getReplaceOldNumber, keys));
        // The output lines up with the input: one entry per number, in the same order, and null
        // where nothing matches. Numbers 1001 and 9999 give the device of 1001 followed by null.
        // When several users match one number, the first in query order wins.
        return keys.stream().map(number -> users.stream()
                .filter(user -> number.equals(user.getNumber()) || number.equals(user.getReplaceOldNumber()))
                .map(SipUser::getDeviceId).findFirst().orElse(null)).collect(Collectors.toList());
    }

    @Override
    public List<SipUser> getSipUserByCallSourceNo(List<String> callSourceNos) {
        return list(new LambdaQueryWrapper<SipUser>().in(SipUser::getCallSourceNo, callSourceNos));
    }

    @Override
    public boolean isOpenSimpleBusiness(String deviceId, String code) {
        SipUser user = getSipUserByDeviceId(deviceId);
        // Returns false for an unknown device id as well as for a user who does not have the
        // business open.
        return user != null && UserBusinessUtils.isOpenSimpleBusiness(code, user);
    }

    @Override
    public List<SoftConsoleMemberStatusVO> queryNumbersByDeviceIds(List<String> deviceIds) {
        // Empty input returns an empty list without a query.
        if (deviceIds.isEmpty()) {
            return new ArrayList<>();
        }
        // Only number and device id are filled, the status stays null, and the order follows the
        // query rather than deviceIds.
        return list(new LambdaQueryWrapper<SipUser>().select(SipUser::getNumber, SipUser::getDeviceId)
                .in(SipUser::getDeviceId, deviceIds)).stream()
                .map(user -> new SoftConsoleMemberStatusVO(null, user.getNumber(), user.getDeviceId()))
                .collect(Collectors.toList());
    }
}
