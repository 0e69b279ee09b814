package com.calrenor.pd.dj.common.module.introduceLetter.service;

import com.calrenor.pd.dj.common.module.introduceLetter.web.json.pack1.IntroduceLetterListResponse;
import com.calrenor.pd.dj.common.module.introduceLetter.web.json.pack3.RegenerateResponse;
import com.calrenor.pd.dj.common.module.introduceLetter.web.model.SaveIntroduceLetterModel;

/**
 * 组织关系转接介绍信
 */
public interface IntroduceLetterApplicationService {

    /**
     * 介绍信列表：转接中的每个人员，有已保存的介绍信时取介绍信，否则取转接信息生成的默认值
     *
     * @param transferBasicId 转接id
     */
    IntroduceLetterListResponse introduceLetterList(String transferBasicId);

    /**
     * 按转接信息重新生成一个人员的介绍信默认值，不在该转接中的人员报错
     */
    RegenerateResponse regenerate(String transferBasicId, String transferUserInfoId);

    /**
     * 保存人员的介绍信（替换已有的），填写介绍信PDF并保存为文件
     *
     * @return 文件id
     */
    String saveIntroduceLetter(SaveIntroduceLetterModel saveIntroduceLetterModel);
}
