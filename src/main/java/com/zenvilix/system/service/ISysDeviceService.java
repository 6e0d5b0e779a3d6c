/*
 * Manages function boards by slot. Boards report in through getUiadConf and receive their
 * configuration. Changes of board type are listed by slotChangeInfo and then either adopted with
 * the default configuration or ignored. Slots and their POTS users can be removed. A single
 * upgrade package is kept for download, and boards of a type can be marked to take it on their
 * next report. Configuration files and packages are streamed to an HttpServletResponse.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.SysDevice;
import com.zenvilix.system.vo.SyncExtraInfoVo;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

public interface ISysDeviceService extends IService<SysDevice> {
    /**
     * 槽位字典（dictValue、dictLabel 均为槽位号），只含所给板型的槽位，不给板型时为全部
     */
    List<Map<String, String>> dict(List<String> slotType);

    /**
     * 本局 AT0 板的端口：槽位号 -> 端口号列表
     */
    Map<String, Object> at0List();

    /**
     * 下载槽位的配置文件（JSON）：槽位上是该板型的板时为其配置，否则为板型的默认配置
     */
    void getConfigFile(HttpServletResponse response, String type, String slotName, String sign) throws IOException;

    /**
     * 功能板上报（frame 为 JSON：slot、type、device，均可缺省）并取配置；板以来源地址识别，
     * 首次上报时按 slot 登记。应答 slot、slotType、config，待升级时另有 upgrade（升级包名）；未登记的板应答为空
     */
    Map<String, Object> getUiadConf(String ipAddr, String frame);

    /**
     * Finds the board registered at this slot.
     */
    SysDevice getBySlot(String slot);

    /**
     * 全部功能板，按槽位排序
     */
    List<SysDevice> getBoardInfo();

    /**
     * 已上报地址的功能板：slot、device、ipAddr
     */
    List<Map<String, String>> getIpInfo();

    /**
     * 删除槽位及其相关配置
     */
    void removeSlot(String slot);

    /**
     * 槽位改用新插入的板型及其默认配置
     */
    void cleanOldSlotConfig(String slot);

    /**
     * 忽略槽位的板型变化，保留原板型与配置
     */
    void ignoreChange(String slot);

    /**
     * 删除槽位上的 POTS 用户（及其终端与业务）
     */
    void cleanSlotRelatedConfig(String slot);

    /**
     * 板型有变化的槽位
     */
    List<String> slotChangeInfo();

    /**
     * 下载功能板升级包
     */
    void download(String fileName, HttpServletResponse response) throws IOException;

    /**
     * 保存功能板升级包（替换之前的）
     */
    void upload(MultipartFile file) throws IOException;

    /**
     * 当前的功能板升级包，没有时为 null
     */
    SyncExtraInfoVo getSyncExtra() throws IOException;

    /**
     * 该板型的功能板在下次上报时升级
     */
    void upgrade(String type);
}
