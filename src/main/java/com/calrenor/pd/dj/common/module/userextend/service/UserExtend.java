/*
 * Holds one user's extended profile as key-value entries. Each typed getter and setter pair reads
 * and writes one camel-case key through the ValueMap base class. The keys are private constants,
 * so code outside the class reaches a field only through its accessor or by repeating the key
 * string. Fields ending in TIME are Date, the is-prefixed flags are Integer, and the rest are
 * String.
 */
package com.calrenor.pd.dj.common.module.userextend.service;

import com.calrenor.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

/**
 * K_USER_EXTEND
 *
  */ 
public class UserExtend extends ValueMap {

    /**
     *USER_EXTEND_ID
     */
    private static final String USER_EXTEND_ID="userExtendId";
    
    /**
     *USER_CODE
     */
    private static final String USER_CODE="userCode";
    
    /**
     *USER_TYPE
     */
    private static final String USER_TYPE="userType";
    
    /**
     *USER_ID
     */
    private static final String USER_ID="userId";
    
    /**
     *UNIT_NAME
     */
    private static final String UNIT_NAME="unitName";
    
    /**
     *UNIT_ID
     */
    private static final String UNIT_ID="unitId";
    
    /**
     *ORG_NAME
     */
    private static final String ORG_NAME="orgName";
    
    /**
     *ORG_ID
     */
    private static final String ORG_ID="orgId";
    
    /**
     *JOIN_ORG_TIME
     */
    private static final String JOIN_ORG_TIME="joinOrgTime";
    
    /**
     *USER_POST
     */
    private static final String USER_POST="userPost";
    
    /**
     *USER_DUTIES
     */
    private static final String USER_DUTIES="userDuties";
    
    /**
     *JOIN_WORK_TIME
     */
    private static final String JOIN_WORK_TIME="joinWorkTime";
    
    /**
     *OUT_WORK_TIME
     */
    private static final String OUT_WORK_TIME="outWorkTime";
    
    /**
     *WORKING_HOURS
     */
    private static final String WORKING_HOURS="workingHours";
    
    /**
     *USER_WAGES
     */
    private static final String USER_WAGES="userWages";
    
    /**
     *BAND_LEVEL
     */
    private static final String BAND_LEVEL="bandLevel";
    
    /**
     *EMP_STATUS
     */
    private static final String EMP_STATUS="empStatus";
    
    /**
     *VALID_STATUS
     */
    private static final String VALID_STATUS="validStatus";
    
    /**
     *AREAS_EXPERTISE
     */
    private static final String AREAS_EXPERTISE="areasExpertise";
    
    /**
     *REMARKS
     */
    private static final String REMARKS="remarks";
    
    /**
     *FILE_ID
     */
    private static final String FILE_ID="fileId";
    
    /**
     *OLD_ORG_NAME
     */
    private static final String OLD_ORG_NAME="oldOrgName";
    
    /**
     *OLD_ORG_ID
     */
    private static final String OLD_ORG_ID="oldOrgId";
    
    /**
     *IS_REGISTERED_VOLUNTEER
     */
    private static final String IS_REGISTERED_VOLUNTEER="isRegisteredVolunteer";
    
    /**
     *REGISTERED_VOLUNTEER_TIME
     */
    private static final String REGISTERED_VOLUNTEER_TIME="registeredVolunteerTime";
    
    /**
     *IS_STATISTICS_COMMITTEE
     */
    private static final String IS_STATISTICS_COMMITTEE="isStatisticsCommittee";
    
    /**
     *IS_SUBMIT_PETITION
     */
    private static final String IS_SUBMIT_PETITION="isSubmitPetition";
    
    /**
     *SUBMIT_PETITION_TIME
     */
    private static final String SUBMIT_PETITION_TIME="submitPetitionTime";
    
    /**
     *IS_PROMOTE_EXCELLENCE
     */
    private static final String IS_PROMOTE_EXCELLENCE="isPromoteExcellence";
    
    /**
     *JOIN_PARTY_TIME
     */
    private static final String JOIN_PARTY_TIME="joinPartyTime";
    
    /**
     *IS_RETAIN_MEMBERSHIP
     */
    private static final String IS_RETAIN_MEMBERSHIP="isRetainMembership";
    

    /**
     * Starts empty, so every getter reads an unset key until a setter or the base class fills it.
     */
    public UserExtend() {
    }

    public UserExtend(Map<String, Object> map) {
        // Delegates straight to ValueMap; nothing is checked or defaulted here, so entries under
        // other keys are not picked up by any getter.
        super(map);
    }

    /**
     * 设置 USER_EXTEND_ID
     *
     * @param userExtendId USER_EXTEND_ID
     */
    public void setUserExtendId(String userExtendId) {
        // Writes under the camel-case key userExtendId, not the column-style name USER_EXTEND_ID
        // shown in the Javadoc; every accessor here pairs a column name with such a key.
        super.setValue(USER_EXTEND_ID, userExtendId);
    }

    /**
     * 获取 USER_EXTEND_ID
     */
    public String getUserExtendId() {
        // Reads the same userExtendId key the setter writes, so the constant must change for both
        // together.
        return super.getValueAsString(USER_EXTEND_ID);
    }

    /**
     * 设置 USER_CODE
     *
     * @param userCode USER_CODE
     */
    public void setUserCode(String userCode) {
        // Key userCode; the value is stored as given, with no trimming or case change in this
        // class.
        super.setValue(USER_CODE, userCode);
    }

    /**
     * 获取 USER_CODE
     */
    public String getUserCode() {
        return super.getValueAsString(USER_CODE);
    }

    /**
     * 设置 USER_TYPE
     *
     * @param userType USER_TYPE
     */
    public void setUserType(String userType) {
        // Key userType; the class defines no set of allowed values, so any string the caller
        // passes is stored.
        super.setValue(USER_TYPE, userType);
    }

    /**
     * 获取 USER_TYPE
     */
    public String getUserType() {
        return super.getValueAsString(USER_TYPE);
    }

    /**
     * 设置 USER_ID
     *
     * @param userId USER_ID
     */
    public void setUserId(String userId) {
        // Key userId is a separate entry from userExtendId; neither identifier is derived from the
        // other here.
        super.setValue(USER_ID, userId);
    }

    /**
     * 获取 USER_ID
     */
    public String getUserId() {
        return super.getValueAsString(USER_ID);
    }

    /**
     * 设置 UNIT_NAME
     *
     * @param unitName UNIT_NAME
     */
    public void setUnitName(String unitName) {
        // Key unitName is independent of unitId, so updating one leaves the other as it was.
        super.setValue(UNIT_NAME, unitName);
    }

    /**
     * 获取 UNIT_NAME
     */
    public String getUnitName() {
        return super.getValueAsString(UNIT_NAME);
    }

    /**
     * 设置 UNIT_ID
     *
     * @param unitId UNIT_ID
     */
    public void setUnitId(String unitId) {
        super.setValue(UNIT_ID, unitId);
    }

    /**
     * 获取 UNIT_ID
     */
    public String getUnitId() {
        return super.getValueAsString(UNIT_ID);
    }

    /**
     * 设置 ORG_NAME
     *
     * @param orgName ORG_NAME
     */
    public void setOrgName(String orgName) {
        // Key orgName is independent of oldOrgName, so moving a user means setting both name
        // entries explicitly.
        super.setValue(ORG_NAME, orgName);
    }

    /**
     * 获取 ORG_NAME
     */
    public String getOrgName() {
        return super.getValueAsString(ORG_NAME);
    }

    /**
     * 设置 ORG_ID
     *
     * @param orgId ORG_ID
     */
    public void setOrgId(String orgId) {
        // Key orgId, distinct from oldOrgId, so setting the current organization leaves the
        // previous one untouched.
        super.setValue(ORG_ID, orgId);
    }

    /**
     * 获取 ORG_ID
     */
    public String getOrgId() {
        return super.getValueAsString(ORG_ID);
    }

    /**
     * 设置 JOIN_ORG_TIME
     *
     * @param joinOrgTime JOIN_ORG_TIME
     */
    public void setJoinOrgTime(Date joinOrgTime) {
        // Stores the Date object itself under joinOrgTime; the getter reads it back with
        // getValueAsDate rather than as a string.
        super.setValue(JOIN_ORG_TIME, joinOrgTime);
    }

    /**
     * 获取 JOIN_ORG_TIME
     */
    public Date getJoinOrgTime() {
        return super.getValueAsDate(JOIN_ORG_TIME);
    }

    /**
     * 设置 USER_POST
     *
     * @param userPost USER_POST
     */
    public void setUserPost(String userPost) {
        super.setValue(USER_POST, userPost);
    }

    /**
     * 获取 USER_POST
     */
    public String getUserPost() {
        return super.getValueAsString(USER_POST);
    }

    /**
     * 设置 USER_DUTIES
     *
     * @param userDuties USER_DUTIES
     */
    public void setUserDuties(String userDuties) {
        super.setValue(USER_DUTIES, userDuties);
    }

    /**
     * 获取 USER_DUTIES
     */
    public String getUserDuties() {
        return super.getValueAsString(USER_DUTIES);
    }

    /**
     * 设置 JOIN_WORK_TIME
     *
     * @param joinWorkTime JOIN_WORK_TIME
     */
    public void setJoinWorkTime(Date joinWorkTime) {
        // joinWorkTime and outWorkTime are independent entries; nothing here checks that one comes
        // before the other.
        super.setValue(JOIN_WORK_TIME, joinWorkTime);
    }

    /**
     * 获取 JOIN_WORK_TIME
     */
    public Date getJoinWorkTime() {
        return super.getValueAsDate(JOIN_WORK_TIME);
    }

    /**
     * 设置 OUT_WORK_TIME
     *
     * @param outWorkTime OUT_WORK_TIME
     */
    public void setOutWorkTime(Date outWorkTime) {
        // May be left unset while joinWorkTime is set, since the class links no two entries.
        super.setValue(OUT_WORK_TIME, outWorkTime);
    }

    /**
     * 获取 OUT_WORK_TIME
     */
    public Date getOutWorkTime() {
        return super.getValueAsDate(OUT_WORK_TIME);
    }

    /**
     * 设置 WORKING_HOURS
     *
     * @param workingHours WORKING_HOURS
     */
    public void setWorkingHours(String workingHours) {
        // workingHours is typed String, not a number or Date, so callers must parse it before any
        // arithmetic.
        super.setValue(WORKING_HOURS, workingHours);
    }

    /**
     * 获取 WORKING_HOURS
     */
    public String getWorkingHours() {
        return super.getValueAsString(WORKING_HOURS);
    }

    /**
     * 设置 USER_WAGES
     *
     * @param userWages USER_WAGES
     */
    public void setUserWages(String userWages) {
        // userWages is also kept as a String; no numeric type or rounding is applied here.
        super.setValue(USER_WAGES, userWages);
    }

    /**
     * 获取 USER_WAGES
     */
    public String getUserWages() {
        return super.getValueAsString(USER_WAGES);
    }

    /**
     * 设置 BAND_LEVEL
     *
     * @param bandLevel BAND_LEVEL
     */
    public void setBandLevel(String bandLevel) {
        super.setValue(BAND_LEVEL, bandLevel);
    }

    /**
     * 获取 BAND_LEVEL
     */
    public String getBandLevel() {
        return super.getValueAsString(BAND_LEVEL);
    }

    /**
     * 设置 EMP_STATUS
     *
     * @param empStatus EMP_STATUS
     */
    public void setEmpStatus(String empStatus) {
        // Key empStatus is separate from validStatus; each status string is stored as passed.
        super.setValue(EMP_STATUS, empStatus);
    }

    /**
     * 获取 EMP_STATUS
     */
    public String getEmpStatus() {
        return super.getValueAsString(EMP_STATUS);
    }

    /**
     * 设置 VALID_STATUS
     *
     * @param validStatus VALID_STATUS
     */
    public void setValidStatus(String validStatus) {
        // Key validStatus; the class defines no values for it, so their meaning rests with the
        // callers.
        super.setValue(VALID_STATUS, validStatus);
    }

    /**
     * 获取 VALID_STATUS
     */
    public String getValidStatus() {
        return super.getValueAsString(VALID_STATUS);
    }

    /**
     * 设置 AREAS_EXPERTISE
     *
     * @param areasExpertise AREAS_EXPERTISE
     */
    public void setAreasExpertise(String areasExpertise) {
        super.setValue(AREAS_EXPERTISE, areasExpertise);
    }

    /**
     * 获取 AREAS_EXPERTISE
     */
    public String getAreasExpertise() {
        return super.getValueAsString(AREAS_EXPERTISE);
    }

    /**
     * 设置 REMARKS
     *
     * @param remarks REMARKS
     */
    public void setRemarks(String remarks) {
        // Free text under remarks, with no length limit applied in this class.
        super.setValue(REMARKS, remarks);
    }

    /**
     * 获取 REMARKS
     */
    public String getRemarks() {
        return super.getValueAsString(REMARKS);
    }

    /**
     * 设置 FILE_ID
     *
     * @param fileId FILE_ID
     */
    public void setFileId(String fileId) {
        // Only an identifier string is kept under fileId, not file content.
        super.setValue(FILE_ID, fileId);
    }

    /**
     * 获取 FILE_ID
     */
    public String getFileId() {
        return super.getValueAsString(FILE_ID);
    }

    /**
     * 设置 OLD_ORG_NAME
     *
     * @param oldOrgName OLD_ORG_NAME
     */
    public void setOldOrgName(String oldOrgName) {
        super.setValue(OLD_ORG_NAME, oldOrgName);
    }

    /**
     * 获取 OLD_ORG_NAME
     */
    public String getOldOrgName() {
        return super.getValueAsString(OLD_ORG_NAME);
    }

    /**
     * 设置 OLD_ORG_ID
     *
     * @param oldOrgId OLD_ORG_ID
     */
    public void setOldOrgId(String oldOrgId) {
        // Key oldOrgId pairs with oldOrgName and, like the current organization pair, is set
        // independently of it.
        super.setValue(OLD_ORG_ID, oldOrgId);
    }

    /**
     * 获取 OLD_ORG_ID
     */
    public String getOldOrgId() {
        return super.getValueAsString(OLD_ORG_ID);
    }

    /**
     * 设置 IS_REGISTERED_VOLUNTEER
     *
     * @param isRegisteredVolunteer IS_REGISTERED_VOLUNTEER
     */
    public void setIsRegisteredVolunteer(Integer isRegisteredVolunteer) {
        // The flag is stored as an Integer, not a Boolean, under isRegisteredVolunteer; the class
        // defines no constants for its values.
        super.setValue(IS_REGISTERED_VOLUNTEER, isRegisteredVolunteer);
    }

    /**
     * 获取 IS_REGISTERED_VOLUNTEER
     */
    public Integer getIsRegisteredVolunteer() {
        // Read with getValueAsInteger to match the Integer type the setter stores.
        return super.getValueAsInteger(IS_REGISTERED_VOLUNTEER);
    }

    /**
     * 设置 REGISTERED_VOLUNTEER_TIME
     *
     * @param registeredVolunteerTime REGISTERED_VOLUNTEER_TIME
     */
    public void setRegisteredVolunteerTime(Date registeredVolunteerTime) {
        // Kept apart from the volunteer flag, so this date is not required to be set when the flag
        // is.
        super.setValue(REGISTERED_VOLUNTEER_TIME, registeredVolunteerTime);
    }

    /**
     * 获取 REGISTERED_VOLUNTEER_TIME
     */
    public Date getRegisteredVolunteerTime() {
        return super.getValueAsDate(REGISTERED_VOLUNTEER_TIME);
    }

    /**
     * 设置 IS_STATISTICS_COMMITTEE
     *
     * @param isStatisticsCommittee IS_STATISTICS_COMMITTEE
     */
    public void setIsStatisticsCommittee(Integer isStatisticsCommittee) {
        // Another Integer flag, under isStatisticsCommittee, with no companion date entry.
        super.setValue(IS_STATISTICS_COMMITTEE, isStatisticsCommittee);
    }

    /**
     * 获取 IS_STATISTICS_COMMITTEE
     */
    public Integer getIsStatisticsCommittee() {
        return super.getValueAsInteger(IS_STATISTICS_COMMITTEE);
    }

    /**
     * 设置 IS_SUBMIT_PETITION
     *
     * @param isSubmitPetition IS_SUBMIT_PETITION
     */
    public void setIsSubmitPetition(Integer isSubmitPetition) {
        // Integer flag under isSubmitPetition; its date lives in the separate submitPetitionTime
        // entry.
        super.setValue(IS_SUBMIT_PETITION, isSubmitPetition);
    }

    /**
     * 获取 IS_SUBMIT_PETITION
     */
    public Integer getIsSubmitPetition() {
        return super.getValueAsInteger(IS_SUBMIT_PETITION);
    }

    /**
     * 设置 SUBMIT_PETITION_TIME
     *
     * @param submitPetitionTime SUBMIT_PETITION_TIME
     */
    public void setSubmitPetitionTime(Date submitPetitionTime) {
        // Date for the petition, read back with getValueAsDate; nothing here ties it to the flag
        // above.
        super.setValue(SUBMIT_PETITION_TIME, submitPetitionTime);
    }

    /**
     * 获取 SUBMIT_PETITION_TIME
     */
    public Date getSubmitPetitionTime() {
        return super.getValueAsDate(SUBMIT_PETITION_TIME);
    }

    /**
     * 设置 IS_PROMOTE_EXCELLENCE
     *
     * @param isPromoteExcellence IS_PROMOTE_EXCELLENCE
     */
    public void setIsPromoteExcellence(Integer isPromoteExcellence) {
        // Integer flag under isPromoteExcellence, stored exactly as passed, null included.
        super.setValue(IS_PROMOTE_EXCELLENCE, isPromoteExcellence);
    }

    /**
     * 获取 IS_PROMOTE_EXCELLENCE
     */
    public Integer getIsPromoteExcellence() {
        return super.getValueAsInteger(IS_PROMOTE_EXCELLENCE);
    }

    /**
     * 设置 JOIN_PARTY_TIME
     *
     * @param joinPartyTime JOIN_PARTY_TIME
     */
    public void setJoinPartyTime(Date joinPartyTime) {
        // Date under joinPartyTime, independent of joinOrgTime and joinWorkTime.
        super.setValue(JOIN_PARTY_TIME, joinPartyTime);
    }

    /**
     * 获取 JOIN_PARTY_TIME
     */
    public Date getJoinPartyTime() {
        return super.getValueAsDate(JOIN_PARTY_TIME);
    }

    /**
     * 设置 IS_RETAIN_MEMBERSHIP
     *
     * @param isRetainMembership IS_RETAIN_MEMBERSHIP
     */
    public void setIsRetainMembership(Integer isRetainMembership) {
        // Integer flag under isRetainMembership, the last key of the class.
        super.setValue(IS_RETAIN_MEMBERSHIP, isRetainMembership);
    }

    /**
     * 获取 IS_RETAIN_MEMBERSHIP
     */
    public Integer getIsRetainMembership() {
        // Read with getValueAsInteger, matching the Integer type the setter stores.
        return super.getValueAsInteger(IS_RETAIN_MEMBERSHIP);
    }

}
