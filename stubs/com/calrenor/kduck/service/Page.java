/*
 * Stand-in for the kduck framework's Page: the current page and page size bound from the request
 * parameters currentPage and pageSize, and the total count filled in by a paged query.
 */
package com.calrenor.kduck.service;

public class Page {

    private int currentPage = 1;
    private int pageSize = 15;
    private long count;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = Math.max(currentPage, 1);
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = Math.max(pageSize, 1);
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getMaxPage() {
        return (count + pageSize - 1) / pageSize;
    }

    public int getFirstResult() {
        return (currentPage - 1) * pageSize;
    }
}
