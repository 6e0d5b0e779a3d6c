/*
 * Wraps EasyExcel for the single entity type given at construction. exportExcel writes the list as
 * one sheet into a new file in the download directory, names it with a 32-character hex id plus
 * the sheet name, and returns that name. importTemplateExcel calls it with an empty list so that
 * only the header row is written. importExcel reads the first sheet synchronously.
 */
package com.zenvilix.common.utils.poi;

import com.alibaba.excel.EasyExcel;
import com.zenvilix.common.config.TydicConfig;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.utils.uuid.IdUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Excel 导出与导入：按实体类的 @ExcelProperty 列写 .xlsx 到下载目录，读入时按列名对应字段
 */
public class ExcelUtil<T> {
    private final Class<T> clazz;

    public ExcelUtil(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * 写出列表，返回文件名（msg 与 data 中）
     */
    public AjaxResult<Object> exportExcel(List<T> list, String sheetName) {
        String fileName = IdUtils.simpleUUID() + "_" + sheetName + ".xlsx";
        File file = new File(TydicConfig.getDownloadPath(), fileName);
        // Creates the download directory on first use so that the writer can create the file.
        file.getParentFile().mkdirs();
        EasyExcel.write(file, clazz).sheet(sheetName).doWrite(list);
        return AjaxResult.success(fileName, fileName);
    }

    /**
     * 只有表头的导入模板，返回文件名（msg 与 data 中）
     */
    public AjaxResult<Object> importTemplateExcel(String sheetName) {
        return exportExcel(Collections.emptyList(), sheetName);
    }

    /**
     * 读入第一个工作表
     */
    public List<T> importExcel(InputStream in) {
        return EasyExcel.read(in).head(clazz).sheet().doReadSync();
    }
}
