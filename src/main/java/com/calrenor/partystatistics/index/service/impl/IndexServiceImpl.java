/*
 * Manages index categories and items on top of DefaultService's generic add, update, get, delete
 * and query calls. Before a new category is stored it gets its parent ID, then a data path built
 * from the parent's path plus the parent ID, then an order number one past the largest among its
 * siblings. Items must have an unused code, and whenever an expression is given its explain text
 * comes from the resolver. Availability leaves an item enabled only when its braced references
 * cover every supplied entity code.
 */
package com.calrenor.partystatistics.index.service.impl;

import com.calrenor.kduck.dao.ParamMap;
import com.calrenor.kduck.dao.query.QuerySupport;
import com.calrenor.kduck.service.DefaultService;
import com.calrenor.kduck.service.Page;
import com.calrenor.kduck.service.ValueMap;
import com.calrenor.kduck.utils.PathUtils;
import com.calrenor.partystatistics.expression.service.ExpressionResolver;
import com.calrenor.partystatistics.index.entity.IndexCategory;
import com.calrenor.partystatistics.index.entity.IndexItem;
import com.calrenor.partystatistics.index.query.CategoryQuery;
import com.calrenor.partystatistics.index.query.ItemQuery;
import com.calrenor.partystatistics.index.query.MaxCategoryOrderNumQuery;
import com.calrenor.partystatistics.index.service.IndexService;
import com.calrenor.partystatistics.utils.EntityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class IndexServiceImpl extends DefaultService implements IndexService {
  /**
   * The qualifier picks the "expressionExplainResolver" bean, whose resolve result is stored as
   * the item's explain text on add and update.
   */
  @Autowired
  @Qualifier("expressionExplainResolver")
  private ExpressionResolver resolver;
  /**
   * Matches one brace pair and captures the text between, stopping at the first closing brace; for
   * "{a}+{b}" it yields "a" then "b". It is compiled once into the field below and reused.
   */
  public static final String EXPRESSION_PATTERN = "\\{([^}]*)\\}";
  private Pattern expressionPattern = Pattern.compile(EXPRESSION_PATTERN);
  @Override
  public String addCategory(String parentId, IndexCategory category) {
    category.setParentId(parentId);
    // The data path and order number both depend on the parent, so they are filled in before
    // super.add stores the bean; the returned ID is read from the bean after the add.
    processDataPath(parentId,category);
    processOrderNum(parentId,category);
    super.add(CODE_INDEX_CATEGORY,category);
    return category.getIndexCategoryId();
  }


  private void processDataPath(String parentId, IndexCategory category) {
    // Reads the parent's stored data path and appends the parent's own ID, so the path grows by
    // one ID per level of the tree.
    IndexCategory parentCategory = getCategory(parentId);
    String dataPath = PathUtils.appendPath(parentCategory.getDataPath(),parentId);
    category.setDataPath(dataPath);
  }

  private void processOrderNum(String categoryId, IndexCategory category) {
    // Example: siblings numbered 1, 2 and 5 give a max of 5, so the new category gets 6; with no
    // result row the max is 0 and the first child gets 1.
    int maxNum = getCategoryMaxOrderNum(categoryId);
    category.setOrderNum(maxNum+1);
  }

  @Override
  public void updateCategory(IndexCategory indexCategory) {
    // Dropping parentId and dataPath keeps an update from moving the category, so stored paths
    // stay consistent with their parents.
    indexCategory.remove("parentId");
    indexCategory.remove("dataPath");
    super.update(CODE_INDEX_CATEGORY,indexCategory);
  }

  @Override
  public IndexCategory getCategory(String categoryId) {
    return super.getForBean(CODE_INDEX_CATEGORY,categoryId,IndexCategory::new);
  }

  /**
   * Both deletes run in one transaction, so if the category delete fails the item delete is rolled
   * back.
   */
  @Override
  @Transactional
  public void deleteCategory(String[] categoryIds) {
    // 删除指标项
    deleteItemByCategoryId(categoryIds);
    // 删除指标分类
    super.delete(CODE_INDEX_CATEGORY,categoryIds);
  }

  @Override
  public List<IndexCategory> listCategory(String parentId, Page page) {
    QuerySupport categoryQuery = super.getQuery(CategoryQuery.class, ParamMap.create("parentId",parentId).toMap());
    return super.listForBean(categoryQuery,page,IndexCategory::new);
  }

  @Override
  public List<IndexCategory> listAllCategory(String parentId) {
    return listCategory(parentId,null);
  }

  private int getCategoryMaxOrderNum(String categoryId) {
    QuerySupport query = super.getQuery(MaxCategoryOrderNumQuery.class, ParamMap.create("categoryId", categoryId)
            .toMap());
    ValueMap valueMap = super.get(query);
    return valueMap == null ? 0 : valueMap.getValueAsInt("orderNum");
  }


  @Override
  public String addItem(String categoryId, IndexItem item) {
    String itemCode = item.getItemCode();
    // The code is looked up before anything is stored, and a match aborts with a RuntimeException
    // naming the code.
    IndexItem indexItem = super.getForBean(CODE_INDEX_ITEM, "itemCode", itemCode, IndexItem::new);
    if(indexItem != null){
      throw new RuntimeException("新增指标条目：指标编码 "+itemCode+" 已存在");
    }
    String itemExpression = item.getItemExpression();
    String itemExplain = resolver.resolve(itemExpression);
    item.setItemExplain(itemExplain);

    item.setIndexCategoryId(categoryId);
    super.add(CODE_INDEX_ITEM,item);
    return item.getItemId();
  }

  @Override
  public void updateItem(IndexItem item) {
    // Removing indexCategoryId keeps an update from moving the item to another category.
    item.remove("indexCategoryId");
    String itemExpression = item.getItemExpression();
    // Without a new expression, the stored expression and its explain text stay.
    if (itemExpression != null) {
      String itemExplain = resolver.resolve(itemExpression);
      item.setItemExplain(itemExplain);
    }
    super.update(CODE_INDEX_ITEM,item);
  }

  @Override
  public void deleteItemByItemCode(String[] itemCodes) {
    super.delete(CODE_INDEX_ITEM,"itemCode",itemCodes);
  }

  @Override
  public void deleteItemByCategoryId(String[] categoryIds) {
    super.delete(CODE_INDEX_ITEM,"indexCategoryId",categoryIds);
  }

  @Override
  public IndexItem getItemByCode(String itemCode) {
    return super.getForBean(CODE_INDEX_ITEM,"itemCode",itemCode,IndexItem::new);
  }

  @Override
  public List<IndexItem> listItem(String categoryId, Page page) {
    Map<String, Object> paramMap = ParamMap.create("indexCategoryId", categoryId).toMap();
    QuerySupport itemQuery = super.getQuery(ItemQuery.class, paramMap);
    return super.listForBean(itemQuery,page,IndexItem::new);
  }

    @Override
    public void processItemAvailable(String[] entityCode, List<IndexItem> itemList) {
      if(CollectionUtils.isEmpty(itemList)){
          return;
      }
      for(IndexItem item :itemList){
          // Each item starts enabled; with no entity codes every item is disabled, otherwise
          // setItemDisabled decides.
          item.setDisabled(Boolean.FALSE);
          if(entityCode == null || entityCode.length == 0){
              item.setDisabled(Boolean.TRUE);
          }else{
            setItemDisabled(entityCode, item);
          }
      }
    }

    private void setItemDisabled(String[] entityCode, IndexItem item) {
      // Example: codes A and B against an expression whose braced parts parse only to A leave B
      // unmatched, so the item is disabled; parts parsing to A, B and C keep it enabled, since
      // extra references are allowed. An expression with no braced parts is disabled.
      List<String> itemEntityCodeList = getItemEntityCode(item.getItemExpression());
      if(!CollectionUtils.isEmpty(itemEntityCodeList)){
          for(String code:entityCode){
            if(!itemEntityCodeList.contains(code)){
              item.setDisabled(Boolean.TRUE);
              return;
            }
          }
      }else{
          item.setDisabled(Boolean.TRUE);
      }
    }

    private List<String> getItemEntityCode(String itemExpression) {
      List<String> entityCodeList = new ArrayList<>();
      if(itemExpression == null){
          return entityCodeList;
      }
      Matcher matcher = expressionPattern.matcher(itemExpression);
      while (matcher.find()){
          // Each captured brace body goes to EntityUtils.parseEntityCode; duplicates are kept,
          // which does no harm because the list is only tested with contains.
          String fieldExpression = matcher.group(1);
          String entityCode = EntityUtils.parseEntityCode(fieldExpression);
          entityCodeList.add(entityCode);
      }
      return entityCodeList;
    }
}
