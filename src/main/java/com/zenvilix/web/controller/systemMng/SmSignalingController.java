/*
 * Serves REST endpoints that start and stop remote signaling packet captures, and lets clients
 * browse, download and delete the capture files under the capture root. packetCapture fills one of
 * three shell templates and runs it over SSH on the chosen device. It stores the command text in
 * Redis under the record id, and it stores the device under recordId_umount when the device's slot
 * directory was NFS-mounted. stopPacketCapture reads those keys back to find and kill the capture
 * process, either on that device or locally. listTreeFile builds a tree of the capture directory,
 * numbering its nodes from a shared static counter.
 */
package com.zenvilix.web.controller.systemMng;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.enums.Protocol;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.SshUtil;
import com.zenvilix.common.utils.StringUtils;
import com.zenvilix.common.utils.file.FileUtils;
import com.zenvilix.common.utils.ip.IpUtils;
import com.zenvilix.system.dao.PsTransportsDao;
import com.zenvilix.system.dao.r2.TmConfigR2PointDao;
import com.zenvilix.system.dao.ss7.TmConfigSS7Dao;
import com.zenvilix.system.domain.vo.PingVo;
import com.zenvilix.system.entity.PsTransports;
import com.zenvilix.system.entity.SysDevice;
import com.zenvilix.system.entity.r2.TmConfigR2Point;
import com.zenvilix.system.entity.ss7.TmConfigSS7;
import com.zenvilix.system.model.PacketCapModel;
import com.zenvilix.system.service.ISysDeviceService;
import com.zenvilix.system.service.SmSignalingService;
import com.zenvilix.system.tool.CmdTool;
import com.zenvilix.system.vo.TreeVO;
import com.zenvilix.system.vo.UiadSyncDigitalChannels;
import com.zenvilix.system.vo.UiadSyncDigitalPayload;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 信令分析管理
 *
 */
@Api(tags = "信令分析管理")
@RestController
@RequestMapping("/systemMng/signaling")
public class SmSignalingController extends BaseController {
    private static final Logger logger = LoggerFactory.getLogger(SmSignalingController.class);
    /**
     * Root of the capture directory. The tree listing starts here, and download and delete accept
     * only paths that begin with this exact prefix.
     */
    private static final String FILTER = "/var/log/pcap/";
    /**
     * Tree node id counter shared by all requests. It is touched only through the synchronized
     * listTreeFile, so ids are unique within one response only.
     */
    private static int nextTreeNodeId = 1;
    /**
     * tcpdump template: #n is the interface suffix, #host an optional host filter, #p the port
     * expression, #path and #filename the output location, and #time the seconds after which the
     * backgrounded capture is killed through $!.
     */
    private static final String SIP = "tcpdump -i eth#n #host port #p -n -s 0 -vvv -w /var/log/pcap/#path/#filename.pcap -Z root & { sleep #time; kill $! & }";
    /**
     * dahdi_pcap templates for mtp2 (SS7/R2) and lapd (PRA) take a comma-separated channel list in
     * #c. They contain no #n, #host or #p, so those later replacements leave them unchanged.
     */
    private static final String SS7_R2 = "dahdi_pcap -p mtp2 -c #c -f /var/log/pcap/#path/#filename.pcap & { sleep #time; kill $! & }";
    private static final String PRA = "dahdi_pcap -p lapd -c #c -f /var/log/pcap/#path/#filename.pcap & { sleep #time; kill $! & }";
    /**
     * Appended to UMOUNT_SLOT; X becomes the slot character, so that slot's export is mounted onto
     * the capture root. The root is created first if it is absent.
     */
    private static final String MOUNT_SLOT = "; if [ ! -d /var/log/pcap ];then mkdir -p /var/log/pcap;fi; mount -t nfs 203.0.113.1:/var/log/pcap/slotX /var/log/pcap -o nolock -o loop";
    private static final String UMOUNT_SLOT = "umount -f /var/log/pcap";

    private final ISysDeviceService sysDeviceService;
    private final PsTransportsDao psTransportsDao;
    private final TmConfigR2PointDao tmConfigR2PointDao;
    private final TmConfigSS7Dao tmConfigSS7Dao;
    private final RedisTemplate<String, Object> redisTemplate;
    private final SmSignalingService smSignalingService;

    @Autowired
    @Lazy
    public SmSignalingController(ISysDeviceService sysDeviceService,
                                 PsTransportsDao psTransportsDao,
                                 TmConfigR2PointDao tmConfigR2PointDao,
                                 TmConfigSS7Dao tmConfigSS7Dao,
                                 RedisTemplate<String, Object> redisTemplate, SmSignalingService smSignalingService) {
        this.sysDeviceService = sysDeviceService;
        this.psTransportsDao = psTransportsDao;
        this.tmConfigR2PointDao = tmConfigR2PointDao;
        this.tmConfigSS7Dao = tmConfigSS7Dao;
        this.redisTemplate = redisTemplate;
        this.smSignalingService = smSignalingService;
    }

    /**
     * 获取服务器目录数据
     */
    @ApiOperation("获取服务器目录数据")
    @GetMapping("/listTreeFile")
    public synchronized AjaxResult<List<TreeVO>> listTreeFile() {
        List<TreeVO> list = new ArrayList<>();
        File file = new File(FILTER);
        if (!file.exists())
            return AjaxResult.success(list);
        // Numbering restarts per call, so ids run from 1 in depth-first order.
        nextTreeNodeId = 1;
        // Only the root's entries become top-level nodes, sorted by name; requireNonNull throws if
        // the directory cannot be listed.
        List<File> listFiles = Arrays.stream(Objects.requireNonNull(file.listFiles())).sorted(Comparator.comparing(File::getName)).collect(Collectors.toList());
        for (File listFile : listFiles) {
            addFile(listFile, list);
        }
        return AjaxResult.success(list);
    }

    /**
     * A directory node is re-marked as a disabled folder and its sorted entries are added
     * recursively through addFile. A plain file keeps addFile's settings and gets an empty child
     * list.
     */
    private void listFiles(File file, TreeVO vo) {
        List<TreeVO> children = new ArrayList<>();
        if (file.isDirectory()) {
            vo.setLabel(file.getName());
            vo.setUrl(file.getPath());
            vo.setIcon("folder");
            vo.setDisabled(true);
            List<File> listFiles = Arrays.stream(Objects.requireNonNull(file.listFiles())).sorted(Comparator.comparing(File::getName)).collect(Collectors.toList());
            for (File smbFile : listFiles) {
                addFile(smbFile, children);
            }
        }
        vo.setChildren(children);
    }

    /**
     * The id is taken before recursing, so a parent always has a smaller id than its descendants;
     * for example, a folder with id 1 holding two files gives them ids 2 and 3.
     */
    private void addFile(File file, List<TreeVO> children) {
        TreeVO vo = new TreeVO();
        vo.setId(nextTreeNodeId++ + "");
        vo.setLabel(file.getName());
        vo.setUrl(file.getPath());
        vo.setIcon("file");
        vo.setDisabled(false);
        children.add(vo);
        listFiles(file, vo);
    }

    /**
     * 文件下载
     * @param file 文件
     */
    @ApiOperation("文件下载")
    @GetMapping("/fileDownload")
    public void fileDownload(@ApiParam("文件名") @RequestParam(name = "file") String file, HttpServletResponse response) {
        // 只允许访问抓包目录下的文件
        if (!StringUtils.startsWith(file, FILTER) || file.contains(".."))
            return;
        try {
            // The text after the last slash becomes the download name, so a path ending in
            // dir/a.pcap is offered as a.pcap.
            String fileName = file.substring(file.lastIndexOf("/") + 1);
            response.setContentType("application/octet-stream");
            response.addHeader("Content-Disposition", "attachment;filename=" + fileName);
            FileUtils.writeBytes(file, response.getOutputStream());
            // The file is deleted right after its bytes are written, so each capture can be
            // downloaded once. An IOException while writing skips the delete and is only printed.
            FileUtils.deleteFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件
     */
    @ApiOperation("文件删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "url", value = "文件路径", required = true, dataType = "String")
    })
    @DeleteMapping("/fileDelete")
    public AjaxResult fileDelete(@ApiIgnore @RequestBody HashMap<String, String> params) {
        // Each rejection, whether the url is missing or blank, lies outside the root, contains
        // "..", or names a nonexistent file, returns a bare error.
        if (!params.containsKey("url"))
            return AjaxResult.error();
        String url = params.get("url");
        if (StringUtils.isBlank(url))
            return AjaxResult.error();
        if (!StringUtils.startsWith(url, FILTER) || url.contains(".."))
            return AjaxResult.error();
        File file = new File(url);
        if (!file.exists())
            return AjaxResult.error();
        // Success wraps whatever FileUtils.deleteFile returns, so callers must inspect the data to
        // learn whether the delete took effect.
        return AjaxResult.success(FileUtils.deleteFile(url));
    }

    /**
     * 抓包
     */
    @ApiOperation("抓包")
    @Log(title = "信令分析管理(抓包)", businessType = BusinessType.OTHER)
    @PostMapping("/packetCapture")
    public AjaxResult<?> packetCapture(@ApiParam("查询数据") @Validated @RequestBody PacketCapModel packetCapModel) {
        // 网卡和IP会拼入shell命令，只允许安全字符
        if ((packetCapModel.getEth() != null && !packetCapModel.getEth().matches("[\\w.]*"))
                || (packetCapModel.getIp() != null && !packetCapModel.getIp().matches("[\\w.:-]*")))
            return AjaxResult.error();
        // Devices containing this prefix are slot boards that need the mount and a
        // protocol-specific template. Any other device is treated as scu, always uses tcpdump, and
        // writes under the scu subdirectory.
        String device = "203.0.113";
        String path = "";
        String sip = SIP;
        String slot = "";
        String protocol = Protocol.SIP.getName();
        if (!packetCapModel.getDevice().contains(device)) {
            path = "scu";
        } else {
            // PRA selects the lapd template, and any other non-SIP code falls to mtp2. An unknown
            // code therefore still captures with mtp2 but keeps the SIP protocol name in the file
            // name.
            if (!Protocol.SIP.getCode().equals(packetCapModel.getProtocol())) {
                if (Protocol.PRA.getCode().equals(packetCapModel.getProtocol())) {
                    sip = PRA;
                } else {
                    sip = SS7_R2;
                }
            }
            // The slot is the device string's last character; for example, a device ending in 3
            // gives slot "3". That slot picks the export, the config rows and the file name
            // suffix.
            char at = packetCapModel.getDevice().charAt(packetCapModel.getDevice().length() - 1);
            logger.debug("at==>{}", at);
            // Force-unmounting before mounting replaces any mount left from an earlier capture.
            String mountSlot = UMOUNT_SLOT.concat(MOUNT_SLOT.replace("X", Character.toString(at)));
            StringJoiner sj = new StringJoiner(",");
            slot = Character.toString(at);
            // R2 and SS7 turn each configured port in the slot into a channel through
            // getPortToBCHan; duplicate values are kept.
            if (Protocol.R2.getCode().equals(packetCapModel.getProtocol())) {
                List<TmConfigR2Point> list = tmConfigR2PointDao.selectList(
                        new LambdaQueryWrapper<TmConfigR2Point>().eq(TmConfigR2Point::getSlot, Character.toString(at)));
                list.forEach(l -> sj.add(getPortToBCHan(l.getPort())));
                protocol = Protocol.R2.getName();
            } else if (Protocol.SS7.getCode().equals(packetCapModel.getProtocol())) {
                List<TmConfigSS7> list = tmConfigSS7Dao.selectList(
                        new LambdaQueryWrapper<TmConfigSS7>().eq(TmConfigSS7::getSlot, Character.toString(at)));
                list.forEach(l -> sj.add(getPortToBCHan(l.getPort())));
                protocol = Protocol.SS7.getName();
            } else if (Protocol.PRA.getCode().equals(packetCapModel.getProtocol())) {
                // PRA requires an E1 slot whose JSON config has digital_channels. Any missing
                // piece returns an error before anything runs on the device.
                SysDevice mtuDevice = sysDeviceService.getBySlot(Character.toString(at));
                if (ObjectUtils.isEmpty(mtuDevice) || !StringUtils.equals(mtuDevice.getSlotType(), "E1") || StringUtils.isBlank(mtuDevice.getSlotConfig()))
                    return AjaxResult.error();
                UiadSyncDigitalPayload e1SlotConfig = JSONObject.parseObject(mtuDevice.getSlotConfig(), UiadSyncDigitalPayload.class);
                if (ObjectUtils.isEmpty(e1SlotConfig))
                    return AjaxResult.error();
                JSONObject e1DigitalChannels = e1SlotConfig.getDigital_channels();
                if (ObjectUtils.isEmpty(e1DigitalChannels))
                    return AjaxResult.error();
                Set<String> dchans = new HashSet<>();
                // Spans 1 to 4 are read by string key; each span with a dchan adds (span - 1) * 31
                // + dchan. For example, span 2 with dchan 16 gives 47. The HashSet drops
                // duplicates and does not fix their order.
                for (int i = 1; i <= 4; i++) {
                    UiadSyncDigitalChannels digitalChannels = e1DigitalChannels.getObject(i + "", UiadSyncDigitalChannels.class);
                    if (ObjectUtils.isNotEmpty(digitalChannels) && ObjectUtils.isNotEmpty(digitalChannels.getDchan())) {
                        Integer dchanValue = (i - 1) * 31 + digitalChannels.getDchan();
                        dchans.add(dchanValue.toString());
                    }
                }
                if (CollectionUtils.isEmpty(dchans))
                    return AjaxResult.error();
                dchans.forEach(l -> sj.add(l));
                protocol = Protocol.PRA.getName();
            }
            // If no channels were collected, for example because the slot has no R2 or SS7 rows,
            // the list falls back to "16".
            if (sj.length() == 0) {
                sj.add("16");
            }
            logger.debug("Dchan==>{}", sj.toString());
            sip = sip.replace("#c", sj.toString());
            // Mounting before the capture makes the pcap written under the capture root land in
            // the slot's export.
            SshUtil.execute(packetCapModel.getDevice(), mountSlot);
            // The device is kept for the capture time plus 60 seconds (120 when time is empty).
            // Its key is what tells stopPacketCapture to work over SSH and unmount. A non-numeric
            // time makes Long.parseLong throw here.
            long expireTime = Long.parseLong(StringUtils.isEmpty(packetCapModel.getTime()) ? "60" : packetCapModel.getTime()) + 60;
            redisTemplate.opsForValue().set(packetCapModel.getRecordId() + "_umount", packetCapModel.getDevice(), expireTime, TimeUnit.SECONDS);
        }
        // The template already holds the eth prefix, so an eth value of 0 yields eth0.
        sip = sip.replace("#n", packetCapModel.getEth());
        String fileName = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        // The file name is the timestamp to the second, then scu or the slot, then the protocol
        // name, for example <timestamp>-3-<R2 name>. Slot boards have an empty path, so their file
        // sits directly under the root.
        sip = sip.replace("#path", path).replace("#filename", fileName
                + "-" + (StringUtils.isNotBlank(path) ? path : slot) + "-" + protocol);
        sip = sip.replace("#time", StringUtils.isEmpty(packetCapModel.getTime()) ? "60" : packetCapModel.getTime());
        // With an IP the clause becomes "host <ip> and  port ...", with a double space that the
        // no-port replace below depends on.
        if (!StringUtils.isEmpty(packetCapModel.getIp())) {
            sip = sip.replace("#host", "host " + packetCapModel.getIp() + " and ");
        } else {
            sip = sip.replace("#host", "");
        }
        List<PsTransports> list = psTransportsDao.selectList(
                new QueryWrapper<PsTransports>().select("DISTINCT substring_index(bind,':',-1) AS bind"));
        StringJoiner stringJoiner = new StringJoiner(" or ");
        for (PsTransports psTransports : list) {
            stringJoiner.add(psTransports.getBind());
        }
        String port = "";
        if (list.size() > 0) {
            // Ports are joined as a quoted alternation; for example, binds ending in :a and :b
            // give '(a or b)'.
            port = "'(".concat(stringJoiner.toString()).concat(")'");
            sip = sip.replace("#p", port);
        } else {
            // With no ports the whole port clause is removed. The first pattern covers the host
            // case and the second the no-host case.
            sip = sip.replace(" and  port #p", port).replace(" port #p", port);
        }
        if (!StringUtils.isAllBlank(packetCapModel.getRecordId(), sip)) {
            long expireTime = Long.parseLong(StringUtils.isEmpty(packetCapModel.getTime()) ? "60" : packetCapModel.getTime()) + 60;
            // The stored text is the command up to and including the timestamp, prefixed with bash
            // -c for scu or ash -c for slot boards. stopPacketCapture hands this text to CmdTool
            // to locate the process.
            String text = (StringUtils.equals(path, "scu") ? "bash -c " : "ash -c ") + sip.substring(0, sip.indexOf(fileName) + fileName.length());
            redisTemplate.opsForValue().set(packetCapModel.getRecordId(), text, expireTime, TimeUnit.SECONDS);
        }
        logger.debug("dahdi_pcap==>{}", sip);
        // The command runs over SSH on the chosen device, scu included. The trailing sleep and
        // kill end the capture after the given seconds unless it is stopped first.
        SshUtil.execute(packetCapModel.getDevice(), sip);
        if (packetCapModel.getDevice().contains(device)) {
            SshUtil.execute(packetCapModel.getDevice(), UMOUNT_SLOT);
        }
        logger.debug("IP:{} 抓包执行语句:{}", packetCapModel.getDevice(), sip);
        return AjaxResult.success();
    }

    /**
     * 停止抓包
     */
    @ApiOperation("停止抓包")
    @Log(title = "信令分析管理(抓包)", businessType = BusinessType.OTHER)
    @GetMapping(value = "/stopPacketCapture/{recordId}")
    public AjaxResult<?> stopPacketCapture(@PathVariable(value = "recordId") String recordId) {
        // A record lives only while its key exists, up to the capture time plus 60 seconds. After
        // that, or for an unknown id, the not-exists message is returned.
        if (StringUtils.isBlank(recordId) || !redisTemplate.hasKey(recordId)) {
            return AjaxResult.error(MessageUtils.message("signaling.record.not.exists"));
        }
        String cmd = (String) redisTemplate.opsForValue().get(recordId);
        if (StringUtils.isBlank(cmd)) {
            return AjaxResult.error(MessageUtils.message("signaling.record.not.exists"));
        }
        try {
            // The _umount key marks a slot-board capture, which is searched for and killed over
            // SSH and then unmounted. Without that key, the search and kill run as local shell
            // commands.
            String slotKey = recordId + "_umount";
            if (redisTemplate.hasKey(slotKey)) {
                String device = (String) redisTemplate.opsForValue().get(slotKey);
                if (StringUtils.isNotBlank(device)) {
                    String shellGrepPidCmd = CmdTool.grepWPidCmd(cmd);
                    String pid = SshUtil.execute(device, shellGrepPidCmd);
                    if (StringUtils.isNotBlank(pid)) {
                        String killCmd = CmdTool.kill(pid);
                        SshUtil.execute(device, killCmd);
                        // Keys are deleted only when a pid was found. With no pid the method still
                        // returns success and leaves the keys to expire.
                        redisTemplate.delete(recordId);
                        SshUtil.execute(device, UMOUNT_SLOT);
                        redisTemplate.delete(slotKey);
                    }
                }
            } else {
                // Locally, a blank pid is reported as a missing record, while any IOException in
                // this try block becomes the stop-failure message.
                String shellGrepPidCmd = CmdTool.grepELFPidCmd(cmd);
                String pid = CmdTool.execReadShell(shellGrepPidCmd);
                if (StringUtils.isBlank(pid)) {
                    return AjaxResult.error(MessageUtils.message("signaling.record.not.exists"));
                }
                if (StringUtils.isNotBlank(pid)) {
                    String killCmd = CmdTool.kill(pid);
                    CmdTool.execShell(killCmd);
                    redisTemplate.delete(recordId);
                }
            }
        } catch (IOException e) {
            return AjaxResult.error(MessageUtils.message("signaling.stop.packetcapture.fail"));
        }
        return AjaxResult.success();
    }

    @GetMapping(value = "/listBoardInfo")
    public TableDataInfo<SysDevice> listBoardInfo() {
        List<SysDevice> list = sysDeviceService.getBoardInfo();
        // Boards whose last update lies within 30 seconds of now in either direction are kept. For
        // example, an update 31 seconds ago gives t - 30 = 1 and is dropped.
        list = list.stream().filter(sysDevice -> {
            LocalDateTime deviceTime = LocalDateTime.ofInstant(sysDevice.getUpDatetime().toInstant(),
                    ZoneId.systemDefault());
            Duration duration = Duration.between(deviceTime, LocalDateTime.now());
            long t = Math.abs(duration.getSeconds());
            if ((t - 30) <= 0) {
                return true;
            }
            return false;
        }).sorted(Comparator.comparing(SysDevice::getDevice)).collect(Collectors.toList());
        // A synthetic scu entry is always placed first, carrying the local IPv4 address when one
        // is found, so the list is never empty.
        SysDevice sd = new SysDevice();
        sd.setDevice("scu");
        if (IpUtils.getLocalIp4Address().isPresent()) {
            sd.setUpIpAddr(IpUtils.getLocalIp4Address().get().getHostAddress());
        }
        list.add(0, sd);
        return getDataTable(list);
    }

    /**
     * "1", "2" and "3" map to "47", "78" and "109". Any other value, null included, gives "16",
     * the same fallback used when no channels are found.
     */
    String getPortToBCHan(String port) {
        if ("1".equals(port)) return "47";
        if ("2".equals(port)) return "78";
        if ("3".equals(port)) return "109";
        return "16";
    }

    @ApiOperation("Ping")
    @PostMapping("/ping")
    public AjaxResult ping(@RequestBody PingVo vo) {
        // The result of SmSignalingService.ping is returned as the success data.
        return AjaxResult.success(smSignalingService.ping(vo));
    }
}
