/*
 * Records one operation-log row for each call to a method annotated with @Log, whether the call
 * returns or throws an Exception. Both advice methods lead into handleLog. It gathers the
 * annotation's title and business type, the method name, the request method, URI, client address
 * and location, and the logged-in user name. It also takes the JSON of the arguments and of the
 * result, plus status 0 for success or 1 for failure, and saves the row through the operation-log
 * service. Any exception while building or saving the row is logged and swallowed, so it does not
 * change the outcome of the advised call.
 */
package com.zenvilix.framework.aspectj;

import com.alibaba.fastjson.JSON;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.domain.model.LoginUser;
import com.zenvilix.common.utils.ServletUtils;
import com.zenvilix.common.utils.ip.IpUtils;
import com.zenvilix.system.domain.SysOperLog;
import com.zenvilix.system.service.ISysOperLogService;

import java.util.Arrays;
import java.util.Date;
import java.util.stream.Collectors;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.InputStreamSource;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;

/**
 * 操作日志记录处理：@Log 标注的方法每次调用写一条 sys_oper_log
 */
@Aspect
@Component
public class LogAspect {
    private static final Logger log = LoggerFactory.getLogger(LogAspect.class);

    /**
     * Cap, in characters, for the stored parameters, result and error message; StringUtils.left
     * cuts any longer text.
     */
    private static final int MAX_LENGTH = 2000;

    @Autowired
    private ISysOperLogService operLogService;

    /**
     * Binds the annotation instance to controllerLog and the method's return value to jsonResult.
     */
    @AfterReturning(pointcut = "@annotation(controllerLog)", returning = "jsonResult")
    public void doAfterReturning(JoinPoint joinPoint, Log controllerLog, Object jsonResult) {
        handleLog(joinPoint, controllerLog, null, jsonResult);
    }

    /**
     * Because the throwing parameter is typed Exception, Errors and other non-Exception throwables
     * do not trigger this advice.
     */
    @AfterThrowing(value = "@annotation(controllerLog)", throwing = "e")
    public void doAfterThrowing(JoinPoint joinPoint, Log controllerLog, Exception e) {
        handleLog(joinPoint, controllerLog, e, null);
    }

    protected void handleLog(JoinPoint joinPoint, Log controllerLog, Exception e, Object jsonResult) {
        try {
            HttpServletRequest request = ServletUtils.getRequest();
            SysOperLog operLog = new SysOperLog();
            operLog.setTitle(controllerLog.title());
            // Stores the enum ordinal, so reordering the business-type constants changes the
            // meaning of rows already stored.
            operLog.setBusinessType(controllerLog.businessType().ordinal());
            // For example, this gives a value such as com.example.UserController.list().
            operLog.setMethod(joinPoint.getSignature().getDeclaringTypeName() + "." + joinPoint.getSignature().getName() + "()");
            operLog.setRequestMethod(request.getMethod());
            operLog.setOperUrl(request.getRequestURI());
            operLog.setOperIp(IpUtils.getIpAddr(request));
            // Uses the address resolved just above, so a client behind a proxy is classified by
            // its forwarded address.
            operLog.setOperLocation(IpUtils.getLocation(operLog.getOperIp()));
            Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
            // Anonymous requests, and principals of any other type, leave operName unset.
            if (authentication != null && authentication.getPrincipal() instanceof LoginUser) {
                operLog.setOperName(((LoginUser) authentication.getPrincipal()).getUsername());
            }
            // Request, response, upload (InputStreamSource, which MultipartFile extends) and
            // binding-result arguments are dropped before serializing. The remaining arguments are
            // serialized to JSON, joined with single spaces and cut to 2000 characters.
            operLog.setOperParam(StringUtils.left(Arrays.stream(joinPoint.getArgs()).filter(LogAspect::loggable)
                    .map(JSON::toJSONString).collect(Collectors.joining(" ")), MAX_LENGTH));
            // On the throwing path jsonResult is null, so the serialized form of null is stored.
            operLog.setJsonResult(StringUtils.left(JSON.toJSONString(jsonResult), MAX_LENGTH));
            operLog.setStatus(e == null ? 0 : 1);
            // StringUtils.left returns null for a null message, so an exception without a message
            // stores null here.
            operLog.setErrorMsg(e == null ? null : StringUtils.left(e.getMessage(), MAX_LENGTH));
            operLog.setOperTime(new Date());
            // Saved synchronously on the request thread, after the advised method has finished.
            operLogService.save(operLog);
        } catch (Exception exp) {
            log.error("操作日志记录失败: {}", exp.getMessage());
        }
    }

    /**
     * Null arguments are dropped as well, along with the framework types that are not meant to be
     * serialized.
     */
    private static boolean loggable(Object arg) {
        return arg != null && !(arg instanceof ServletRequest || arg instanceof ServletResponse
                || arg instanceof InputStreamSource || arg instanceof InputStreamSource[] || arg instanceof BindingResult);
    }
}
