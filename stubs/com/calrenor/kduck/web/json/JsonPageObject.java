/*
 * Stand-in for the kduck framework's JsonPageObject: a list response with its page.
 */
package com.calrenor.kduck.web.json;

import com.calrenor.kduck.service.Page;

import java.util.List;

public class JsonPageObject extends JsonObject {

    private final Page pageBean;

    public JsonPageObject(Page page, List<?> data) {
        super(data);
        this.pageBean = page;
    }

    public Page getPageBean() {
        return pageBean;
    }
}
