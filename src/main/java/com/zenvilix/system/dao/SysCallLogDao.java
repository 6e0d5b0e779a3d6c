/*
 * MyBatis-Plus mapper for call log rows, with one filtered query that replaces each row's content
 * with its i18n_lang translation when one exists.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.SysCallLog;

import java.util.List;

import org.apache.ibatis.annotations.Select;

/**
 * In selectSysCallLogs, lang, caller and callee are read as properties of the query object. A null
 * or empty caller or callee drops that filter, and the where tag strips the leading AND when only
 * callee is given. An unmatched join leaves the stored content.
 */
public interface SysCallLogDao extends BaseMapper<SysCallLog> {
    /**
     * 按主叫、被叫（模糊）查询，内容译为 lang 语言（无译文的原样），新的在前
     */
    @Select("<script>SELECT c.id, c.caller, c.callee, IFNULL(i.val, c.content) content, c.call_time FROM sys_call_log c"
            + " LEFT JOIN i18n_lang i ON i.lang = #{lang} AND i.code = c.content"
            + "<where><if test=\"caller != null and caller != ''\">c.caller LIKE CONCAT('%', #{caller}, '%')</if>"
            + "<if test=\"callee != null and callee != ''\"> AND c.callee LIKE CONCAT('%', #{callee}, '%')</if></where>"
            + " ORDER BY c.id DESC</script>")
    List<SysCallLog> selectSysCallLogs(SysCallLog query);
}
