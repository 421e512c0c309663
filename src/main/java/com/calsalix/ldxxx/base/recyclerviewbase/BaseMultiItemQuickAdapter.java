/*
 * A quick adapter for items of several kinds. Each item's MultiItemEntity type becomes its view
 * type, and layoutIdMap maps that type to the layout resource used when a holder is created.
 */
package com.calsalix.ldxxx.base.recyclerviewbase;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.calsalix.ldxxx.base.recyclerviewbase.entity.MultiItemEntity;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
    extends
    BaseQuickAdapter<T,
        K> {


  public SparseArray<Integer> layoutIdMap;

  @Override
  public K onCreateDefViewHolder(ViewGroup parent, int viewType) {
    return createBaseViewHolder(parent, getLayoutResId(viewType));
  }  public final int getLayoutResId(int viewType) {
    // Every view type in use needs an entry. A missing key returns a null Integer, and unboxing it
    // throws a NullPointerException.
    return layoutIdMap.get(viewType);
  }

  @Override
  public int getDefItemViewType(int position) {
    Object item = data.get(position);
    if (item instanceof MultiItemEntity) {
      return ((MultiItemEntity) item).getItemType();
    }
    // A null item fails the instanceof test and is given view type -255.
    return -255;
  }


  protected BaseMultiItemQuickAdapter() {
    super(0, null);
  }


}
