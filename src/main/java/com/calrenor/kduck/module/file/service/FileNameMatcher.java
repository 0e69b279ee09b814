/*
 * Picks a FileDefine for a file name by testing each definition from FileDefineProxyService in
 * list order.
 */
package com.calrenor.kduck.module.file.service;

import com.calrenor.file.proxy.service.FileDefineProxyService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 文件名称匹配器：按排序取第一个文件名符合其规则的文件定义。
 */
@Component
public class FileNameMatcher {

    @Autowired
    private FileDefineProxyService fileDefineProxyService;

    /**
     * @param fileName 文件名称
     * @return 匹配的文件定义，没有匹配时为null
     */
    public FileDefine matcher(String fileName) {
        // A null name returns early instead of throwing from matches.
        if (fileName == null) {
            return null;
        }
        for (FileDefine fileDefine : fileDefineProxyService.listFileDefine()) {
            // String.matches needs the whole name to fit the pattern; for example .*\.pdf matches
            // a.pdf but not a.pdf.bak.
            if (fileName.matches(fileDefine.getFilePattern())) {
                return fileDefine;
            }
        }
        return null;
    }
}
