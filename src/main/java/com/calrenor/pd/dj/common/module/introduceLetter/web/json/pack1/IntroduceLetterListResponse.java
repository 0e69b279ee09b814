package com.calrenor.pd.dj.common.module.introduceLetter.web.json.pack1;

import java.util.List;

import lombok.Data;

/**
 * 介绍信列表
 */
@Data
public class IntroduceLetterListResponse {
    /**转接id*/
    private String transferBasicId;
    /**转接人员的介绍信*/
    private List<TransferUserInfosData> transferUserInfos;
}
