/*
 * Generates meeting IDs from a Redis counter in database 1. INCR is atomic, so concurrent callers
 * get distinct values, and the first call on a missing key returns 1, which gives 100001.
 */
package com.zenvilix.system.tool;

import com.zenvilix.common.enums.RedisKeyEnum;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * 序号：会议ID（会议桥名）取 Redis 库 1 的计数，从 100001 起
 */
@Component
public class SeqIdUtil {
    private static final long MEETING_ID_BASE = 100000;

    private final JedisPool jedisPool;

    @Autowired
    public SeqIdUtil(JedisPool jedisPool) {
        this.jedisPool = jedisPool;
    }

    public String getNextMeetingId() {
        // try-with-resources returns the connection to the pool after the increment.
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            return String.valueOf(MEETING_ID_BASE + jedis.incr(RedisKeyEnum.MEETING_ID.getKey()));
        }
    }
}
