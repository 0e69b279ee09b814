package com.calrenor.partystatistics.metadata.service;

import com.calrenor.kduck.service.Page;
import com.calrenor.partystatistics.metadata.entity.MetadataEntity;
import com.calrenor.partystatistics.metadata.entity.MetadataEntityField;
import com.calrenor.partystatistics.metadata.entity.MetadataEntityRelation;
import com.calrenor.partystatistics.metadata.entity.MetadataFullField;

import java.util.List;

/**
 * 元数据接口类
 */
public interface MetadataService{

	/**
	 * Codes of the entity, field and relation definitions that the implementation passes to every
	 * generic add, update, delete and get call; changing one repoints all of those calls.
	 */
	String CODE_METADATA_ENTITY = "DT_METADATA_ENTITY";
	/**
	 * Field rows point to their entity through entityId; deleteEntity removes them by that column.
	 */
	String CODE_METADATA_ENTITY_FIELD = "DT_METADATA_ENTITY_FIELD";
	/**
	 * Relation rows also carry entityId, which addRelation always sets from its argument.
	 */
	String CODE_METADATA_ENTITY_RELATION = "DT_METADATA_ENTITY_RELATION";

	/**
	 * 新增实体元数据
	 * @param metadataEntity 实体信息
	 * @return 实体ID
	 */
	String addEntity(MetadataEntity metadataEntity);

	/**
	 * 修改实体元数据
	 * @param metadataEntity 实体信息（需包含实体ID）
	 */
	void updateEntity(MetadataEntity metadataEntity);

	/**
	 * 删除实体元数据
	 * @param ids 实体id
	 */
	void deleteEntity(String[] ids);

	/**
	 * 通过实体ID查看实体元数据
	 * @param entityId 实体ID
	 * @return 实体元数据
	 */
	MetadataEntity getEntity(String entityId);

	/**
	 * 通过实体编码查看实体元数据
	 * @param entityCode 实体编码
	 * @return 实体元数据
	 */
	MetadataEntity getEntityByCode(String entityCode);

	/**
	 * 查看所有实体元数据
	 * @param page 分页
	 * @return 分页实体元数据
	 */
	List<MetadataEntity> listEntity(Page page);

	/**
	 * 新增字段元数据
	 * @param entityId 实体ID
	 * @param entityField 字段信息
	 * @return 字段ID
	 */
	String addField(String entityId, MetadataEntityField entityField);

	/**
	 * 更新字段元数据
	 * @param entityField 字段信息（需包含字段ID）
	 */
	void updateField(MetadataEntityField entityField);

	/**
	 * 删除字段元数据
	 * @param ids 字段ID
	 */
	void deleteField(String[] ids);

	/**
	 * 查看字段元数据
	 * @param fieldId 字段ID
	 * @return 字段信息
	 */
	MetadataEntityField getField(String fieldId);

    /**
     * 查看字段元数据
     * @param entityCode 实体编码
     * @param fieldTableName 字段编码
     * @return 带有字段信息的实体元数据
     */
    MetadataFullField getField(String entityCode, String fieldTableName);

	/**
	 * 条件查看所有字段元数据
	 * @param entityId 实体ID
	 * @param page 分页
	 * @return 字段列表
	 */
	List<MetadataEntityField> listField(String entityId, Page page);

	/**
	 * 新增实体关联元数据
	 * @param entityId 实体id
	 * @param metadataEntityRelation 实体关联元数据
     * @return 实体关联id
	 */
    String addRelation(String entityId, MetadataEntityRelation metadataEntityRelation);

	/**
	 * 修改实体关联元数据
	 * @param metadataEntityRelation 实体关联元数据
	 */
	void updateRelation(MetadataEntityRelation metadataEntityRelation);

	/**
	 * 删除实体关联元数据
	 * @param ids 实体关联id
	 */
	void deleteRelation(String[] ids);

	/**
	 * 根据实体关联主键查看实体关联元数据
	 * @param relationId 实体关联id
	 * @return 实体关联元数据
	 */
	MetadataEntityRelation getRelation(String relationId);

	/**
	 * 根据实体id查看关联实体元数据
	 * @param entityId 实体id
	 * @return 关联实体元数据
	 */
    List<MetadataEntityRelation> listRelation(String[] entityId);

	/**
	 * 查看关联实体元数据
	 * @param entityId 实体id
	 * @param page 分页
	 * @return 关联实体元数据分页
	 */
    List<MetadataEntityRelation> listRelation(String entityId, Page page);
}
