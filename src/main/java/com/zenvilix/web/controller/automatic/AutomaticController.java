/*
 * REST endpoints for menu keys, automatic records and audio resources, each backed by a
 * MyBatis-Plus service. Menu keys form a tree through parentId, where 0 marks a top-level key.
 * Adding a child key checks that its digit is unique under its parent and that the parent is a
 * VIDEOMENU entry. Each audio resource pairs a database row with a file of the same name in
 * TydicConfig.getAudioPath(). Upload writes the file and then the row, deletion removes the file
 * and then the row, and playback hands the file path to VoiceUtils. Every write endpoint checks a
 * permission with @PreAuthorize and is recorded with @Log.
 */
package com.zenvilix.web.controller.automatic;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.config.TydicConfig;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.AutomaticType;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.file.FileUploadUtils;
import com.zenvilix.common.utils.file.MimeTypeUtils;
import com.zenvilix.common.utils.file.VoiceUtils;
import com.zenvilix.system.entity.TmAutomatic;
import com.zenvilix.system.entity.TmAutomaticMenu;
import com.zenvilix.system.entity.TmAutomaticResource;
import com.zenvilix.system.service.ICommonDictService;
import com.zenvilix.system.service.TmAutomaticMenuService;
import com.zenvilix.system.service.TmAutomaticResourceService;
import com.zenvilix.system.service.TmAutomaticService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 自定义总机
 *
 */
@Api(tags = "自定义总机")
@RestController
@RequestMapping("/systemMng/automatic")
public class AutomaticController extends BaseController {
	private static final Logger LOGGER = LoggerFactory.getLogger(AutomaticController.class);
	/**
	 * These four services are set once by the single constructor at the end of the class, through
	 * which Spring injects them.
	 */
	private final TmAutomaticResourceService tmAutomaticResourceService;
	private final TmAutomaticMenuService tmAutomaticMenuService;
	private final TmAutomaticService tmAutomaticService;
	private final ICommonDictService commonDictService;

	/**
	 * 条件查询自动总机列表
	 *
	 * @param menu 查询条件
	 * @return AjaxResult
	 */
	@ApiOperation("条件查询自动总机列表")
	@PreAuthorize("@ss.hasPermi('systemMng:automatic:menu:list')")
	@GetMapping("/listAutomaticMenu")
	public AjaxResult listAutomaticMenu(@ApiParam("查询条件") TmAutomaticMenu menu) {
		// Filtering by the fields of menu is left entirely to the service.
		List<TmAutomaticMenu> menus = tmAutomaticMenuService.listAutomaticMenu(menu);
		return AjaxResult.success(menus);
	}

	/**
	 * 新增自动总机按键
	 *
	 * @param tmAutomaticMenu 自动总机按键
	 * @return AjaxResult
	 */
	@ApiOperation("新增自动总机按键")
	@Log(title = "自动总机:新增自动总机按键", businessType = BusinessType.INSERT)
	@PreAuthorize("@ss.hasPermi('systemMng:automatic:menu:add')")
	@PostMapping("/addAutomaticMenu")
	public AjaxResult addAutomaticMenu(@RequestBody TmAutomaticMenu tmAutomaticMenu) {
		// 判断不能重复
		if (tmAutomaticMenu.getParentId() != 0) {
			// The duplicate check runs only for child keys. parentId must be present, because
			// comparing a null Long with 0 fails on unboxing.
			LambdaQueryWrapper<TmAutomaticMenu> wrapper = new LambdaQueryWrapper<>();
			// For the non-null bound bean this test is always true, so both conditions are always
			// added.
			if (!ObjectUtils.isEmpty(tmAutomaticMenu)) {
				wrapper.eq(TmAutomaticMenu::getParentId, tmAutomaticMenu.getParentId());
				wrapper.eq(TmAutomaticMenu::getDigit, tmAutomaticMenu.getDigit());
			}
			// getOne fails if several rows match, so this relies on each parent having at most one
			// key per digit.
			TmAutomaticMenu one = tmAutomaticMenuService.getOne(wrapper);
			if (one != null) {
				// For example, if parent 5 already has digit 1, adding another digit 1 under
				// parent 5 returns the repeated-keys error.
				return AjaxResult.error(MessageUtils.message("AutomaticController.repeated.keys"));
			}
		}

		// 父id，如果为0，则为一级按键
		Long parentId = tmAutomaticMenu.getParentId();
		// A child key is saved only under an existing parent whose menuType equals the VIDEOMENU
		// code; any other parent, or no parent at all, is rejected.
		if (parentId != 0) {
			LambdaQueryWrapper<TmAutomaticMenu> parentWrapper = new LambdaQueryWrapper<>();
			parentWrapper.eq(TmAutomaticMenu::getMenuId, parentId);
			TmAutomaticMenu parent = tmAutomaticMenuService.getOne(parentWrapper);
			// 判断父级是否为VIDEOMENU类型
			if (parent == null || !AutomaticType.VIDEOMENU.getCode().equals(parent.getMenuType())) {
				return AjaxResult.error(MessageUtils.message("AutomaticController.superior.menu"));
			}
		} else {
			// A top-level key that is not a VIDEOMENU has its extension mode forced off. Top-level
			// VIDEOMENU keys and child keys keep the value that was sent.
			if (!AutomaticType.VIDEOMENU.getCode().equals(tmAutomaticMenu.getMenuType())) {
				tmAutomaticMenu.setExtensionMode(AutomaticType.EXTENSION_MODE_OFF.getCode());
			}
		}
		// saveOrUpdate inserts when menuId is empty or unknown and updates otherwise, so posting
		// an existing menuId edits that row.
		tmAutomaticMenuService.saveOrUpdate(tmAutomaticMenu);
		return AjaxResult.success();
	}

	/**
	 * 修改自动总机按键
	 *
	 * @param tmAutomaticMenu 自动总机按键
	 * @return AjaxResult
	 */
	@ApiOperation("修改自动总机按键")
	@Log(title = "自动总机", businessType = BusinessType.UPDATE)
	@PreAuthorize("@ss.hasPermi('systemMng:automatic:menu:edit')")
	@PutMapping("/updateAutomaticMenu")
	public AjaxResult updateAutomaticMenu(@RequestBody TmAutomaticMenu tmAutomaticMenu) {
		// toAjax from BaseController turns the service's result into a success or error response.
		return toAjax(tmAutomaticMenuService.updateAutomaticMenu(tmAutomaticMenu));
	}

	/**
	 * 根据id查询自动总机
	 *
	 * @param menuId id
	 * @return AjaxResult
	 */
	@ApiOperation("根据id查询自动总机")
	@PreAuthorize("@ss.hasPermi('systemMng:automatic:menu:query')")
	@GetMapping(value = "/{menuId}")
	public AjaxResult getInfo(@PathVariable Long menuId) {
		// An unknown id yields success with null data.
		return AjaxResult.success(tmAutomaticMenuService.getById(menuId));
	}

	/**
	 * 根据id删除自动总机按键
	 *
	 * @param id id
	 * @return AjaxResult
	 */
	@ApiOperation("根据id删除自动总机按键")
	@Log(title = "自动总机", businessType = BusinessType.DELETE)
	@PreAuthorize("@ss.hasPermi('systemMng:automatic:menu:remove')")
	@DeleteMapping("/delAutomaticMenu/{id}")
	public AjaxResult delAutomaticMenu(@PathVariable Long id) {
		// The removal result is not checked, so a missing id still returns success.
		tmAutomaticMenuService.removeById(id);
		return AjaxResult.success();
	}

	/**
	 * 生成脚本字典
	 *
	 * @return AjaxResult
	 */
	@ApiOperation("生成脚本字典")
	@GetMapping("/gatAutomatic")
	public AjaxResult gatAutomatic() {
		LOGGER.debug("生成脚本字典");
		// Builds a dictionary from top-level keys only, using menuId as both value and label. For
		// example, menuIds 3 and 7 give two entries: {dictValue 3, dictLabel 3} and {dictValue 7,
		// dictLabel 7}.
		QueryWrapper<TmAutomaticMenu> wrapper = new QueryWrapper<>();
		// 只查询一级按键
		wrapper.eq("parent_id", 0);
		List<TmAutomaticMenu> list = tmAutomaticMenuService.list(wrapper);
		List<Map<String, String>> scriptDict = new ArrayList<>();
		list.forEach(item -> {
			// Sized for its two entries.
			Map<String, String> tmp = new HashMap<>(2);
			tmp.put("dictValue", item.getMenuId().toString());
			tmp.put("dictLabel", item.getMenuId().toString());
			scriptDict.add(tmp);
		});
		return AjaxResult.success(scriptDict);
	}

	/**
	 * 根据id删除自动总机
	 *
	 * @param id id
	 * @return AjaxResult
	 */
	@ApiOperation("根据id删除自动总机")
	@Log(title = "自动总机", businessType = BusinessType.DELETE)
	@PreAuthorize("@ss.hasPermi('systemMng:automatic:remove')")
	@DeleteMapping("/delAutomic/{id}")
	public AjaxResult delAutomic(@PathVariable Long id) {
		// Returns success whether or not a row was removed.
		tmAutomaticService.removeById(id);
		return AjaxResult.success();
	}

	/**
	 * 修改自动总机
	 *
	 * @param tmAutomatic 自动总机
	 * @return AjaxResult
	 */
	@ApiOperation("修改自动总机")
	@Log(title = "自动总机", businessType = BusinessType.UPDATE)
	@PreAuthorize("@ss.hasPermi('systemMng:automatic:edit')")
	@PutMapping("/updateAutomic")
	public AjaxResult updateAutomic(@RequestBody TmAutomatic tmAutomatic) {
		// The update result is ignored; the response is success either way.
		tmAutomaticService.updateById(tmAutomatic);
		return AjaxResult.success();
	}

	/**
	 * 新增自动总机
	 *
	 * @param tmAutomatic 自动总机
	 * @return AjaxResult
	 */
	@ApiOperation("新增自动总机")
	@Log(title = "自动总机", businessType = BusinessType.INSERT)
	@PreAuthorize("@ss.hasPermi('systemMng:automatic:add')")
	@PostMapping("/addAutomic")
	public AjaxResult addAutomic(@RequestBody TmAutomatic tmAutomatic) {
		// Whether this inserts or updates depends on whether the record's id is set and already
		// exists.
		tmAutomaticService.saveOrUpdate(tmAutomatic);
		return AjaxResult.success();
	}

	/**
	 * 初始化自动总机
	 *
	 * @return AjaxResult
	 */
	@ApiOperation("初始化自动总机")
	@GetMapping("/initAutomic")
	public AjaxResult initAutomic() {
		// Collects three dictionaries into one response; the map keys become the field names of
		// the returned JSON.
		Map<String, Object> data = new HashMap<>(16);
		// 时间段
		List<Map<String, String>> timeSegmentDict = commonDictService.getTimeSegmentDict();
		// 语音资源
		List<Map<String, String>> audioResouece = commonDictService.getAudioResoueceDict();
		// 控制号
		List<Map<String, String>> consoleNumberDict = commonDictService.getConsoleNumberDict();
		data.put("audioResouece", audioResouece);
		data.put("timeSegmentDict", timeSegmentDict);
		data.put("consoleNumberDict", consoleNumberDict);
		return AjaxResult.success(data);
	}

	/**
	 * 分页查询自动总机列表
	 *
	 * @return TableDataInfo
	 */
	@ApiOperation("分页查询自动总机列表")
	@GetMapping("/listAutomatic")
	public TableDataInfo listAutomatic(@ApiParam("查询条件") TmAutomatic automatic,
			@ApiParam("页条数") Integer pageNum, @ApiParam("页数") Integer pageSize) {
		LambdaQueryWrapper<TmAutomatic> wrapper = new LambdaQueryWrapper<>();
		// Spring's isEmpty treats null and an empty string alike, so the exact-match name filter
		// is added only when a name is given.
		if (!ObjectUtils.isEmpty(automatic.getAutomaticName())) {
			wrapper.eq(TmAutomatic::getAutomaticName, automatic.getAutomaticName());
		}
		// Paging goes through newPage and getDataTable from BaseController.
		Page<TmAutomatic> page = newPage(pageNum, pageSize);
		return getDataTable(tmAutomaticService.page(page, wrapper));
	}

	/**
	 * 根据automaticId查询自动总机
	 *
	 * @param automaticId 自动总机id
	 * @return AjaxResult
	 */
	@ApiOperation("根据automaticId查询自动总机")
	@GetMapping("/getAutomatic/{automaticId}")
	public AjaxResult getAutomatic(@PathVariable Long automaticId) {
		// As with getInfo, a missing id returns success with null data.
		return AjaxResult.success(tmAutomaticService.getById(automaticId));
	}

	/**
	 * 根据resourceId删除自动总机资源
	 *
	 * @param resourceId 自动总机资源id
	 * @return AjaxResult
	 */
	@ApiOperation("根据resourceId删除自动总机资源")
	@Log(title = "自动总机", businessType = BusinessType.DELETE)
	@PreAuthorize("@ss.hasPermi('systemMng:automatic:resource:remove')")
	@PostMapping("/deleteResource/{resourceId}")
	public AjaxResult deleteResource(@PathVariable Long resourceId) {
		// 根据 resourceId查询name
		TmAutomaticResource resource = tmAutomaticResourceService.getById(resourceId);
		// A missing record returns a bare error and leaves the file system untouched.
		if (resource == null) {
			return AjaxResult.error();
		}
		// 删除文件
		File file = new File(TydicConfig.getAudioPath() + File.separator + resource.getResourceName());
		// The delete result is ignored, so the row is still removed when the file was already
		// gone.
		file.delete();
		tmAutomaticResourceService.removeById(resourceId);
		return AjaxResult.success();
	}

	/**
	 * 分页查询自动总机资源
	 *
	 * @return TableDataInfo
	 */
	@ApiOperation("分页查询自动总机资源")
	@PreAuthorize("@ss.hasPermi('systemMng:automatic:resource:list')")
	@GetMapping("/queryAudio")
	public TableDataInfo queryAudio(Integer pageNum, Integer pageSize) {
		QueryWrapper<TmAutomaticResource> wrapper = new QueryWrapper<>();
		// Both parameters must be sent: Page takes primitive longs, so a missing one fails on
		// unboxing. The empty wrapper pages over all resources.
		Page<TmAutomaticResource> page = new Page<>(pageNum, pageSize);
		return getDataTable(tmAutomaticResourceService.page(page, wrapper));
	}

	/**
	 * 上传自动总机资源
	 *
	 * @return AjaxResult
	 */
	@ApiOperation("上传自动总机资源")
	@Log(title = "自动总机:上传", businessType = BusinessType.IMPORT)
	@PreAuthorize("@ss.hasPermi('systemMng:automatic:resource:upload')")
	@PostMapping("/audio")
	public AjaxResult audio(MultipartFile file) {
		// Any exception from the steps below, including a failed file write, is answered with the
		// upload-failed message.
		try {
			String filePath = TydicConfig.getAudioPath();
			// A missing file part and a blank file name both give the empty-file error.
			if (file == null) {
				return AjaxResult.error(MessageUtils.message("AutomaticController.uploaded.file.is.empty"));
			}
			String originalFilename = file.getOriginalFilename();
			if (StringUtils.isBlank(originalFilename)) {
				return AjaxResult.error(MessageUtils.message("AutomaticController.uploaded.file.is.empty"));
			}
			LOGGER.debug("上传语音文件，脚本文件名,fileName=[{}]", originalFilename);
			QueryWrapper<TmAutomaticResource> wrapper = new QueryWrapper<>();
			// File names must be unique: an existing row with the same name rejects the upload
			// before anything is written, and limit 1 keeps getOne to at most one row.
			wrapper.eq("resource_name", originalFilename).last("limit 1");
			TmAutomaticResource tmAutomaticResource = tmAutomaticResourceService.getOne(wrapper);
			if (tmAutomaticResource != null) {
				return AjaxResult.error(MessageUtils.message("AutomaticController.file.already.exists"));
			}
			// The file is written before the row is saved, with MEDIA_EXTENSION passed as the
			// accepted extensions.
			FileUploadUtils.uploadAudio(filePath, file, MimeTypeUtils.MEDIA_EXTENSION);

			tmAutomaticResource = new TmAutomaticResource();
			// resourceClass is the name without its last extension: welcome.wav gives welcome, and
			// a.b.mp3 gives a.b. A name with no dot makes substring throw, which the catch turns
			// into the upload-failed error.
			tmAutomaticResource
					.setResourceClass(originalFilename.substring(0, originalFilename.lastIndexOf(".")));
			tmAutomaticResource.setResourceName(originalFilename);
			tmAutomaticResource.setResourceDate(new Date());
			// With no id set, saveOrUpdate inserts a new row.
			tmAutomaticResourceService.saveOrUpdate(tmAutomaticResource);
			return AjaxResult.success(tmAutomaticResource);
		} catch (Exception e) {
			LOGGER.error("语音资源上传失败");
			return AjaxResult.error(MessageUtils.message("AutomaticController.voiceResource.uploadFailed"));
		}
	}

	// 播放音频文件
	@GetMapping("/playbackAudio/{resourceId}")
	public AjaxResult getRecordingFile(
			@ApiParam("resourceId") @PathVariable("resourceId") Integer resourceId,
			HttpServletRequest request,
			HttpServletResponse response
	) {
		TmAutomaticResource tmAutomaticResource = tmAutomaticResourceService.getById(resourceId);
		// A missing record returns an error response and nothing is played.
		if (org.apache.commons.lang3.ObjectUtils.isEmpty(tmAutomaticResource)) {
			return AjaxResult.error();
		}
		// The file is resolved in the same audio directory that upload and delete use.
		String path = TydicConfig.getAudioPath() + File.separator + tmAutomaticResource.getResourceName();
		VoiceUtils.play(path, request, response);
		// Playback is handed the request and response, and returning null adds no response body of
		// its own.
		return null;
	}

	/**
	 * As the only constructor, Spring uses it to inject the four services, and each is kept in a
	 * final field.
	 */
	public AutomaticController(TmAutomaticResourceService tmAutomaticResourceService,
	                           TmAutomaticMenuService tmAutomaticMenuService,
	                           TmAutomaticService tmAutomaticService,
	                           ICommonDictService commonDictService) {
		this.tmAutomaticResourceService = tmAutomaticResourceService;
		this.tmAutomaticMenuService = tmAutomaticMenuService;
		this.tmAutomaticService = tmAutomaticService;
		this.commonDictService = commonDictService;
	}
}
