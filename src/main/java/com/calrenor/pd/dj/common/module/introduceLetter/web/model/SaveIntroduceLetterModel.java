package com.calrenor.pd.dj.common.module.introduceLetter.web.model;

import java.util.Date;

import lombok.Data;

/**
 * 保存介绍信
 */
@Data
public class SaveIntroduceLetterModel {
    /**转接id*/
    private String transfer_basic_id;
    /**转接人员id*/
    private String transferUserInfoId;
    /**介绍信编号*/
    private String letterNum;
    /**性别*/
    private String gender;
    /**民族代码（DM15）*/
    private String nation;
    /**联系电话*/
    private String phone;
    /**党委通讯地址*/
    private String partyCommitteeAddr;
    /**党委联系电话*/
    private String partyCommitteePhone;
    /**党委传真*/
    private String partyCommitteeFax;
    /**党委邮编*/
    private String partyCommitteePostCode;
    /**有效天数*/
    private Integer validDay;
    /**开具日期*/
    private Date certDate;
}
