/*
 * Moves introduction letters between database rows and IntroduceLetter, always passing through
 * IntroduceLetterPo. Reading binds each row map onto a Po and copies it into the domain object;
 * adding copies the domain object into a Po and flattens its properties into a map for insert.
 */
package com.calrenor.pd.dj.domain.introduceLetter.service.impl;

import com.calrenor.kduck.dao.sqlbuilder.ConditionBuilder;
import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;
import com.calrenor.kduck.service.DefaultService;
import com.calrenor.kduck.service.ValueMap;
import com.calrenor.pd.dj.domain.introduceLetter.entity.IntroduceLetter;
import com.calrenor.pd.dj.domain.introduceLetter.repository.IntroduceLetterPo;
import com.calrenor.pd.dj.domain.introduceLetter.service.IntroduceLetterService;

import java.beans.PropertyDescriptor;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.stereotype.Service;

@Service
public class IntroduceLetterServiceImpl extends DefaultService implements IntroduceLetterService {

    @Override
    public List<IntroduceLetter> listIntroduceLetter(ValueMap condition) {
        SelectBuilder builder = new SelectBuilder(getEntityDef(CODE_INTRODUCE_LETTER), condition);
        // Both conditions filter TRANSFER_USER_INFO_ID, one against a single id and one against a
        // list of ids.
        builder.where().and("TRANSFER_USER_INFO_ID", ConditionBuilder.ConditionType.EQUALS, "transferUserInfoId")
                .and("TRANSFER_USER_INFO_ID", ConditionBuilder.ConditionType.IN, "transferUserInfoIds")
                .orderBy().desc("CREATE_TIME");
        return listForBean(builder.build(), row -> {
            BeanWrapper po = new BeanWrapperImpl(new IntroduceLetterPo());
            // The true argument ignores row keys with no matching Po property, so extra columns do
            // not throw; BeanWrapper converts each value to the property's type.
            po.setPropertyValues(new MutablePropertyValues(row), true);
            IntroduceLetter introduceLetter = new IntroduceLetter();
            introduceLetter.valueOf((IntroduceLetterPo) po.getWrappedInstance());
            return introduceLetter;
        });
    }

    @Override
    public void deleteIntroduceLetter(String[] userIntroduceLetterIds) {
        delete(CODE_INTRODUCE_LETTER, userIntroduceLetterIds);
    }

    @Override
    public void addIntroduceLetter(IntroduceLetter introduceLetter) {
        IntroduceLetterPo introduceLetterPo = new IntroduceLetterPo();
        BeanUtils.copyProperties(introduceLetter, introduceLetterPo);
        BeanWrapper po = new BeanWrapperImpl(introduceLetterPo);
        ValueMap values = new ValueMap();
        // Only properties with a setter are taken, which leaves out the read-only "class" property
        // every bean exposes; unset fields still go in as null values.
        for (PropertyDescriptor property : po.getPropertyDescriptors()) {
            if (property.getWriteMethod() != null) {
                values.put(property.getName(), po.getPropertyValue(property.getName()));
            }
        }
        add(CODE_INTRODUCE_LETTER, values);
    }
}
