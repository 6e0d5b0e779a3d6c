/*
 * Counts successful rows and collects failure messages; the list starts empty, so callers can add
 * to it directly.
 */
package com.zenvilix.system.vo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 导入结果：成功数与失败行的原因
 */
@Data
public class ImportResultVO {
    private int successCount;

    private List<String> failMessages = new ArrayList<>();
}
