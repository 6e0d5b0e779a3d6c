/*
 * One request object for black and white list groups, carrying paging, filters and the numbers to
 * save.
 */
package com.zenvilix.system.model;

import lombok.Data;

/**
 * 黑白名单限呼组的查询条件（组名模糊、名单类型）与保存、修改内容
 */
@Data
public class TmBlackAndWhiteModel {
    private Integer pageNum;

    private Integer pageSize;

    private Long id;

    private String groupName;

    private String listType;

    private String numbers;
}
