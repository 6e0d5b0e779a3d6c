/*
 * Serves main control board CPU readings and system monitor samples under /resource/cpuStatus.
 * Both query endpoints pull a yyyy-MM-dd HH:mm:ss timestamp out of the dateTime field and parse
 * it. They then build a MyBatis-Plus lambda query on ReCpuStatus for the slot field, either at
 * that exact collect time or over the hour ending there. Monitor samples from SysMonitorService
 * are either padded to at least ten entries for display or rendered by csvFormat into a CSV
 * download.
 */
package com.zenvilix.web.controller.resource;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.google.gson.Gson;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.system.entity.ReCpuStatus;
import com.zenvilix.system.entity.SysMonitor;
import com.zenvilix.system.service.IReCpuStatusService;
import com.zenvilix.system.service.SysMonitorService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "主控板状态")
@RestController
@RequestMapping("/resource/cpuStatus")
public class ReCpuStatusController extends BaseController {

    private final Logger LOGGER = LoggerFactory.getLogger(this.getClass());

    private static final Gson GSON = new Gson();

    /**
     * Callers use find(), not matches(), so the first timestamp-shaped substring is taken and any
     * surrounding text is ignored. The pattern checks digit counts only, not whether month or hour
     * values are in range.
     */
    private static final Pattern PATTERN_FOR_DATE_TIME = Pattern.compile("(?<dateTime>\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2})");

    private static final String CSV_COLUMN_SEPARATOR = ",";

    private static final String CSV_RN = "\r\n";

    private final IReCpuStatusService reCpuStatusService;

    private final SysMonitorService sysMonitorService;

    @Autowired
    public ReCpuStatusController(IReCpuStatusService reCpuStatusService, SysMonitorService sysMonitorService) {
        this.reCpuStatusService = reCpuStatusService;
        this.sysMonitorService = sysMonitorService;
    }

    @PostMapping
    public AjaxResult queryCpuStatus(@RequestBody Map<String, String> param) throws ParseException {

        LOGGER.debug("查询CPU状态，接收到时间参数为：param=[{}], date=[{}]",GSON.toJson(param), param.get("dateTime"));

        String dateTime = param.get("dateTime");

        // A null dateTime is swapped for an empty string because Pattern.matcher rejects null. The
        // empty value then fails the isEmpty check, and the request gets AjaxResult.error().
        Matcher matcher = PATTERN_FOR_DATE_TIME.matcher(dateTime == null ? "" : dateTime);

        if (!ObjectUtils.isEmpty(dateTime) && matcher.find()) {

            SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // SimpleDateFormat is lenient by default, so an out-of-range field such as month 13
            // rolls into the next year instead of throwing. A new formatter is built for each
            // request.
            Date now = sp.parse(matcher.group("dateTime"));

            LambdaQueryWrapper<ReCpuStatus> wrapper = new LambdaQueryWrapper<>();

            // Only collect time, value and resource id are selected. The match on collect time is
            // exact equality, so a sample stored at a different second is not returned.
            wrapper.select(ReCpuStatus::getCollectTime,
                    ReCpuStatus::getValue,
                    ReCpuStatus::getResourceId)
                    .eq(ReCpuStatus::getResourceId, param.get("slot"))
                    .eq(ReCpuStatus::getCollectTime, now);

            return AjaxResult.success(reCpuStatusService.list(wrapper));
        }

        return AjaxResult.error();
    }


    @PostMapping("/history")
    public AjaxResult queryCpuHistoryStatus(@RequestBody Map<String, String> param) throws ParseException {

        LOGGER.debug("查询CPU历史状态，接收到时间参数为：param=[{}], date=[{}]",GSON.toJson(param), param.get("dateTime"));

        String dateTime = param.get("dateTime");

        Matcher matcher = PATTERN_FOR_DATE_TIME.matcher(dateTime == null ? "" : dateTime);

        if (!ObjectUtils.isEmpty(dateTime) && matcher.find()) {

            SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            String timeTag = matcher.group("dateTime");

            // The timestamp is parsed twice to get two separate Date objects, because setTime
            // below changes its target in place. Shifting one shared instance would move both
            // bounds of the range.
            Date now = sp.parse(timeTag);

            Date oneHourAgo = sp.parse(timeTag);

            // 60 * 60 * 1000 = 3,600,000 ms, which fits in int arithmetic before widening to long.
            long oneHour = 60 * 60 * 1000;

            oneHourAgo.setTime(oneHourAgo.getTime() - oneHour);

            LambdaQueryWrapper<ReCpuStatus> wrapper = new LambdaQueryWrapper<>();

            // between includes both ends, so rows exactly one hour earlier and rows at the given
            // time both count; results come oldest first.
            wrapper.select(ReCpuStatus::getCollectTime,
                    ReCpuStatus::getValue,
                    ReCpuStatus::getResourceId)
                    .eq(ReCpuStatus::getResourceId, param.get("slot"))
                    .between(ReCpuStatus::getCollectTime, oneHourAgo, now)
                    .orderByAsc(ReCpuStatus::getCollectTime);

            return AjaxResult.success(reCpuStatusService.list(wrapper));
        }

        return AjaxResult.error();
    }

    @ApiOperation("获取主控板监控")
    @PostMapping("/getSapmleMasterInfo")
    public AjaxResult<List<SysMonitor>> getSapmleMasterInfo() {
        // If the service returns null, the success result carries null with no padding.
        List<SysMonitor> sysMonitors= sysMonitorService.lastToLine(300);
        if(sysMonitors!=null){
            // pad with empty samples so at least 10 entries are returned
            if(sysMonitors.size()<10) {
                // The size is captured before the loop because each add grows the list. With 7
                // samples, a live size() in the condition would add only 2 placeholders instead of
                // 3.
                int count = sysMonitors.size();
                for (int i = 0; i < (10 - count); i++) {
                    SysMonitor sysMonitor = new SysMonitor();
                    sysMonitor.setSampleTime("0");
                    sysMonitors.add(sysMonitor);
                }
            }
        }
        return AjaxResult.success(sysMonitors);
    }

    @ApiOperation("导出主控板监控数据")
    @GetMapping("/export")
    public void exportData(HttpServletResponse response){
        List<SysMonitor> hourSysMonitor = sysMonitorService.get24HourSysMonitor();
        // When the service returns null, nothing is written and the response has no body.
        if(hourSysMonitor!=null){
            String result = csvFormat(hourSysMonitor);
            response.setContentType("application/octet-stream; charset=UTF-8");
            response.addHeader("Content-Disposition", "attachment;filename=" + "cpuStatus.csv");
            ServletOutputStream outputStream = null;
            try {
                outputStream  = response.getOutputStream();
                outputStream.write(result.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
                LOGGER.debug("导出系统监控数据异常:{}",e);
            }finally {
                if(outputStream!=null){
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    private String csvFormat(List<SysMonitor> hourSysMonitor){
        // Writes one line per sample in the order id, CPU, memory, sample time, with no header
        // row. A null field is appended as the text null.
        StringBuffer result= new StringBuffer();
        for (SysMonitor bean : hourSysMonitor) {
            result.append(bean.getId()).append(CSV_COLUMN_SEPARATOR)
                    .append(bean.getCpuValue()).append(CSV_COLUMN_SEPARATOR)
                    .append(bean.getMemValue()).append(CSV_COLUMN_SEPARATOR)
                    .append(bean.getSampleTime()).append(CSV_RN);
        }
        return result.toString();
    }


}
