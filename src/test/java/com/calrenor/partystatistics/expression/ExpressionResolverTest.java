/*
 * Checks the two ExpressionResolver beans and two resolver classes against one metadata entity r01
 * with field r01004 and one index item IDX-R1 defined as {r01004} == '1'. expressionResolver
 * expands ${code} index references into their expressions, keeping them until reset, and turns
 * #{x} into a bare name; explainResolver turns codes, operators and functions into readable
 * Chinese text. The tests share the database, so the fixtures are made once and the one test that
 * edits IDX-R1 restores it.
 */
package com.calrenor.partystatistics.expression;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.calrenor.partystatistics.MetadataFixtures;
import com.calrenor.partystatistics.expression.exception.IndexNotFoundException;
import com.calrenor.partystatistics.expression.service.ExpressionResolver;
import com.calrenor.partystatistics.expression.service.impl.CommonResolver;
import com.calrenor.partystatistics.expression.service.impl.SqlResolver;
import com.calrenor.partystatistics.index.entity.IndexCategory;
import com.calrenor.partystatistics.index.entity.IndexItem;
import com.calrenor.partystatistics.index.service.IndexService;
import com.calrenor.partystatistics.metadata.service.MetadataService;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class ExpressionResolverTest {

    @Autowired
    @Qualifier("expressionResolver")
    private ExpressionResolver expressionResolver;

    @Autowired
    @Qualifier("expressionExplainResolver")
    private ExpressionResolver explainResolver;

    @Autowired
    private IndexService indexService;

    @Autowired
    private MetadataService metadataService;

    @Autowired
    private AutowireCapableBeanFactory beanFactory;

    /**
     * Runs before each test but creates the fixtures only once: if r01 already exists, the entity
     * and index item from an earlier test are reused.
     */
    @BeforeEach
    void metadataAndIndex() {
        if (metadataService.getEntityByCode("r01") != null) {
            return;
        }
        MetadataFixtures.addEntity(metadataService, "r01", "组织", "r01004", "组织类别");
        IndexCategory category = new IndexCategory();
        category.setCategoryName("解析");
        String categoryId = indexService.addCategory("-1", category);
        IndexItem item = new IndexItem();
        item.setItemCode("IDX-R1");
        item.setItemName("党委");
        item.setItemExpression("{r01004} == '1'");
        indexService.addItem(categoryId, item);
    }

    /**
     * Expansion is cached: after the item changes to '2', resolve still gives '1' until reset. The
     * item is then set back to '1' and the cache reset so other tests see the original. A blank
     * input resolves to null and an unknown code throws IndexNotFoundException.
     */
    @Test
    void indexCodesBecomeTheirExpressionsAndTheCacheLastsUntilReset() {
        expressionResolver.reset();
        assertThat(expressionResolver.resolve("${IDX-R1} && #{x} > {y}")).isEqualTo("{r01004} == '1' && x > y");
        IndexItem item = indexService.getItemByCode("IDX-R1");
        item.setItemExpression("{r01004} == '2'");
        indexService.updateItem(item);
        assertThat(expressionResolver.resolve("${IDX-R1}")).isEqualTo("{r01004} == '1'");
        expressionResolver.reset();
        assertThat(expressionResolver.resolve("${IDX-R1}")).isEqualTo("{r01004} == '2'");
        item.setItemExpression("{r01004} == '1'");
        indexService.updateItem(item);
        expressionResolver.reset();
        assertThat(expressionResolver.resolve(" ")).isNull();
        assertThatThrownBy(() -> expressionResolver.resolve("${NO-SUCH}")).isInstanceOf(IndexNotFoundException.class);
    }

    /**
     * Index codes become item names and field codes field names, or becomes 或者 and age becomes 年龄;
     * entity.field gives entity name dot field name, and a bare true explains as 直接匹配.
     */
    @Test
    void explainGivesReadableText() {
        assertThat(explainResolver.resolve("${IDX-R1} or age({r01004}) > 30")).isEqualTo("党委 或者 年龄(组织类别) > 30");
        assertThat(explainResolver.resolve("{r01.r01004} == '1'")).isEqualTo("组织.组织类别 == '1'");
        assertThat(explainResolver.resolve("true")).isEqualTo("直接匹配");
    }

    /**
     * Both classes are built through the bean factory so their dependencies are injected;
     * CommonResolver maps ${field} to the field name and fails on text with nothing to resolve,
     * and SqlResolver maps ${entity.field}.
     */
    @Test
    void deprecatedResolversCreatedAsBeans() {
        CommonResolver common = beanFactory.createBean(CommonResolver.class);
        assertThat(common.resolve("${r01004} == '1'")).isEqualTo("组织类别 == '1'");
        assertThatThrownBy(() -> common.resolve("r01004")).hasMessageContaining("不存在可解析元素");
        SqlResolver sql = beanFactory.createBean(SqlResolver.class);
        assertThat(sql.resolve("${r01.r01004} = 1")).isEqualTo("组织.组织类别 = 1");
    }
}
