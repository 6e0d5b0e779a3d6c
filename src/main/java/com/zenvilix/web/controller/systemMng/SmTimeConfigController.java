/*
 * Spring REST controller under /systemMng/timeConfig for reading and setting the host clock and
 * its chrony NTP setup. The mapped endpoints hand off to SysConfigInfoService. The Map-based
 * methods work on the host directly: they run systemctl, timedatectl and chronyc through CmdTool,
 * and they read or rewrite /etc/chrony.conf. Writing and reading are paired. setNtpConfig(Map)
 * writes "server X port P iburst" lines, and queryNtpConfig finds and parses them with the awk
 * command and formatChronys. Turning NTP on rewrites the file and then enables and restarts
 * chronyd. Turning it off, or setting the time by hand, first stops chronyd and disables
 * timedatectl NTP.
 */
package com.zenvilix.web.controller.systemMng;

import com.google.gson.Gson;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.service.ISmTimeConfigNtpServerService;
import com.zenvilix.system.service.SysConfigInfoService;
import com.zenvilix.system.tool.CmdTool;
import com.zenvilix.system.vo.NTPDateTimeVo;
import com.zenvilix.system.vo.NtpInfoVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@Api(tags = "时间配置")
@RestController
@RequestMapping("/systemMng/timeConfig")
public class SmTimeConfigController extends BaseController {
    private static final Logger LOGGER = LoggerFactory.getLogger(SmTimeConfigController.class);
    /**
     * Shared Gson instance, used only to serialise the incoming parameter map into a debug log
     * line.
     */
    private final static Gson GSON = new Gson();
    /**
     * Two named groups: localTime takes everything before a '+', and timeZone takes the '+' plus
     * trailing digits at the end. For example, "12:00:00+8" gives localTime "12:00:00" and
     * timeZone "+8".
     */
    private final static Pattern TIME_CONFIG_PATTERN = Pattern.compile("(?<localTime>(.+(?=\\+)))(?<timeZone>\\+\\d+)$");

    /**
     * NTP 服务配置路径和 NTP 服务关键字定义
     */
    private static final String etc_chrony = "/etc/chrony.conf";
    private static final String chrony_start = "server";
    private static final String chrony_end = "iburst";
    private static final String stop_cli1 = "systemctl disable chronyd";
    private static final String stop_cli2 = "systemctl stop chronyd";
    private static final String stop_cli3 = "timedatectl set-ntp false";
    private static final String start_cli1 = "systemctl enable chronyd";
    private static final String start_cli2 = "systemctl restart chronyd";
    private static final String start_cli3 = "timedatectl set-ntp true";
    /**
     * Only lines that begin with "server" and end with "iburst" are returned, so server lines
     * without iburst are invisible to queryNtpConfig.
     */
    private static final String read_server = "awk '/^server (.*) iburst$/{print}' /etc/chrony.conf";
    /**
     * Any line starting with "allow" counts, whatever subnet follows it.
     */
    private static final String read_allow = "awk '/^allow (.*)/{print}' /etc/chrony.conf";
    private final ISmTimeConfigNtpServerService smTimeConfigNtpServerService;
    private final SysConfigInfoService sysConfigInfoService;

    @Autowired
    public SmTimeConfigController(ISmTimeConfigNtpServerService smTimeConfigNtpServerService, SysConfigInfoService sysConfigInfoService) {
        this.smTimeConfigNtpServerService = smTimeConfigNtpServerService;
        this.sysConfigInfoService = sysConfigInfoService;
    }

    @ApiOperation("查询系统时间")
    @GetMapping("/querySystemDateTime")
    public AjaxResult<NTPDateTimeVo> getDateTime() {
        // Reading and writing the time through the mapped endpoints is done wholly by the service.
        return AjaxResult.success(sysConfigInfoService.getDateTime());
    }

    @ApiOperation("设置系统时间")
    @PostMapping("/setSystemTime")
    @Log(title = "时间配置", businessType = BusinessType.UPDATE)
    public AjaxResult<Object> setDateTime(@RequestBody NTPDateTimeVo timeConfig) {
        return AjaxResult.success(sysConfigInfoService.setDateTime(timeConfig));
    }

    /**
     * This method has no mapping annotation. It expects "localTime" and "timeZone" keys and builds
     * timedatectl commands from them.
     */
    public AjaxResult<Object> setSystemTime(@ApiIgnore @RequestBody Map<String, String> timeConfig) {
        String localTime = timeConfig.get("localTime"); // 本地时间
        String timeZone = timeConfig.get("timeZone"); // 时区
        LOGGER.debug("设置系统时间，接收到参数为：timeConfig=[{}]", GSON.toJson(timeConfig));
        if (ObjectUtils.isEmpty(localTime) || ObjectUtils.isEmpty(timeZone)) {
            return AjaxResult.error(MessageUtils.message("time.config.params.empty"));
        }
        // 参数会拼接进 shell 命令，拒绝可能注入命令的字符
        if (!timeZone.matches("[\\w/+\\-]+") || localTime.contains("'")) {
            return AjaxResult.error(MessageUtils.message("time.config.set.error"));
        }
        String set_timeZone = "timedatectl set-timezone " + timeZone;
        String set_localTime = "timedatectl set-time '" + localTime + "'";
        LOGGER.debug("设置时时区：{}", set_timeZone);
        LOGGER.debug("设置时间：{}", set_localTime);
        // Order matters. chronyd is disabled and stopped and timedatectl NTP is switched off
        // before set-time, because timedatectl refuses set-time while automatic synchronisation is
        // active.
        String[] cmds = new String[]{stop_cli1, stop_cli2, stop_cli3, set_timeZone, set_localTime};
        try {
            CmdTool.execShell(cmds);
        } catch (IOException e) {
            e.printStackTrace();
            LOGGER.error("设置时间出错：{}", e);
            // A command failure surfaces only as an IOException here; this method returns success
            // whenever execShell returns.
            return AjaxResult.error(MessageUtils.message("time.config.set.error"));
        }
        return AjaxResult.success();
    }

    @ApiOperation("查询NTP")
    @GetMapping("/queryNtpConfig")
    public AjaxResult<NtpInfoVo> getNtpInfo() {
        return AjaxResult.success(sysConfigInfoService.getNtpInfo());
    }

    /**
     * This method has no mapping annotation. It builds a seven-key status map from live commands:
     * whether the client is running, whether it is synchronised, the first two server entries, and
     * whether any allow line exists.
     */
    public AjaxResult<Map<String, String>> queryNtpConfig() {
        String ntp_status_active_sign = "Active: active"; // 服务开启状态的匹配标识
        String ntp_status_cmd = "systemctl status chronyd";
        // A non-blank result means some output line of "systemctl status chronyd" contains
        // "Active: active". A blank result leaves the client status as "off".
        String ntp_status_active_content = CmdTool.execReadToLine(ntp_status_cmd, ntp_status_active_sign);
        LOGGER.debug("检测当前NTP是否开启：{}", ntp_status_active_content);
        String ntpTimeSyncCli = "off"; // 本地客户端开启状态, 默认为关闭状态（off）
        if (StringUtils.isNotBlank(ntp_status_active_content)) {
            ntpTimeSyncCli = "on";// NTP客户端已开启
        }
        /*------------------------ 检查当前时间同步状态 ------------------------*/
        String sync_status_cmd = "chronyc ntpdata";
        String sync_status_sign = "Remote address";
        String syncStatus = MessageUtils.message("time.config.sync.fail"); // 同步状态, 默认未同步
        // chronyc ntpdata prints "Remote address" only when it has a source, so a non-blank line
        // is taken to mean synchronisation is under way.
        String sync_status_content = CmdTool.execReadToLine(sync_status_cmd, sync_status_sign);
        LOGGER.debug("检查当前是否已同步：{}", sync_status_content);
        if (StringUtils.isNotBlank(sync_status_content)) { // 代表已经在同步
            syncStatus = MessageUtils.message("time.config.sync.success");
        }
        /*------------------------ 读取时间服务信息 ------------------------*/
        List<String> chronys = null;
        try {
            // If the read throws, chronys stays null and all four server fields remain empty
            // strings.
            chronys = CmdTool.execReadToArrayShell(read_server);
            LOGGER.debug("时间服务信息：{}", chronys.toString());
        } catch (IOException e) {
            e.printStackTrace();
            LOGGER.debug("读取时间服务信息错误：{}", e);
        }
        String mainServerIpAddress = ""; // 主服务器地址
        String mainServerPort = ""; // 主服务器端口
        String bakServerIpAddress = ""; // 备服务器地址
        String bakServerPort = ""; // 备服务器端口
        if (chronys != null && chronys.size() > 0) {
            String[] chronys1, chronys2;
            // The first matched line becomes the main server and the second the backup. Any later
            // lines are ignored through the break.
            for (int i = 0; i < chronys.size(); i++) {
                if (i == 0) {
                    chronys1 = formatChronys(chronys.get(i));
                    mainServerIpAddress = chronys1[0];
                    mainServerPort = chronys1[1];
                } else if (i == 1) {
                    chronys2 = formatChronys(chronys.get(i));
                    bakServerIpAddress = chronys2[0];
                    bakServerPort = chronys2[1];
                } else {
                    break;
                }
            }
        }
        /*------------------------ 读取服务端开启信息 ------------------------*/
        String ntpTimeSync = "off"; // NTP服务端开启状态, 默认未开启
        List<String> allows = null;
        try {
            allows = CmdTool.execReadToArrayShell(read_allow);
            LOGGER.debug("服务端开启信息：{}", allows.toString());
        } catch (IOException e) {
            e.printStackTrace();
            LOGGER.debug("读取服务端开启信息错误：{}", e);
        }
        // The else branch only repeats the default, so the result depends solely on whether the
        // awk read returned any lines.
        if (allows != null && allows.size() > 0) { // 存在 allow 配置表示已开启 NTP 服务端
            ntpTimeSync = "on";
        } else {
            ntpTimeSync = "off";
        }
        Map<String, String> map = new HashMap<String, String>(2);
        map.put("ntpTimeSyncCli", ntpTimeSyncCli);
        map.put("ntpTimeSync", ntpTimeSync);
        map.put("syncStatus", syncStatus);
        map.put("mainServerIpAddress", mainServerIpAddress);
        map.put("mainServerPort", mainServerPort);
        map.put("bakServerIpAddress", bakServerIpAddress);
        map.put("bakServerPort", bakServerPort);
        return AjaxResult.success(map);
    }

    @PostMapping("/setNtpConfig")
    @Log(title = "NTP配置", businessType = BusinessType.UPDATE)
    public AjaxResult<Object> setNtpConfig(@RequestBody NtpInfoVo config) {
        // The mapped NTP endpoint. The typed NtpInfoVo body is stored by the service, which
        // decides what happens on the host.
        return toAjax(sysConfigInfoService.saveOrUpdateNtpInfo(config));
    }


    @ApiOperation("设置NTP")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ntpTimeSyncCli", value = "NTP客户端", required = true, dataType = "String"),
            @ApiImplicitParam(name = "ntpTimeSync", value = "NTP服务端", required = true, dataType = "String"),
            @ApiImplicitParam(name = "mainServerIpAddress", value = "主服务器地址", required = true, dataType = "String"),
            @ApiImplicitParam(name = "mainServerPort", value = "主服务器端口", required = true, dataType = "String"),
            @ApiImplicitParam(name = "bakServerIpAddress", value = "备服务器地址", required = true, dataType = "String"),
            @ApiImplicitParam(name = "bakServerPort", value = "备服务器端口", required = true, dataType = "String")
    })
    public AjaxResult<Object> setNtpConfig(@ApiIgnore @RequestBody Map<String, String> config) {
        String ntpTimeSyncCli = config.get("ntpTimeSyncCli"); // 本地客户端开启状态
        String ntpTimeSync = config.get("ntpTimeSync"); // 服务端开启状态
        String mainServerIpAddress = config.get("mainServerIpAddress"); // 主服务器地址
        String mainServerPort = config.get("mainServerPort"); // 主服务器端口
        String bakServerIpAddress = config.get("bakServerIpAddress"); // 备服务器地址
        String bakServerPort = config.get("bakServerPort"); // 备服务器端口
        // All address and port checks run before the on/off branch, so a main server and port are
        // required even when the request turns the client off.
        if (StringUtils.isBlank(mainServerIpAddress)) {
            return AjaxResult.error(MessageUtils.message("time.config.master.server.empty"));
        }
        if (StringUtils.isBlank(mainServerPort)) {
            return AjaxResult.error(MessageUtils.message("time.config.master.server.port.empty"));
        }
        // The backup port is required only when a backup address is given. A blank backup address
        // means no backup line is written.
        if (StringUtils.isNotBlank(bakServerIpAddress) && StringUtils.isBlank(bakServerPort)) {
            return AjaxResult.error(MessageUtils.message("time.config.slave.server.port.empty"));
        }
        if (StringUtils.equals("on", ntpTimeSyncCli)) {
            try {
                // 修改本地时间服务信息和服务端开启信息
                String master = "server " + mainServerIpAddress + " port " + mainServerPort + " " + chrony_end;
                String bak = "";
                if (StringUtils.isNotBlank(bakServerIpAddress)) {
                    bak = "server " + bakServerIpAddress + " port " + bakServerPort + " " + chrony_end;
                }
                boolean isNtpSer = false; // 默认不开启服务端NTP
                if (StringUtils.equals("on", ntpTimeSync)) { // 开启服务端NTP
                    isNtpSer = true;
                } else { // 不开启服务端NTP
                    isNtpSer = false;
                }
                // The config must be rewritten before openNtpCli, because its restart is what
                // makes chronyd load the new server and allow lines.
                updateServerInfo(etc_chrony, master, bak, isNtpSer);
                // 重新启动NTP
                openNtpCli();
            } catch (IOException e) {
                e.printStackTrace();
                LOGGER.error("开启NTP服务器出错：{}", e);
                return AjaxResult.error(MessageUtils.message("time.config.start.ntp.error"));
            }
        } else { // 未开启NTP客户端时，停止并禁用chrony服务
            try {
                closeNtpCli();
            } catch (IOException e) {
                e.printStackTrace();
                LOGGER.error("关闭NTP服务器出错：{}", e);
                return AjaxResult.error(MessageUtils.message("time.config.close.ntp.error"));
            }
        }
        // Both branches delay the reply by five seconds. An interrupt during the wait is only
        // logged, and success is still returned.
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
            LOGGER.error("等待：{}", e);
        }
        return AjaxResult.success();
    }

    /**
     * 重写配置文件中的 server 和 allow 配置，其余行保持不变
     *
     * @throws IOException
     */
    private void updateServerInfo(String path, String master, String bak, boolean isNtpSer) throws IOException {
        StringBuffer result = new StringBuffer();
        File file = new File(path);
        if (file.exists()) {
            BufferedReader br = null;
            FileOutputStream outputStream = null;
            try {
                br = new BufferedReader(new FileReader(file));//构造一个BufferedReader类来读取文件
                String lin = null;
                while ((lin = br.readLine()) != null) {
                    // Every line starting with "allow " or "server " is dropped, and all other
                    // lines are kept in order. Commented lines such as "#server ..." and indented
                    // lines survive, because they do not start with either prefix.
                    if (!lin.startsWith("allow ") && !lin.startsWith("server ")) {
                        result.append(lin).append(System.lineSeparator());
                    }
                }
                if (StringUtils.isNotBlank(master)) {
                    result.append(master).append(System.lineSeparator());
                }
                if (StringUtils.isNotBlank(bak)) {
                    result.append(bak).append(System.lineSeparator());
                }
                // In chrony, "allow 0/0" lets NTP clients from any address query this host, which
                // is how the "on" server setting is expressed.
                if (isNtpSer) {
                    result.append("allow 0/0").append(System.lineSeparator());
                }
                // The whole file is read into memory and the reader closed before the output
                // stream opens, because FileOutputStream truncates the file on open. Setting each
                // handle to null after closing keeps the finally block from closing it twice.
                br.close();
                br = null;

                outputStream = new FileOutputStream(file);
                // getBytes() uses the platform default charset.
                outputStream.write(result.toString().getBytes());
                outputStream.close();
                outputStream = null;
            } finally {
                if (br != null) {
                    br.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        }
    }

    /**
     * 格式化服务器信息数据
     */
    private String[] formatChronys(String chronys) {
        // The substring bounds come from the untrimmed input, which fits because read_server only
        // returns lines starting with "server". For "server host1 port 1123 iburst", the bounds
        // 0+6 and 23 give " host1 port 1123 ".
        chronys = chronys.replace(System.getProperty("line.separator"), "").trim().substring(chronys.indexOf(chrony_start) + 6, chronys.lastIndexOf(chrony_end));
        // For the example above, the split gives " host1" and "1123 ", which are trimmed to host1
        // and 1123. "server host1 iburst" has no " port " part and yields host1 with port "123".
        String[] ports = chronys.split(" port "); // 含有 port 时拆出端口，否则使用默认端口 123
        String[] result = new String[2];
        if (ports != null && ports.length > 0) {
            if (ports.length > 1) {
                result[0] = ports[0].trim();
                result[1] = ports[1].trim();
            } else {
                result[0] = ports[0].trim();
                result[1] = "123";
            }
        } else {
            result[0] = "";
            result[1] = "123";
        }
        return result;
    }

    /**
     * 关闭 NTP 客户端
     */
    private void closeNtpCli() throws IOException {
        // The order is disable, stop, then set-ntp false, so chronyd neither runs now nor starts
        // on the next boot.
        String[] cmds = new String[]{stop_cli1, stop_cli2, stop_cli3};
        CmdTool.execShell(cmds);
        LOGGER.debug("关闭NIP客户端");
    }

    /**
     * 打开 NTP 客户端
     */
    private void openNtpCli() throws IOException {
        // restart is used rather than start, so an already running chronyd rereads the rewritten
        // configuration.
        String[] cmds = new String[]{start_cli1, start_cli2, start_cli3};
        CmdTool.execShell(cmds);
        LOGGER.debug("打开NTP客户端");
    }
}
