/*
 * Stand-in for the file service's client FileProxyService (the remote file service is not part of
 * this program): the file records, kept in the table k_file (FileService.TABLE_FILE).
 */
package com.calrenor.file.proxy.service;

import com.calrenor.kduck.dao.ParamMap;
import com.calrenor.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType;
import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;
import com.calrenor.kduck.dao.sqlbuilder.UpdateBuilder;
import com.calrenor.kduck.module.file.service.FileEntity;
import com.calrenor.kduck.module.file.service.FileService;
import com.calrenor.kduck.service.DefaultService;
import com.calrenor.kduck.service.Page;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class FileProxyService extends DefaultService {

    /**
     * Inserts the record with a generated id and returns the id.
     */
    public String addFileEntity(FileEntity fileEntity) {
        return add(FileService.TABLE_FILE, fileEntity).toString();
    }

    /**
     * Without generateId the record keeps its own id and replaces a record of the same id.
     */
    public String addFileEntity(FileEntity fileEntity, boolean generateId) {
        if (generateId) {
            return addFileEntity(fileEntity);
        }
        delete(FileService.TABLE_FILE, fileEntity.getFileId());
        batchAdd(FileService.TABLE_FILE, new Map[]{fileEntity}, false);
        return fileEntity.getFileId();
    }

    public void updateFileEntity(FileEntity fileEntity) {
        update(FileService.TABLE_FILE, fileEntity);
    }

    public FileEntity getFileEntity(String fileId) {
        return getForBean(FileService.TABLE_FILE, fileId, FileEntity::new);
    }

    /**
     * The files of the groups, in upload order; all of them without a page.
     */
    public List<FileEntity> listFilesByGroupId(String[] groupIds, Page page) {
        SelectBuilder builder = new SelectBuilder(getEntityDef(FileService.TABLE_FILE), ParamMap.create("groupIds", groupIds).toMap());
        builder.where().and("GROUP_ID", ConditionType.IN, "groupIds", true).orderBy().asc("UPLOAD_TIME").asc("FILE_ID");
        return listForBean(builder.build(), page, FileEntity::new);
    }

    /**
     * The files of the ids, or all files when no id is given.
     */
    public List<FileEntity> listFiles(String[] fileIds) {
        SelectBuilder builder = new SelectBuilder(getEntityDef(FileService.TABLE_FILE), ParamMap.create("fileIds", fileIds).toMap());
        builder.where().and("FILE_ID", ConditionType.IN, "fileIds").orderBy().asc("UPLOAD_TIME").asc("FILE_ID");
        return listForBean(builder.build(), FileEntity::new);
    }

    public void deleteEntity(String[] fileIds) {
        delete(FileService.TABLE_FILE, fileIds);
    }

    public void updateGroup(String[] fileIds, String groupId) {
        UpdateBuilder builder = new UpdateBuilder(getEntityDef(FileService.TABLE_FILE),
                ParamMap.create("groupId", groupId).set("fileIds", fileIds).toMap());
        builder.where().and("FILE_ID", ConditionType.IN, "fileIds", true);
        executeUpdate(builder.build());
    }
}
