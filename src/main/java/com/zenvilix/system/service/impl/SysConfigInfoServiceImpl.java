/*
 * Reads and applies host settings. The IP address, IP alias and NTP settings are kept as JSON in
 * SysConfigInfo rows keyed by mode name, while the date, time zone and chrony service are changed
 * through shell commands run by CmdTool. row() finds a setting, read() parses it into a value
 * object and write() stores it, inserting the row on first use. Network saves write the row and
 * then restart the network; NTP saves run the service commands first and store the settings only
 * after they succeed.
 */
package com.zenvilix.system.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.common.exception.CustomException;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.dao.SysConfigInfoDao;
import com.zenvilix.system.entity.SysConfigInfo;
import com.zenvilix.system.service.SysConfigInfoService;
import com.zenvilix.system.tool.CmdTool;
import com.zenvilix.system.vo.IpAddrVo;
import com.zenvilix.system.vo.IpAliasVo;
import com.zenvilix.system.vo.NTPDateTimeVo;
import com.zenvilix.system.vo.NtpInfoVo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class SysConfigInfoServiceImpl extends ServiceImpl<SysConfigInfoDao, SysConfigInfo> implements SysConfigInfoService {
    /** 配置项名：IP 地址、IP 别名（值为 JSON） */
    private static final String IP_ADDR = "ip_addr";
    private static final String IP_ALIAS = "ip_alias";

    /** 使网络配置生效 */
    private static final String NETWORK_RESTART = "systemctl restart network";

    /** 配置项名：NTP 设置（值为 JSON） */
    private static final String NTP_INFO = "ntp_info";

    /** NTP 服务（chrony）的配置文件及开关命令 */
    private static final String CHRONY_CONF = "/etc/chrony.conf";
    /**
     * The commands run in order: disable keeps chronyd off across reboots, and the last command
     * turns off timedatectl's own sync.
     */
    private static final String[] NTP_STOP = {"systemctl disable chronyd", "systemctl stop chronyd", "timedatectl set-ntp false"};
    private static final String[] NTP_START = {"systemctl enable chronyd", "systemctl restart chronyd", "timedatectl set-ntp true"};

    @Override
    public IpAddrVo getIpAddr() {
        return read(IP_ADDR, IpAddrVo.class);
    }

    @Override
    public IpAliasVo aliasInfo() {
        return read(IP_ALIAS, IpAliasVo.class);
    }

    @Override
    public boolean saveOrUpdateIpAddr(IpAddrVo ipAddrVo) {
        return saveNetwork(IP_ADDR, ipAddrVo);
    }

    @Override
    public boolean updateIpAlias(IpAliasVo ipAliasVo) {
        return saveNetwork(IP_ALIAS, ipAliasVo);
    }

    @Override
    public NTPDateTimeVo getDateTime() {
        NTPDateTimeVo dateTime = new NTPDateTimeVo();
        dateTime.setLocalTime(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        dateTime.setTimeZone(ZoneId.systemDefault().getId());
        return dateTime;
    }

    @Override
    public boolean setDateTime(NTPDateTimeVo dateTime) {
        String localTime = dateTime.getLocalTime();
        String timeZone = dateTime.getTimeZone();
        // Both values are required, and a blank one fails before any command runs.
        if (StringUtils.isAnyBlank(localTime, timeZone)) {
            throw new CustomException(MessageUtils.message("time.config.params.empty"));
        }
        // 参数会拼接进 shell 命令，拒绝可能注入命令的字符
        if (!timeZone.matches("[\\w/+\\-]+") || localTime.contains("'")) {
            // For example, Asia/Shanghai passes the zone pattern, while a zone containing a space
            // or semicolon is refused.
            throw new CustomException(MessageUtils.message("time.config.set.error"));
        }
        // 开着自动同步时 timedatectl 不能手动设时间：先关 NTP，再设时区、时间
        List<String> cmds = new ArrayList<>(List.of(NTP_STOP));
        // Five commands run in order: the three NTP stop commands, then the time zone, then the
        // quoted local time.
        cmds.add("timedatectl set-timezone " + timeZone);
        cmds.add("timedatectl set-time '" + localTime + "'");
        try {
            CmdTool.execShell(cmds.toArray(new String[0]));
        } catch (IOException e) {
            // An IOException from the shell becomes the localized set error, and the stored NTP
            // settings stay as they were.
            throw new CustomException(MessageUtils.message("time.config.set.error"));
        }
        // The stored switch is rewritten to off only when it was on, so it matches the service
        // stopped above.
        NtpInfoVo ntpInfo = read(NTP_INFO, NtpInfoVo.class);
        if (StringUtils.equals("on", ntpInfo.getNtpTimeSyncCli())) {
            ntpInfo.setNtpTimeSyncCli("off");
            write(NTP_INFO, ntpInfo);
        }
        return true;
    }

    @Override
    public NtpInfoVo getNtpInfo() {
        NtpInfoVo ntpInfo = read(NTP_INFO, NtpInfoVo.class);
        // Blank switches read as off, including when no NTP row exists and read() returns an empty
        // object.
        ntpInfo.setNtpTimeSyncCli(StringUtils.defaultIfBlank(ntpInfo.getNtpTimeSyncCli(), "off"));
        ntpInfo.setNtpTimeSync(StringUtils.defaultIfBlank(ntpInfo.getNtpTimeSync(), "off"));
        // chronyc ntpdata 列出正在同步的服务器时即为已同步
        boolean synced = StringUtils.isNotBlank(CmdTool.execReadToLine("chronyc ntpdata", "Remote address"));
        // The status is a localized message computed on each call, not a stored value.
        ntpInfo.setSyncStatus(MessageUtils.message(synced ? "time.config.sync.success" : "time.config.sync.fail"));
        return ntpInfo;
    }

    @Override
    public boolean saveOrUpdateNtpInfo(NtpInfoVo ntpInfo) {
        // The main server address and port are required; a backup port is required only when a
        // backup address is given.
        if (StringUtils.isBlank(ntpInfo.getMainServerIpAddress())) {
            throw new CustomException(MessageUtils.message("time.config.master.server.empty"));
        }
        if (StringUtils.isBlank(ntpInfo.getMainServerPort())) {
            throw new CustomException(MessageUtils.message("time.config.master.server.port.empty"));
        }
        if (StringUtils.isNotBlank(ntpInfo.getBakServerIpAddress()) && StringUtils.isBlank(ntpInfo.getBakServerPort())) {
            throw new CustomException(MessageUtils.message("time.config.slave.server.port.empty"));
        }
        // Only the client-sync switch decides between start and stop; when it is off, the chrony
        // config is left untouched.
        boolean on = StringUtils.equals("on", ntpInfo.getNtpTimeSyncCli());
        try {
            if (on) {
                // The config is rewritten before the restart so that chronyd loads the new
                // servers.
                writeChronyConf(ntpInfo);
                CmdTool.execShell(NTP_START);
            } else {
                CmdTool.execShell(NTP_STOP);
            }
        } catch (IOException e) {
            throw new CustomException(MessageUtils.message(on ? "time.config.start.ntp.error" : "time.config.close.ntp.error"));
        }
        // The status is cleared so the computed value is not stored with the settings, and the
        // JSON is saved only after the commands succeed.
        ntpInfo.setSyncStatus(null);
        return write(NTP_INFO, ntpInfo);
    }

    /**
     * 改写 server 与 allow 行（文件不存在时新建），其余行保持不变
     */
    private void writeChronyConf(NtpInfoVo ntpInfo) throws IOException {
        File file = new File(CHRONY_CONF);
        // A missing file starts from an empty list, so the new file holds only the generated
        // lines.
        List<String> lines = file.exists() ? Files.readAllLines(file.toPath()) : new ArrayList<>();
        // Only lines starting exactly with server or allow followed by a space are replaced;
        // indented or commented lines stay. For example, main server ntp1 on port 123 becomes
        // server ntp1 port 123 iburst, appended at the end.
        lines = lines.stream().filter(line -> !line.startsWith("allow ") && !line.startsWith("server ")).collect(Collectors.toList());
        lines.add("server " + ntpInfo.getMainServerIpAddress() + " port " + ntpInfo.getMainServerPort() + " iburst");
        if (StringUtils.isNotBlank(ntpInfo.getBakServerIpAddress())) {
            lines.add("server " + ntpInfo.getBakServerIpAddress() + " port " + ntpInfo.getBakServerPort() + " iburst");
        }
        // Allow lines, which let other hosts sync from this one, are written only when the serving
        // switch is on; with no networks listed, the single entry 0/0 is used.
        if (StringUtils.equals("on", ntpInfo.getNtpTimeSync())) {
            List<String> allows = ntpInfo.getAllowNetworks();
            for (String network : allows == null || allows.isEmpty() ? List.of("0/0") : allows) {
                lines.add("allow " + network);
            }
        }
        Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
    }

    @Override
    public SysConfigInfo getByName(String name) {
        return row(name);
    }

    @Override
    public String getSysConfigInfoValueByName(String name) {
        SysConfigInfo info = row(name);
        // Null when no row has this name.
        return info == null ? null : info.getModeValue();
    }

    /**
     * 以 JSON 保存配置项（没有时新增）
     */
    private boolean write(String name, Object value) {
        // A missing row gets a new entity holding only the name, so saveOrUpdate inserts it; an
        // existing row keeps its id and is updated.
        SysConfigInfo info = row(name);
        if (info == null) {
            info = new SysConfigInfo();
            info.setModeName(name);
        }
        info.setModeValue(JSON.toJSONString(value));
        return saveOrUpdate(info);
    }

    private SysConfigInfo row(String name) {
        // limit 1 makes getOne return the first of several rows with the same name instead of
        // throwing; null when there are none.
        return getOne(new LambdaQueryWrapper<SysConfigInfo>().eq(SysConfigInfo::getModeName, name).last("limit 1"));
    }

    private <T> T read(String name, Class<T> type) {
        SysConfigInfo info = row(name);
        // A missing row or blank value parses as {}, which gives an object with default fields
        // instead of null, so callers can read its fields directly.
        return JSON.parseObject(info == null || StringUtils.isBlank(info.getModeValue()) ? "{}" : info.getModeValue(), type);
    }

    private boolean saveNetwork(String name, Object value) {
        // The row is written before the restart, so a restart failure throws after the new value
        // is already stored.
        boolean saved = write(name, value);
        try {
            CmdTool.execShell(NETWORK_RESTART);
        } catch (IOException e) {
            throw new CustomException(e.getMessage());
        }
        return saved;
    }
}
