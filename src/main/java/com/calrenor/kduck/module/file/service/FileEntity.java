/*
 * Typed accessors over a ValueMap holding one stored file's metadata. Each setter writes, and each
 * getter reads, a single constant key, so a map built elsewhere with these keys can be wrapped
 * through the Map constructor. Storage backends such as DiskStorage use the file id as the on-disk
 * name.
 */
package com.calrenor.kduck.module.file.service;

import com.calrenor.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

/**
 * 文件信息（k_file 表的一行）。常量为各属性在 Map 中的键。
 */
public class FileEntity extends ValueMap {

    /**
     * Map keys; renaming one changes which entry the accessors touch, so maps stored under the old
     * key would no longer be read.
     */
    public static final String FILE_ID = "fileId";
    public static final String GROUP_ID = "groupId";
    public static final String FILE_NAME = "fileName";
    public static final String FILE_EXT = "fileExt";
    public static final String FILE_SIZE = "fileSize";
    public static final String MIME_TYPE = "mimeType";
    public static final String UPLOAD_TIME = "uploadTime";
    public static final String UPLOAD_USER = "uploadUser";
    public static final String FILE_DEFINE_ID = "fileDefineId";

    public FileEntity() {
    }

    /**
     * Wraps an existing row map, such as a query result, so the getters below can read it.
     */
    public FileEntity(Map<String, Object> values) {
        super(values);
    }

    public void setFileId(String fileId) {
        super.setValue(FILE_ID, fileId);
    }

    public String getFileId() {
        return super.getValueAsString(FILE_ID);
    }

    public void setGroupId(String groupId) {
        super.setValue(GROUP_ID, groupId);
    }

    public String getGroupId() {
        return super.getValueAsString(GROUP_ID);
    }

    public void setFileName(String fileName) {
        super.setValue(FILE_NAME, fileName);
    }

    public String getFileName() {
        return super.getValueAsString(FILE_NAME);
    }

    public void setFileExt(String fileExt) {
        super.setValue(FILE_EXT, fileExt);
    }

    public String getFileExt() {
        return super.getValueAsString(FILE_EXT);
    }

    public void setFileSize(Long fileSize) {
        super.setValue(FILE_SIZE, fileSize);
    }

    /**
     * Converted by ValueMap's getValueAsLong rather than cast here.
     */
    public Long getFileSize() {
        return super.getValueAsLong(FILE_SIZE);
    }

    public void setMimeType(String mimeType) {
        super.setValue(MIME_TYPE, mimeType);
    }

    public String getMimeType() {
        return super.getValueAsString(MIME_TYPE);
    }

    public void setUploadTime(Date uploadTime) {
        super.setValue(UPLOAD_TIME, uploadTime);
    }

    public Date getUploadTime() {
        return super.getValueAsDate(UPLOAD_TIME);
    }

    public void setUploadUser(String uploadUser) {
        super.setValue(UPLOAD_USER, uploadUser);
    }

    public String getUploadUser() {
        return super.getValueAsString(UPLOAD_USER);
    }

    /**
     * Same key string as FileDefine.FILE_DEFINE_ID, tying the file to the definition whose pattern
     * and storage rule apply to it.
     */
    public void setFileDefineId(String fileDefineId) {
        super.setValue(FILE_DEFINE_ID, fileDefineId);
    }

    public String getFileDefineId() {
        return super.getValueAsString(FILE_DEFINE_ID);
    }
}
