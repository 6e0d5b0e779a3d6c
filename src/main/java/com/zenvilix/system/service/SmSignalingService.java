package com.zenvilix.system.service;

import com.zenvilix.system.domain.vo.CmdResultVo;
import com.zenvilix.system.domain.vo.PingVo;

/**
 * 信令分析的网络诊断
 */
public interface SmSignalingService {
    /** 探测目标是否可达，每次一行结果 */
    CmdResultVo ping(PingVo vo);
}
