// Stand-in for TACZ's common data provider: data of a type, as JSON text by id.
package com.tacz.guns.resource;

import com.tacz.guns.resource.network.DataType;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public interface ICommonResourceProvider {
  Map<ResourceLocation, String> getData(DataType type);
}
