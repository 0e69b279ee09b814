package com.calrenor.kduck.module.file.config.bean;

import lombok.Data;

/**
 * 存储配置的公共部分：缩略图的宽和高（都设置时才能生成缩略图）。
 */
@Data
public class BaseStorageConfigBean {
    /**缩略图宽度*/
    private Integer thumbWidth;
    /**缩略图高度*/
    private Integer thumbHeight;
}
