package com.zenvilix.system.service;

import java.util.List;
import java.util.Map;

/**
 * 公共下拉字典，每项为 dictValue、dictLabel
 */
public interface ICommonDictService {
    /**
     * 自动总机语音资源：值为不含扩展名的文件名
     */
    List<Map<String, String>> getAudioResoueceDict();

    /**
     * 控制号：话务组组号
     */
    List<Map<String, String>> getConsoleNumberDict();

    /**
     * 时间段索引
     */
    List<Map<String, String>> getTimeSegmentDict();

    /**
     * 语音信箱号码
     */
    List<Map<String, String>> getVoiceMailDict();

    /**
     * 局向选择码（局向选择码配置中的）
     */
    List<Map<String, String>> getOfficeRouteSelectionCodeDict();
}
