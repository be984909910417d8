// Stand-in for Forge's Mixin service: classes and their bytes come from the system class loader.
package standin;

import java.io.*;
import java.net.URL;
import java.util.*;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.*;

/**
 * Serves Mixin's class lookups and class bytes from the system class loader, passes any
 * transformer factory it is offered to Agent, and names SideAgent as its only platform agent.
 */
public final class MixinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
  @Override public String getName() { return "stand-in Forge"; }
  @Override public boolean isValid() { return true; }
  @Override public void offer(IMixinInternal internal) {
    if (internal instanceof IMixinTransformerFactory factory) { Agent.factory = factory; }
    super.offer(internal);
  }
  @Override public IClassProvider getClassProvider() { return this; }
  @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
  @Override public ITransformerProvider getTransformerProvider() { return null; }
  @Override public IClassTracker getClassTracker() { return null; }
  @Override public IMixinAuditTrail getAuditTrail() { return null; }
  @Override public Collection<String> getPlatformAgents() { return List.of(SideAgent.class.getName()); }
  @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
  @Override public InputStream getResourceAsStream(String name) { return ClassLoader.getSystemResourceAsStream(name); }
  @Override public URL[] getClassPath() { return new URL[0]; }
  @Override public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
  @Override public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
    return Class.forName(name, initialize, ClassLoader.getSystemClassLoader());
  }
  @Override public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
    return findClass(name, initialize);
  }
  @Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
    return getClassNode(name, true, 0);
  }
  @Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
    return getClassNode(name, runTransformers, 0);
  }
  /**
   * runTransformers is ignored in this stub and the raw class-file bytes are parsed, unlike
   * Forge's service, which can return transformed bytes.
   */
  @Override public ClassNode getClassNode(String name, boolean runTransformers, int flags) throws ClassNotFoundException, IOException {
    try (var in = getResourceAsStream(name.replace('.', '/') + ".class")) {
      if (in == null) { throw new ClassNotFoundException(name); }
      var node = new ClassNode();
      new ClassReader(in).accept(node, flags);
      return node;
    }
  }
}
