// Stand-in for Forge's @Mod: marks the class the loader constructs for a mod id.
package net.minecraftforge.fml.common;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface Mod { String value(); }
