/*
 * Holds the group number used to filter hunt groups.
 */
package com.zenvilix.system.model.groupService;

import lombok.Data;

/**
 * 寻线组查询条件
 */
@Data
public class QueryGsHuntGroup {
    private String groupNumber;
}
