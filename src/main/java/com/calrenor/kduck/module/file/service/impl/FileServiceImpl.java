/*
 * Pairs file records, kept through the file proxy services, with file bytes kept in a storage
 * chosen per file define. Each write matches the file name to a define, records the entity, and
 * resolves a FileStorage from the define's rule class and config through the rule resolver
 * factory. It then saves, deletes or reads the bytes there. When the resolved storage is exactly
 * DiskStorage, a "/" plus a locale-formatted date is appended to its config bean's local path
 * before any storage call: the current time on write, the entity's upload time on read, delete and
 * copy. Group methods fan out over the files listed for a group id and reuse the single-file
 * methods.
 */
package com.calrenor.kduck.module.file.service.impl;

import com.calrenor.file.proxy.service.FileDefineProxyService;
import com.calrenor.file.proxy.service.FileProxyService;
import com.calrenor.kduck.module.file.config.FileStorage;
import com.calrenor.kduck.module.file.config.ImageThumbService;
import com.calrenor.kduck.module.file.config.bean.DiskStorageConfigBean;
import com.calrenor.kduck.module.file.config.impl.DiskStorage;
import com.calrenor.kduck.module.file.service.FileDefine;
import com.calrenor.kduck.module.file.service.FileEntity;
import com.calrenor.kduck.module.file.service.FileNameMatcher;
import com.calrenor.kduck.module.file.service.FileService;
import com.calrenor.kduck.module.file.service.RuleResolverFactory;
import com.calrenor.kduck.service.DefaultService;
import com.calrenor.kduck.service.Page;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.activation.MimetypesFileTypeMap;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.FileCopyUtils;
import org.springframework.util.ObjectUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * 文件操作相关接口
 */
@Service
public class FileServiceImpl extends DefaultService implements FileService {

    /* 文件实体管理接口 */
    @Autowired
    private FileProxyService fileProxyService;

    /* 文件名称匹配器 */
    @Autowired
    private FileNameMatcher fileNameMatcher;

    /* 文件定义实体管理接口 */
    @Autowired
    private FileDefineProxyService fileDefineProxyService;

    /* 规则解析接口 */
    @Autowired
    private RuleResolverFactory ruleResolverFactory;

    /**
     * Receives the resolved storage with each call, so thumbnails go through the same storage and
     * the same rewritten disk path as the original bytes.
     */
    @Autowired
    private ImageThumbService imageThumbService;

    /**
     * Replaces the content of an existing record: the entity loaded by fileId takes the upload's
     * name, extension, size, MIME type, time and user, is matched to a define and saved, and then
     * the old bytes are deleted before the new stream is saved. Returns null for a null upload, or
     * when the name matches no define, in which case nothing has been persisted or stored yet.
     */
    @Override
    public FileEntity updateFile(String fileId, String uploadUser, MultipartFile multipartFile, boolean isThumb) {
       if (multipartFile != null){
            // Try-with-resources closes the upload stream, also when no file define matches.
            try (InputStream inputStream = multipartFile.getInputStream()) {
                Date date = new Date();
                String fileName = multipartFile.getOriginalFilename();
                Long size = multipartFile.getSize();

                // The record for fileId must exist, because the result is used without a null
                // check.
                FileEntity file = getFileEntity(fileId);
                file.setFileExt(getFileExt(fileName));
                file.setFileName(fileName);
                file.setFileSize(size);
                file.setMimeType(multipartFile.getContentType());
                file.setUploadTime(date);
                file.setUploadUser(uploadUser);

                // The define comes from the new file name, so a replacement can move the file
                // under a different define, and so a different storage, than it had before.
                FileDefine fileDefine = fileNameMatcher.matcher(file.getFileName());
                if(fileDefine == null){
                    return null;
                }
                file.setFileDefineId(fileDefine.getFileDefineId());
                // The record is written before any storage call, so it already carries the new
                // name and define when deleteFile runs below.
                fileProxyService.updateFileEntity(file);

                FileStorage storage = getStorage(fileDefine);
                //如果是本地存储，则获取文件要上传的服务器路径，并为服务器路径添加一个当前日期的时间路径
                Class<? extends FileStorage> storageClass = storage.getClass();
                if (storageClass == DiskStorage.class) {
                    // The cast relies on DiskStorage returning a DiskStorageConfigBean; the
                    // exact-class comparison above means a subclass of DiskStorage skips this
                    // rewrite.
                    DiskStorageConfigBean diskStorageConfigBean = (DiskStorageConfigBean) storage.getConfigBean();

                    String uploadPath = diskStorageConfigBean.getLocalPath();//uploadPath为配置中的服务器路径
                    // The date text uses a MEDIUM localized format in the JVM's default locale and
                    // zone, so its separators, month names and order follow those settings;
                    // readers rebuild the same text from the stored upload time.
                    String datePath = "/" + Instant.now().atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM));//datePath为系统当前日期路径
                    uploadPath = uploadPath + datePath;//将服务器路径和时间路径拼接起来
                    diskStorageConfigBean.setLocalPath(uploadPath);//给配置类重新赋值
                }

                // deleteFile receives the entity already carrying the new name and define, so
                // whatever it derives from the entity comes from those new values.
                storage.deleteFile(file);
                storage.saveFile(file,inputStream);
                // Any thumbnail failure is rethrown unchecked after the original bytes have
                // already been saved.
                if(isThumb){
                    try {
                        imageThumbService.saveImageThumb(file, storage);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
                return file;
            } catch (IOException e) {
                // Covers IOException from getInputStream or from closing the stream, rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    /**
     * Follows the same flow as the MultipartFile overload, but name, size and stream come from a
     * local file, and the MIME type is guessed from the name.
     */
    @Override
    public FileEntity updateFile(String fileId, String uploadUser, File f, boolean isThumb) {
        if (f != null){
            try (InputStream inputStream = new FileInputStream(f)){
                // MimetypesFileTypeMap maps by file-name extension only and returns
                // application/octet-stream for names it has no entry for.
                MimetypesFileTypeMap fileTypeMap = new MimetypesFileTypeMap();
                String mimeType = fileTypeMap.getContentType(f.getName());
                Date date = new Date();

                FileEntity file = getFileEntity(fileId);
                // getFileExt keeps the dot, as in the other overloads: ".jpg" for "a.jpg".
                file.setFileExt(getFileExt(f.getName()));
                file.setFileName(f.getName());
                // A missing file never reaches here: the FileInputStream above throws
                // FileNotFoundException, which the IOException handler below rethrows.
                file.setFileSize(f.length());
                file.setMimeType(mimeType);
                file.setUploadTime(date);
                file.setUploadUser(uploadUser);

                FileDefine fileDefine = fileNameMatcher.matcher(file.getFileName());
                if(fileDefine == null){
                    return null;
                }
                file.setFileDefineId(fileDefine.getFileDefineId());
                fileProxyService.updateFileEntity(file);

                FileStorage storage = getStorage(fileDefine);
                //如果是本地存储，则获取文件要上传的服务器路径，并为服务器路径添加一个当前日期的时间路径
                Class<? extends FileStorage> storageClass = storage.getClass();
                if (storageClass == DiskStorage.class) {
                    DiskStorageConfigBean diskStorageConfigBean = (DiskStorageConfigBean) storage.getConfigBean();

                    String uploadPath = diskStorageConfigBean.getLocalPath();//uploadPath为配置中的服务器路径
                    String datePath = "/" + Instant.now().atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM));//datePath为系统当前日期路径
                    uploadPath = uploadPath + datePath;//将服务器路径和时间路径拼接起来
                    diskStorageConfigBean.setLocalPath(uploadPath);//给配置类重新赋值
                }

                storage.deleteFile(file);
                storage.saveFile(file,inputStream);
                if(isThumb){
                    try {
                        imageThumbService.saveImageThumb(file, storage);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
                return file;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    /* 添加文件，可选生成缩略图 */
    @Override
    @Transactional
    public FileEntity addFile(String groupId, String fileName, String uploadUser, String mimeType, Long fileSize, InputStream inputStream, boolean isThumb) {
        // Creates a new record in the given group and stores the stream; this method does not
        // close inputStream, so the caller keeps that duty.
        Date date = new Date();
        FileEntity file = new FileEntity();
        file.setGroupId(groupId);
        file.setFileExt(getFileExt(fileName));
        file.setFileName(fileName);
        file.setFileSize(fileSize);
        file.setMimeType(mimeType);
        file.setUploadTime(date);
        file.setUploadUser(uploadUser);

        FileDefine fileDefine = fileNameMatcher.matcher(file.getFileName());//通过上传文件名称匹配文件定义
        // An unmatched name returns null before any record is inserted or bytes saved, so callers
        // must treat null as a rejection.
        if(fileDefine == null){
            return null;
        }
        // 将文件定义id设置到file对象中
        file.setFileDefineId(fileDefine.getFileDefineId());
        // The generated id is set before saving, so the entity handed to storage and returned to
        // the caller carries it.
        file.setFileId(fileProxyService.addFileEntity(file));

        FileStorage storage = getStorage(fileDefine);//通过RuleResolverFactory工厂类根据不同存储方式获取对应的存储类

        //如果是本地存储，则获取文件要上传的服务器路径，并为服务器路径添加一个当前日期的时间路径
        Class<? extends FileStorage> storageClass = storage.getClass();
        if (storageClass == DiskStorage.class) {
            DiskStorageConfigBean diskStorageConfigBean = (DiskStorageConfigBean) storage.getConfigBean();

            String uploadPath = diskStorageConfigBean.getLocalPath();//uploadPath为配置中的服务器路径
            String datePath = "/" + Instant.now().atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM));//datePath为系统当前日期路径
            uploadPath = uploadPath + datePath;//将服务器路径和时间路径拼接起来
            diskStorageConfigBean.setLocalPath(uploadPath);//给配置类重新赋值
        }

        // Under Spring's default rollback rules, an unchecked exception from saving or
        // thumbnailing rolls back the record inserted above.
        storage.saveFile(file,inputStream);//将文件保存到存储中
        if(isThumb){
            try {
                imageThumbService.saveImageThumb(file, storage);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return file;
    }

    /* 添加文件，不生成缩略图 */
    @Override
    @Transactional
    public FileEntity addFile(String groupId, String fileName, String uploadUser, String mimeType, Long fileSize, InputStream inputStream) {
        // Calling this.addFile bypasses the Spring proxy, so the inner @Transactional runs inside
        // this method's transaction rather than its own.
        return this.addFile(groupId, fileName, uploadUser, mimeType, fileSize, inputStream,false);
    }

    /* 根据文件定义中的规则类和存储配置，通过RuleResolverFactory获取对应的存储实现 */
    private FileStorage getStorage(FileDefine fileDefine)
    {
        // Each call asks the factory again; whether a fresh storage instance or a shared one comes
        // back is decided by the factory.
        return this.ruleResolverFactory.getRuleResolver(fileDefine.getDefineRuleClass(),fileDefine.getFileDefineConfig());
    }

    @Override
    @Transactional
    public FileEntity addFile(String groupId, String uploadUser, MultipartFile[] multipartFiles)
    {
        // Stores every upload without thumbnails and without clearing the group first.
        return addFile(groupId,uploadUser,multipartFiles,false);
    }

    @Override
    @Transactional
    public FileEntity addFile(String groupId, String uploadUser, MultipartFile[] multipartFiles,boolean isThumb,boolean isReplace) {
        // With isReplace, every existing file of the group, record and bytes, is deleted before
        // the new uploads are added, within the same transaction.
        if(isReplace){
            deleteByGroupIds(new String[]{groupId});
        }
        // Every element is stored in the group; the entity built from the first element is
        // returned. An empty array returns null.
        FileEntity first = null;
        for (MultipartFile multipartFile : multipartFiles) {
            try (InputStream inputStream = multipartFile.getInputStream()) {
                String fileName = multipartFile.getOriginalFilename();
                Long size = multipartFile.getSize();

                // A name that matches no define yields null and is skipped. For example, with
                // ["a.xyz" unmatched, "b.jpg" matched], first stays null after the first element,
                // so the entity for b.jpg is returned.
                FileEntity fileEntity = addFile(groupId,fileName,uploadUser,multipartFile.getContentType(),size,inputStream,isThumb);
                if (first == null) {
                    first = fileEntity;
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return first;
    }

    @Override
    @Transactional
    public FileEntity addFile(String groupId, String uploadUser, MultipartFile[] multipartFiles,boolean isThumb)
    {
        return addFile(groupId,uploadUser,multipartFiles,isThumb,false);
    }

    //获取文件文件类型后缀名,根据返回值获取上传文件的类型（例如.txt,.jpg等类型）
    private String getFileExt(String fileName){
        // Examples: "report.final.pdf" gives ".pdf" from the last dot, "README" gives null,
        // ".bashrc" gives the whole name, and "a." gives ".".
        if(!ObjectUtils.isEmpty(fileName)){
            int index = fileName.lastIndexOf('.');
            if(index !=  -1){
                return fileName.substring(index);
            }
        }
        return null;
    }

    @Override
    public List<FileEntity> listFilesByGroupId(String[] groupId, Page page) {
        // deleteByGroupIds and copyGroup call this with a null page.
        return this.fileProxyService.listFilesByGroupId(groupId, page);
    }

    @Override
    public List<FileEntity> listFiles(String[] fileIds) {
        return this.fileProxyService.listFiles(fileIds);
    }

    @Override
    public FileEntity getFileEntity(String fileId) {
        return this.fileProxyService.getFileEntity(fileId);
    }

    @Override
    public FileEntity getFileEntity(String fileId, Boolean isThumb) {
        // isThumb is unboxed at the check below, so a null Boolean throws NullPointerException.
        FileEntity file = getFileEntity(fileId);
        // With isThumb, the result is the entity returned by the thumb service instead of the
        // stored record, which is still loaded to find its define and upload date.
        if(isThumb){
            FileDefine fileDefine = this.fileDefineProxyService.getFileDefine(file.getFileDefineId());
            FileStorage storage = this.getStorage(fileDefine);

            //判断文件存储方式，截取文件的上传日期作为文件下载路径
            Class<? extends FileStorage> storageClass = storage.getClass();
            if (storageClass == DiskStorage.class) {
                DiskStorageConfigBean diskStorageConfigBean = (DiskStorageConfigBean) storage.getConfigBean();
                String uploadPath = diskStorageConfigBean.getLocalPath();//uploadPath为配置中的服务器路径
                // Rebuilds the dated directory from the stored upload time with the same formatter
                // and zone used on write, so both produce the same text under the same default
                // locale and zone.
                String date = "/"+LocalDateTime.ofInstant(file.getUploadTime().toInstant(), ZoneId.systemDefault()).format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM));//date为文件表中的上传日期
                uploadPath = uploadPath + date;//将服务器路径和时间路径拼接起来
                diskStorageConfigBean.setLocalPath(uploadPath);
            }

            try {
                return imageThumbService.getImageThumb(fileId, storage);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return file;
    }

    @Override
    public void getOutputStream(String fileId, OutputStream outputStream) {
        // Writes the stored bytes of fileId into outputStream. FileCopyUtils.copy closes both the
        // storage stream and outputStream when done, so the caller cannot write more to
        // outputStream afterwards.
        FileEntity file = getFileEntity(fileId);
        FileDefine fileDefine = this.fileDefineProxyService.getFileDefine(file.getFileDefineId());
        FileStorage storage = this.getStorage(fileDefine);

        //判断文件存储方式，截取文件的上传日期作为文件下载路径
        Class<? extends FileStorage> storageClass = storage.getClass();
        if (storageClass == DiskStorage.class) {
            DiskStorageConfigBean diskStorageConfigBean = (DiskStorageConfigBean) storage.getConfigBean();
            String uploadPath = diskStorageConfigBean.getLocalPath();//uploadPath为配置中的服务器路径
            String date = "/"+LocalDateTime.ofInstant(file.getUploadTime().toInstant(), ZoneId.systemDefault()).format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM));//date为文件表中的上传日期
            uploadPath = uploadPath + date;//将服务器路径和时间路径拼接起来
            diskStorageConfigBean.setLocalPath(uploadPath);
        }
        // getFile runs after the path rewrite, so DiskStorage reads from the dated directory.
        InputStream inputStream = storage.getFile(file);
        try {
            FileCopyUtils.copy(inputStream,outputStream);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    @Transactional
    public void deleteFiles(String[] fileIds) {
        // Storage failures for one file are printed and skipped so the remaining ids are still
        // processed. Lookups of the entity and define sit outside the try, so an exception there
        // ends the loop and propagates.
        for (String fileId : fileIds) {
            FileEntity fileEntity = getFileEntity(fileId);
            FileDefine fileDefine = this.fileDefineProxyService.getFileDefine(fileEntity.getFileDefineId());
            try {
                FileStorage storage = this.getStorage(fileDefine);

                //判断文件存储方式，截取文件的上传日期作为文件删除路径
                Class<? extends FileStorage> storageClass = storage.getClass();
                if (storageClass == DiskStorage.class) {
                    DiskStorageConfigBean diskStorageConfigBean = (DiskStorageConfigBean) storage.getConfigBean();
                    String uploadPath = diskStorageConfigBean.getLocalPath();//uploadPath为配置中的服务器路径
                    String date = "/"+LocalDateTime.ofInstant(fileEntity.getUploadTime().toInstant(), ZoneId.systemDefault()).format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM));//date为文件表中的上传日期
                    uploadPath = uploadPath + date;//将服务器路径和时间路径拼接起来
                    diskStorageConfigBean.setLocalPath(uploadPath);
                }

                // For DiskStorage, the rewritten path lets deleteFile target the directory named
                // by the file's upload date.
                storage.deleteFile(fileEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // All records are deleted in one call after the loop, including those whose bytes could
        // not be removed.
        this.fileProxyService.deleteEntity(fileIds);
    }

    @Override
    @Transactional
    public void deleteByGroupIds(String[] groupIds) {
        // An empty array returns without any query, and a group with no files skips deleteFiles.
        if (groupIds.length > 0){
            List<FileEntity> fileEntities = listFilesByGroupId(groupIds,null);
            if(!fileEntities.isEmpty()){
                String[] fileIds = fileEntities.stream().map(FileEntity::getFileId).toArray(String[]::new);
                deleteFiles(fileIds);
            }
        }
    }

    @Override
    @Transactional
    public FileEntity copyFile(String fileId, String groupId) {
        FileEntity file = getFileEntity(fileId);
        // Removing the FILE_ID entry before addFileEntity makes the loaded entity insert as a new
        // record, while a blank groupId puts the copy in a fresh random group.
        file.remove(FileEntity.FILE_ID);//删除fileId
        file.setGroupId(StringUtils.isBlank(groupId) ? UUID.randomUUID().toString() : groupId);
        file.setFileId(this.fileProxyService.addFileEntity(file));
        // The copy keeps the source's define id and upload time, so it resolves the same storage
        // and the same dated directory as the source.
        FileDefine fileDefine = this.fileDefineProxyService.getFileDefine(file.getFileDefineId());
        FileStorage storage = this.getStorage(fileDefine);

        //判断文件存储方式，截取文件的上传日期作为文件存储路径
        Class<? extends FileStorage> storageClass = storage.getClass();
        if (storageClass == DiskStorage.class) {
            DiskStorageConfigBean diskStorageConfigBean = (DiskStorageConfigBean) storage.getConfigBean();
            String uploadPath = diskStorageConfigBean.getLocalPath();//uploadPath为配置中的服务器路径
            String date = "/"+LocalDateTime.ofInstant(file.getUploadTime().toInstant(), ZoneId.systemDefault()).format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM));//date为文件表中的上传日期
            uploadPath = uploadPath + date;//将服务器路径和时间路径拼接起来
            diskStorageConfigBean.setLocalPath(uploadPath);
        }

        InputStream bin = null;
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            // getOutputStream looks up the source id and rewrites the path on its own, then
            // buffers the whole file in memory. FileCopyUtils closes bos inside that call, which
            // has no effect on a ByteArrayOutputStream, so toByteArray still works.
            this.getOutputStream(fileId, bos);
            bin = new ByteArrayInputStream(bos.toByteArray());
            // The bytes are saved under the new entity, which carries the new file id.
            storage.saveFile(file,bin);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if(bin != null) {
                try {
                    bin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    @Override
    @Transactional
    public String copyGroup(String groupId) {
        List<FileEntity> fileEntities = listFilesByGroupId(new String[]{groupId}, null);
        // A new group id is generated even when the source group is empty, so the caller always
        // gets an id back, possibly of an empty group.
        String newGroupId = UUID.randomUUID().toString();
        if(!CollectionUtils.isEmpty(fileEntities)) {
            // Each copyFile call runs in this transaction through self-invocation, so a failure on
            // any file rolls back every record inserted so far.
            fileEntities.forEach(file -> copyFile(file.getFileId(), newGroupId));
        }
        return newGroupId;
    }

    @Override
    public void updateGroup(String[] fileIds, String groupId) {
        // Only the records are reassigned to the group, and no storage call is made.
        this.fileProxyService.updateGroup(fileIds, groupId);
    }
}
