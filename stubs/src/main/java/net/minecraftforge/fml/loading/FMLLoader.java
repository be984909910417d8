// Stand-in for Forge's mod loader: lists the mods (each META-INF/mods.toml's modId plus the ones the
// host names) and constructs every @Mod class found beside a mods.toml, once per process.
package net.minecraftforge.fml.loading;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Pattern;
import net.minecraftforge.fml.common.Mod;

public final class FMLLoader {
  private static LoadingModList loadingModList;
  private static boolean constructed;
  public static LoadingModList getLoadingModList() { return loadingModList; }
  public static synchronized void load(String... hostMods) throws Exception {
    var mods = new TreeSet<>(java.util.List.of(hostMods));
    var roots = new java.util.ArrayList<Path>();
    for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/mods.toml"))) {
      var uri = url.toURI();
      if (uri.getScheme().equals("jar")) { FileSystems.newFileSystem(uri, Map.of()); }
      var toml = Path.of(uri);
      // Counts every modId match, commented-out lines too, as no TOML is parsed.
      Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(toml)).results()
          .forEach(match -> mods.add(match.group(1)));
      roots.add(toml.getParent().getParent());
    }
    loadingModList = new LoadingModList(mods);
    // A second load refreshes the mod list but constructs nothing.
    if (constructed) { return; }
    constructed = true;
    for (var root : roots) {
      try (var files = Files.walk(root)) {
        for (var file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
          if (new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains("Lnet/minecraftforge/fml/common/Mod;")) {
            var name = root.relativize(file).toString().replace(".class", "").replace('/', '.');
            var type = Class.forName(name);
            if (type.isAnnotationPresent(Mod.class)) { type.getConstructor().newInstance(); }
          }
        }
      }
    }
  }
}
