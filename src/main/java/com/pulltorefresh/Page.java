package com.pulltorefresh;

import java.util.List;

/**
 * One page request: 0-based page number (sent as PageIndex) and page size (PageSize), plus the
 * rows that came back for it.
 */
public class Page<T> {
    private int pageNo;
    private int pageSize;
    private List<T> dataList;

    public Page(int pageNo, int pageSize) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    @Override
    public String toString() {
        return "Page{pageNo=" + pageNo + ", pageSize=" + pageSize
                + ", rows=" + (dataList == null ? 0 : dataList.size()) + "}";
    }
}
