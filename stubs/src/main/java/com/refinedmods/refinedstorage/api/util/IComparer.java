// Stand-in for Refined Storage's comparison flags.
package com.refinedmods.refinedstorage.api.util;

public interface IComparer {
  int COMPARE_NBT = 1;
}
