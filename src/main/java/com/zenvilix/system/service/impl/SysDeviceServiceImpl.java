/*
 * Manages the board record kept for each slot: it lists and exports board configuration, answers
 * the report a board sends when it asks for its configuration, tracks pending board-type changes
 * and upgrade requests, and stores one upgrade package on disk. getUiadConf is where these meet:
 * it finds or creates the slot record, adopts or queues the reported type, hands out the package
 * name when upgrade has flagged the slot, and saves the result. slotChangeInfo lists the queued
 * type changes, and cleanOldSlotConfig applies one or ignoreChange drops it. upload, download,
 * getSyncExtra and upgrade all work on the same package directory.
 */
package com.zenvilix.system.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.common.exception.CustomException;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.file.FileUtils;
import com.zenvilix.system.dao.SysDeviceDao;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.entity.SysDevice;
import com.zenvilix.system.service.ISipUserService;
import com.zenvilix.system.service.ISmDeviceMngService;
import com.zenvilix.system.service.ISysDeviceService;
import com.zenvilix.system.tool.TimeTool;
import com.zenvilix.system.vo.SyncExtraInfoVo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class SysDeviceServiceImpl extends ServiceImpl<SysDeviceDao, SysDevice> implements ISysDeviceService {
    /** 功能板升级包目录（只存一个包） */
    private static final String SYNC_EXTRA_PATH = "/datacenter/uscale/syncExtra";

    /**
     * Slot type whose boards at0List returns, each with its port numbers.
     */
    private static final String AT0 = "AT0";

    @Autowired
    private ISmDeviceMngService smDeviceMngService;

    @Autowired
    private ISipUserService sipUserService;

    @Override
    public List<Map<String, String>> dict(List<String> slotType) {
        LambdaQueryWrapper<SysDevice> wrapper = new LambdaQueryWrapper<SysDevice>().orderByAsc(SysDevice::getSlot);
        // The slot type filter is added only for a non-empty list, so null or an empty list
        // returns every slot; each entry uses the slot as both value and label.
        wrapper.in(slotType != null && !slotType.isEmpty(), SysDevice::getSlotType, slotType);
        return list(wrapper).stream().map(device -> Map.of("dictValue", device.getSlot(), "dictLabel", device.getSlot()))
                .collect(Collectors.toList());
    }

    @Override
    public Map<String, Object> at0List() {
        Map<String, Object> result = new LinkedHashMap<>();
        list(new LambdaQueryWrapper<SysDevice>().eq(SysDevice::getSlotType, AT0).orderByAsc(SysDevice::getSlot)).forEach(device -> {
            Integer ports = config(device).getInteger("portCount");
            // Port names are the numbers 1 to portCount as strings, so portCount 4 gives 1, 2, 3,
            // 4; a config without portCount gives an empty list. The LinkedHashMap keeps the
            // ascending slot order.
            result.put(device.getSlot(), IntStream.rangeClosed(1, ports == null ? 0 : ports).mapToObj(String::valueOf)
                    .collect(Collectors.toList()));
        });
        return result;
    }

    @Override
    public void getConfigFile(HttpServletResponse response, String type, String slotName, String sign) throws IOException {
        SysDevice device = getBySlot(slotName);
        // The stored config is used only when the slot exists, its type equals the requested type
        // and its config is not blank; otherwise the default for the requested type is sent, which
        // is null for an unknown type.
        String config = device != null && StringUtils.equals(type, device.getSlotType()) && StringUtils.isNotBlank(device.getSlotConfig())
                ? device.getSlotConfig() : defaultConfig(type);
        if (config == null) {
            throw new CustomException(MessageUtils.message("device.type.unknown"));
        }
        response.setContentType("application/octet-stream");
        // The download is named after slot and type, so slot A1 with type AT0 gives A1_AT0.json.
        response.addHeader("Content-Disposition", "attachment;filename=" + slotName + "_" + type + ".json");
        response.getOutputStream().write(config.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public Map<String, Object> getUiadConf(String ipAddr, String frame) {
        // A blank frame counts as an empty report, so slot, type and device all read as null.
        JSONObject report = StringUtils.isBlank(frame) ? new JSONObject() : JSON.parseObject(frame);
        String slot = report.getString("slot");
        String type = report.getString("type");
        // A board is matched first by the IP it last reported from. The reported slot is used only
        // when no record has that IP, and an unknown slot gets a new record that is not yet saved.
        SysDevice device = getOne(new LambdaQueryWrapper<SysDevice>().eq(SysDevice::getUpIpAddr, ipAddr).last("limit 1"));
        if (device == null && StringUtils.isNotBlank(slot)) {
            device = getBySlot(slot);
            if (device == null) {
                device = new SysDevice();
                device.setSlot(slot);
            }
        }
        Map<String, Object> conf = new HashMap<>();
        // Reached only when the IP is unknown and the report names no slot; nothing is saved.
        if (device == null) {
            return conf;
        }
        // A record without a type takes the reported type and its default config. A record whose
        // type differs from a non-blank reported type keeps both its type and its config, and only
        // stores the new type as a pending change.
        if (StringUtils.isBlank(device.getSlotType())) {
            device.setSlotType(type);
            device.setSlotConfig(defaultConfig(type));
        } else if (StringUtils.isNotBlank(type) && !type.equals(device.getSlotType())) {
            device.setChangeSlotType(type);
        }
        // The device name is replaced only when the report gives a non-blank one.
        device.setDevice(StringUtils.defaultIfBlank(report.getString("device"), device.getDevice()));
        device.setUpIpAddr(ipAddr);
        device.setUpDatetime(new Date());
        SyncExtraInfoVo syncExtra = getSyncExtra();
        // The upgrade flag is used once: the package name is returned a single time and the flag
        // is reset to 0 in the same save. While no package is stored, the flag stays set.
        if ("1".equals(device.getUpgradeFlag()) && syncExtra != null) {
            conf.put("upgrade", syncExtra.getFileName());
            device.setUpgradeFlag("0");
        }
        saveOrUpdate(device);
        conf.put("slot", device.getSlot());
        conf.put("slotType", device.getSlotType());
        // The config is returned as a parsed JSON object, or as an empty object when none is
        // stored.
        conf.put("config", config(device));
        return conf;
    }

    @Override
    public SysDevice getBySlot(String slot) {
        // Only the first matching row is read, so duplicate slots do not make getOne fail.
        return getOne(new LambdaQueryWrapper<SysDevice>().eq(SysDevice::getSlot, slot).last("limit 1"));
    }

    @Override
    public List<SysDevice> getBoardInfo() {
        return list(new LambdaQueryWrapper<SysDevice>().orderByAsc(SysDevice::getSlot));
    }

    @Override
    public List<Map<String, String>> getIpInfo() {
        return list(new LambdaQueryWrapper<SysDevice>().isNotNull(SysDevice::getUpIpAddr).orderByAsc(SysDevice::getSlot)).stream()
                .map(device -> {
                    Map<String, String> ip = new HashMap<>(4);
                    ip.put("slot", device.getSlot());
                    ip.put("device", device.getDevice());
                    ip.put("ipAddr", device.getUpIpAddr());
                    return ip;
                }).collect(Collectors.toList());
    }

    @Override
    public void removeSlot(String slot) {
        // POTS SIP users on the slot are deleted first, then every device row with that slot is
        // removed.
        cleanSlotRelatedConfig(slot);
        remove(new LambdaQueryWrapper<SysDevice>().eq(SysDevice::getSlot, slot));
    }

    @Override
    public void cleanOldSlotConfig(String slot) {
        SysDevice device = getBySlot(slot);
        if (device == null) {
            return;
        }
        // The pending type is used when it is set; otherwise the current type is kept and the call
        // only resets the config. Example: type AT0 with pending type X becomes type X with the
        // default config for X, and no pending type.
        String type = StringUtils.defaultIfBlank(device.getChangeSlotType(), device.getSlotType());
        update(new LambdaUpdateWrapper<SysDevice>().set(SysDevice::getSlotType, type).set(SysDevice::getChangeSlotType, null)
                .set(SysDevice::getSlotConfig, defaultConfig(type)).eq(SysDevice::getSlot, slot));
    }

    @Override
    public void ignoreChange(String slot) {
        // Drops the pending type and leaves the type and config unchanged.
        update(new LambdaUpdateWrapper<SysDevice>().set(SysDevice::getChangeSlotType, null).eq(SysDevice::getSlot, slot));
    }

    @Override
    public void cleanSlotRelatedConfig(String slot) {
        // Collects the ids of POTS SIP users on the slot; delete is called only when there is at
        // least one.
        List<Long> ids = sipUserService.list(new LambdaQueryWrapper<SipUser>().eq(SipUser::getType, "POTS").eq(SipUser::getSlot, slot))
                .stream().map(SipUser::getId).collect(Collectors.toList());
        if (!ids.isEmpty()) {
            sipUserService.delete(ids);
        }
    }

    @Override
    public List<String> slotChangeInfo() {
        // Slots with a pending type change, as queued by getUiadConf.
        return list(new LambdaQueryWrapper<SysDevice>().isNotNull(SysDevice::getChangeSlotType).orderByAsc(SysDevice::getSlot))
                .stream().map(SysDevice::getSlot).collect(Collectors.toList());
    }

    @Override
    public void download(String fileName, HttpServletResponse response) throws IOException {
        // FilenameUtils.getName keeps only the last path segment, so a/b/pkg.bin resolves to
        // pkg.bin directly inside the package directory.
        File file = new File(SYNC_EXTRA_PATH, FilenameUtils.getName(fileName));
        if (!file.isFile()) {
            throw new CustomException(MessageUtils.message("device.package.absent"));
        }
        response.setContentType("application/octet-stream");
        response.addHeader("Content-Disposition", "attachment;filename=" + file.getName());
        FileUtils.writeBytes(file.getPath(), response.getOutputStream());
    }

    @Override
    public void upload(MultipartFile file) throws IOException {
        File dir = new File(SYNC_EXTRA_PATH);
        // The directory is deleted through FileUtils.deleteDirectory and then recreated, so each
        // upload replaces the package stored before it.
        FileUtils.deleteDirectory(dir);
        dir.mkdirs();
        file.transferTo(new File(dir, FilenameUtils.getName(file.getOriginalFilename())));
    }

    @Override
    public SyncExtraInfoVo getSyncExtra() {
        // listFiles returns null when the directory does not exist, and that case is handled like
        // an empty directory.
        File[] files = new File(SYNC_EXTRA_PATH).listFiles(File::isFile);
        if (files == null || files.length == 0) {
            return null;
        }
        SyncExtraInfoVo info = new SyncExtraInfoVo();
        // Describes files[0], the first file listFiles returns; upload leaves one file in the
        // directory.
        info.setFileName(files[0].getName());
        info.setFileSize(String.valueOf(files[0].length()));
        info.setUploadTime(TimeTool.timeFormat(files[0].lastModified()));
        return info;
    }

    @Override
    public void upgrade(String type) {
        // Boards are not flagged while no package is stored.
        if (getSyncExtra() == null) {
            throw new CustomException(MessageUtils.message("device.package.absent"));
        }
        // Flags every board of the given type; each one picks up the package name on its next
        // getUiadConf call.
        update(new LambdaUpdateWrapper<SysDevice>().set(SysDevice::getUpgradeFlag, "1").eq(SysDevice::getSlotType, type));
    }

    /** 板型的默认配置（JSON），未知板型时为 null */
    private String defaultConfig(String type) {
        Object config = smDeviceMngService.getDefaultBaseConfig(type).data;
        return config == null ? null : JSON.toJSONString(config);
    }

    /** 板的配置，没有时为空对象 */
    private static JSONObject config(SysDevice device) {
        return StringUtils.isBlank(device.getSlotConfig()) ? new JSONObject() : JSON.parseObject(device.getSlotConfig());
    }
}
