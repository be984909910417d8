// Stand-in for Refined Storage's storage cache.
package com.refinedmods.refinedstorage.api.storage.cache;

import com.refinedmods.refinedstorage.api.util.IStackList;

public interface IStorageCache<T> {
  IStackList<T> getList();
}
