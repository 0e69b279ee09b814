/*
 * Declares the index library operations: a tree of categories and the items filed under them, each
 * item keyed by a code and carrying an expression. The two constants are the entity codes that the
 * query classes and the implementation use to reach the category and item tables.
 */
package com.calrenor.partystatistics.index.service;

import com.calrenor.kduck.service.Page;
import com.calrenor.partystatistics.index.entity.IndexCategory;
import com.calrenor.partystatistics.index.entity.IndexItem;

import java.util.List;

public interface IndexService {

  String CODE_INDEX_CATEGORY = "dt_index_category";

  String CODE_INDEX_ITEM = "dt_index_item";

  /**
   * 添加指标分类
   */
  String addCategory(String parentId, IndexCategory category);

  /**
   * 修改指标分类
   */
  void updateCategory(IndexCategory indexCategory);

  /**
   * 获取指标分类详情
   */
  IndexCategory getCategory(String categoryId);

  /**
   * 删除指标分类
   */
  void deleteCategory(String[] categoryIds);

  /**
   * 分页查询父级分类下的指标分类
   */
  List<IndexCategory> listCategory(String parentId, Page page);

  List<IndexCategory> listAllCategory(String parentId);

  String addItem(String categoryId, IndexItem item);

  void updateItem(IndexItem item);

  void deleteItemByItemCode(String[] itemCodes);

  void deleteItemByCategoryId(String[] categoryIds);

  IndexItem getItemByCode(String itemCode);

  List<IndexItem> listItem(String categoryId, Page page);

  /**
   * Sets each item's disabled flag in place from the given entity codes and returns nothing.
   */
  void processItemAvailable(String[] entityCode, List<IndexItem> itemList);
}
