/*
 * Produces and looks up image thumbnails whose size comes from the storage's configuration bean.
 * saveImageThumb reads the original through the given FileStorage and scales it with
 * generateThumbImg. It then writes the PNG back through the same storage under a derived id and
 * registers the thumbnail's metadata through the file proxy service. getImageThumb rebuilds that
 * id from the currently configured width and height and fetches the registered entity, so it only
 * finds thumbnails saved under the present dimensions. buildThumbFileId is the rule linking both
 * paths.
 */
package com.calrenor.kduck.module.file.config.impl;

import com.calrenor.file.proxy.service.FileProxyService;
import com.calrenor.kduck.module.file.config.FileStorage;
import com.calrenor.kduck.module.file.config.ImageThumbService;
import com.calrenor.kduck.module.file.config.bean.BaseStorageConfigBean;
import com.calrenor.kduck.module.file.service.FileEntity;
import com.calrenor.kduck.service.DefaultService;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 图片缩略图生成 默认实现
 */

@Service
public class ImageThumbServiceImpl extends DefaultService implements ImageThumbService {

    @Autowired
    private FileProxyService fileProxyService;

    private final Log logger = LogFactory.getLog(getClass());

    /**
     * 保存所给文件的缩略图
     *
     * @param fileEntity 原文件
     * @param storage 文件存储
     * @return 处理结果
     */
    @Override
    public boolean saveImageThumb(FileEntity fileEntity, FileStorage storage) throws Exception {
        BaseStorageConfigBean configBean = storage.getConfigBean();
        if (configBean != null) {
            Integer thumbWidth = configBean.getThumbWidth();
            Integer thumbHeight = configBean.getThumbHeight();
            // Both dimensions must be set; if either is missing, control falls through to the
            // exception after this block.
            if (thumbWidth != null && thumbHeight != null) {
                InputStream inputStream = storage.getFile(fileEntity);
                FileEntity thumbFileEntity = new FileEntity();
                // Every property of the original is copied first, then the id and group are
                // overwritten, so the thumbnail keeps the original's other fields while being
                // grouped under the original's file id.
                BeanUtils.copyProperties(fileEntity, thumbFileEntity);
                // For example, file "abc" with a 120 by 80 setting gives "abc_thumb_120x80".
                String thumbFileId = buildThumbFileId(fileEntity.getFileId(), thumbWidth, thumbHeight);
                thumbFileEntity.setFileId(thumbFileId);
                thumbFileEntity.setGroupId(fileEntity.getFileId());
                try {
                    // Removes any thumbnail already stored under this id before writing, so
                    // regenerating replaces it.
                    storage.deleteFile(thumbFileEntity);
                    byte[] bytes = generateThumbImg(inputStream, thumbWidth, thumbHeight);
                    // The size recorded is the length of the encoded PNG, not of the original
                    // file.
                    thumbFileEntity.setFileSize((long) bytes.length);
                    storage.saveFile(thumbFileEntity, new ByteArrayInputStream(bytes));
                    fileProxyService.addFileEntity(thumbFileEntity, false);
                    return true;
                } catch (Exception e) {
                    logger.error("生成缩略图失败", e);
                    // The failure is logged, then rethrown wrapped, so callers see an exception
                    // and never a false result.
                    throw new RuntimeException("生成缩略图失败", e);
                }
            }
            throw new RuntimeException("请设置缩略图的宽和高");
        }
        throw new RuntimeException("缩略图配置不存在");
    }


    /**
     * 取得所给文件的缩略图
     *
     * @param fileId 原文件编号
     * @param storage 文件存储
     * @return 缩略图文件信息
     */
    @Override
    public FileEntity getImageThumb(String fileId, FileStorage storage) throws Exception {

        BaseStorageConfigBean configBean = storage.getConfigBean();
        if (configBean != null) {
            Integer thumbHeight = configBean.getThumbHeight();
            Integer thumbWidth = configBean.getThumbWidth();
            String thumbFileId = buildThumbFileId(fileId, thumbWidth, thumbHeight);
            FileEntity thumbFile = fileProxyService.getFileEntity(thumbFileId);
            if (thumbFile == null) {
                throw new RuntimeException("未找到文件对应的缩略图");
            }
            return thumbFile;
        }
        throw new RuntimeException("缩略图配置不存在");
    }

    /**
     * Shared by save and get; changing this format means getImageThumb no longer finds thumbnails
     * stored under the old format.
     */
    private String buildThumbFileId(String fileId, int thumbWidth, int thumbHeight) {
        return fileId + "_thumb_" + thumbWidth + "x" + thumbHeight;
    }

    public byte[] generateThumbImg(InputStream inputStream, int thumbWidth, int thumbHeight) throws Exception {
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        //读取图片文件
        Image image = ImageIO.read(bufferedInputStream);
        //获取源文件的宽和高
        int width = image.getWidth(null);
        int height = image.getHeight(null);
        //设置目录文件的宽和高一个是正常值，一个是根据等比列放大或缩小获取另一个值
        if (width > height) {
            thumbHeight = height * thumbWidth / width;
        } else {
            thumbWidth = width * thumbHeight / height;
        }
        //创建缩略图画布
        BufferedImage bufferedImage = new BufferedImage(
                thumbWidth, thumbHeight,
                BufferedImage.TYPE_INT_RGB);
        // The canvas is RGB with no alpha channel, and the source is drawn scaled to fill it
        // exactly.
        bufferedImage.getGraphics().drawImage(image, 0, 0, thumbWidth, thumbHeight, null);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(byteArrayOutputStream);
        try {
            ImageIO.write(bufferedImage, "PNG", bufferedOutputStream);
            // The buffered wrapper is flushed so the bytes read below hold the whole image.
            bufferedOutputStream.flush();
            return byteArrayOutputStream.toByteArray();
        } finally {
            // Closing the buffered wrapper also closes the stream obtained from storage.
            bufferedInputStream.close();
            bufferedOutputStream.close();
        }
    }
}
