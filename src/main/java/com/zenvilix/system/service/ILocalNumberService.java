/*
 * Resolves local numbers either for hunt group member devices or for a single number, beside the
 * generic CRUD on LocalNumber; the single lookup yields null when nothing matches.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.GsHuntGroupMember;
import com.zenvilix.system.entity.LocalNumber;

import java.util.List;

public interface ILocalNumberService extends IService<LocalNumber> {
    /** 寻线组成员设备对应的本局号码 */
    List<LocalNumber> queryLocalNumberByHuntGroupDeviceIds(List<GsHuntGroupMember> members);

    /** 号码对应的本局号码，无则为 null */
    LocalNumber getLocalNumberByNumber(String number);
}
