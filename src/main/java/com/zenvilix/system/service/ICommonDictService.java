package com.zenvilix.system.service;

import java.util.List;
import java.util.Map;

/**
 * 下拉字典：每项为 label 与 value
 */
public interface ICommonDictService {
    /** 语音信箱号码 */
    List<Map<String, String>> getVoiceMailDict();
}
