/*
 * Serves login records over REST: paged listing, spreadsheet export, deletion by ids and full
 * clearing through ISysLogininforService. Export is the only path that rewrites rows. For
 * non-Chinese clients it swaps the intranet location text and known status messages for English,
 * using the static msgMap lookup.
 */
package com.zenvilix.web.controller.monitor;

import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.StringUtils;
import com.zenvilix.common.utils.poi.ExcelUtil;
import com.zenvilix.system.domain.SysLogininfor;
import com.zenvilix.system.service.ISysLogininforService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 登录日志 前端控制器
 * </p>
 */
@Api(tags = "系统访问记录")
@RestController
@RequestMapping("/monitor/logininfor")
public class SysLogininforController extends  BaseController {
    /**
     * Exact-match table from stored Chinese login messages to English export text; a message not
     * listed here is exported unchanged. It is built once at class load through an anonymous
     * HashMap subclass initializer.
     */
    public static final Map<String, String> msgMap = new HashMap<String, String>() {{
        put("验证码错误","Verification code error");
        put("验证码已失效","The verification code has expired");
        put("用户不存在/密码错误","User does not exist/password error");
        put("退出成功","Exit succeeded");
        put("登录成功","Login succeeded");
    }};

    @Autowired
    private ISysLogininforService logininforService;

    @ApiOperation(value = "查询列表")
    @GetMapping("/list")
    public TableDataInfo list(@ApiParam("查询条件") SysLogininfor logininfor) {
        // Paging is set up just before the query; export omits it and writes all matching records.
        startPage();
        List<SysLogininfor> list = logininforService.selectLogininforList(logininfor);
        return getDataTable(list);
    }

    @ApiOperation(value = "导出登录日志")
    @Log(title = "登录日志", businessType = BusinessType.EXPORT)
    @GetMapping("/export")
    public AjaxResult export(@ApiParam("查询条件") SysLogininfor logininfor) {
        List<SysLogininfor> list=logininforService.selectLogininforList(logininfor);

        // Rows are changed in place before export, for any header language other than zh.
        if(!StringUtils.equals(MessageUtils.getHeaderLanguage(),"zh")){
            for(int i=0;i<list.size();i++) {
                if(StringUtils.equals("内网IP",list.get(i).getLoginLocation())){
                    list.get(i).setLoginLocation("Intranet IP");
                }

                // Lookup is by exact text: a message 登录成功 becomes Login succeeded, while a message
                // with extra text, or a null message, fails containsKey and stays as stored.
                if(msgMap.containsKey(list.get(i).getMsg())){
                    list.get(i).setMsg(msgMap.get(list.get(i).getMsg()));
                }
            }
        }
        ExcelUtil<SysLogininfor> util = new ExcelUtil<SysLogininfor>(SysLogininfor.class);
        // The sheet title is resolved from a message key.
        return util.exportExcel(list, MessageUtils.message("SysLoginInforController.login.log"));
    }

    @ApiOperation(value = "删除记录")
    @Log(title = "登录日志", businessType = BusinessType.DELETE)
    @DeleteMapping("/{infoIds}")
    public AjaxResult remove(@ApiParam("删除id") @PathVariable Long[] infoIds) {
        // A comma-separated path segment such as /monitor/logininfor/5,9 binds to the Long array
        // [5, 9].
        return toAjax(logininforService.deleteLogininforByIds(infoIds));
    }


    @ApiOperation(value = "清空系统登录日志")
    @Log(title = "登录日志", businessType = BusinessType.CLEAN)
    @DeleteMapping("/clean")
    public AjaxResult clean() {
        // Clears all login records, then replies success without checking any count.
        logininforService.cleanLogininfor();
        return AjaxResult.success();
    }
}
