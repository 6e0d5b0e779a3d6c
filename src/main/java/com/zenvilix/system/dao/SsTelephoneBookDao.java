/*
 * Mapper for phone book entries that pages them with optional filters and adds the device ID of
 * local numbers.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zenvilix.system.entity.SsTelephoneBook;
import com.zenvilix.system.vo.SsTelephoneBookVo;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * Each non-empty filter adds a contains match, so phone 801 matches both 8010 and 2801, and
 * <where> drops the leading AND or leaves out WHERE entirely when no filter is given. The LEFT
 * JOIN leaves device_id null for outside numbers and repeats an entry when several SIP users share
 * its number.
 */
public interface SsTelephoneBookDao extends BaseMapper<SsTelephoneBook> {
    /**
     * 按名称、地址、电话（均为包含，空为不限）分页，号码为本局用户时带其设备ID
     */
    @Select("<script>SELECT b.id, b.name, b.phone, b.address, u.device_id FROM ss_telephone_book b"
            + " LEFT JOIN sip_user u ON u.number = b.phone <where>"
            + "<if test='name != null and name != \"\"'> AND b.name LIKE CONCAT('%', #{name}, '%')</if>"
            + "<if test='address != null and address != \"\"'> AND b.address LIKE CONCAT('%', #{address}, '%')</if>"
            + "<if test='phone != null and phone != \"\"'> AND b.phone LIKE CONCAT('%', #{phone}, '%')</if>"
            + "</where> ORDER BY b.id</script>")
    Page<SsTelephoneBookVo> pageList(Page<SsTelephoneBookVo> page, @Param("name") String name,
                                     @Param("address") String address, @Param("phone") String phone);
}
