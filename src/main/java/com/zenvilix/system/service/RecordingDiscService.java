package com.zenvilix.system.service;

import java.util.Map;

/**
 * 录音盘
 */
public interface RecordingDiscService {
    /**
     * 录音盘信息：device（没有录音盘时为 null）、size（字节）、mounted，已挂载时还有 total、free（字节）
     */
    Map<String, Object> getDisk();

    /**
     * 格式化录音盘并挂载，没有录音盘时为 false
     */
    boolean formatDisk();
}
