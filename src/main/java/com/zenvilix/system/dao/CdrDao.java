/*
 * Mapper for call detail records that also pages per-number service statistics for soft console
 * group members.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zenvilix.system.entity.Cdr;
import com.zenvilix.system.vo.SsOperatorServiceCountVo;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * In operatorServicePageList the date bounds sit in the ON clause rather than WHERE, so a member
 * with no calls in range still yields one row of zeros, and null or empty bounds are dropped. For
 * example, calls of ANSWERED 30/20 and NO ANSWER 16/0 (duration/billsec) give servicesNum 1,
 * notAnsweredNum 1, ringDuration 26, avgServiceDuration 20 and avgRingDuration 13. The comparison
 * operators are XML-escaped because the SQL is a script.
 */
public interface CdrDao extends BaseMapper<Cdr> {
    /**
     * 话务台组成员（按号码）在时间段内（空为不限）被呼叫的话单统计：接听为 ANSWERED，振铃时长为 duration - billsec
     */
    @Select("<script>SELECT u.number AS phone,"
            + " COUNT(CASE WHEN c.disposition = 'ANSWERED' THEN 1 END) AS servicesNum,"
            + " COUNT(CASE WHEN c.disposition &lt;&gt; 'ANSWERED' THEN 1 END) AS notAnsweredNum,"
            + " IFNULL(SUM(c.duration - c.billsec), 0) AS ringDuration,"
            + " IFNULL(ROUND(AVG(CASE WHEN c.disposition = 'ANSWERED' THEN c.billsec END)), 0) AS avgServiceDuration,"
            + " IFNULL(ROUND(AVG(c.duration - c.billsec)), 0) AS avgRingDuration"
            + " FROM sip_user u LEFT JOIN cdr c ON c.dst = u.number"
            + "<if test='startTime != null and startTime != \"\"'> AND c.calldate &gt;= #{startTime}</if>"
            + "<if test='endTime != null and endTime != \"\"'> AND c.calldate &lt;= #{endTime}</if>"
            + " WHERE u.device_id IN (SELECT member_number FROM gs_soft_console_group_member)"
            + " GROUP BY u.number ORDER BY u.number</script>")
    Page<SsOperatorServiceCountVo> operatorServicePageList(Page<SsOperatorServiceCountVo> page,
                                                           @Param("startTime") String startTime,
                                                           @Param("endTime") String endTime);
}
