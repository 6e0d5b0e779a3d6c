/*
 * Serves a POST endpoint that returns port configuration to a function board. It resolves the
 * caller's network address from the request and passes it, together with the frame parameter, to
 * the device service, whose map becomes the response body.
 */
package com.zenvilix.web.controller.um;

import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.utils.ip.IpUtils;
import com.zenvilix.system.service.ISysDeviceService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "功能板接口")
@RestController
@RequestMapping("/um")
public class UmController extends BaseController {
	private final ISysDeviceService sysDeviceService;
	
	@Autowired
	public UmController(ISysDeviceService sysDeviceService) {
		this.sysDeviceService = sysDeviceService;
	}
	
	/**
	 * 功能板获取端口配置，不做权限校验
	 *
	 * @return 设备配置
	 */
	@PostMapping("/a.go")
	@ApiOperation("端口信息、状态获取，配置返回")
	public Map<String, Object> getUiadConf(HttpServletRequest request, String frame) {
		// The board is identified by the address it connects from, not by a request field. Because
		// frame has no binding annotation, Spring binds it as an optional request parameter, and
		// it is null when the request omits it.
		String ipAddr = IpUtils.getIpAddr(request);
		return sysDeviceService.getUiadConf(ipAddr, frame);
	}
}
