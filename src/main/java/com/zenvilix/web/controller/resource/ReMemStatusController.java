/*
 * Memory-status counterpart of the CPU status controller, under /resource/memStatus. Both
 * endpoints extract a yyyy-MM-dd HH:mm:ss timestamp from the dateTime field. They then query
 * ReMemStatus rows for the given slot, either at that exact time or over the hour ending there.
 * When no timestamp is found, they return AjaxResult.error().
 */
package com.zenvilix.web.controller.resource;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.google.gson.Gson;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.system.entity.ReMemStatus;
import com.zenvilix.system.service.IReMemStatusService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/resource/memStatus")
public class ReMemStatusController extends BaseController {

    private final Logger LOGGER = LoggerFactory.getLogger(this.getClass());

    private static final Gson GSON = new Gson();

    /**
     * Callers use find(), so the first timestamp-shaped substring anywhere in the value is used.
     * Only digit counts are checked, so lenient parsing rolls over out-of-range fields.
     */
    private static final Pattern PATTERN_FOR_DATE_TIME = Pattern.compile("(?<dateTime>\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2})");

    private final IReMemStatusService reMemStatusService;

    @Autowired
    public ReMemStatusController(IReMemStatusService reMemStatusService) {
        this.reMemStatusService = reMemStatusService;
    }

    @PostMapping
    public AjaxResult queryMemStatus(@RequestBody Map<String, String> param) throws ParseException {

        LOGGER.debug("查询内存状态，接收到时间参数为：param=[{}], date=[{}]",GSON.toJson(param), param.get("dateTime"));

        String dateTime = param.get("dateTime");

        // Null becomes an empty string because Pattern.matcher rejects null. Such a request, like
        // an empty one, ends in AjaxResult.error().
        Matcher matcher = PATTERN_FOR_DATE_TIME.matcher(dateTime == null ? "" : dateTime);

        if (!ObjectUtils.isEmpty(dateTime) && matcher.find()) {

            SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // A parse failure is not caught here; it leaves the method as the declared
            // ParseException.
            Date now = sp.parse(matcher.group("dateTime"));

            LambdaQueryWrapper<ReMemStatus> wrapper = new LambdaQueryWrapper<>();

            wrapper.select(ReMemStatus::getCollectTime,
                           ReMemStatus::getValue,
                           ReMemStatus::getResourceId)
                    .eq(ReMemStatus::getResourceId, param.get("slot"))
                    .eq(ReMemStatus::getCollectTime, now);

            return AjaxResult.success(reMemStatusService.list(wrapper));
        }

        return AjaxResult.error();
    }

    @PostMapping("/history")
    public AjaxResult queryMemHistoryStatus(@RequestBody Map<String, String> param) throws ParseException {

        LOGGER.debug("查询内存历史状态，接收到时间参数为：param=[{}], date=[{}]",GSON.toJson(param), param.get("dateTime"));

        String dateTime = param.get("dateTime");

        Matcher matcher = PATTERN_FOR_DATE_TIME.matcher(dateTime == null ? "" : dateTime);

        if (!ObjectUtils.isEmpty(dateTime) && matcher.find()) {

            SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            String timeTag = matcher.group("dateTime");

            Date now = sp.parse(timeTag);

            // The timestamp is parsed again rather than reusing now, so the change below moves
            // only the lower bound. For a time of 10:30:00, the range runs from 09:30:00 to
            // 10:30:00.
            Date oneHourAgo = sp.parse(timeTag);

            long oneHour = 60 * 60 * 1000;

            oneHourAgo.setTime(oneHourAgo.getTime() - oneHour);

            LambdaQueryWrapper<ReMemStatus> wrapper = new LambdaQueryWrapper<>();

            wrapper.select(ReMemStatus::getCollectTime,
                    ReMemStatus::getValue,
                    ReMemStatus::getResourceId)
                    .eq(ReMemStatus::getResourceId, param.get("slot"))
                    .between(ReMemStatus::getCollectTime, oneHourAgo, now)
                    .orderByAsc(ReMemStatus::getCollectTime);

            return AjaxResult.success(reMemStatusService.list(wrapper));
        }

        return AjaxResult.error();
    }
}
