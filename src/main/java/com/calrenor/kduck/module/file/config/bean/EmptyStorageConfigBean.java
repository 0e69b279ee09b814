package com.calrenor.kduck.module.file.config.bean;

/**
 * 无专有配置项的存储（如数据库存储）的配置。
 */
public class EmptyStorageConfigBean extends BaseStorageConfigBean {
}
