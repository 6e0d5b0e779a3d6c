/*
 * Phonebook entry mapped both to ss_telephone_book and to Excel import or export;
 * @ExcelIgnoreUnannotated limits the spreadsheet columns to the three annotated fields.
 */
package com.zenvilix.system.entity;

import com.alibaba.excel.annotation.ExcelIgnoreUnannotated;
import com.alibaba.excel.annotation.ExcelProperty;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 话务台电话簿 ss_telephone_book
 */
@Data
@ExcelIgnoreUnannotated
@TableName("ss_telephone_book")
public class SsTelephoneBook {
    @TableId(type = IdType.AUTO)
    private Long id;

    @ExcelProperty("名称")
    private String name;

    @ExcelProperty("电话")
    private String phone;

    @ExcelProperty("地址")
    private String address;
}
