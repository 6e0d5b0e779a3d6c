package com.zenvilix.common.utils.poi;

import com.alibaba.excel.EasyExcel;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.exception.CustomException;
import com.zenvilix.common.utils.ServletUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

/**
 * Excel 导出：列取自类的字段（@ExcelProperty 为表头），写入当前响应
 */
public class ExcelUtil<T> {
    private final Class<T> clazz;

    public ExcelUtil(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * 以 sheetName.xlsx 为附件写入当前响应；响应体即文件，故返回 null
     */
    public AjaxResult<?> exportExcel(List<T> list, String sheetName) {
        HttpServletResponse response = ServletUtils.getResponse();
        try {
            response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            response.setCharacterEncoding("utf-8");
            response.setHeader("Content-Disposition", "attachment;filename="
                    + URLEncoder.encode(sheetName, StandardCharsets.UTF_8).replace("+", "%20") + ".xlsx");
            EasyExcel.write(response.getOutputStream(), clazz).sheet(sheetName).doWrite(list);
        } catch (IOException e) {
            throw new CustomException(e.getMessage());
        }
        return null;
    }
}
