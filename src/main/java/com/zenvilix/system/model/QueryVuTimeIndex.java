/*
 * Time index search with an integer index range and two holiday fields.
 */
package com.zenvilix.system.model;

import lombok.Data;

/**
 * 时间段索引查询条件
 */
@Data
public class QueryVuTimeIndex {
    private Integer startIndex;

    private Integer endIndex;

    private String holiday;

    /** 节假日（SmVuTimeIndexController 的查询参数名） */
    private String queryHoliday;
}
