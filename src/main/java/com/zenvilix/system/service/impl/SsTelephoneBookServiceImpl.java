/*
 * Manages phone book entries through paged search, single and batch inserts, deletes and lookup by
 * phone number, mostly by delegating to MyBatis-Plus service methods and the DAO's pageList query.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.SsTelephoneBookDao;
import com.zenvilix.system.entity.SsTelephoneBook;
import com.zenvilix.system.service.SsTelephoneBookService;
import com.zenvilix.system.vo.SsTelephoneBookVo;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SsTelephoneBookServiceImpl extends ServiceImpl<SsTelephoneBookDao, SsTelephoneBook>
        implements SsTelephoneBookService {
    @Override
    public Page<SsTelephoneBookVo> checkNumberPageList(Page<SsTelephoneBookVo> page, String phone, String address) {
        // Runs the same pageList query as numberManagerPageList but with no name filter. The DAO
        // takes name, address and then phone, so address and phone are passed in the reverse of
        // this method's order.
        return baseMapper.pageList(page, null, address, phone);
    }

    @Override
    public Page<SsTelephoneBookVo> numberManagerPageList(Page<SsTelephoneBookVo> page, String nameIndex,
                                                         String addressIndex, String phone) {
        return baseMapper.pageList(page, nameIndex, addressIndex, phone);
    }

    @Override
    public boolean insertSelective(SsTelephoneBook ssTelephoneBook) {
        return save(ssTelephoneBook);
    }

    @Override
    public boolean updateByPrimaryKeySelective(SsTelephoneBook ssTelephoneBook) {
        return updateById(ssTelephoneBook);
    }

    @Override
    public boolean deleteByPrimaryKey(Long id) {
        return removeById(id);
    }

    @Override
    public boolean deletePhone() {
        // An empty wrapper has no conditions, so every phone book row is deleted.
        return remove(new LambdaQueryWrapper<>());
    }

    @Override
    public List<SsTelephoneBook> queryNamesByNumbers(List<String> numbers) {
        // Returns the entries whose phone matches any of the given numbers; numbers with no entry
        // are simply absent.
        return list(new LambdaQueryWrapper<SsTelephoneBook>().in(SsTelephoneBook::getPhone, numbers));
    }

    @Override
    public boolean saveBatchTelephoneBook(List<SsTelephoneBook> ssTelephoneBooks) {
        // Inserts every entry through MyBatis-Plus saveBatch, which writes them in batches.
        return saveBatch(ssTelephoneBooks);
    }
}
