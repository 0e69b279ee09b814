/*
 * Storage backend contract: content is saved, read and deleted per FileEntity, using the typed
 * configuration handed in through setConfigBean.
 */
package com.calrenor.kduck.module.file.config;

import com.calrenor.kduck.module.file.config.bean.BaseStorageConfigBean;
import com.calrenor.kduck.module.file.service.FileEntity;

import java.io.InputStream;

/**
 * 文件存储：按文件编号保存、读取和删除文件内容。
 *
 * @param <T> 存储配置
 */
public interface FileStorage<T extends BaseStorageConfigBean> {

    int saveFile(FileEntity file, InputStream inputStream);

    InputStream getFile(FileEntity file);

    boolean deleteFile(FileEntity file);

    void setConfigBean(T configBean);

    T getConfigBean();
}
