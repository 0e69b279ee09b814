package com.calrenor.kduck.module.file.config.bean;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 磁盘存储配置。
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DiskStorageConfigBean extends BaseStorageConfigBean {
    /**存储路径，相对路径位于 kduck.file.disk-path 所设的目录下*/
    private String localPath;
}
