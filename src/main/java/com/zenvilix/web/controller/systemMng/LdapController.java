/*
 * Exposes the LDAP address book under /systemMng/ldap through LdapService, with the system's SIP
 * users from ISipUserService as one import source. Reads return one person, or the whole directory
 * reshaped into a tree plus department and title lists. Writes cover create, update, delete, and
 * batch department or position changes, each recorded through @Log. Excel export, template
 * download and import go through ExcelUtil<Person>. Most write endpoints check their input and
 * return AjaxResult.error() before any service call, while delete and sync pass their input
 * straight through.
 */
package com.zenvilix.web.controller.systemMng;

import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.utils.poi.ExcelUtil;
import com.zenvilix.system.domain.Person;
import com.zenvilix.system.domain.vo.PersonVo;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.service.ISipUserService;
import com.zenvilix.system.service.LdapService;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/systemMng/ldap")
public class LdapController extends BaseController {

    /**
     * Backs every endpoint except importSystemUser's read of SIP users.
     */
    private final LdapService ldapService;
    /**
     * Used only by importSystemUser, to list all SIP users.
     */
    private final ISipUserService iSipUserService;

    /**
     * Both services are injected through this constructor and never reassigned.
     */
    @Autowired
    public LdapController(LdapService ldapService, ISipUserService iSipUserService) {
        this.ldapService = ldapService;
        this.iSipUserService = iSipUserService;
    }

    @ApiOperation("获取Ldap通讯录所有成员信息")
    @GetMapping("/getLdapPersons")
    public AjaxResult getLdapPersons() {
        // The directory is read once, and the same list feeds the tree, department and title views
        // below, so all three describe the same snapshot.
        List<Person> persons = ldapService.getLdapPersons();
        List<PersonVo> trees = ldapService.ldapPersonsToTree(persons);
        List<HashMap<String, String>> departments = ldapService.getDepartments(persons);
        List<HashMap<String, String>> titles = ldapService.getTitles(persons);
        // The client reads the three views by the keys trees, departments and titles.
        HashMap<String, Object> result = new HashMap<>();
        result.put("trees", trees);
        result.put("departments", departments);
        result.put("titles", titles);
        return AjaxResult.success(result);
    }

    @ApiOperation("根据UID获取通讯录信息")
    @GetMapping("/{uid}")
    public AjaxResult<Person> getLdapPerson(@ApiParam("uids") @PathVariable String uid) {
        // The service's result is wrapped as success as it is, even when no entry matches the uid.
        return AjaxResult.success(ldapService.getLdapPersonByUid(uid));
    }

    @ApiOperation("新增通讯录信息")
    @PostMapping("/saveLdapPerson")
    @Log(title = "新增通讯录信息", businessType = BusinessType.INSERT)
    public AjaxResult saveLdapPerson(@RequestBody Person person) {
        // ObjectUtils.isEmpty is true for a plain bean only when it is null, so a Person with
        // every field blank still reaches the service.
        if (ObjectUtils.isEmpty(person)) return AjaxResult.error();
        ldapService.saveLdapPerson(person);
        return AjaxResult.success();
    }

    @ApiOperation("删除通讯录信息")
    @PostMapping("/deleteLdapPerson")
    @Log(title = "删除通讯录信息", businessType = BusinessType.DELETE)
    public AjaxResult deleteLdapPersonByUids(@RequestBody List<String> uids) {
        // There is no emptiness check here, so an empty uid list goes to the service unchanged.
        ldapService.deleteLdapPersonByUids(uids);
        return AjaxResult.success();
    }

    @ApiOperation("更新通讯录信息")
    @PutMapping("/updateLdapPerson")
    @Log(title = "更新通讯录信息", businessType = BusinessType.UPDATE)
    public AjaxResult updateLdapPerson(@RequestBody Person person) {
        // As in saveLdapPerson, only a null Person is turned away here.
        if (ObjectUtils.isEmpty(person)) return AjaxResult.error();
        ldapService.updateLdapPerson(person);
        return AjaxResult.success();
    }

    @ApiOperation("根据UID修改通讯录成员部门")
    @PutMapping("/department/{uids}/{department}")
    @Log(title = "修改通讯录成员部门", businessType = BusinessType.UPDATE)
    public AjaxResult updateLdapPersonToDepartment(@ApiParam("uids") @PathVariable("uids") List<String> uids,
                                                   @ApiParam("部门") @PathVariable("department") String department) {
        // Spring splits a comma-separated path segment into the list, so /department/a,b/Sales
        // gives uids [a, b] and department Sales.
        if (CollectionUtils.isEmpty(uids)) return AjaxResult.error();
        if (ObjectUtils.isEmpty(department)) return AjaxResult.error();
        ldapService.updateLdapPersonDepartmentByUids(uids, department);
        return AjaxResult.success();
    }

    @ApiOperation("根据UID修改通讯录成员职位")
    @PutMapping("/position/{uids}/{position}")
    @Log(title = "修改通讯录成员职位", businessType = BusinessType.UPDATE)
    public AjaxResult updateLdapPersonToPosition(@ApiParam("uids") @PathVariable("uids") List<String> uids,
                                                 @ApiParam("职位") @PathVariable("position") String position) {
        // Same comma-splitting and checks as the department endpoint, applied to the position
        // instead.
        if (CollectionUtils.isEmpty(uids)) return AjaxResult.error();
        if (ObjectUtils.isEmpty(position)) return AjaxResult.error();
        ldapService.updateLdapPersonPositionByUids(uids, position);
        return AjaxResult.success();
    }

    @ApiOperation("导出通讯录成员信息数据")
    @GetMapping("/exportLdapPersons/{uids}")
    public AjaxResult<Object> exportLdapPersons(HttpServletResponse response, @ApiParam("uids") @PathVariable("uids") List<String> uids) {
        ExcelUtil<Person> util = new ExcelUtil<>(Person.class);
        // A new SimpleDateFormat is made per call; the file name becomes LdapData_ followed by
        // today's date as yyyy-MM-dd.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = simpleDateFormat.format(new Date());
        // An empty uid list produces a header-only workbook rather than an error.
        if (CollectionUtils.isEmpty(uids)) {
            List<Person> persons = new ArrayList<>();
            return util.exportExcel(persons, "LdapData_" + date);
        }
        List<Person> persons = ldapService.getLdapPersonsByUids(uids);
        return util.exportExcel(persons, "LdapData_" + date);
    }

    @ApiOperation("导出全部通讯录成员信息数据")
    @GetMapping("/exportAllLdapPersons")
    public AjaxResult<Object> exportLdapPersons(HttpServletResponse response) {
        ExcelUtil<Person> util = new ExcelUtil<>(Person.class);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = simpleDateFormat.format(new Date());
        List<Person> persons = ldapService.getLdapPersons();
        return util.exportExcel(persons, "LdapData_" + date);
    }

    @ApiOperation("导出通讯录模板")
    @GetMapping("/exportTemplate")
    public AjaxResult<Object> exportTemplate() {
        ExcelUtil<Person> util = new ExcelUtil<>(Person.class);
        // The template columns come from the Excel annotations on Person, so the import below
        // expects this layout.
        return util.importTemplateExcel("LdapData_Template");
    }

    @ApiOperation("导入通讯录")
    @Log(title = "导入通讯录", businessType = BusinessType.INSERT)
    @PostMapping("/importExcelToLdap")
    public AjaxResult importExcel(@ApiParam("通讯录文件") @RequestParam("file") MultipartFile file) throws Exception {
        ExcelUtil<Person> util = new ExcelUtil<>(Person.class);
        // Any read or parse failure propagates as an exception, since the method declares throws
        // Exception.
        List<Person> personList = util.importExcel(file.getInputStream());
        // A null result or a sheet with no data rows is rejected before anything reaches the
        // directory.
        if (ObjectUtils.isEmpty(personList)) return AjaxResult.error();
        ldapService.importExcel(personList);
        return AjaxResult.success();
    }

    @ApiOperation("同步系统通讯录")
    @Log(title = "同步系统通讯录", businessType = BusinessType.INSERT)
    @PostMapping("/importSystemUser")
    public AjaxResult importSystemUser(@RequestBody HashMap<String, String> params) {
        if (!params.containsKey("title") || !params.containsKey("department")) return AjaxResult.error();
        String title = params.get("title");
        String department = params.get("department");
        if (StringUtils.isBlank(department) || StringUtils.isBlank(title)) return AjaxResult.error();
        List<SipUser> sipUsers = iSipUserService.list();
        // When there are no SIP users, the call succeeds without calling the LDAP service.
        if (CollectionUtils.isEmpty(sipUsers)) return AjaxResult.success();
        ldapService.importSystemUser(sipUsers, department, title);
        return AjaxResult.success();
    }

    @ApiOperation("同步1981LDAP通讯录信息")
    @Log(title = "同步1981LDAP通讯录信息", businessType = BusinessType.UPDATE)
    @GetMapping("/syncLdap")
    public AjaxResult syncLdap() {
        // Success is reported only once syncLdap returns; any exception it throws propagates
        // instead.
        ldapService.syncLdap();
        return AjaxResult.success();
    }
}
