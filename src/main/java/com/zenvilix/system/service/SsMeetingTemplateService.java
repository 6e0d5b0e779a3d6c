/*
 * Meeting templates of the logged-in number: a name/id dictionary, a fuzzy name search, and save,
 * edit and remove calls.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.domain.vo.DictVo;
import com.zenvilix.system.entity.SsMeetingTemplate;

import java.util.List;

/**
 * 会议模板（登录号码自己的）
 */
public interface SsMeetingTemplateService extends IService<SsMeetingTemplate> {
    /** 模板名称（label）与 id（value） */
    List<DictVo> getTemplateName();

    /** 按名称（模糊） */
    List<SsMeetingTemplate> getTemplateList(SsMeetingTemplate ssMeetingTemplate);

    boolean saveMeetingTemplate(SsMeetingTemplate vo);

    boolean editMeetingTemplate(SsMeetingTemplate vo);

    /**
     * Template ids are Integer here, unlike the Long ids of meetings.
     */
    boolean removeMeetingTemplate(List<Integer> ids);
}
