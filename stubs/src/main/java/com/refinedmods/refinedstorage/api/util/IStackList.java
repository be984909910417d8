// Stand-in for Refined Storage's stack list.
package com.refinedmods.refinedstorage.api.util;

import java.util.Collection;

public interface IStackList<T> {
  Collection<StackListEntry<T>> getStacks();
}
