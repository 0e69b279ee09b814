/*
 * Stand-in for the file service's client FileBlobProxyService (the remote file service is not
 * part of this program): file contents kept as blobs in the table k_file_blob, by file id.
 */
package com.calrenor.file.proxy.service;

import com.calrenor.kduck.dao.ParamMap;
import com.calrenor.kduck.service.DefaultService;
import com.calrenor.kduck.service.ValueMap;

import org.springframework.stereotype.Service;

@Service
public class FileBlobProxyService extends DefaultService {

    public static final String TABLE_FILE_BLOB = "k_file_blob";

    /**
     * Stores the bytes under the file id, replacing what was stored there.
     */
    public void saveBlob(String fileId, byte[] bytes) {
        deleteBlob(fileId);
        add(TABLE_FILE_BLOB, ParamMap.create("fileId", fileId).set("fileBlob", bytes).toMap());
    }

    /**
     * The stored bytes, or null when the file id has none.
     */
    public byte[] getBlob(String fileId) {
        ValueMap blob = get(TABLE_FILE_BLOB, "fileId", fileId, null);
        return blob == null ? null : (byte[]) blob.get("fileBlob");
    }

    public boolean deleteBlob(String fileId) {
        return delete(TABLE_FILE_BLOB, fileId) > 0;
    }
}
