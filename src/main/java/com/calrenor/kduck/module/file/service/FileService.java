package com.calrenor.kduck.module.file.service;

import com.calrenor.kduck.service.Page;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * 文件服务。<br/>
 *
 */
public interface FileService {

	/** 文件表 */
	public static final String TABLE_FILE = "k_file";

	/**
	 * 更新文件，如果文件分组或fileId不存在，视为增加文件
	 *
	 * @param file	新文件
	 * @param isThumb 是否生成缩略图（如允许）
	 * @return
	 */
	public FileEntity updateFile(String fileId,String uploadUser,File file,boolean isThumb);

	/**
	 * 增加文件
	 *
	 * @param inputStream	文件流
	 * @param isThumb 是否生成缩略图（如允许）
	 * @return
	 */
	public FileEntity addFile(String groupId,String fileName,String uploadUser,String contentType,Long fileSize,InputStream inputStream,boolean isThumb);

	/**
	 * 增加文件
	 *
	 * @param inputStream	文件流
	 * @return
	 */
	public FileEntity addFile(String groupId,String fileName,String uploadUser,String contentType,Long fileSize,InputStream inputStream);

   /**
	 * 提交多个文件（作为一组文件）
	 *
	 * @param groupId	文件所属分组（如果为空则新建分组）
	 * @param uploadUser	上传人
	 * @param files 文件
	 * @return
	 */
	public FileEntity addFile(String groupId,String uploadUser,MultipartFile[] files);

	/**
	 * 提交多个文件（作为一组文件）
	 * @param groupId  文件所属分组（如果为空则新建分组）
	 * @param uploadUser 上传人
	 * @param files	   文件
	 * @param isThumb  是否生成缩略图（如允许）
	 * @return
	 */
	public FileEntity addFile(String groupId,String uploadUser,MultipartFile[] files,boolean isThumb);

	/**
	 * 更新文件，如果文件分组或fileId不存在，视为增加文件
	 *
	 *  @param file	新文件
	 *  @param isThumb 是否生成缩略图（如允许）
	 * @return
	 */
	public FileEntity updateFile(String fileId,String uploadUser,MultipartFile file,boolean isThumb);

	/**
	 * 提交多个文件（作为一组文件）
	 * @param groupId  文件所属分组（如果为空则新建分组）
	 * @param uploadUser 上传人
	 * @param files	   文件
	 * @param isThumb 是否生成缩略图（如允许）
	 * @param isReplace 是否先删除分组中已有的文件
	 * @return
	 */
	public FileEntity addFile(String groupId,String uploadUser,MultipartFile[] files,boolean isThumb,boolean isReplace);

	/**
	 * 查询同一分组的文件列表
	 *
	 * @param groupIds 组id数组
	 * @param page 分页可为null
	 * @return
	 */
	public List<FileEntity> listFilesByGroupId(String[] groupIds,Page page);

	/**
	 * 查询全部文件列表
	 *
	 * @param fileIds 文件id数组
	 * @return
	 */
	public List<FileEntity> listFiles(String[] fileIds);

	/**
	 * 下载单个文件
	 *
	 * @param fileId 文件编号
	 * @param os	 文件输出流
	 */
	public void getOutputStream(String fileId, OutputStream os);

	/**
	 * 取得文件信息
	 *
	 * @param fileId 文件编号
	 * @return
	 */
	public FileEntity getFileEntity(String fileId);

	/**
	 *  取得文件信息
	 * @param fileId  文件编号
	 * @param isThumb 是否取得缩略图
	 * @return
	 */
	public FileEntity getFileEntity(String fileId,Boolean isThumb);

	/**
	 * 删除文件
	 *
	 * @param fileIds 文件
	 */
	public void deleteFiles(String[] fileIds);

	/**
	 * 修改文件分组
	 *
	 * @param fileIds 文件id数组
	 * @param groupId 修改的组id
	 */
	public void updateGroup(String[] fileIds, String groupId);

	/**
	 * 根据组id删除文件
	 * @param groupIds 组id数组
	 */
	public void deleteByGroupIds(String[] groupIds);

	/**
	 * 文件复制
	 *
	 * @param fileId 目标文件id
	 * @param groupId 文件所属分组（如果为空则新建分组）
	 * @return
	 */
	public FileEntity copyFile(String fileId,String groupId);

	/**
	 * 文件分组复制
	 *
	 * @param groupId 目标分组id
	 * @return
	 */
	public String copyGroup(String groupId);
}
