/*
 * Exercises the introduce-letter application service in a full Spring Boot context. createTransfer
 * uses JdbcTemplate to write a party committee, a branch under it, a transfer out of that branch
 * and two transferred people. The tests then read each person's letter defaults, regenerate one
 * person's defaults, and save letters. The saved PDF is fetched through FileService and checked
 * field by field and as flattened page text. Each test must call createTransfer before it uses
 * transferBasicId, firstId or secondId, and the user signed in before each test is recorded as the
 * letter's creator.
 */
package com.calrenor.pd.dj.common.module.introduceLetter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrenor.kduck.dao.ParamMap;
import com.calrenor.kduck.module.file.service.FileService;
import com.calrenor.kduck.service.ValueMap;
import com.calrenor.pd.base.ouser.api.UserHolder;
import com.calrenor.pd.base.ouser.api.entity.UserAbs;
import com.calrenor.pd.dj.common.module.introduceLetter.service.IntroduceLetterApplicationService;
import com.calrenor.pd.dj.common.module.introduceLetter.service.impl.IntroduceLetterApplicationServiceImpl;
import com.calrenor.pd.dj.common.module.introduceLetter.web.json.pack1.TransferUserInfosData;
import com.calrenor.pd.dj.common.module.introduceLetter.web.json.pack3.RegenerateResponse;
import com.calrenor.pd.dj.common.module.introduceLetter.web.model.SaveIntroduceLetterModel;
import com.calrenor.pd.dj.domain.introduceLetter.entity.IntroduceLetter;
import com.calrenor.pd.dj.domain.introduceLetter.service.IntroduceLetterService;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
@AutoConfigureMockMvc
class IntroduceLetterApplicationServiceTest {

    /**
     * Written as the transfer's TARGET_DW, and expected back as the letter header and in the
     * introductionRiseOne form field.
     */
    private static final String TARGET_DW = "中共某市委组织部";

    @Autowired
    private IntroduceLetterApplicationService introduceLetterApplicationService;
    @Autowired
    private IntroduceLetterService introduceLetterService;
    @Autowired
    private FileService fileService;
    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Set by createTransfer and read by the model helper and the assertions. They always hold the
     * most recently created transfer.
     */
    private String transferBasicId;
    private String firstId;
    private String secondId;

    /**
     * Saving records the current user's id as createUserId, so a user must be set; the after-each
     * hook clears it again.
     */
    @BeforeEach
    void signIn() {
        UserHolder.set(new UserAbs("admin", "管理员"));
    }

    @AfterEach
    void signOut() {
        UserHolder.set(null);
    }

    /**
     * Moves today back by whole years and then shifts it by days. yearsAgo(30, 1) is a birthday 30
     * years back that falls tomorrow, so the age is 29. yearsAgo(30, -40) passed its anniversary
     * 40 days ago and counts as 30.
     */
    private static Date yearsAgo(int years, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -years);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * A party committee with a branch under it, and a transfer of two people out of the branch:
     * a full member born 30 years ago today, and a probationary one.
     */
    private void createTransfer(String outputOrgName, String targetOrgName, String targetDw) {
        // A fresh UUID suffix makes every id unique, so repeated calls never collide with earlier
        // rows.
        String id = UUID.randomUUID().toString();
        // The committee's address and phone come back as the party committee defaults. The service
        // reaches the committee as the parent of the branch the transfer leaves from.
        jdbcTemplate.update("INSERT INTO K_ORGANIZATION (ORG_ID, ORG_NAME, ORG_TYPE, PARTY_ORG_LOCATION, CONTACT_PHONE) VALUES (?, ?, 1, ?, ?)",
                "dw" + id, "中共测试区委员会", "北京市东城区建国路1号", "010-12345678");
        jdbcTemplate.update("INSERT INTO K_ORGANIZATION (ORG_ID, PARENT_ID, ORG_NAME, ORG_TYPE) VALUES (?, ?, ?, 5)", "zb" + id, "dw" + id, outputOrgName);
        transferBasicId = "tb" + id;
        // The output org is the branch. The target org name and TARGET_DW become the receiving
        // organisation and the letter header.
        jdbcTemplate.update("INSERT INTO TRANSFER_BASIC (TRANSFER_BASIC_ID, OUTPUT_ORG_ID, OUTPUT_ORG_NAME, TARGET_ORG_ID, TARGET_ORG_NAME, TARGET_DW) VALUES (?, ?, ?, ?, ?, ?)",
                transferBasicId, "zb" + id, outputOrgName, "to" + id, targetOrgName, targetDw);
        firstId = "a" + id;
        secondId = "b" + id;
        String sql = "INSERT INTO TRANSFER_USER_INFO (TRANSFER_USER_INFO_ID, TRANSFER_BASIC_ID, USER_ID, NAME, GENDER, BIRTHDAY, NATION, ID_CARD_NUM, PHONE, USER_TYPE, FEE_PAY_DATE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        // First person: gender 1, nation 01, USER_TYPE 1, born exactly 30 years ago, with fee pay
        // date 2026-11-15. The form's year and month fields (2026, 11) match that date.
        jdbcTemplate.update(sql, firstId, transferBasicId, "u" + firstId, "张三", "1", yearsAgo(30, 0), "01", "110101199001011234", "13800000001", "1", java.sql.Date.valueOf("2026-11-15"));
        // Second person: USER_TYPE 2 and no fee pay date. The birthday is 25 years back but one
        // day ahead, so the age is 24.
        jdbcTemplate.update(sql, secondId, transferBasicId, "u" + secondId, "李四", "2", yearsAgo(25, 1), "02", "110101200101011234", "13800000002", "2", null);
    }

    /**
     * Builds the save request the tests share. letterNum starts as 2026-001 and certDate as
     * 2026-12-01; the caller chooses the person, gender code, nation code and number of valid
     * days.
     */
    private SaveIntroduceLetterModel model(String transferUserInfoId, String gender, String nation, Integer validDay) {
        SaveIntroduceLetterModel model = new SaveIntroduceLetterModel();
        model.setTransfer_basic_id(transferBasicId);
        model.setTransferUserInfoId(transferUserInfoId);
        model.setLetterNum("2026-001");
        model.setGender(gender);
        model.setNation(nation);
        model.setPhone("13800000001");
        model.setPartyCommitteeAddr("北京市东城区建国路1号");
        model.setPartyCommitteePhone("010-12345678");
        model.setPartyCommitteeFax("010-1234567");
        model.setPartyCommitteePostCode("100010");
        model.setValidDay(validDay);
        model.setCertDate(java.sql.Date.valueOf("2026-12-01"));
        return model;
    }

    /**
     * Copies the stored file's bytes into memory and loads them with PDFBox. The caller must close
     * the returned document.
     */
    private PDDocument storedPdf(String fileId) throws Exception {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        fileService.getOutputStream(fileId, pdf);
        return PDDocument.load(pdf.toByteArray());
    }

    /**
     * The values of every field of the stored PDF, which must open.
     */
    private Map<String, String> storedFields(String fileId) throws Exception {
        Map<String, String> fields = new HashMap<>();
        try (PDDocument document = storedPdf(fileId)) {
            // getFieldTree walks every field, nested ones included, and each is keyed by its fully
            // qualified name.
            for (PDField field : document.getDocumentCatalog().getAcroForm().getFieldTree()) {
                fields.put(field.getFullyQualifiedName(), field.getValueAsString());
            }
        }
        return fields;
    }

    /**
     * The text the stored PDF's page shows once its form is flattened.
     */
    private String flattenedText(String fileId) throws Exception {
        try (PDDocument document = storedPdf(fileId)) {
            // Flattening turns the field values into page content, in the in-memory copy only, so
            // the text stripper sees what the form shows.
            document.getDocumentCatalog().getAcroForm().flatten();
            return new PDFTextStripper().getText(document);
        }
    }

    @Test
    void listGivesTheTransferDefaultsForEveryPerson() {
        createTransfer("第一党支部", "某街道党工委", TARGET_DW);
        List<TransferUserInfosData> infos = introduceLetterApplicationService.introduceLetterList(transferBasicId).getTransferUserInfos();
        // Both people of the transfer are listed before any letter exists, with defaults drawn
        // from the transfer, the person and the committee.
        assertEquals(2, infos.size());
        TransferUserInfosData first = infos.stream().filter(x -> firstId.equals(x.getTransferUserInfoId())).findFirst().get();
        assertEquals("张三", first.getUserName());
        assertEquals(30, first.getAge());
        assertEquals("1", first.getUserCategoryCode());
        assertEquals(TARGET_DW, first.getIntroduceLetterHeader());
        assertEquals("中共测试区委员会", first.getPartyCommitteeName());
        assertEquals("北京市东城区建国路1号", first.getPartyCommitteeAddr());
        assertEquals("010-12345678", first.getPartyCommitteePhone());
        // No letter has been saved yet, so there is no letter number.
        assertNull(first.getLetterNum());
        // An unknown transfer id gives an empty list, not an error.
        assertTrue(introduceLetterApplicationService.introduceLetterList("none").getTransferUserInfos().isEmpty());
    }

    @Test
    void regenerateGivesOnePersonsDefaultsAndRefusesOthers() {
        createTransfer("第一党支部", "某街道党工委", TARGET_DW);
        RegenerateResponse response = introduceLetterApplicationService.regenerate(transferBasicId, secondId);
        assertEquals("李四", response.getUserName());
        assertEquals(24, response.getAge());
        assertEquals("第一党支部", response.getOutputOrgName());
        assertEquals("中共测试区委员会", response.getPartyCommitteeName());
        // A person id that is not in the transfer is refused with this message.
        RuntimeException e = assertThrows(RuntimeException.class, () -> introduceLetterApplicationService.regenerate(transferBasicId, firstId + "x"));
        assertEquals("本次结转中查无此人", e.getMessage());
    }

    @Test
    void saveFillsTheFormStoresThePdfAndReplacesTheLetter() throws Exception {
        createTransfer("第一党支部", "某街道党工委", TARGET_DW);
        // The same person is saved twice. The second save replaces the first letter instead of
        // adding one, as the single letter numbered 2026-002 below shows.
        introduceLetterApplicationService.saveIntroduceLetter(model(firstId, "1", "01", 30));
        SaveIntroduceLetterModel model = model(firstId, "1", "01", 30);
        model.setLetterNum("2026-002");
        String fileId = introduceLetterApplicationService.saveIntroduceLetter(model);
        assertEquals("application/pdf", fileService.getFileEntity(fileId).getMimeType());

        Map<String, String> fields = storedFields(fileId);
        assertEquals("张三", fields.get("userName"));
        assertEquals("2026-002", fields.get("introductionNumber"));
        assertEquals("第一党支部", fields.get("originalPartyNameOne"));
        assertEquals("某街道党工委", fields.get("receiveOrganizationNameOne"));
        assertEquals(TARGET_DW, fields.get("introductionRiseOne"));
        // Gender 1 ticks sexB and leaves sexG empty. USER_TYPE 1 ticks uaerNatureYes.
        assertEquals("√", fields.get("sexB"));
        assertEquals("", fields.get("sexG"));
        assertEquals("√", fields.get("uaerNatureYes"));
        assertEquals("30", fields.get("userAge"));
        assertEquals("2026", fields.get("year"));
        assertEquals("11", fields.get("month"));
        assertEquals("北京市东城区建国路1号", fields.get("originalPartyAddressOne"));
        assertEquals("1", fields.get("dateDay"));
        String text = flattenedText(fileId);
        assertTrue(text.contains("张三") && text.contains("2026-002") && text.contains("第一党支部"), text);

        // Only one letter exists for the person after two saves, and it was created by the
        // signed-in admin.
        List<IntroduceLetter> letters = introduceLetterService.listIntroduceLetter(ParamMap.create("transferUserInfoId", firstId).toMapBean(ValueMap::new));
        assertEquals(1, letters.size());
        assertEquals("admin", letters.get(0).getCreateUserId());
        // The list now shows the saved letter's number, file, nation and valid days for the first
        // person, while the second person still has no letter.
        List<TransferUserInfosData> infos = introduceLetterApplicationService.introduceLetterList(transferBasicId).getTransferUserInfos();
        TransferUserInfosData first = infos.stream().filter(x -> firstId.equals(x.getTransferUserInfoId())).findFirst().get();
        TransferUserInfosData second = infos.stream().filter(x -> secondId.equals(x.getTransferUserInfoId())).findFirst().get();
        assertEquals("2026-002", first.getLetterNum());
        assertEquals(fileId, first.getFileId());
        assertEquals("01", first.getNation());
        assertEquals(30, first.getValidDay());
        assertEquals(TARGET_DW, first.getIntroduceLetterHeader());
        assertNull(second.getLetterNum());
        assertEquals("李四", second.getUserName());
        // A save for the second person on the same transfer produces its own PDF.
        SaveIntroduceLetterModel secondModel = model(secondId, "2", "02", 30);
        secondModel.setLetterNum("2026-003");
        text = flattenedText(introduceLetterApplicationService.saveIntroduceLetter(secondModel));
        assertTrue(text.contains("李四") && text.contains("2026-003") && text.contains("第一党支部"), text);
    }

    @Test
    void ageIsTheYearsSinceTheBirthdayAndRefusesOneToCome() {
        // getAge counts whole years. A birthday one day short of the anniversary gives 29, a null
        // birthday gives 0, and a birthday two days ahead fails with 年龄计算失败.
        assertEquals(30, IntroduceLetterApplicationServiceImpl.getAge(yearsAgo(30, 0)));
        assertEquals(29, IntroduceLetterApplicationServiceImpl.getAge(yearsAgo(30, 1)));
        assertEquals(30, IntroduceLetterApplicationServiceImpl.getAge(yearsAgo(30, -40)));
        assertEquals(0, IntroduceLetterApplicationServiceImpl.getAge(null));
        RuntimeException e = assertThrows(RuntimeException.class, () -> IntroduceLetterApplicationServiceImpl.getAge(yearsAgo(0, 2)));
        assertEquals("年龄计算失败", e.getMessage());
    }

    @Test
    void formFieldsFollowNameLengthValidDayGenderCategoryAndNation() throws Exception {
        String longName = "中共某某市某某区某某街道某某社区第一党支部委员会";
        String header = "中共某某省某某市某某区某某街道工作委员会组织部及其下属的某某社区党委组织关系接收办";
        // The output org name and header here are longer than in the other tests. The name goes to
        // originalPartyName instead of originalPartyNameOne, and introductionRise is left empty.
        createTransfer(longName, "某某街道某某党委", header);
        // Gender 2 ticks sexG, USER_TYPE 2 ticks uaerNatureNo, and nation code 05 is written as
        // the name 维吾尔.
        Map<String, String> fields = storedFields(introduceLetterApplicationService.saveIntroduceLetter(model(secondId, "2", "05", 10)));
        assertEquals(longName, fields.get("originalPartyName"));
        assertEquals("", fields.get("originalPartyNameOne"));
        assertEquals("某某街道某某党委", fields.get("receiveOrganizationNameOne"));
        assertEquals(longName, fields.get("secondOriginalPartyName"));
        assertEquals(longName, fields.get("thirdOriginalPartyName"));
        assertEquals(header, fields.get("introductionRiseOne"));
        assertEquals("", fields.get("introductionRise"));
        // A validity of 10 days is written in digits, while 15 below comes out as the capital
        // numeral 拾伍.
        assertEquals("10", fields.get("validDay"));
        assertEquals("√", fields.get("sexG"));
        assertEquals("√", fields.get("uaerNatureNo"));
        assertEquals("维吾尔", fields.get("nation"));
        SaveIntroduceLetterModel model = model(firstId, "1", "01", 15);
        assertEquals("拾伍", storedFields(introduceLetterApplicationService.saveIntroduceLetter(model)).get("validDay"));
    }
}
