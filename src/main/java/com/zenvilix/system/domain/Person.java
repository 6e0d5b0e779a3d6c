/*
 * Maps an LDAP inetOrgPerson entry under ou=people through Spring LDAP ODM annotations. The same
 * fields also serve as JSON output and EasyExcel columns; dn and sn are hidden from both.
 */
package com.zenvilix.system.domain;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.naming.Name;

import org.springframework.ldap.odm.annotations.Attribute;
import org.springframework.ldap.odm.annotations.Entry;
import org.springframework.ldap.odm.annotations.Id;

import lombok.Data;

/**
 * LDAP 通讯录成员（inetOrgPerson，uid=账号,ou=people）
 */
@Data
@Entry(base = "ou=people", objectClasses = "inetOrgPerson")
public final class Person {
    /** 条目的 DN（相对目录根），由账号得出 */
    @Id
    @JsonIgnore
    @ExcelIgnore
    private Name dn;

    /**
     * uid holds the account, from which the dn comment says the entry's DN is derived.
     */
    @Attribute(name = "uid")
    @ExcelProperty("账号")
    private String uid;

    /**
     * The LDAP attribute cn is exposed to Java, JSON and Excel under the name name.
     */
    @Attribute(name = "cn")
    @ExcelProperty("姓名")
    private String name;

    /** 姓（inetOrgPerson 必填），写入时取姓名 */
    @Attribute(name = "sn")
    @JsonIgnore
    @ExcelIgnore
    private String sn;

    /**
     * telephoneNumber and mobile map to separate LDAP attributes and separate Excel columns.
     */
    @Attribute(name = "telephoneNumber")
    @ExcelProperty("电话")
    private String telephoneNumber;

    @Attribute(name = "mobile")
    @ExcelProperty("手机")
    private String mobile;

    @Attribute(name = "mail")
    @ExcelProperty("邮箱")
    private String mail;

    /**
     * The LDAP attribute departmentNumber is exposed under the name department.
     */
    @Attribute(name = "departmentNumber")
    @ExcelProperty("部门")
    private String department;

    @Attribute(name = "title")
    @ExcelProperty("职位")
    private String title;
}
