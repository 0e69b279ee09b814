/*
 * Stores file content on local disk as one file per FileEntity, named by its file id. getPath
 * joins the root directory, the config bean's localPath and the id, so setConfigBean must run
 * before saveFile, getFile or deleteFile. Every I/O failure surfaces as an unchecked
 * RuntimeException wrapping the IOException.
 */
package com.calrenor.kduck.module.file.config.impl;

import com.calrenor.kduck.module.file.config.FileStorage;
import com.calrenor.kduck.module.file.config.StorageConfigDesc;
import com.calrenor.kduck.module.file.config.bean.DiskStorageConfigBean;
import com.calrenor.kduck.module.file.service.FileEntity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * @description: 磁盘存储配置实现，文件以其编号为名保存在配置的存储路径下；每次取得都是新的实例，各自持有配置对象
 */
@Service("DiskStorage")
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class DiskStorage implements StorageConfigDesc<DiskStorageConfigBean>, FileStorage<DiskStorageConfigBean> {

    /** 磁盘存储的根目录，配置中的相对存储路径位于其下 */
    @Value("${kduck.file.disk-path:./data/files}")
    private String diskPath;

    /**
     * Set only by setConfigBean; while it is still null, getPath fails on getLocalPath.
     */
    private DiskStorageConfigBean diskStorageConfigBean;

    @Override
    public int saveFile(FileEntity file, InputStream inputStream) {
        try {
            Path path = getPath(file);
            // Creates any missing parent directories, so the first file under a new localPath can
            // be written.
            Files.createDirectories(path.getParent());
            // Overwrites an existing file with the same id instead of failing.
            Files.copy(inputStream, path, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return 0;
    }

    @Override
    public InputStream getFile(FileEntity file) {
        try {
            return Files.newInputStream(getPath(file));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean deleteFile(FileEntity file) {
        try {
            // Returns false rather than throwing when no file with this id exists.
            return Files.deleteIfExists(getPath(file));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Example: root ./data/files, localPath party and id abc give ./data/files/party/abc; an
     * absolute localPath replaces the root, as Path.resolve does.
     */
    private Path getPath(FileEntity file) {
        return Paths.get(diskPath).resolve(diskStorageConfigBean.getLocalPath()).resolve(file.getFileId());
    }

    @Override
    public void setConfigBean(DiskStorageConfigBean configBean) {
        this.diskStorageConfigBean = configBean;
    }

    @Override
    public DiskStorageConfigBean getConfigBean() {
        return diskStorageConfigBean;
    }

    /**
     * A fresh, empty bean whose class tells RuleResolverFactory which type to parse the
     * definition's config JSON into.
     */
    @Override
    public DiskStorageConfigBean getConfigSampleJson() {
        return new DiskStorageConfigBean();
    }
}
