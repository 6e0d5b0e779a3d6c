/*
 * Lists the calls that are currently active, read as JSON session records from Redis database 1.
 * Each record gets an elapsed talk time worked out from its answer time. All Redis reads share one
 * pooled connection, which is returned when the try block ends.
 */
package com.zenvilix.web.controller.resource;

import com.google.gson.Gson;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.RedisKeyEnum;
import com.zenvilix.system.model.CallStatusVo;
import com.zenvilix.system.tool.TimeTool;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

@Api(tags = "通话状态")
@RestController
@RequestMapping("/resource/callStatus")
public class CallStatusController {

    @Autowired
    private JedisPool jedisPool;


    @GetMapping("")
    @ApiOperation("获取通话状态")
    public AjaxResult<List<CallStatusVo>> getCallStatus() {
        try (Jedis jedis = jedisPool.getResource()) {
            // Database 1 stays selected for this connection, so the key scan and every later get
            // read that database.
            jedis.select(1);
            // The trailing "*" is a Redis glob, so this matches every key that begins with the
            // active-session prefix.
            Set<String> keys = jedis.keys(RedisKeyEnum.ACTIVE_SESSION.getKey() + "*");
            // With no matching keys, success is returned without data and no list is built.
            if (keys.isEmpty()) {
                return AjaxResult.success();
            }
            // The stream reuses the same Jedis connection, and collect is a terminal step, so all
            // reads finish inside the try block before the connection goes back to the pool.
            return AjaxResult.success(keys.stream()
                    .map(key -> {
                        String s = jedis.get(key);
                        CallStatusVo callStatusVo = new Gson().fromJson(s, CallStatusVo.class);
                        // A session that ended after the key listing has no value any more and is left out.
                        if (callStatusVo == null) {
                            return null;
                        }
                        // 计算通话时间
                        Long answerTime = callStatusVo.getAnswerTime();
                        if (answerTime != null) {
                            // (系统时间毫秒 - 会话应答时间毫秒) 转秒
                            long lastUsage = (System.currentTimeMillis() - answerTime) / 1000;
                            callStatusVo.setUsage(TimeTool.formatUsage(lastUsage));
                        }
                        return callStatusVo;
                    })
                    .filter(Objects::nonNull)
                    .collect(Collectors.toList()));
        }
    }
}
