/*
 * Holds the ordered sources a player page can show, together with their SourceType, paging
 * settings and selected index. Controllers fetch items by index and cast them according to the id
 * kind. findIndex maps an id back to an index, and the paging helpers return subList views of the
 * backing list, so changes made through them write through to it.
 */
package com.velravik.player.control;

import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.device.Device;

import java.util.Collections;
import java.util.List;

/**
 * 播放源实体。
 *
 * @param <T> 泛型参数[List]。
 */
public class SourceList<T extends List> {

    /**
     * 数据源集合
     */
    private T items;

    /**
     * 数据来源类型。
     */
    private SourceType sourceType;

    /**
     * 一级目录分页位置[0,1,2,...]
     */
    private int page = 0;

    /**
     * 一级目录分页大小
     */
    private int pageSize = 0;

    /**
     * 选中的数据源位置
     */
    private int selectedIndex = 0;

    /**
     * 列表为空或者元素为0时抛出IllegalArgumentException。
     *
     * @param source 泛型列表。
     */
    public SourceList(T source) {
        // Only the constructor checks this; setItems does not repeat the check.
        if (source == null || source.size() == 0)
            throw new IllegalArgumentException("Source can't be null or size zero!");
        this.items = source;
    }

    public void setItems(T items) {
        this.items = items;
    }

    public T getItems() {
        return items;
    }

    /**
     * 将获取到的数据来源类型赋值给SourceList。
     *
     * @param sourceType 数据来源类型。
     */
    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public SourceType getSourceType() {
        return sourceType;
    }

    /**
     * 用来查找UniqueId在当前播放源中的position（默认找第一次，找不到返回0）。
     *
     * @param id 唯一标识。
     * @return position 位置。
     */
    public int findIndex(UniqueId id) {
        // Key ids cast every item to Device and return the first index whose device id matches.
        // Array, matrix and serial ids always map to 0.
        int position = 0;
        if (id instanceof UniqueId.KeyUniqueId) {
            String deviceId = (String) id.getUniqueId();
            for (Object item : items) {
                Device device = (Device) item;
                if (device.getDeviceId().equals(deviceId)) {
                    return position;
                }
                position++;
            }
        } else if (id instanceof UniqueId.ArrayUniqueId
                || id instanceof UniqueId.MatrixUniqueId
                || id instanceof UniqueId.SerialUniqueId) {
            return 0;
        } else if (id instanceof UniqueId.UrlUniqueId) {
            // Items that are not CloudRecordPlayInfo are skipped and not counted, so the index
            // counts cloud items only. Example: for [Device, info A, info B], B's id returns 1.
            String path = (String) id.getUniqueId();
            for (final Object item : items) {
                try {
                    CloudRecordPlayInfo info = (CloudRecordPlayInfo) item;
                    if (info.getId().equals(path)) {
                        return position;
                    }
                    position++;
                } catch (final ClassCastException e) {
                    // 跳过非云录像的元素，不计入位置
                }
            }
        }
        return 0;
    }

    /**
     * 获取指定位置的数据源。
     *
     * @param position 位置。
     * @return 数据源。
     */
    public Object getItem(int position) {
        // A position at or past size returns null instead of throwing.
        return position < size() ? items.get(position) : null;
    }

    /**
     * 获取数据源长度。
     *
     * @return 数据源长度。
     */
    public int size() {
        return items.size();
    }

    /**
     * 设置分页数据
     *
     * @param page 分页位置。
     */
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * 设置分页数据
     *
     * @param pageSize 每页总数。
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Returns the page after page. Example: size 25, page 1, pageSize 10 gives i=20, j=25, so 5
     * items. If i exceeds size, the returned page is empty.
     */
    public List<Object> getNextPage(int page, int pageSize) {
        final int size = size();
        int i = Math.min((page + 1) * pageSize, size);
        int j = size > i + pageSize ? i + pageSize : size;
        return getItems().subList(i, j);
    }

    public List<Object> getPageItems(int page, int pageSize) {
        int size = size();
        // Example with size 25 and pageSize 10: page 0 gives 0..10, page 2 gives 20..25, and page
        // 3 clamps i to 25 and returns an empty view.
        int i = Math.min(page * pageSize, size);
        int j = size > i + pageSize ? i + pageSize : size;
        return getItems().subList(i, j);
    }

    public Object getNextItem(int pos) {
        // Returns null when pos is the last index or beyond it.
        return size() <= pos + 1 ? null : getItem(pos + 1);
    }

    public void swapItems(int rawPos, int targetPos) {
        // Swaps in the backing list; an index out of range makes Collections.swap throw
        // IndexOutOfBoundsException.
        Collections.swap(getItems(), rawPos, targetPos);
    }
}
