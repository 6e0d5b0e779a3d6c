/*
 * Writes and reads spreadsheets whose header cells hold message keys. writeExcel2Stream streams an
 * .xlsx attachment to the response, and a cell handler replaces each header cell's text with its
 * translation as the cell is written. buildUpdateHeadAgain is called once the last header row has
 * been read. It matches each sheet column to an entity field by comparing the column text with
 * every stored translation of the field's key, and then installs the resulting column map for the
 * rows that follow.
 */
package com.zenvilix.common.utils.poi;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.metadata.Head;
import com.alibaba.excel.metadata.data.ReadCellData;
import com.alibaba.excel.write.handler.CellWriteHandler;
import com.alibaba.excel.write.handler.context.CellWriteHandlerContext;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.SpringUtils;
import com.zenvilix.system.entity.I18nLang;
import com.zenvilix.system.service.I18nLangService;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * Excel 读写：表头写的是 @ExcelProperty 中 i18n_lang 的键，写出时译为请求语言，读入时按任一语言的列名对应字段
 */
public class ExcelUtils {
    /**
     * Static helpers only; the class is not instantiated.
     */
    private ExcelUtils() {
    }

    /**
     * 写出 xlsx 到响应
     */
    public static <T> void writeExcel2Stream(HttpServletResponse response, Class<T> clazz, List<T> data, String fileName,
                                             String sheetName) throws IOException {
        response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        response.setCharacterEncoding("utf-8");
        response.setHeader("Content-Disposition", "attachment;filename="
                + URLEncoder.encode(fileName, StandardCharsets.UTF_8.name()));
        // The anonymous handler runs after each cell is finished. Only header cells are changed:
        // their text, the @ExcelProperty value, is passed as a key to MessageUtils.message. Body
        // cells are written unchanged.
        EasyExcel.write(response.getOutputStream(), clazz).registerWriteHandler(new CellWriteHandler() {
            @Override
            public void afterCellDispose(CellWriteHandlerContext context) {
                // Boolean.TRUE.equals also treats a null head flag as a body cell.
                if (Boolean.TRUE.equals(context.getHead())) {
                    context.getCell().setCellValue(MessageUtils.message(context.getCell().getStringCellValue()));
                }
            }
        }).sheet(sheetName).doWrite(data);
    }

    /**
     * 读到最后一行表头时，按列名（任一语言）重建列与字段的对应
     */
    public static void buildUpdateHeadAgain(AnalysisContext context, Map<Integer, ReadCellData<?>> headMap, Class<?> clazz) {
        // The service is looked up from the Spring context because this method is static and has
        // no injected fields.
        I18nLangService langService = SpringUtils.getBean(I18nLangService.class);
        // Keyed by column index. A column whose text matches no field is not added, so it is bound
        // to no field.
        Map<Integer, Head> heads = new HashMap<>();
        for (Field field : clazz.getDeclaredFields()) {
            ExcelProperty property = field.getAnnotation(ExcelProperty.class);
            if (property == null) {
                continue;
            }
            // Only the last element of the value array serves as the key; for example, {"a","b"}
            // uses "b".
            String key = property.value()[property.value().length - 1];
            // Runs one query per annotated field and gathers every translation stored under that
            // code. The key itself is then added, so a header that was never translated still
            // matches.
            Set<String> names = langService.list(new LambdaQueryWrapper<I18nLang>().eq(I18nLang::getCode, key)).stream()
                    .map(I18nLang::getVal).collect(Collectors.toSet());
            names.add(key);
            headMap.forEach((index, cell) -> {
                // Cell text is trimmed before comparing, so " Name " matches "Name". If two fields
                // share a text, the field handled later overwrites that column index.
                if (names.contains(StringUtils.trim(cell.getStringValue()))) {
                    heads.put(index, new Head(index, field, field.getName(), Arrays.asList(property.value()), true, true));
                }
            });
        }
        // Replaces the head map used for the current sheet, so the data rows that follow are bound
        // to fields through these indices.
        context.currentReadHolder().excelReadHeadProperty().setHeadMap(heads);
    }
}
