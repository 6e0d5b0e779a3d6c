/*
 * Turns exceptions thrown by controllers into AjaxResult bodies, so the client reads the outcome
 * from code and not from the HTTP status. Spring picks the most specific handler, so
 * CustomException and AccessDeniedException never reach the catch-all. Only the catch-all logs.
 */
package com.zenvilix.common.exception;

import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.utils.MessageUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 全局异常处理器：异常转为 AjaxResult.error
 */
@RestControllerAdvice
public class GlobalExceptionHandler {
    private static final Logger log = LoggerFactory.getLogger(GlobalExceptionHandler.class);

    @ExceptionHandler(CustomException.class)
    public AjaxResult<Void> businessException(CustomException e) {
        return e.getCode() == null ? AjaxResult.error(e.getMessage()) : AjaxResult.error(e.getCode(), e.getMessage());
    }

    @ExceptionHandler(AccessDeniedException.class)
    public AjaxResult<Void> handleAuthorizationException(AccessDeniedException e) {
        // 403 is placed in the body's code only; the HTTP response status keeps its default.
        return AjaxResult.error(HttpStatus.FORBIDDEN.value(), MessageUtils.message("no.permission"));
    }

    @ExceptionHandler(Exception.class)
    public AjaxResult<Void> handleException(Exception e) {
        log.error(e.getMessage(), e);
        return AjaxResult.error(e.getMessage());
    }
}
