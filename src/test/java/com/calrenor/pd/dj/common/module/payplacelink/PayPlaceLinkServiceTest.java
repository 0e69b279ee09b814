/*
 * Service tests for links between a party org, an HR org and a category code (bPayPlace), covering
 * adding, listing, deleting, updating and lookup. Every org id carries a per-instance tag, so rows
 * left by other tests or earlier runs never match. The links helper strips the tag and sorts the
 * rows, so expectations read as short stable strings such as "org1/hr1/A". Most tests start from
 * the same four-link fixture and then check that an operation affects only the rows it targets.
 */
package com.calrenor.pd.dj.common.module.payplacelink;

import com.calrenor.pd.dj.common.module.payplacelink.service.PayPlaceLink;
import com.calrenor.pd.dj.common.module.payplacelink.service.PayPlaceLinkService;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The links of party organisations to HR organisations and their staff categories.
 */
@SpringBootTest
@AutoConfigureMockMvc
class PayPlaceLinkServiceTest {

    @Autowired
    private PayPlaceLinkService payPlaceLinkService;

    /**
     * JUnit builds a new instance for each test method, so each test gets its own tag.
     */
    private final String tag = "p" + System.nanoTime();

    private final String org1 = "org1" + tag;
    private final String org2 = "org2" + tag;

    /** An HR organisation id of this test. */
    private String hr(String name) {
        return name + tag;
    }

    private PayPlaceLink link(String orgId, String hrOrgId, String bPayPlace) {
        PayPlaceLink link = new PayPlaceLink();
        link.setOrgId(orgId);
        link.setHrOrgId(hrOrgId);
        link.setBPayPlace(bPayPlace);
        return link;
    }

    /** Each link as "orgId/hrOrgId/bPayPlace", sorted. */
    private List<String> links(List<PayPlaceLink> list) {
        // Sorted so that the order of the service's results does not matter. The tag is removed
        // from ids only; the category is compared as stored.
        return list.stream().map(p -> p.getOrgId().replace(tag, "") + "/" + p.getHrOrgId().replace(tag, "") + "/" + p.getBPayPlace())
                .sorted().collect(Collectors.toList());
    }

    private List<String> linksOfBothOrgs() {
        return links(payPlaceLinkService.listPayPlaceByOrgIds(new String[]{org1, org2}));
    }

    private void addFourLinks() {
        // Fixture: org1 has links to hr1 with categories A and B and to hr2 with category A, and
        // org2 has one link to hr1 with category A.
        payPlaceLinkService.batchAddLink(Arrays.asList(link(org1, hr("hr1"), "A"), link(org1, hr("hr1"), "B"),
                link(org1, hr("hr2"), "A"), link(org2, hr("hr1"), "A")));
    }

    @Test
    void addLinkStoresFullNameAsDescriptionAndFilterAsCategory() {
        // The third argument is stored as the description and the fourth as the category.
        payPlaceLinkService.addLink(org1, hr("hr1"), "人力一部", "A");
        List<PayPlaceLink> list = payPlaceLinkService.listPayPlaceByOrgIds(new String[]{org1});
        assertEquals(1, list.size());
        assertEquals(hr("hr1"), list.get(0).getHrOrgId());
        assertEquals("人力一部", list.get(0).getBPayPlcDescr());
        assertEquals("A", list.get(0).getBPayPlace());
        // An empty org id array lists nothing.
        assertTrue(payPlaceLinkService.listPayPlaceByOrgIds(new String[0]).isEmpty());
    }

    @Test
    void batchAddLinkAndListPayPlaceOfAnHrOrg() {
        addFourLinks();
        assertEquals(Arrays.asList("org1/hr1/A", "org1/hr1/B", "org1/hr2/A", "org2/hr1/A"), linksOfBothOrgs());
        // Only links to hr1 that belong to the given orgs are returned.
        assertEquals(Arrays.asList("org1/hr1/A", "org1/hr1/B"), links(payPlaceLinkService.listPayPlace(hr("hr1"), new String[]{org1})));
        assertEquals(Arrays.asList("org1/hr1/A", "org1/hr1/B", "org2/hr1/A"), links(payPlaceLinkService.listPayPlace(hr("hr1"), new String[]{org1, org2})));
    }

    @Test
    void deleteLinkByHrOrgsOnlyTouchesThatOrg() {
        addFourLinks();
        payPlaceLinkService.deleteLink(org1, new String[]{hr("hr1")});
        assertEquals(Arrays.asList("org1/hr2/A", "org2/hr1/A"), linksOfBothOrgs());
        // An empty array of HR orgs deletes nothing, so the two remaining links stay.
        payPlaceLinkService.deleteLink(org1, new String[0]);
        assertEquals(2, linksOfBothOrgs().size());
    }

    @Test
    void deleteLinkByCategoriesOnlyTouchesThatOrgAndHrOrg() {
        addFourLinks();
        payPlaceLinkService.deleteLink(org1, hr("hr1"), new String[]{"B"});
        assertEquals(Arrays.asList("org1/hr1/A", "org1/hr2/A", "org2/hr1/A"), linksOfBothOrgs());
        // An empty array of categories deletes nothing.
        payPlaceLinkService.deleteLink(org1, hr("hr1"), new String[0]);
        assertEquals(3, linksOfBothOrgs().size());
    }

    @Test
    void deleteLinkByOrgId() {
        addFourLinks();
        payPlaceLinkService.deleteLinkByOrgId(new String[]{org1});
        assertEquals(Arrays.asList("org2/hr1/A"), linksOfBothOrgs());
    }

    @Test
    void getPartyOrgIdOfAnHrOrgAndCategory() {
        addFourLinks();
        assertEquals(org1, payPlaceLinkService.getPartyOrgId(hr("hr1"), "B"));
        assertEquals(org1, payPlaceLinkService.getPartyOrgId(hr("hr2"), "A"));
        // With no link for that pair, the result is null.
        assertNull(payPlaceLinkService.getPartyOrgId(hr("hr2"), "B"));
    }

    @Test
    void batchUpdateByOrgIdsSetsTheCategoryOfTheseOrgsOnly() {
        payPlaceLinkService.batchAddLink(Arrays.asList(link(org1, hr("hr1"), "A"), link(org2, hr("hr1"), "A")));
        // org2 also links to hr1 but keeps category A.
        payPlaceLinkService.batchUpdateByOrgIds(new String[]{org1}, "C");
        assertEquals(Arrays.asList("org1/hr1/C", "org2/hr1/A"), linksOfBothOrgs());
    }

    @Test
    void existPayPlaceWhenLinkedToTheHrOrgOrItsParent() {
        payPlaceLinkService.addLink(org1, hr("hr1"), "人力一部", "A");
        assertTrue(payPlaceLinkService.existPayPlaceByOrgIds(org1, hr("hr1"), null));
        // The third argument is the HR org's parent. A link to either the HR org or that parent
        // counts, but only for the party org that owns the link.
        assertTrue(payPlaceLinkService.existPayPlaceByOrgIds(org1, hr("hr9"), hr("hr1")));
        assertFalse(payPlaceLinkService.existPayPlaceByOrgIds(org1, hr("hr9"), hr("hr8")));
        assertFalse(payPlaceLinkService.existPayPlaceByOrgIds(org1, hr("hr9"), null));
        assertFalse(payPlaceLinkService.existPayPlaceByOrgIds(org2, hr("hr1"), null));
    }
}
