// Stand-in for Forge's platform agent: tells Mixin that this is the client side, so client mixins
// apply too (the stand-in client and server share one process).
package standin;

import java.util.*;
import org.spongepowered.asm.launch.platform.*;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;

/**
 * Initialisation does nothing, and no mixin containers are reported.
 */
public final class SideAgent extends MixinPlatformAgentAbstract implements IMixinPlatformServiceAgent {
  @Override public void init() {}
  @Override public String getSideName() { return "CLIENT"; }
  @Override public Collection<IContainerHandle> getMixinContainers() { return List.of(); }
}
