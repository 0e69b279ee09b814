/*
 * Stores file contents as byte arrays in a blob service keyed by file id, for a storage type whose
 * configuration bean carries no settings. Saving drains the incoming stream into memory and hands
 * the bytes over. Reading wraps the fetched bytes in an in-memory stream, and deleting removes the
 * blob by the same id. The configuration bean lives in a static field, so every instance sees
 * whichever bean was set last.
 */
package com.calrenor.kduck.module.file.config.impl;

import com.calrenor.file.proxy.service.FileBlobProxyService;
import com.calrenor.kduck.module.file.config.FileStorage;
import com.calrenor.kduck.module.file.config.StorageConfigDesc;
import com.calrenor.kduck.module.file.config.bean.EmptyStorageConfigBean;
import com.calrenor.kduck.module.file.service.FileEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description: 数据库存储配置实现
 */
@Service("DBStorage")
public class DBStorage implements StorageConfigDesc<EmptyStorageConfigBean>, FileStorage<EmptyStorageConfigBean> {

    /**
     * Blob store used by every save, read and delete, each keyed by FileEntity.getFileId().
     */
    @Autowired
    private FileBlobProxyService fileBlobProxyService;

    private static EmptyStorageConfigBean emptyStorageConfigBean;

    @Override
    public int saveFile(FileEntity file, InputStream inputStream) {
        try {
            byte[] bytes = input2byte(inputStream);
            // The whole content is held in memory before this call, so file size is bounded by
            // available heap.
            fileBlobProxyService.saveBlob(file.getFileId(), bytes);
        } catch (Exception e) {
            // Checked IO and service failures are rethrown unchecked, so callers get a
            // RuntimeException wrapping the cause.
            throw new RuntimeException(e);
        }
        // Returns 0 on every successful save; a failure never reaches this line.
        return 0;
    }

    public static final byte[] input2byte(InputStream inStream)
            throws IOException {
        ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
        byte[] buff = new byte[100];
        int rc = 0;
        // Copies in 100-byte chunks until read returns -1 at end of stream, so a 250-byte stream
        // takes reads of 100, 100 and 50; the stream is left open.
        while ((rc = inStream.read(buff, 0, 100)) > 0) {
            swapStream.write(buff, 0, rc);
        }
        return swapStream.toByteArray();
    }

    @Override
    public void setConfigBean(EmptyStorageConfigBean configBean) {
        DBStorage.emptyStorageConfigBean=configBean;
    }

    @Override
    public EmptyStorageConfigBean getConfigBean() {
        return emptyStorageConfigBean;
    }

    @Override
    public InputStream getFile(FileEntity file) {
        try {
            byte[] bytes = fileBlobProxyService.getBlob(file.getFileId());
            return new ByteArrayInputStream(bytes);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String getConfigName() {
        return "数据库存储";
    }

    @Override
    public EmptyStorageConfigBean getConfigSampleJson() {
        return new EmptyStorageConfigBean();
    }

    public String getResolver() {
        return "DBResolver";
    }

    @Override
    public boolean deleteFile(FileEntity file) {
        // Returns true without checking whether a blob existed for the id.
        this.fileBlobProxyService.deleteBlob(file.getFileId());
        return true;
    }
}
