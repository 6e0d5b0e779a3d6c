/*
 * Provides CRUD for meeting templates, with each query scoped by mine() to rows whose creator is
 * the logged-in user's sort number, so users can read, edit and delete only their own templates.
 * Creating a template stamps that creator, and editing one clears the incoming creator so
 * ownership does not change.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.common.utils.SecurityUtils;
import com.zenvilix.common.utils.StringUtils;
import com.zenvilix.system.dao.SsMeetingTemplateDao;
import com.zenvilix.system.domain.vo.DictVo;
import com.zenvilix.system.entity.SsMeetingTemplate;
import com.zenvilix.system.service.SsMeetingTemplateService;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class SsMeetingTemplateServiceImpl extends ServiceImpl<SsMeetingTemplateDao, SsMeetingTemplate>
        implements SsMeetingTemplateService {
    @Override
    public List<DictVo> getTemplateName() {
        // Selects only id and name and turns each row into a DictVo built from the name and the id
        // as a string.
        return list(mine().select(SsMeetingTemplate::getId, SsMeetingTemplate::getName)).stream()
                .map(template -> new DictVo(template.getName(), String.valueOf(template.getId()))).collect(Collectors.toList());
    }

    @Override
    public List<SsMeetingTemplate> getTemplateList(SsMeetingTemplate ssMeetingTemplate) {
        return list(mine().like(StringUtils.isNotEmpty(ssMeetingTemplate.getName()), SsMeetingTemplate::getName,
                ssMeetingTemplate.getName()).orderByDesc(SsMeetingTemplate::getId));
    }

    @Override
    public boolean saveMeetingTemplate(SsMeetingTemplate vo) {
        // The id is cleared so that save inserts a new row instead of writing over an existing
        // one.
        vo.setId(null);
        vo.setCreator(SecurityUtils.getSortNumber());
        return save(vo);
    }

    @Override
    public boolean editMeetingTemplate(SsMeetingTemplate vo) {
        vo.setCreator(null);
        // The update matches both id and creator, so a template owned by another user matches no
        // row and false is returned.
        return update(vo, mine().eq(SsMeetingTemplate::getId, vo.getId()));
    }

    @Override
    public boolean removeMeetingTemplate(List<Integer> ids) {
        // Ids that do not belong to the current user are ignored.
        return remove(mine().in(SsMeetingTemplate::getId, ids));
    }

    /** 登录号码的模板 */
    private static LambdaQueryWrapper<SsMeetingTemplate> mine() {
        return new LambdaQueryWrapper<SsMeetingTemplate>().eq(SsMeetingTemplate::getCreator, SecurityUtils.getSortNumber());
    }
}
