/*
 * Declares the user service for SIP and POTS users. Users are created, changed and deleted
 * together with their terminals and business settings, and are looked up by record id, number or
 * device ID. Single-field setters return a boolean success flag, while operations that can fail
 * for a reason return AjaxResult. The POTS methods mirror the SIP ones.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.system.entity.Endpoints;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.entity.UmOutgoingBusyCallback;
import com.zenvilix.system.model.sip.BatchAuthModify;
import com.zenvilix.system.model.sip.CreateSip;
import com.zenvilix.system.model.sip.ModifySip;
import com.zenvilix.system.vo.ImportResultVO;
import com.zenvilix.system.vo.SipVo;
import com.zenvilix.system.vo.SoftConsoleMemberStatusVO;

import java.util.List;
import java.util.Map;

/**
 * SIP用户 服务层
 */
public interface ISipUserService extends IService<SipUser> {
    /** 下拉字典：呼叫源 */
    Map<String, Object> init();

    /** 用户详情（含主叫名称） */
    ModifySip getSipUser(Long id);

    /** 全部用户数（许可证计数） */
    int getUserCount();

    /** 批量新增SIP用户及其终端 */
    AjaxResult<Void> createSipUser(CreateSip createSip);

    /** 修改用户及其终端 */
    AjaxResult<Void> update(ModifySip modifySip);

    /** 删除用户、终端及其业务配置 */
    AjaxResult<Void> delete(List<Long> ids);

    /** 号码与长号均未被其他用户占用（列表内也不重复）：用户带 id 时不与自身比较 */
    boolean checkNumberAndLongNumberUnique(List<SipUser> users);

    /**
     * Writes the simple-business settings carried by modifySip and returns a success flag;
     * isOpenSimpleBusiness checks one of these settings by device ID and code.
     */
    boolean updateSimpleBusiness(ModifySip modifySip);

    /**
     * Applies the authority values in batchAuthModify to several users in one call.
     */
    boolean batchUpdateAuth(BatchAuthModify batchAuthModify);

    /** 同组代答组内的用户 */
    List<SipUser> searchCoGroupNumber(Long groupId);

    /**
     * Gives the pickup group of the user with this record id, as the same Long type that
     * searchCoGroupNumber accepts.
     */
    Long getCoGroupNumber(Long sipId);

    /**
     * Sets the user's pickup group from modifySip and returns an Integer instead of a boolean.
     */
    Integer updateCoGroupNumber(ModifySip modifySip);

    /**
     * Takes the user with this record id out of its pickup group.
     */
    Integer closeCoGroupNumber(Long id);

    /** 经理秘书配置：经理字段与秘书号码 */
    AjaxResult<Void> secretaryEdit(Map<String, Object> params);

    /**
     * Finds the user that owns this device ID.
     */
    SipUser getSipUserByDeviceId(String deviceId);

    /**
     * Sets the outgoing call authority string of one user, selected by record id.
     */
    boolean updateCallOutAuth(Long id, String callOutAuth);

    /**
     * Works like updateCallOutAuth but sets the authority for calls that are forwarded out.
     */
    boolean updateForwardCallOutAuth(Long id, String forwardCallOutAuth);

    /**
     * Sets the collect call right string of one user, selected by record id.
     */
    boolean updateCollectCallRight(Long id, String collectCallRight);

    /**
     * Saves a changed password for the user identified within sipUser.
     */
    boolean updatePwd(SipUser sipUser);

    /** 导入已校验的行：号码或设备ID已占用的行跳过并记录原因 */
    ImportResultVO importExcelSipNew(List<SipVo> sips);

    /** 导出的全部SIP用户 */
    List<SipVo> getSipData();

    /** 由终端的主叫显示取主叫名称 */
    void setCallerName(Endpoints endpoints, SipUser sipUser);

    /**
     * Saves outgoing busy callback settings; getOutgoingBusyCallback reads them back by number.
     */
    boolean editOutgoingBusyCallback(UmOutgoingBusyCallback outgoingBusyCallback);

    /**
     * Reads the outgoing busy callback settings stored for this number.
     */
    UmOutgoingBusyCallback getOutgoingBusyCallback(String number);

    /**
     * Finds the user that holds this number.
     */
    SipUser getSipUserByNumber(String number);

    /** 批量新增POTS用户及其终端（端口同号码递增） */
    AjaxResult<Void> createPotsUser(CreateSip createSip);

    /** 修改POTS用户及其终端 */
    AjaxResult<Void> updatePots(SipUser sipUser);

    /** 删除POTS用户（非POTS的id不删） */
    AjaxResult<Void> deletePots(List<Long> ids);

    /** POTS用户详情（含主叫名称），非POTS用户为 null */
    SipUser getPotsById(Long id);

    /** 号码（或同机改号前的原号码）对应的设备ID，与 numbers 一一对应，无此号码为 null */
    List<String> queryDeviceIdsByNumbers(List<Integer> numbers);

    /** 使用这些呼叫源的用户 */
    List<SipUser> getSipUserByCallSourceNo(List<String> callSourceNos);

    /** 设备ID 对应的用户是否开启了该简单业务（无此用户为否） */
    boolean isOpenSimpleBusiness(String deviceId, String code);

    /** 这些设备的号码（状态为空） */
    List<SoftConsoleMemberStatusVO> queryNumbersByDeviceIds(List<String> deviceIds);
}
