/*
 * Stores and reads metadata about entities, their fields and their relations through the inherited
 * DefaultService operations, keeping each kind under one of the three codes declared on
 * MetadataService. Adds check uniqueness first and throw a specific exception on a clash, before
 * anything is written. Updates strip the identifying entity code or column name before writing, so
 * those keep the values set at creation. Queries are built by passing a parameter map and a query
 * class to getQuery, and the rows are mapped into beans through constructor references. Deleting
 * entities also deletes their fields, inside one transaction.
 */
package com.calrenor.partystatistics.metadata.service.impl;

import com.calrenor.kduck.dao.NameFieldFilter;
import com.calrenor.kduck.dao.ParamMap;
import com.calrenor.kduck.dao.query.QuerySupport;
import com.calrenor.kduck.service.DefaultService;
import com.calrenor.kduck.service.Page;
import com.calrenor.kduck.service.ValueMap;
import com.calrenor.partystatistics.metadata.entity.MetadataEntity;
import com.calrenor.partystatistics.metadata.entity.MetadataEntityField;
import com.calrenor.partystatistics.metadata.entity.MetadataEntityRelation;
import com.calrenor.partystatistics.metadata.entity.MetadataFullField;
import com.calrenor.partystatistics.metadata.entity.RelationByEntityIdQuery;
import com.calrenor.partystatistics.metadata.exception.ExistEntityCodeException;
import com.calrenor.partystatistics.metadata.exception.ExistFieldException;
import com.calrenor.partystatistics.metadata.query.EntityFieldByEntityCodeQuery;
import com.calrenor.partystatistics.metadata.query.ExistMetadataEntityQuery;
import com.calrenor.partystatistics.metadata.query.MetadataEntityFieldQuery;
import com.calrenor.partystatistics.metadata.query.MetadataEntityQuery;
import com.calrenor.partystatistics.metadata.query.MetadataEntityRelationQuery;
import com.calrenor.partystatistics.metadata.service.MetadataService;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
public class MetadataServiceImpl extends DefaultService implements MetadataService {

	@Override
	public String addEntity(MetadataEntity metadataEntity) {
		String entityCode = metadataEntity.getEntityCode();
		String tableName = metadataEntity.getEntityTableName();
		// Spring's Assert throws IllegalArgumentException for a null code, so the duplicate lookup
		// below never runs with a missing code; the table name is used in that lookup but is not
		// checked here.
		Assert.notNull(entityCode, "元数据实体编码不能为空");
		if (existEntityCode(tableName, entityCode)) {
			// Thrown before the add call, so a clash leaves nothing written.
			throw new ExistEntityCodeException("实体重复，tableName="+tableName+",entityCode=" + entityCode);
		}
		super.add(CODE_METADATA_ENTITY, metadataEntity);
		// The ID is read back from the same bean after the add call, so the value returned is
		// whatever ID that call left on it.
		return metadataEntity.getEntityId();
	}

	/**
	 * True when ExistMetadataEntityQuery finds any row for this tableName and entityCode pair; it
	 * is used only by addEntity.
	 */
	private boolean existEntityCode(String tableName, String entityCode) {
		Map<String, Object> paramMap = ParamMap.create("tableName", tableName)
				.set("entityCode", entityCode)
				.toMap();
		QuerySupport query = super.getQuery(ExistMetadataEntityQuery.class, paramMap);
		return super.exist(query);
	}

	@Override
	public void updateEntity(MetadataEntity metadataEntity) {
		// Removing entityCode from the bean means the caller's code is not passed to the update,
		// so an entity's code cannot be changed here and the uniqueness check in addEntity cannot
		// be sidestepped through an update.
		metadataEntity.remove("entityCode");
		super.update(CODE_METADATA_ENTITY, metadataEntity);
	}

	@Transactional
	@Override
	public void deleteEntity(String[] ids) {
		super.delete(CODE_METADATA_ENTITY_FIELD, "entityId", ids);
		super.delete(CODE_METADATA_ENTITY, ids);
	}

	@Override
	public MetadataEntity getEntity(String entityId) {
		return super.getForBean(CODE_METADATA_ENTITY, entityId, MetadataEntity::new);
	}

	@Override
	public MetadataEntity getEntityByCode(String entityCode) {
		// Same mapping as getEntity, but the row is matched on the entityCode column instead of
		// the primary key.
		return super.getForBean(CODE_METADATA_ENTITY, "entityCode", entityCode, MetadataEntity::new);
	}

	@Override
	public List<MetadataEntity> listEntity(Page page) {
		// An empty parameter map applies no filter, so only the Page argument limits which
		// entities are returned.
		QuerySupport query = super.getQuery(MetadataEntityQuery.class, Collections.emptyMap());
		return super.listForBean(query, page, MetadataEntity::new);
	}

	@Override
	public String addField(String entityId, MetadataEntityField entityField) {
		String fieldTableName = entityField.getFieldTableName();
		Assert.notNull(fieldTableName, "元数据表字段不能为空");
		// Uniqueness is checked on fieldTableName alone, without the entity ID, so a column name
		// already used by a field of any entity is rejected with ExistFieldException.
		if (existField(fieldTableName)) {
			throw new ExistFieldException(fieldTableName,"表字段重复，fieldTableName=" + fieldTableName);
		}
		// The entity ID comes from the argument and overrides any entityId already carried on the
		// bean.
		entityField.setEntityId(entityId);
		super.add(CODE_METADATA_ENTITY_FIELD, entityField);
		return entityField.getFieldId();
	}

	private boolean existField(String fieldTableName) {
		ValueMap valueMap = super.get(CODE_METADATA_ENTITY_FIELD, "fieldTableName", fieldTableName, new NameFieldFilter("fieldId"));
		// Only whether a row is found matters, not its contents.
		return valueMap != null;
	}

	@Override
	public void updateField(MetadataEntityField entityField) {
		// fieldTableName is removed for the same reason as entityCode in updateEntity: the column
		// name set at creation is kept, and existField cannot be sidestepped through an update.
		entityField.remove("fieldTableName");
		super.update(CODE_METADATA_ENTITY_FIELD, entityField);
	}

	@Override
	public void deleteField(String[] ids) {
		super.delete(CODE_METADATA_ENTITY_FIELD, ids);
	}

	@Override
	public MetadataEntityField getField(String fieldId) {
		return super.getForBean(CODE_METADATA_ENTITY_FIELD, fieldId, MetadataEntityField::new);
	}

    @Override
    public MetadataFullField getField(String entityCode, String fieldTableName) {
        // Finds one field by entity code plus column name rather than by IDs, and returns it as a
        // combined bean.
        Map<String, Object> valueMap = ParamMap.create("entityCode", entityCode)
                .set("fieldTableName", fieldTableName)
                .toMap();
        QuerySupport query = super.getQuery(EntityFieldByEntityCodeQuery.class, valueMap);
        return super.getForBean(query, MetadataFullField::new);
    }

    @Override
	public List<MetadataEntityField> listField(String entityId, Page page) {
		Map<String, Object> valueMap = ParamMap.create("entityId", entityId).toMap();
		QuerySupport query = super.getQuery(MetadataEntityFieldQuery.class, valueMap);
		return super.listForBean(query, page, MetadataEntityField::new);
	}

	@Override
	public String addRelation(String entityId, MetadataEntityRelation metadataEntityRelation) {
		// entityId is taken from the argument; relations get no duplicate check, unlike entities
		// and fields.
		metadataEntityRelation.setEntityId(entityId);
		super.add(CODE_METADATA_ENTITY_RELATION, metadataEntityRelation);
		return metadataEntityRelation.getRelationId();
	}

	@Override
	public void updateRelation(MetadataEntityRelation metadataEntityRelation) {
		super.update(CODE_METADATA_ENTITY_RELATION, metadataEntityRelation);
	}

	@Override
	public void deleteRelation(String[] ids) {
		super.delete(CODE_METADATA_ENTITY_RELATION, ids);
	}

	@Override
	public MetadataEntityRelation getRelation(String relationId) {
		return super.getForBean(CODE_METADATA_ENTITY_RELATION, relationId, MetadataEntityRelation::new);
	}

	@Override
	public List<MetadataEntityRelation> listRelation(String[] entityIds) {
		// Unpaged: all relations for any of the given entity IDs come back in one list, unlike the
		// paged single-ID overload below.
		Map<String, Object> paramMap = ParamMap.create("entityIds", entityIds).toMap();
		QuerySupport query = super.getQuery(RelationByEntityIdQuery.class, paramMap);
		return super.listForBean(query, MetadataEntityRelation::new);
	}

	@Override
	public List<MetadataEntityRelation> listRelation(String entityId, Page page) {
		Map<String, Object> paramMap = ParamMap.create("entityId", entityId).toMap();
		QuerySupport query = super.getQuery(MetadataEntityRelationQuery.class, paramMap);
		return super.listForBean(query, page, MetadataEntityRelation::new);
	}
}
