package com.calrenor.pd.dj.common.module.introduceLetter.web.json.pack3;

import java.util.Date;

import lombok.Data;

/**
 * 由转接信息重新生成的介绍信默认值
 */
@Data
public class RegenerateResponse {
    /**转接人员id*/
    private String transferUserInfoId;
    /**介绍信抬头*/
    private String introduceLetterHeader;
    /**用户id*/
    private String userId;
    /**姓名*/
    private String userName;
    /**性别*/
    private String gender;
    /**年龄*/
    private Integer age;
    /**民族*/
    private String nation;
    /**身份证号码*/
    private String idCardNum;
    /**联系电话*/
    private String phone;
    /**党员类别*/
    private String userCategoryCode;
    /**党费缴纳至*/
    private Date feePayDate;
    /**转出组织名称*/
    private String outputOrgName;
    /**转入组织名称*/
    private String targetOrgName;
    /**党委名称*/
    private String partyCommitteeName;
    /**党委通讯地址*/
    private String partyCommitteeAddr;
    /**党委联系电话*/
    private String partyCommitteePhone;
}
