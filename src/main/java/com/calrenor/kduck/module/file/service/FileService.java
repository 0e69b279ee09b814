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
	 * @param saveDb 是否保存到文件库中 据此删除 fileBLob 中对应的文件流
	 * @return
	 */
	public FileEntity updateFile(String fileId,String groupId,File file,boolean saveDb);

	/**
	 * 增加文件
	 *
	 * @param inputStream	文件流
	 * @param saveDb 是否保存到文件库中 据此删除 fileBLob 中对应的文件流
	 * @return
	 */
	public FileEntity addFile(String fileId,String groupId,String fileName,String contentType,Long fileSize,InputStream inputStream,boolean saveDb);

	/**
	 * 增加文件
	 *
	 * @param inputStream	文件流
	 * @return
	 */
	public FileEntity addFile(String fileId,String groupId,String fileName,String contentType,Long fileSize,InputStream inputStream);

   /**
	 * 提交多个文件（作为一组文件）
	 *
	 * @param groupId	文件所属分组（如果为空则新建分组）
	 * @param remark	备注
	 * @param files 文件
	 * @return
	 */
	public FileEntity addFile(String groupId,String remark,MultipartFile[] files);

	/**
	 * 提交多个文件（作为一组文件）
	 * @param groupId  文件所属分组（如果为空则新建分组）
	 * @param remark   备注
	 * @param files	   文件
	 * @param saveDb   是否保存到文件库中 据此删除 fileBLob 中对应的文件流
	 * @return
	 */
	public FileEntity addFile(String groupId,String remark,MultipartFile[] files,boolean saveDb);

	/**
	 * 更新文件，如果文件分组或fileId不存在，视为增加文件
	 *
	 *  @param file	新文件
	 *  @param saveDb 是否保存到文件库中 据此删除 fileBLob 中对应的文件流
	 * @return
	 */
	public FileEntity updateFile(String fileId,String groupId,MultipartFile file,boolean saveDb);

	/**
	 * 提交多个文件（作为一组文件）
	 * @param groupId  文件所属分组（如果为空则新建分组）
	 * @param remark   备注
	 * @param files	   文件
	 * @param addThumb 是否生成缩略图（如允许）
	 * @param saveDb 是否保存到文件库中 据此删除 fileBLob 中对应的文件流
	 * @return
	 */
	public FileEntity addFile(String groupId,String remark,MultipartFile[] files,boolean saveDb,boolean addThumb);

	/**
	 * 查询同一分组的文件列表
	 *
	 * @param filters 筛选组
	 * @param page 分页可为null
	 * @return
	 */
	public List<FileEntity> listFilesByGroupId(String[] filters,Page page);

	/**
	 * 查询全部文件列表
	 *
	 * @param sorts  排序组
	 * @return
	 */
	public List<FileEntity> listFiles(String[] sorts);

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
	 * @param addThum 是否生成缩略图（如允许）
	 * @return
	 */
	public FileEntity getFileEntity(String fileId,Boolean addThum);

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
	 * @param remark 备注
	 * @return
	 */
	public FileEntity copyFile(String fileId,String remark);

	/**
	 * 文件分组复制
	 *
	 * @param groupId 目标分组id
	 * @return
	 */
	public String copyGroup(String groupId);
}
