/*
 * Runs a ping-like reachability test from this server. The target is resolved once and then probed
 * a bounded number of times, with a 2000 ms timeout for each probe. Each attempt adds one text
 * line to the result, and the result counts as success when at least one probe answered.
 */
package com.zenvilix.system.service.impl;

import com.zenvilix.system.domain.vo.CmdResultVo;
import com.zenvilix.system.domain.vo.PingVo;
import com.zenvilix.system.service.SmSignalingService;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SmSignalingServiceImpl implements SmSignalingService {
    private static final int TIMEOUT = 2000;

    @Override
    public CmdResultVo ping(PingVo vo) {
        List<String> lines = new ArrayList<>();
        int replies = 0;
        try {
            InetAddress address = InetAddress.getByName(vo.getIp());
            // A null or non-positive count becomes 4 and larger counts are capped at 10; for
            // example, 25 gives 10, which bounds a call to about 20 seconds of timeouts.
            int count = vo.getCount() == null || vo.getCount() < 1 ? 4 : Math.min(vo.getCount(), 10);
            for (int i = 0; i < count; i++) {
                long start = System.currentTimeMillis();
                if (address.isReachable(TIMEOUT)) {
                    replies++;
                    lines.add("Reply from " + address.getHostAddress() + ": time=" + (System.currentTimeMillis() - start) + "ms");
                } else {
                    lines.add("Request timed out");
                }
            }
        } catch (IOException e) {
            // A resolution or probe failure stops further attempts, and its message is appended
            // after any lines already gathered.
            lines.add(e.getMessage());
        }
        return new CmdResultVo(replies > 0, lines);
    }
}
