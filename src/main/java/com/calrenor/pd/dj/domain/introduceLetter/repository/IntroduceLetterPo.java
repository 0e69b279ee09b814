package com.calrenor.pd.dj.domain.introduceLetter.repository;

import java.util.Date;

import lombok.Data;

/**
 * 介绍信 USER_INTRODUCE_LETTER 的一行
 */
@Data
public class IntroduceLetterPo {
    /**介绍信id*/
    private String userIntroduceLetterId;
    /**转接id*/
    private String transferBasicId;
    /**转接人员id*/
    private String transferUserInfoId;
    /**介绍信编号*/
    private String letterNum;
    /**用户id*/
    private String userId;
    /**姓名*/
    private String userName;
    /**党员类别*/
    private String userCategoryCode;
    /**出生日期*/
    private Date birthday;
    /**年龄*/
    private Integer age;
    /**民族代码（DM15）*/
    private String nation;
    /**身份证号码*/
    private String idCardNum;
    /**联系电话*/
    private String phone;
    /**党费缴纳至*/
    private Date feePayDate;
    /**转出组织id*/
    private String outputOrgId;
    /**转出组织名称*/
    private String outputOrgName;
    /**转入组织id*/
    private String targetOrgId;
    /**转入组织名称*/
    private String targetOrgName;
    /**党委id*/
    private String partyCommitteeId;
    /**党委名称*/
    private String partyCommitteeName;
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
    /**介绍信文件组id*/
    private String fileGroupId;
    /**介绍信文件id*/
    private String fileId;
    /**创建时间*/
    private Date createTime;
    /**创建人id*/
    private String createUserId;
    /**创建人姓名*/
    private String createUserName;
}
