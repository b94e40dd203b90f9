/*
 * Generic page of results: a list of items plus a flag saying whether another page exists, as
 * returned by the paged lesson calls.
 */
package com.zenvomex.classtable.bean;

import java.util.List;

/**
 * 分页列表
 */
public class PageData<T> {
    private List<T> list;
    private boolean hasMore;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
