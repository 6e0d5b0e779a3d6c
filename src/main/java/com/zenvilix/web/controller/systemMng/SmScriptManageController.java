/*
 * Manages uploaded script files per script type: a dictionary lookup of id and name pairs, a paged
 * listing, and an upload that stores the file and records it in the script table. Upload looks for
 * a row with the same original file name and script type and refuses it unless override allows. It
 * then stores the new file under the upload path, removes the old file and row, and saves the new
 * row. Old stored names are mapped back to disk paths through PATTERN_FOR_OLD_PATH, and any
 * exception during upload is returned as an error result carrying its message.
 */
package com.zenvilix.web.controller.systemMng;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.gson.Gson;
import com.zenvilix.common.config.TydicConfig;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.file.FileUploadUtils;
import com.zenvilix.common.utils.file.MimeTypeUtils;
import com.zenvilix.framework.config.ServerConfig;
import com.zenvilix.system.entity.SmScriptManage;
import com.zenvilix.system.service.ISmScriptManageService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/systemMng/scriptMng")
public class SmScriptManageController extends BaseController {
    private static final Logger LOGGER = LoggerFactory.getLogger(SmScriptManageController.class);
    private static final Gson GSON = new Gson();
    /**
     * Old encode names start with /profile; the lazy \S+? stops at the first "/digit" segment, so
     * "/profile/upload/2023/05/12/a.txt" yields filePath "/2023/05/12/a.txt", which is appended to
     * the upload directory.
     */
    private static final Pattern PATTERN_FOR_OLD_PATH = Pattern.compile("^/profile\\S+?(?<filePath>/\\d\\S+)");

    private final ServerConfig serverConfig;

    private final ISmScriptManageService smScriptManageService;

    @Autowired
    public SmScriptManageController(ServerConfig serverConfig, ISmScriptManageService smScriptManageService) {
        this.serverConfig = serverConfig;
        this.smScriptManageService = smScriptManageService;
    }

    /**
     * @Description 按脚本类型查询脚本字典
     **/
    @GetMapping("/{scriptType}")
    public AjaxResult getScriptDict(@PathVariable("scriptType") String scriptType) {
        // Rows are matched on script_type only, with no ordering set, and each becomes a map of
        // its id as a string and its original file name; no match gives an empty list.
        LOGGER.debug("生成脚本字典，脚本类型：scriptType=[{}]", scriptType);
        QueryWrapper<SmScriptManage> wrapper = new QueryWrapper<>();
        wrapper.eq("script_type", scriptType);
        List<SmScriptManage> list = smScriptManageService.list(wrapper);
        List<Map<String, String>> scriptDict = new ArrayList<>();
        // 返回结构如下：
        // [{
        //      "dictValue": "1",
        //      "dictLabel": "国家公益性行业标准语音信息(1)"
        // }]
        list.forEach(item -> {
            Map<String, String> tmp = new HashMap<>(2);
            tmp.put("dictValue", item.getId().toString());
            tmp.put("dictLabel", item.getFileName());
            scriptDict.add(tmp);
        });
        return AjaxResult.success(scriptDict);
    }

    /**
     * @Description 查询script列表
     **/
    @GetMapping("/queryScript")
    public TableDataInfo queryScript(Integer pageNum, Integer pageSize) {

        // The wrapper has no conditions, so scripts of every type are paged together.
        QueryWrapper<SmScriptManage> wrapper = new QueryWrapper<>();
        // A missing pageNum or pageSize falls back to the first page of 10 rows.
        Page<SmScriptManage> page = newPage(pageNum, pageSize);

        return getDataTable(smScriptManageService.page(page, wrapper));
    }

    /**
     * @Description 加载脚本
     **/

    @PostMapping("/loadScript")
    public AjaxResult loadScript(MultipartFile file,  @RequestParam("override") String override, @RequestParam("scriptType") String scriptType) throws Exception {
        // Every exception, from storage or the database alike, is caught below and returned as an
        // error result, so none leaves this method through the declared throws clause.
        try {
            LOGGER.debug("加载脚本，获取到的参数为：override=[{}],scriptType=[{}]", override, scriptType);
            String filePath = TydicConfig.getUploadPath();
            LOGGER.debug("加载脚本，脚本文件名,fileName=[{}]", file.getOriginalFilename());
            QueryWrapper<SmScriptManage> wrapper = new QueryWrapper<>();
            // The limit 1 is appended as raw SQL, so getOne receives at most one row even when
            // several rows share the name and type.
            wrapper.eq("file_name", file.getOriginalFilename()).eq("script_type", scriptType).last("limit 1");
            SmScriptManage oldData = smScriptManageService.getOne(wrapper);
            // 如果该脚本文件已存在且不覆盖，返回错误，提示前端该文件已存在
            // A name clash counts per script type, and is refused only when override is "no" (or a
            // suffix of it); any other value replaces the old script.
            if (!ObjectUtils.isEmpty(oldData) && "no".endsWith(override)) {
                return AjaxResult.error(MessageUtils.message("script.file.exist"));
            }
            // 文件上传
            String fileName = FileUploadUtils.upload(filePath, file, MimeTypeUtils.SCRIPT_TXT);
            // The download URL joins the server base URL with the name returned by
            // FileUploadUtils, and that name is also stored as encodeName.
            String url = serverConfig.getUrl() + fileName;
            // 如果数据库中已存在同名，删除
            if (!ObjectUtils.isEmpty(oldData)) {
                // 以/profile开头的旧路径，截取其中的文件相对路径拼接到上传目录下
                Matcher matcher = PATTERN_FOR_OLD_PATH.matcher(oldData.getEncodeName());
                // 初始为老文件物理路径标识
                String oldFilePath = filePath;
                // A stored name that does not start with /profile, or has no "/digit" segment,
                // leaves oldFilePath as the bare upload directory.
                if (matcher.find()) {
                    oldFilePath = oldFilePath + matcher.group("filePath");
                }
                File old = new File(oldFilePath);
                // When the old file is already gone only the old row is removed, so the table keeps
                // one row with this name and type.
                if (old.exists()) {
                    // The new file is already stored at this point, so a failed delete returns an
                    // error while the new file stays on disk and the old row stays in the table.
                    if (old.delete()) {
                        // 只有删除本地文件成功，再删除数据库中数据
                        smScriptManageService.removeById(oldData.getId());
                    } else {
                        return AjaxResult.error(MessageUtils.message("script.old.file.remove.fail"));
                    }
                } else {
                    smScriptManageService.removeById(oldData.getId());
                }
            }

            // The new row records the original name, stored name, type, byte size as a string and
            // download URL; the saved entity is returned as the payload.
            SmScriptManage scriptManage = new SmScriptManage();
            scriptManage.setFileName(file.getOriginalFilename());
            scriptManage.setEncodeName(fileName);
            scriptManage.setScriptType(scriptType);
            scriptManage.setFileSize(String.valueOf(file.getSize()));
            scriptManage.setDownloadUrl(url);
            smScriptManageService.save(scriptManage);
            return AjaxResult.success(scriptManage);
        } catch (Exception e) {
            // The error text is the exception's own message, which may be null.
            return AjaxResult.error(e.getMessage());
        }

    }

}
