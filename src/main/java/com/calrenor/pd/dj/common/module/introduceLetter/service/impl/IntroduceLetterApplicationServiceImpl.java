/*
 * Builds the data for party-membership transfer introduction letters and turns a saved letter into
 * a filled PDF. Each public method first loads one transfer through
 * TransferBasicService.getTransfer, reading the person list under "userInfo" and the transfer
 * record under "basic", and then looks up the parent organization of the outputting org.
 * introduceLetterList gives every person in the transfer a row, taken from a stored letter where
 * one exists and built from live data otherwise. regenerate builds the same fields afresh for one
 * person. saveIntroduceLetter deletes that person's stored letters, fills the classpath PDF
 * template, uploads the result to FileService, and then persists a new letter record that points
 * at the uploaded file.
 */
package com.calrenor.pd.dj.common.module.introduceLetter.service.impl;

import com.calrenor.kduck.dao.ParamMap;
import com.calrenor.kduck.module.datadictionary.service.DictDataItem;
import com.calrenor.kduck.module.datadictionary.service.DictDataItemService;
import com.calrenor.kduck.module.file.service.FileEntity;
import com.calrenor.kduck.module.file.service.FileService;
import com.calrenor.kduck.service.ValueMap;
import com.calrenor.kduck.service.ValueMapList;
import com.calrenor.pd.base.ouser.api.UserHolder;
import com.calrenor.pd.base.ouser.api.constant.UserCategory;
import com.calrenor.pd.base.ouser.api.entity.UserAbs;
import com.calrenor.pd.dj.common.module.introduceLetter.service.IntroduceLetterApplicationService;
import com.calrenor.pd.dj.common.module.introduceLetter.util.PdfUtil;
import com.calrenor.pd.dj.common.module.introduceLetter.web.json.pack1.IntroduceLetterListResponse;
import com.calrenor.pd.dj.common.module.introduceLetter.web.json.pack1.TransferUserInfosData;
import com.calrenor.pd.dj.common.module.introduceLetter.web.json.pack3.RegenerateResponse;
import com.calrenor.pd.dj.common.module.introduceLetter.web.model.SaveIntroduceLetterModel;
import com.calrenor.pd.dj.common.module.partyorg.service.OrganizationService;
import com.calrenor.pd.dj.common.module.partyorg.service.bean.Organization;
import com.calrenor.pd.dj.common.module.partyuser.constant.UserEnum;
import com.calrenor.pd.dj.common.module.partyuser.service.UserService;
import com.calrenor.pd.dj.common.module.transfer.transferbasic.service.TransferBasic;
import com.calrenor.pd.dj.common.module.transfer.transferbasic.service.TransferBasicService;
import com.calrenor.pd.dj.domain.introduceLetter.entity.IntroduceLetter;
import com.calrenor.pd.dj.domain.introduceLetter.repository.IntroduceLetterPo;
import com.calrenor.pd.dj.domain.introduceLetter.service.IntroduceLetterService;
import com.itextpdf.forms.PdfAcroForm;
import com.itextpdf.forms.fields.PdfFormField;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfReader;
import com.itextpdf.kernel.pdf.PdfWriter;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.FileCopyUtils;
import org.springframework.util.StringUtils;

/**
 * Spring service bean. It holds no per-call state: apart from the injected services, its only
 * field is the fixed MIME type used for uploads.
 */
@Service
public class IntroduceLetterApplicationServiceImpl implements IntroduceLetterApplicationService {
    /**
     * Source of every transfer this class reads. getTransfer returns a map whose "basic" entry is
     * a TransferBasic and whose "userInfo" entry is a ValueMapList of persons.
     */
    @Autowired
    private TransferBasicService transferBasicService;

    @Autowired
    private IntroduceLetterService introduceLetterService;
    @Autowired
    private FileService fileService;

    @Autowired
    private UserService userService;

    @Autowired
    private OrganizationService organizationService;

    @Autowired
    private DictDataItemService dictDataItemService;

    /**
     * Returns one TransferUserInfosData per person in the transfer, in the transfer's person
     * order.
     */
    @Override
    public IntroduceLetterListResponse introduceLetterList(String transferBasicId) {
        IntroduceLetterListResponse response = new IntroduceLetterListResponse();
        response.setTransferBasicId(transferBasicId);
        // Starts as an empty list, so a transfer with no persons still returns a response with a
        // non-null list.
        response.setTransferUserInfos(Collections.EMPTY_LIST);
        ValueMap transfer = transferBasicService.getTransfer(transferBasicId);
        ValueMapList transferUserInfos = (ValueMapList) transfer.get("userInfo");
        TransferBasic basic = (TransferBasic) transfer.get("basic");
        // Collects every person's transferUserInfoId so that all stored letters for this transfer
        // can be fetched in one query instead of one query per person.
        String[] userinfoIds = transferUserInfos.stream().map(x -> x.getValueAsString("transferUserInfoId")).toArray(String[]::new);
        ValueMap condition = ParamMap.create("transferUserInfoIds", userinfoIds).toMapBean(ValueMap::new);
        List<IntroduceLetter> introduceLetters = introduceLetterService.listIntroduceLetter(condition);
        // With no persons, the early return keeps the empty list set above, and the parent
        // organization is never looked up.
        if (CollectionUtils.isEmpty(transferUserInfos)) {
            return response;
        }
        // Looked up once and shared by every person built below, because all of them belong to the
        // same outputting org.
        Organization parentDw = organizationService.getParentDw(basic.getOutputOrgId(), 1);
        List<TransferUserInfosData> transferUserInfosData = transferUserInfos.stream().map(userInfo -> {
            TransferUserInfosData infosData = new TransferUserInfosData();

            // Matches a stored letter to the person by transferUserInfoId. If several letters
            // match, only the first one returned by the query is used.
            Optional<IntroduceLetter> first = introduceLetters.stream().filter(x -> userInfo.getValueAsString("transferUserInfoId").equals(x.getTransferUserInfoId())).findFirst();
            if (first.isPresent()) {
                IntroduceLetter introduceLetter = first.get();
                // A stored letter takes precedence over live data. Every property with a matching
                // name is copied, but the header is then overwritten with the transfer's current
                // target Dw, so it reflects the present transfer rather than the value saved with
                // the letter.
                BeanUtils.copyProperties(introduceLetter, infosData);
                infosData.setIntroduceLetterHeader(basic.getTargetDw());
            } else {
                // No letter has been saved for this person yet, so the row is built from the
                // transfer and parent-organization data instead.
                fillIntroduceLetter(userInfo, basic, parentDw, infosData);
            }

            return infosData;
        }).collect(Collectors.toList());

        response.setTransferUserInfos(transferUserInfosData);

        return response;
    }

    /**
     * Builds a list row from live data. Person fields come from the userInfo map, org names come
     * from the transfer, and the party committee name, address and phone come from the parent
     * organization. Age is derived from the birthday through getAge.
     */
    private void fillIntroduceLetter(ValueMap userInfo, TransferBasic basic, Organization parentDw, TransferUserInfosData infosData) {
        infosData.setUserId(userInfo.getValueAsString("userId"));
        infosData.setFeePayDate(userInfo.getValueAsDate("feePayDate"));
        Date birthday = userInfo.getValueAsDate("birthday");
        infosData.setAge(getAge(birthday));
        infosData.setGender(userInfo.getValueAsString("gender"));
        infosData.setNation(userInfo.getValueAsString("nation"));
        infosData.setUserName(userInfo.getValueAsString("name"));
        infosData.setIdCardNum(userInfo.getValueAsString("idCardNum"));
        infosData.setPhone(userInfo.getValueAsString("phone"));
        infosData.setUserCategoryCode(userInfo.getValueAsString("userType"));
        infosData.setOutputOrgName(basic.getOutputOrgName());
        infosData.setTargetOrgName(basic.getTargetOrgName());
        infosData.setTransferUserInfoId(userInfo.getValueAsString("transferUserInfoId"));
        infosData.setIntroduceLetterHeader(basic.getTargetDw());
        infosData.setPartyCommitteeName(parentDw.getOrgName());
        infosData.setPartyCommitteeAddr(parentDw.getPartyOrgLocation());
        infosData.setPartyCommitteePhone(parentDw.getContactPhone());
    }

    /**
     * Returns whole years between birthDay and now. A null birthday is treated as now, which gives
     * 0. A birthday later than now throws a RuntimeException.
     */
    public static int getAge(Date birthDay) {
        if (birthDay == null) {
            birthDay = new Date();
        }
        Calendar cal = Calendar.getInstance();

        // The comparison uses the current time, so a birthday even a moment in the future fails
        // here rather than producing a negative age.
        if (cal.getTime().before(birthDay)) {
            throw new RuntimeException("年龄计算失败");
        }

        int yearNow = cal.get(Calendar.YEAR);

        int monthNow = cal.get(Calendar.MONTH);

        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(birthDay);

        int yearBirth = cal.get(Calendar.YEAR);

        int monthBirth = cal.get(Calendar.MONTH);

        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        // Starts from the difference in calendar years and then subtracts one if this year's
        // birthday has not been reached. For example, with a year difference of 30, a birth month
        // and day of 5/20 and a current month and day of 5/10, the months are equal and 10 < 20,
        // so the age is 29. With a current month and day of 6/1 the age stays 30. On the birthday
        // itself it also stays 30.
        int age = yearNow - yearBirth;

        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }

        return age;
    }

    /**
     * Same mapping as the list-row version, but it fills a RegenerateResponse. Phone and party
     * committee contact details come from the transfer and the parent organization, not from
     * anything the user typed.
     */
    private void fillIntroduceLetter(ValueMap userInfo, TransferBasic basic, Organization parentDw, RegenerateResponse infosData) {
        infosData.setUserId(userInfo.getValueAsString("userId"));
        infosData.setFeePayDate(userInfo.getValueAsDate("feePayDate"));
        Date birthday = userInfo.getValueAsDate("birthday");
        infosData.setAge(getAge(birthday));
        infosData.setIdCardNum(userInfo.getValueAsString("idCardNum"));
        infosData.setUserName(userInfo.getValueAsString("name"));
        infosData.setPhone(userInfo.getValueAsString("phone"));
        infosData.setUserCategoryCode(userInfo.getValueAsString("userType"));
        infosData.setOutputOrgName(basic.getOutputOrgName());
        infosData.setTargetOrgName(basic.getTargetOrgName());
        infosData.setGender(userInfo.getValueAsString("gender"));
        infosData.setNation(userInfo.getValueAsString("nation"));
        infosData.setPartyCommitteeName(parentDw.getOrgName());
        infosData.setIntroduceLetterHeader(basic.getTargetDw());
        infosData.setPartyCommitteePhone(parentDw.getContactPhone());
        infosData.setPartyCommitteeAddr(parentDw.getPartyOrgLocation());
        infosData.setTransferUserInfoId(userInfo.getValueAsString("transferUserInfoId"));
    }

    /**
     * Builds the record to persist. Letter number, phone, valid days, certificate date and the
     * committee's address, fax, phone and post code come from the submitted model. Identity fields
     * come from the transfer's person data, and the committee id and name come from the parent
     * organization.
     */
    private IntroduceLetterPo fillIntroduceLetter(ValueMap userInfo, TransferBasic basic, Organization parentDw, SaveIntroduceLetterModel saveIntroduceLetterModel) {
        IntroduceLetterPo introduceLetterPo = new IntroduceLetterPo();
        introduceLetterPo.setLetterNum(saveIntroduceLetterModel.getLetterNum());
        introduceLetterPo.setUserId(userInfo.getValueAsString("userId"));
        introduceLetterPo.setUserName(userInfo.getValueAsString("name"));
        // This title is later overwritten by the assignment of the raw userType further down. The
        // stored code is therefore the raw userType, which is the value the PDF's category check
        // compares against.
        introduceLetterPo.setUserCategoryCode(UserCategory.UserCategoryCodeEnum.getTitleByValue(userInfo.getValueAsString("userType")));
        introduceLetterPo.setOutputOrgId(basic.getOutputOrgId());
        introduceLetterPo.setTargetOrgId(basic.getTargetOrgId());
        introduceLetterPo.setBirthday(userInfo.getValueAsDate("birthday"));
        introduceLetterPo.setTargetOrgName(basic.getTargetOrgName());
        introduceLetterPo.setValidDay(saveIntroduceLetterModel.getValidDay());
        introduceLetterPo.setAge(getAge(userInfo.getValueAsDate("birthday")));
        introduceLetterPo.setIdCardNum(userInfo.getValueAsString("idCardNum"));
        introduceLetterPo.setPhone(saveIntroduceLetterModel.getPhone());
        introduceLetterPo.setPartyCommitteeId(parentDw.getOrgId());
        introduceLetterPo.setPartyCommitteeName(parentDw.getOrgName());
        introduceLetterPo.setPartyCommitteeAddr(saveIntroduceLetterModel.getPartyCommitteeAddr());
        introduceLetterPo.setPartyCommitteeFax(saveIntroduceLetterModel.getPartyCommitteeFax());
        introduceLetterPo.setPartyCommitteePhone(saveIntroduceLetterModel.getPartyCommitteePhone());
        introduceLetterPo.setPartyCommitteePostCode(saveIntroduceLetterModel.getPartyCommitteePostCode());
        introduceLetterPo.setTransferBasicId(saveIntroduceLetterModel.getTransfer_basic_id());
        introduceLetterPo.setTransferUserInfoId(saveIntroduceLetterModel.getTransferUserInfoId());
        introduceLetterPo.setOutputOrgName(basic.getOutputOrgName());
        introduceLetterPo.setTargetOrgName(basic.getTargetOrgName());
        introduceLetterPo.setUserCategoryCode(userInfo.getValueAsString("userType"));
        // An empty nation is stored as "". Otherwise the nation code is looked up in the DM15
        // dictionary and its item name is used. If the code is not found, nation is left unset
        // here, and the PDF later prints an unset value as empty.
        if(StringUtils.isEmpty(saveIntroduceLetterModel.getNation())){
            introduceLetterPo.setNation("");
        }else{
            DictDataItem dictDataItemByCode = dictDataItemService.getDictDataItemByCode("DM15", saveIntroduceLetterModel.getNation(), null);
            if(null != dictDataItemByCode){
                introduceLetterPo.setNation(dictDataItemByCode.getItemName());
            }
        }

        introduceLetterPo.setFeePayDate(userInfo.getValueAsDate("feePayDate"));
        introduceLetterPo.setCertDate(saveIntroduceLetterModel.getCertDate());
        return introduceLetterPo;

    }

    /**
     * Builds a fresh letter for one person from live data, ignoring any stored letter. It throws a
     * RuntimeException if transferUserInfoId does not belong to this transfer.
     */
    @Override
    public RegenerateResponse regenerate(String transferBasicId, String transferUserInfoId) {
        RegenerateResponse response = new RegenerateResponse();
        ValueMap transfer = transferBasicService.getTransfer(transferBasicId);
        ValueMapList transferUserInfos = (ValueMapList) transfer.get("userInfo");
        TransferBasic basic = (TransferBasic) transfer.get("basic");
        Optional<ValueMap> userInfoOptional = transferUserInfos.stream().filter(x -> x.getValueAsString("transferUserInfoId").equals(transferUserInfoId)).findFirst();

        if (!userInfoOptional.isPresent()) {
            throw new RuntimeException("本次结转中查无此人");
        }

        ValueMap userInfo = userInfoOptional.get();

        Organization parentDw = organizationService.getParentDw(basic.getOutputOrgId(), 1);
        fillIntroduceLetter(userInfo, basic, parentDw, response);

        return response;
    }

    /**
     * Reads the stream in 4096-byte chunks until read returns -1 and returns all the bytes. The
     * stream is not closed here, so the caller keeps ownership of it.
     */
    public byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
        }
        return output.toByteArray();
    }

    /**
     * MIME type passed to FileService for every generated letter.
     */
    private String mimeType = "application/pdf";

    /**
     * Replaces the person's letter and returns the id of the uploaded PDF. The order of the steps
     * matters: old letters are deleted first, then the PDF is built and uploaded, and only then is
     * the new record added. A failure after the delete therefore leaves the person with no stored
     * letter.
     */
    @Override
    public String saveIntroduceLetter(SaveIntroduceLetterModel saveIntroduceLetterModel) {
        ValueMap transfer = transferBasicService.getTransfer(saveIntroduceLetterModel.getTransfer_basic_id());
        ValueMapList transferUserInfos = (ValueMapList) transfer.get("userInfo");
        TransferBasic basic = (TransferBasic) transfer.get("basic");
        Optional<ValueMap> userInfoOptional = transferUserInfos.stream().filter(x -> x.getValueAsString("transferUserInfoId").equals(saveIntroduceLetterModel.getTransferUserInfoId())).findFirst();

        // Rejects a transferUserInfoId that is not one of this transfer's persons before anything
        // is deleted.
        if (!userInfoOptional.isPresent()) {
            throw new RuntimeException("本次结转中查无此人");
        }

        // Removes every existing letter for this person, so the record added at the end replaces
        // them rather than sitting beside them.
        ValueMap condition = ParamMap.create("transferUserInfoId", saveIntroduceLetterModel.getTransferUserInfoId()).toMapBean(ValueMap::new);
        List<IntroduceLetter> introduceLetters = introduceLetterService.listIntroduceLetter(condition);
        if (!CollectionUtils.isEmpty(introduceLetters)) {
            introduceLetterService.deleteIntroduceLetter(introduceLetters.stream().map(IntroduceLetter::getUserIntroduceLetterId).toArray(String[]::new));
        }
        ValueMap userInfo = userInfoOptional.get();

        Organization parentDw = organizationService.getParentDw(basic.getOutputOrgId(), 1);
        IntroduceLetterPo introduceLetterPo = fillIntroduceLetter(userInfo, basic, parentDw, saveIntroduceLetterModel);
        File tempFile = null;
        InputStream inputStream = null;
        PdfDocument pdfDocument = null;
        PdfWriter pdfWriter = null;
        try {
            // The filled PDF is written to this temp file and read back for upload. It is deleted
            // once stored, or at once when filling fails.
            tempFile = File.createTempFile("temp", ".tmp");
            // Template PDF on the classpath whose form fields are filled below. The assert only
            // runs when assertions are enabled, so without it a missing template fails inside
            // PdfReader.
            InputStream templateStream = Thread.currentThread().getContextClassLoader().getResourceAsStream("pdf/Introduce_letter_mode.pdf");
            String dest = tempFile.getAbsolutePath();// 新生成的PDF文档位置
            assert templateStream != null;
            pdfWriter = new PdfWriter(dest);
            // Opening with both a reader and a writer copies the template into the temp file while
            // allowing its form fields to be changed.
            pdfDocument = new PdfDocument(new PdfReader(templateStream), pdfWriter);
            //设置文字字体
            InputStream resourceAsStream = Thread.currentThread().getContextClassLoader().getResourceAsStream("pdf/SIMFANG.TTF");
            ByteArrayOutputStream fontOs = new ByteArrayOutputStream();
            FileCopyUtils.copy(resourceAsStream, fontOs);

            // Identity-H encoding with the font embedded lets Chinese text render without relying
            // on fonts on the viewer's machine. The same font object is reused for every field.
            PdfFont font = PdfFontFactory.createFont(fontOs.toByteArray(), "Identity-H", PdfFontFactory.EmbeddingStrategy.PREFER_EMBEDDED, true);
            pdfDocument.addFont(font);
            // Passing true creates an empty form if the template has none. Fields are then fetched
            // by name from the map.
            PdfAcroForm form = PdfAcroForm.getAcroForm(pdfDocument, true);
            Map<String, PdfFormField> fields = form.getFormFields();
            PdfUtil.setField(fields.get("userName"), font, 15, introduceLetterPo.getUserName());
            PdfUtil.setField(fields.get("introductionNumber"), font, 12, introduceLetterPo.getLetterNum());
            String originalPartyName = introduceLetterPo.getOutputOrgName();
            // Expects a non-null output org name; an empty one leaves both name fields blank.
            // Longer names get a smaller font, and names of 10 characters or fewer go to the "One"
            // field. For example, 9 characters gives 10pt in originalPartyNameOne, 15 characters
            // gives 10pt in originalPartyName, and 25 characters gives 7pt in originalPartyName.
            if (originalPartyName.length() > 0) {
                int fontSize = 15;
                if (originalPartyName.length() > 20) {
                    fontSize = 7;
                    PdfUtil.setField(fields.get("originalPartyName"), font, fontSize, originalPartyName);

                } else if (originalPartyName.length() > 7) {
                    fontSize = 10;
                    if (originalPartyName.length() > 10) {
                        PdfUtil.setField(fields.get("originalPartyName"), font, fontSize, originalPartyName);
                    } else {
                        PdfUtil.setField(fields.get("originalPartyNameOne"), font, fontSize, originalPartyName);
                    }

                } else {
                    fontSize = 15;
                    PdfUtil.setField(fields.get("originalPartyNameOne"), font, fontSize, originalPartyName);
                }

            }
            String receiveOrganizationName = introduceLetterPo.getTargetOrgName();
            // Same rule as the output org name, using the same thresholds of 20, 7 and 10, but
            // applied to the target org name and its receive fields.
            if (receiveOrganizationName.length() > 0) {
                int fontSize = 15;
                if (receiveOrganizationName.length() > 20) {
                    fontSize = 7;
                    PdfUtil.setField(fields.get("receiveOrganizationName"), font, fontSize, receiveOrganizationName);
                } else if (receiveOrganizationName.length() > 7) {
                    fontSize = 10;
                    if (receiveOrganizationName.length() > 10) {
                        PdfUtil.setField(fields.get("receiveOrganizationName"), font, fontSize, receiveOrganizationName);
                    } else {
                        PdfUtil.setField(fields.get("receiveOrganizationNameOne"), font, fontSize, receiveOrganizationName);
                    }
                } else {
                    fontSize = 15;
                    PdfUtil.setField(fields.get("receiveOrganizationNameOne"), font, fontSize, receiveOrganizationName);
                }
            }
            // The category is shown by placing a check mark in exactly one of two boxes. Any code
            // other than FUL marks the "No" box.
            if (UserCategory.UserCategoryEnum.FUL.getValue().equals(introduceLetterPo.getUserCategoryCode())) {
                PdfUtil.setField(fields.get("uaerNatureYes"), font, 18, "√");
            } else {
                PdfUtil.setField(fields.get("uaerNatureNo"), font, 18, "√");
            }
            String introductionRise = basic.getTargetDw();
            // Header taken from the transfer. It is null-checked, and its thresholds are 36, 12
            // and 50 or 18. For example, 40 characters gives 7pt in introductionRiseOne, 20
            // characters gives 10pt in introductionRise, and 10 characters gives 15pt in
            // introductionRiseOne.
            if (introductionRise != null && introductionRise.length() > 0) {
                int fontSize = 15;
                if (introductionRise.length() > 36) {
                    fontSize = 7;
                    if (introductionRise.length() > 50) {
                        PdfUtil.setField(fields.get("introductionRise"), font, fontSize, introductionRise);
                    } else {
                        PdfUtil.setField(fields.get("introductionRiseOne"), font, fontSize, introductionRise);
                    }
                } else if (introductionRise.length() > 12) {
                    fontSize = 10;
                    if (introductionRise.length() > 18) {
                        PdfUtil.setField(fields.get("introductionRise"), font, fontSize, introductionRise);
                    } else {
                        PdfUtil.setField(fields.get("introductionRiseOne"), font, fontSize, introductionRise);
                    }
                } else {
                    fontSize = 15;
                    PdfUtil.setField(fields.get("introductionRiseOne"), font, fontSize, introductionRise);
                }
            }
            // Gender comes from the submitted model, not from the transfer. Anything other than
            // the SEX_MAN value, including null, marks the sexG box.
            if (String.valueOf(UserEnum.SEX_MAN.getValue()).equals(saveIntroduceLetterModel.getGender())) {
                PdfUtil.setField(fields.get("sexB"), font, 18, "√");
            } else {
                PdfUtil.setField(fields.get("sexG"), font, 18, "√");
            }
            PdfUtil.setField(fields.get("userAge"), font, 15, String.valueOf(introduceLetterPo.getAge()));
            String nation = introduceLetterPo.getNation();
            // A trailing "族" is stripped, presumably because the template already prints that
            // character after the field. For example, a dictionary name of three characters ending
            // in it prints as its first two characters.
            if(nation != null && nation.length() > 0){
                if(nation.endsWith("族")){
                    nation = nation.substring(0,nation.length() - 1);
                }
            }
            PdfUtil.setField(fields.get("nation"), font, 15, Objects.toString(nation, ""));
            PdfUtil.setField(fields.get("idCardNum"), font, 15, Objects.toString(introduceLetterPo.getIdCardNum(), ""));

            // Without a fee pay date, the current year and month are printed. This Calendar is
            // reused below for the certificate date.
            Calendar calendar = Calendar.getInstance();
            if(null != introduceLetterPo.getFeePayDate()){
                calendar.setTime(introduceLetterPo.getFeePayDate());
            }
            PdfUtil.setField(fields.get("year"), font, 15, String.valueOf(calendar.get(Calendar.YEAR)));
            // Calendar.MONTH is zero-based, so 1 is added; for example, the fourth month is read
            // as 3 and printed as 4.
            PdfUtil.setField(fields.get("month"), font, 15, String.valueOf(calendar.get(Calendar.MONTH) + 1));
            PdfUtil.setField(fields.get("phone"), font, 15, Objects.toString(introduceLetterPo.getPhone(), ""));

            String partyCommitteeAddr = introduceLetterPo.getPartyCommitteeAddr();
            // The address comes from the submitted model and must be non-null. Its thresholds are
            // 44, 15 and 22. For example, 18 characters gives 10pt in originalPartyAddressOne, and
            // 30 characters gives 10pt in originalPartyAddress.
            if (partyCommitteeAddr.length() > 0) {
                int fontSize = 15;
                if (partyCommitteeAddr.length() > 44) {
                    fontSize = 7;
                    PdfUtil.setField(fields.get("originalPartyAddress"), font, fontSize, partyCommitteeAddr);

                } else if (partyCommitteeAddr.length() > 15) {
                    fontSize = 10;
                    if (partyCommitteeAddr.length() > 22) {
                        PdfUtil.setField(fields.get("originalPartyAddress"), font, fontSize, partyCommitteeAddr);
                    } else {
                        PdfUtil.setField(fields.get("originalPartyAddressOne"), font, fontSize, partyCommitteeAddr);
                    }

                } else {
                    fontSize = 15;
                    PdfUtil.setField(fields.get("originalPartyAddressOne"), font, fontSize, partyCommitteeAddr);
                }

            }
            PdfUtil.setField(fields.get("originalPartyPhone"), font, 15, Objects.toString(introduceLetterPo.getPartyCommitteePhone(), ""));
            PdfUtil.setField(fields.get("originalPartyPostCode"), font, 15, Objects.toString(introduceLetterPo.getPartyCommitteePostCode(), ""));
            // A fax longer than 10 chars drops to 13pt. A missing fax leaves the field empty.
            if (Objects.toString(introduceLetterPo.getPartyCommitteeFax(), "").length() > 10) {
                PdfUtil.setField(fields.get("originalPartyFax"), font, 13, introduceLetterPo.getPartyCommitteeFax());
            } else {
                PdfUtil.setField(fields.get("originalPartyFax"), font, 15, Objects.toString(introduceLetterPo.getPartyCommitteeFax(), ""));
            }
            // The output org name is printed again in a second place with its own thresholds of
            // 32, 10 and 50 or 16, because each spot on the template has a different width.
            String secondOriginalPartyName = introduceLetterPo.getOutputOrgName();
            if (secondOriginalPartyName.length() > 0) {
                int fontSize = 15;
                if (secondOriginalPartyName.length() > 32) {
                    fontSize = 7;
                    if (secondOriginalPartyName.length() > 50) {
                        PdfUtil.setField(fields.get("secondOriginalPartyName"), font, fontSize, secondOriginalPartyName);
                    } else {
                        PdfUtil.setField(fields.get("secondOriginalPartyNameOne"), font, fontSize, secondOriginalPartyName);
                    }

                } else if (secondOriginalPartyName.length() > 10) {
                    fontSize = 10;
                    if (secondOriginalPartyName.length() > 16) {
                        PdfUtil.setField(fields.get("secondOriginalPartyName"), font, fontSize, secondOriginalPartyName);
                    } else {
                        PdfUtil.setField(fields.get("secondOriginalPartyNameOne"), font, fontSize, secondOriginalPartyName);
                    }

                } else {
                    fontSize = 15;
                    PdfUtil.setField(fields.get("secondOriginalPartyNameOne"), font, fontSize, secondOriginalPartyName);
                }

            }

            String secondReceiveOrganizationName = introduceLetterPo.getTargetOrgName();
            // Second placement of the target org name, with thresholds of 38, 12 and 50 or 19.
            if (secondReceiveOrganizationName.length() > 0) {
                int fontSize = 15;
                if (secondReceiveOrganizationName.length() > 38) {
                    fontSize = 7;

                    if (secondReceiveOrganizationName.length() > 50) {
                        PdfUtil.setField(fields.get("secondReceiveOrganizationName"), font, fontSize, secondReceiveOrganizationName);
                    } else {
                        PdfUtil.setField(fields.get("secondReceiveOrganizationNameOne"), font, fontSize, secondReceiveOrganizationName);
                    }

                } else if (secondReceiveOrganizationName.length() > 12) {
                    fontSize = 10;
                    if (secondReceiveOrganizationName.length() > 19) {
                        PdfUtil.setField(fields.get("secondReceiveOrganizationName"), font, fontSize, secondReceiveOrganizationName);
                    } else {
                        PdfUtil.setField(fields.get("secondReceiveOrganizationNameOne"), font, fontSize, secondReceiveOrganizationName);
                    }

                } else {
                    fontSize = 15;
                    PdfUtil.setField(fields.get("secondReceiveOrganizationNameOne"), font, fontSize, secondReceiveOrganizationName);
                }
            }
            // Valid days of 3, 7, 15, 30, 60 or 90 print as fixed Chinese numeral text. Any other
            // value prints as digits; for example, 45 prints as "45". A null valid day cannot be
            // printed this way and fails at toString.
            Integer day = introduceLetterPo.getValidDay();
            Map<Integer, String> dayMap = new HashMap<>();
            dayMap.put(3, "叁");
            dayMap.put(7, "柒");
            dayMap.put(15, "拾伍");
            dayMap.put(30, "叁拾");
            dayMap.put(60, "陆拾");
            dayMap.put(90, "玖拾");
            String validDay = dayMap.get(day);
            if (validDay == null) {
                validDay = day.toString();
            }
            PdfUtil.setField(fields.get("validDay"), font, 15, validDay);
            // A missing certificate date is printed as today's date.
            if(introduceLetterPo.getCertDate() == null){
                calendar.setTime(new Date());
            }else{
                calendar.setTime(introduceLetterPo.getCertDate());
            }
            PdfUtil.setField(fields.get("dateYear"), font, 15, calendar.get(Calendar.YEAR) + "");
            PdfUtil.setField(fields.get("dateMonth"), font, 15, (calendar.get(Calendar.MONTH) + 1) + "");
            PdfUtil.setField(fields.get("dateDay"), font, 15,  calendar.get(Calendar.DAY_OF_MONTH) + "");
            String thirdOriginalPartyName = introduceLetterPo.getOutputOrgName();
            // Third placement of the output org name, with thresholds of 36, 12 and 50 or 18.
            if (thirdOriginalPartyName.length() > 0) {
                int fontSize = 15;
                if (thirdOriginalPartyName.length() > 36) {
                    fontSize = 7;

                    if (thirdOriginalPartyName.length() > 50) {
                        PdfUtil.setField(fields.get("thirdOriginalPartyName"), font, fontSize, thirdOriginalPartyName);
                    } else {
                        PdfUtil.setField(fields.get("thirdOriginalPartyNameOne"), font, fontSize, thirdOriginalPartyName);
                    }

                } else if (thirdOriginalPartyName.length() > 12) {
                    fontSize = 10;
                    if (thirdOriginalPartyName.length() > 18) {
                        PdfUtil.setField(fields.get("thirdOriginalPartyName"), font, fontSize, thirdOriginalPartyName);
                    } else {
                        PdfUtil.setField(fields.get("thirdOriginalPartyNameOne"), font, fontSize, thirdOriginalPartyName);
                    }

                } else {
                    fontSize = 15;
                    PdfUtil.setField(fields.get("thirdOriginalPartyNameOne"), font, fontSize, thirdOriginalPartyName);
                }
            }

            // Opened only after every field has been filled. A non-null inputStream is the signal
            // the finally block uses to keep the temp file for the upload.
            inputStream = new BufferedInputStream(new FileInputStream(tempFile));

        } catch (IOException e) {
            // Any I/O failure while building the PDF is rethrown unchecked, with the original
            // exception as the cause.
            e.printStackTrace();
            throw new RuntimeException("pdf生成失败！", e);
        } finally {
            // Closing the document is what writes the filled form into the temp file. The stream
            // opened above is only read by addFile, which runs after this close.
            if (pdfDocument != null) {
                pdfDocument.close();
            }
            if (pdfWriter != null) {
                try {
                    // The writer is closed after the document, and a failure to close it is
                    // ignored.
                    pdfWriter.close();
                } catch (IOException e) {
                }
            }
            // When filling failed before the stream was opened, the temp file is deleted here
            // because the upload step will not run.
            if (inputStream == null && tempFile != null) {
                tempFile.delete();
            }
        }
        FileEntity fileEntity;
        try {
            // Uploads the temp file's contents under the person's name plus a fixed suffix. The
            // stream is closed and the temp file deleted whether or not the upload succeeds.
            fileEntity = fileService.addFile(saveIntroduceLetterModel.getTransferUserInfoId(), userInfo.getValueAsString("name")+"同志介绍信.pdf",
                    " ", mimeType, 0L, inputStream);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
            tempFile.delete();
        }
        // Links the record to the uploaded file so that the letter can be fetched again later.
        introduceLetterPo.setFileGroupId(fileEntity.getGroupId());
        introduceLetterPo.setFileId(fileEntity.getFileId());
        introduceLetterPo.setCreateTime(new Date());
        // The user returned by UserHolder.get() is recorded as the creator.
        UserAbs userAbs = UserHolder.get();
        introduceLetterPo.setCreateUserId(userAbs.getUserId());
        introduceLetterPo.setCreateUserName(userAbs.getName());
        // The PDF shows the dictionary name for nation, but the persisted record is given the
        // nation code as submitted in the model.
        introduceLetterPo.setNation(saveIntroduceLetterModel.getNation());
        IntroduceLetter introduceLetter = new IntroduceLetter();
        introduceLetter.valueOf(introduceLetterPo);
        introduceLetterService.addIntroduceLetter(introduceLetter);
        // The caller receives the id of the uploaded PDF, not the id of the letter record.
        return fileEntity.getFileId();
    }

}
