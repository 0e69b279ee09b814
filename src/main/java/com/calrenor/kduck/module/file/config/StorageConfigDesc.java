package com.calrenor.kduck.module.file.config;

/**
 * 存储配置描述。
 *
 * @param <T> 存储配置
 */
public interface StorageConfigDesc<T> {

    /**
     * @return 配置示例，其类型即文件定义中配置 JSON 解析成的类型
     */
    T getConfigSampleJson();
}
