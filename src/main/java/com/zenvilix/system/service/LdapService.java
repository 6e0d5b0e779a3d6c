/*
 * Contract for the LDAP address book of Person entries: reads, single and bulk writes keyed by
 * account uid, imports, and a sync from a second directory. The tree, department and title helpers
 * take a Person list as input, such as the result of getLdapPersons, so one read can feed several
 * derived views.
 */
package com.zenvilix.system.service;

import com.zenvilix.system.domain.Person;
import com.zenvilix.system.domain.vo.PersonVo;
import com.zenvilix.system.entity.SipUser;

import java.util.HashMap;
import java.util.List;

/**
 * LDAP 通讯录（spring.ldap 设置的目录，ou=people 下）
 */
public interface LdapService {
    /**
     * Returns the directory's Person entries as one list, which can be passed straight to the
     * three helper methods below.
     */
    List<Person> getLdapPersons();

    /**
     * 按部门分组的树：部门节点下为成员
     */
    List<PersonVo> ldapPersonsToTree(List<Person> persons);

    /**
     * 成员中出现的部门，label 与 value 均为部门名
     */
    List<HashMap<String, String>> getDepartments(List<Person> persons);

    /**
     * 成员中出现的职位，label 与 value 均为职位名
     */
    List<HashMap<String, String>> getTitles(List<Person> persons);

    /**
     * 按账号取成员，没有时为 null
     */
    Person getLdapPersonByUid(String uid);

    List<Person> getLdapPersonsByUids(List<String> uids);

    /**
     * 新增成员，账号已存在时报错
     */
    void saveLdapPerson(Person person);

    /**
     * 按账号改写成员的全部属性
     */
    void updateLdapPerson(Person person);

    void deleteLdapPersonByUids(List<String> uids);

    void updateLdapPersonDepartmentByUids(List<String> uids, String department);

    void updateLdapPersonPositionByUids(List<String> uids, String position);

    /**
     * 导入成员：账号已存在的改写，其余新增
     */
    void importExcel(List<Person> persons);

    /**
     * SIP 用户导入为成员（账号、电话为号码，姓名为主叫名称或号码），统一设为该部门、职位
     */
    void importSystemUser(List<SipUser> sipUsers, String department, String title);

    /**
     * 从 ldap.sync 设置的目录读出成员，按账号新增或改写到本通讯录
     */
    void syncLdap();
}
