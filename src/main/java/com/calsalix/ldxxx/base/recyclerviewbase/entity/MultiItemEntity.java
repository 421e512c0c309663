/*
 * Implementations report the int view type that the adapter uses to choose each row's layout.
 */
package com.calsalix.ldxxx.base.recyclerviewbase.entity;

/**
 * A row that picks its own view type (see BaseMultiItemQuickAdapter).
 */
public interface MultiItemEntity {
    int getItemType();
}
