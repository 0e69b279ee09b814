/*
 * Stand-in for the file service's client FileDefineProxyService (the remote file service is not
 * part of this program): the file defines, kept in the table k_file_define that schema.sql seeds.
 */
package com.calrenor.file.proxy.service;

import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;
import com.calrenor.kduck.module.file.service.FileDefine;
import com.calrenor.kduck.service.DefaultService;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class FileDefineProxyService extends DefaultService {

    public static final String TABLE_FILE_DEFINE = "k_file_define";

    public FileDefine getFileDefine(String fileDefineId) {
        return getForBean(TABLE_FILE_DEFINE, fileDefineId, FileDefine::new);
    }

    /**
     * All file defines in their order.
     */
    public List<FileDefine> listFileDefine() {
        SelectBuilder builder = new SelectBuilder(getEntityDef(TABLE_FILE_DEFINE), Collections.emptyMap());
        builder.where().orderBy().asc("ORDER_NUM");
        return listForBean(builder.build(), FileDefine::new);
    }
}
