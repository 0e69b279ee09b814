/*
 * Declares listing, deleting and adding introduction letters kept under entity code
 * USER_INTRODUCE_LETTER, which implementations pass to their DefaultService calls.
 */
package com.calrenor.pd.dj.domain.introduceLetter.service;

import com.calrenor.kduck.service.ValueMap;
import com.calrenor.pd.dj.domain.introduceLetter.entity.IntroduceLetter;

import java.util.List;

/**
 * 介绍信 USER_INTRODUCE_LETTER
 */
public interface IntroduceLetterService {

    String CODE_INTRODUCE_LETTER = "USER_INTRODUCE_LETTER";

    /**
     * 查询介绍信，新保存的在前
     *
     * @param condition 条件：transferUserInfoId 转接人员id，transferUserInfoIds 转接人员id数组
     */
    List<IntroduceLetter> listIntroduceLetter(ValueMap condition);

    /**
     * Removes the rows whose primary keys are given.
     */
    void deleteIntroduceLetter(String[] userIntroduceLetterIds);

    void addIntroduceLetter(IntroduceLetter introduceLetter);
}
