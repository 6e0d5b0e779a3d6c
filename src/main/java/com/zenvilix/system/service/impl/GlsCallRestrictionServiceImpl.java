/*
 * Stores call restriction rows, each pairing an account number with a restriction type, and
 * accepts either a single account or a numeric range. In one transaction,
 * saveOrUpdateCallRestriction validates the range and expands it into zero-padded account strings.
 * It then rejects the request if any of those accounts is held by another row, switches every
 * existing row to the new type, and upserts one row per account.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.StringUtils;
import com.zenvilix.system.dao.GlsCallRestrictionDao;
import com.zenvilix.system.entity.GlsCallRestriction;
import com.zenvilix.system.enums.GlsCallRestrictionRestrictionTypeEnum;
import com.zenvilix.system.service.IGlsCallRestrictionService;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class GlsCallRestrictionServiceImpl extends ServiceImpl<GlsCallRestrictionDao, GlsCallRestriction> implements IGlsCallRestrictionService {
    /** 一次最多加入的号码数 */
    private static final int MAX_RANGE = 1000;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public AjaxResult saveOrUpdateCallRestriction(GlsCallRestrictionRestrictionTypeEnum restrictionType,
                                                  GlsCallRestriction glsCallRestriction) {
        String start = glsCallRestriction.getAccount();
        String end = StringUtils.defaultIfEmpty(glsCallRestriction.getEndAccount(), start);
        // The request is rejected when either end is not numeric, the two ends differ in length,
        // start is greater than end, an update (id set) covers more than one account, or end minus
        // start is MAX_RANGE or more. Because && binds tighter than ||, the id test only applies
        // together with start != end. For example, 0100 to 1099 differs by 999 and is accepted as
        // 1000 numbers, while 0100 to 1100 is rejected.
        if (!StringUtils.isNumeric(start) || !StringUtils.isNumeric(end) || start.length() != end.length()
                || start.compareTo(end) > 0 || glsCallRestriction.getId() != null && !start.equals(end)
                || new BigInteger(end).subtract(new BigInteger(start)).compareTo(BigInteger.valueOf(MAX_RANGE)) >= 0) {
            return AjaxResult.error(MessageUtils.message("GlsCallRestrictionController.account.range", String.valueOf(MAX_RANGE)));
        }
        List<String> accounts = new ArrayList<>();
        // BigInteger drops leading zeros, so each value is padded back to the width of start. For
        // example, 0098 to 0101 yields 0098, 0099, 0100 and 0101.
        for (BigInteger n = new BigInteger(start); n.compareTo(new BigInteger(end)) <= 0; n = n.add(BigInteger.ONE)) {
            accounts.add(StringUtils.leftPad(n.toString(), start.length(), '0'));
        }
        // During an update, the row's own id is excluded so that it can keep its current account.
        LambdaQueryWrapper<GlsCallRestriction> used = new LambdaQueryWrapper<GlsCallRestriction>()
                .in(GlsCallRestriction::getAccount, accounts)
                .ne(glsCallRestriction.getId() != null, GlsCallRestriction::getId, glsCallRestriction.getId());
        if (count(used) > 0) {
            return AjaxResult.error(MessageUtils.message("GlsCallRestrictionController.account.exist"));
        }
        // Every row whose type differs from the new one is switched to it, so after a save all
        // rows with a non-null type share the same type.
        update(new LambdaUpdateWrapper<GlsCallRestriction>().set(GlsCallRestriction::getRestrictionType, restrictionType)
                .ne(GlsCallRestriction::getRestrictionType, restrictionType));
        List<GlsCallRestriction> rows = new ArrayList<>();
        for (String account : accounts) {
            GlsCallRestriction row = new GlsCallRestriction();
            // Every row gets the same id: null for a new range, so each is inserted, or the given
            // id for an update, which the check above limits to a single account.
            row.setId(glsCallRestriction.getId());
            row.setAccount(account);
            row.setRestrictionType(restrictionType);
            rows.add(row);
        }
        // A row with a null id is inserted and one with an id is saved or updated. Because
        // rollbackFor covers Exception, any failure here also undoes the type change above.
        return saveOrUpdateBatch(rows) ? AjaxResult.success() : AjaxResult.error();
    }
}
