/*
 * Maps one number change rule. Rows are found by numberChangeIndex, the same index that the
 * prefix, group and failure entities store.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 号码变换索引 tm_number_change_index：自 changePosition 起删去 changeLength 位并插入 newNumber
 */
@Data
@TableName("tm_number_change_index")
public class TmNumberChangeIndex {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private Integer numberChangeIndex;

    private String changeType;

    /**
     * For example, deleting 2 digits at the start of 0123 and inserting 9 gives 923.
     */
    private Integer changePosition;

    private Integer changeLength;

    private String newNumber;
}
