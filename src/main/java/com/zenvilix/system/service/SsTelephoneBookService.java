/*
 * Operator console phone book. Two paged searches return SsTelephoneBookVo pages for the number
 * lookup and number management views; single writes go by id, while other calls clear the book,
 * take a batch of entries, or find entries for a list of numbers.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.SsTelephoneBook;
import com.zenvilix.system.vo.SsTelephoneBookVo;

import java.util.List;

/**
 * 话务台电话簿
 */
public interface SsTelephoneBookService extends IService<SsTelephoneBook> {
    /** 查号：按电话、地址 */
    Page<SsTelephoneBookVo> checkNumberPageList(Page<SsTelephoneBookVo> page, String phone, String address);

    /** 号码管理：按名称、地址、电话 */
    Page<SsTelephoneBookVo> numberManagerPageList(Page<SsTelephoneBookVo> page, String nameIndex, String addressIndex,
                                                  String phone);

    boolean insertSelective(SsTelephoneBook ssTelephoneBook);

    /** 按 id 更新非空字段 */
    boolean updateByPrimaryKeySelective(SsTelephoneBook ssTelephoneBook);

    /**
     * Removes one entry by id, whereas deletePhone clears the whole book.
     */
    boolean deleteByPrimaryKey(Long id);

    /** 清空电话簿 */
    boolean deletePhone();

    /** 这些电话的条目（取名称） */
    List<SsTelephoneBook> queryNamesByNumbers(List<String> numbers);

    boolean saveBatchTelephoneBook(List<SsTelephoneBook> ssTelephoneBooks);
}
