package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zenvilix.system.vo.SsOperatorServiceCountVo;

/**
 * 话务员服务统计（取自话单）
 */
public interface SsOperatorServiceCountService {
    /** 各话务员在时间段内（空为不限）的服务统计 */
    Page<SsOperatorServiceCountVo> operatorServicePageList(Page<SsOperatorServiceCountVo> page, String startTime,
                                                           String endTime);
}
