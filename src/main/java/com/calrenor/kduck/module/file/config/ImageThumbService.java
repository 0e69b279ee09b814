/*
 * Creates a thumbnail for a stored image, or fetches one by file id, through the given
 * FileStorage.
 */
package com.calrenor.kduck.module.file.config;

import com.calrenor.kduck.module.file.service.FileEntity;

/**
 * 图片缩略图服务。
 */
public interface ImageThumbService {

    boolean saveImageThumb(FileEntity fileEntity, FileStorage storage) throws Exception;

    FileEntity getImageThumb(String fileId, FileStorage storage) throws Exception;
}
