// Stand-in for Forge's part in applying mixins: a Java agent that boots the real Mixin library with
// the configs named in its argument and runs every class the app loader defines through Mixin's
// transformer. It also serves Mixin's global properties.
package standin;

import java.lang.instrument.*;
import java.security.ProtectionDomain;
import java.util.*;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;

public final class Agent implements IGlobalPropertyService {
  private record Key(String name) implements IPropertyKey {
  }
  static IMixinTransformerFactory factory;
  private final Map<IPropertyKey, Object> properties = new HashMap<>();
  public static void premain(String configs, Instrumentation instrumentation) throws Exception {
    MixinBootstrap.init();
    for (var config : configs.split(",")) { Mixins.addConfiguration(config); }
    // Mixin is moved through INIT to DEFAULT here by reflection; under Forge its launch plugin
    // advances the phases.
    var gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
    gotoPhase.setAccessible(true);
    gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
    gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
    IMixinTransformer transformer = factory.createTransformer();
    instrumentation.addTransformer(new ClassFileTransformer() {
      @Override public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader != ClassLoader.getSystemClassLoader() || name == null || name.startsWith("org/spongepowered/")
            || name.startsWith("org/objectweb/") || name.startsWith("standin/")) {
          return null;
        }
        try {
          var binaryName = name.replace('/', '.');
          var transformed = transformer.transformClassBytes(binaryName, binaryName, bytes);
          return transformed == bytes ? null : transformed;
        } catch (Throwable failure) {
          // Unlike Forge, where a failed mixin stops the launch, the JVM ignores a transformer's
          // exception and loads the original bytes, so this print is the only trace.
          failure.printStackTrace();
          throw failure;
        }
      }
    });
  }
  @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
  @Override @SuppressWarnings("unchecked")
  public <T> T getProperty(IPropertyKey key) { return (T) properties.get(key); }
  @Override public void setProperty(IPropertyKey key, Object value) { properties.put(key, value); }
  @Override @SuppressWarnings("unchecked")
  public <T> T getProperty(IPropertyKey key, T defaultValue) { return (T) properties.getOrDefault(key, defaultValue); }
  @Override public String getPropertyString(IPropertyKey key, String defaultValue) {
    return String.valueOf(properties.getOrDefault(key, defaultValue));
  }
}
