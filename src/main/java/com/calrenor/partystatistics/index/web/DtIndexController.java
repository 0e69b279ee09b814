/*
 * Exposes the index library over HTTP under /partystatistics/index. Each handler binds request
 * parameters, delegates to IndexService and answers with a JsonObject, a JsonPageObject for paged
 * lists, or JsonObject.SUCCESS. Item expressions arrive percent-encoded and are decoded before
 * they reach the service. The availability list combines a page of items with the entity codes of
 * one report algorithm and returns the items with their disabled flags set.
 */
package com.calrenor.partystatistics.index.web;

import com.calrenor.kduck.service.Page;
import com.calrenor.kduck.utils.TreeNodeUtils;
import com.calrenor.kduck.web.json.JsonObject;
import com.calrenor.kduck.web.json.JsonPageObject;
import com.calrenor.partystatistics.algorithm.entity.ReportAlgorithm;
import com.calrenor.partystatistics.algorithm.service.ReportAlgorithmService;
import com.calrenor.partystatistics.index.entity.IndexCategory;
import com.calrenor.partystatistics.index.entity.IndexItem;
import com.calrenor.partystatistics.index.service.IndexService;
import com.calrenor.partystatistics.metadata.entity.MetadataEntity;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 指标库
 */
@RestController
@RequestMapping("/partystatistics/index")
@Api(tags = "指标库")
public class DtIndexController {
	@Autowired
	private IndexService indexService;

	/**
	 * Used only by listItemAvailable, to load the algorithm whose related entities decide
	 * availability.
	 */
	@Autowired
	private ReportAlgorithmService reportAlgorithmService;

	/** 指标库 **/
	@GetMapping("/category/tree")
	@ApiOperation("指标分类树")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "parentId",value = "父级分类ID",paramType = "query")
	})
	public JsonObject categoryTree(@RequestParam(value = "parentId",required = false) String parentId){
		// A missing or blank parentId, including one of whitespace only, falls back to
		// IndexCategory.ROOT_ID.
		if(!StringUtils.hasText(parentId)){
			parentId = IndexCategory.ROOT_ID;
		}
		// The list holds the categories whose PARENT_ID equals parentId in ORDER_NUM order, and
		// formatTreeNode links them into nodes by ID, name and parent ID.
		List<IndexCategory> allCategoryList = indexService.listAllCategory(parentId);
		List<TreeNodeUtils.Node<IndexCategory>> categoryTree = TreeNodeUtils.formatTreeNode(allCategoryList,
				IndexCategory::getIndexCategoryId, IndexCategory::getCategoryName,IndexCategory::getParentId);
		return new JsonObject(categoryTree);
	}

	@GetMapping("/category/list")
	@ApiOperation("指标分类列表")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "parentId",value = "父级分类ID",required = true,paramType = "query")
	})
	public JsonObject listCategory(@RequestParam("parentId") String parentId, @ApiIgnore Page page){
		// The response is built from the same Page instance the service received.
		List<IndexCategory> categoryList = indexService.listCategory(parentId,page);
		return new JsonPageObject(page, categoryList);
	}

	@PostMapping("/category/add")
	@ApiOperation("保存指标分类")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "parentId",value = "父级分类ID",paramType = "query",required = true),
			@ApiImplicitParam(name = "categoryName",value = "分类名称",paramType = "query")
	})
	public JsonObject addCategory(@ApiIgnore IndexCategory category){
		// The parent ID travels inside the bound category and is handed over separately; the
		// service sets it on the bean, computes the data path and order number, then stores the
		// category.
		indexService.addCategory(category.getParentId(),category);
		return JsonObject.SUCCESS;
	}

	@PutMapping("/category/update")
	@ApiOperation("修改指标分类")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "indexCategoryId",value = "指标分类ID",paramType = "query"),
			@ApiImplicitParam(name = "categoryName",value = "分类名称",paramType = "query")
	})
	public JsonObject updateCategory(@ApiIgnore IndexCategory category){
		// Any parentId or dataPath sent with the request is discarded by the service before the
		// update.
		indexService.updateCategory(category);
		return JsonObject.SUCCESS;
	}

	@DeleteMapping("/category/delete")
	@ApiOperation("删除指标分类")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "ids",value = "指标分类ID",paramType = "query",required = true,allowMultiple = true)
	})
	public JsonObject deleteCategory(String[] ids){
		// ids may repeat in the query string; the service deletes the categories' items first, in
		// the same transaction.
		indexService.deleteCategory(ids);
		return JsonObject.SUCCESS;
	}

	@GetMapping("/item/list")
	@ApiOperation("指标条目列表")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "categoryId",value = "指标分类ID",paramType = "query")
	})
	public JsonObject listItem(@RequestParam("categoryId") String categoryId, @ApiIgnore Page page){
		List<IndexItem> indexItemList = indexService.listItem(categoryId, page);
		return new JsonPageObject(page, indexItemList);
	}

	@PostMapping("/item/add")
	@ApiOperation("保存指标条目")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "indexCategoryId",value = "指标分类ID",paramType = "query",required = true),
			@ApiImplicitParam(name = "itemName",value = "指标名称",paramType = "query"),
			@ApiImplicitParam(name = "itemCode",value = "指标编码",paramType = "query",required = true),
			@ApiImplicitParam(name = "itemExpression",value = "指标表达式",paramType = "query")
	})
	public JsonObject addItem(@ApiIgnore IndexItem item){
		// Decoding happens first, so the resolver and the stored row both see the decoded
		// expression; a code already in use makes the service throw.
		decodeExpression(item);
		indexService.addItem(item.getIndexCategoryId(),item);
		return JsonObject.SUCCESS;
	}

	@PutMapping("/item/update")
	@ApiOperation("修改指标条目")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "itemId",value = "指标条目id",paramType = "query",required = true),
			@ApiImplicitParam(name = "itemName",value = "指标名称",paramType = "query"),
			@ApiImplicitParam(name = "itemCode",value = "指标编码",paramType = "query"),
			@ApiImplicitParam(name = "itemExpression",value = "指标表达式",paramType = "query")
	})
	public JsonObject updateItem(@ApiIgnore IndexItem item){
		// The service drops indexCategoryId, so this call cannot move an item to another category.
		decodeExpression(item);
		indexService.updateItem(item);
		return JsonObject.SUCCESS;
	}

	/**
	 * Decodes percent-encoding as UTF-8. UTF-8 is always supported, so the catch only satisfies
	 * the checked exception on the signature. An item sent without an expression is left as it is.
	 */
	private void decodeExpression(IndexItem item) {
		if (item.getItemExpression() == null) {
			return;
		}
		try {
			// URLDecoder also turns '+' into a space, so "%7Ba%7D%2B%7Bb%7D" decodes to "{a}+{b}"
			// while a raw "{a}+{b}" becomes "{a} {b}"; a plus in an expression must be sent as
			// %2B. An invalid escape such as a lone "%" makes decode throw
			// IllegalArgumentException, which propagates from this method.
			item.setItemExpression(URLDecoder.decode(item.getItemExpression(), StandardCharsets.UTF_8.name()));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("指标表达式解码失败",e);
		}
	}

	@GetMapping("/item/get")
	@ApiOperation("指标条目详情查询")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "itemCode",value = "指标编码",paramType = "query",required = true)
	})
	public JsonObject getItem(@RequestParam("itemCode") String itemCode){
		IndexItem item = indexService.getItemByCode(itemCode);
		return new JsonObject(item);
	}

	@DeleteMapping("/item/delete")
	@ApiOperation("删除指标条目")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "itemCodes",value = "指标编码",paramType = "query",required = true,allowMultiple = true)
	})
	public JsonObject deleteItem(String[] itemCodes){
		// Deletion is keyed by item code, the same key addItem refuses to reuse.
		indexService.deleteItemByItemCode(itemCodes);
		return JsonObject.SUCCESS;
	}

	@GetMapping("/item/listItemAvailable")
	@ApiOperation("指标条目列表")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "categoryId",value = "指标分类ID",paramType = "query"),
			@ApiImplicitParam(name = "algorithmId",value = "算法库ID",paramType = "query")
	})
	public JsonObject listItemAvailable(@RequestParam("categoryId") String categoryId, @RequestParam("algorithmId")
			String algorithmId, @ApiIgnore Page page){
		// The page applies to the item query only; the algorithm lookup and the flagging work on
		// that page's items.
		List<IndexItem> indexItemList = indexService.listItem(categoryId, page);
		ReportAlgorithm algorithm = reportAlgorithmService.getAlgorithm(algorithmId);
		// 若不在算法中配置实体，则指标全部置为不可用
		List<MetadataEntity> metadataEntityList = algorithm.getRelationEntityList();
		// The order of codes does not matter, since each one is only tested for presence among an
		// item's references.
		String[] entityCode = metadataEntityList.stream().map(MetadataEntity::getEntityCode).collect(Collectors.toList()).toArray(new String[0]);
		// Flags are set on the same item objects, so the response carries them without a second
		// query.
		indexService.processItemAvailable(entityCode,indexItemList);

		return new JsonPageObject(page, indexItemList);
	}



}
