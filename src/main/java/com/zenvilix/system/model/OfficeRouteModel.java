/*
 * Extends TmOfficeRoute with two dictionaries for the edit form. Because callSuper is true, equals
 * and hashCode also compare the inherited route fields.
 */
package com.zenvilix.system.model;

import com.zenvilix.system.entity.TmOfficeRoute;

import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 局向：查询条件、列表行，编辑表单另带局向选择码与时间段字典
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class OfficeRouteModel extends TmOfficeRoute {
    private List<Map<String, String>> officeRouteSelectionCodeDict;

    private List<Map<String, String>> timeSegmentDict;
}
