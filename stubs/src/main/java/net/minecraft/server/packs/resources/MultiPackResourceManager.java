// Stand-in for Minecraft, written for this project: the resource manager over every class path root (directories and jars) holding data/ or assets/; the first root wins.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

public class MultiPackResourceManager implements ResourceManager {
    private final String root;

    public MultiPackResourceManager(PackType type) {
        this.root = type.getDirectory();
    }

    private static ClassLoader loader() {
        ClassLoader l = Thread.currentThread().getContextClassLoader();
        return l != null ? l : MultiPackResourceManager.class.getClassLoader();
    }

    @Override
    public Optional<Resource> m_213713_(ResourceLocation id) {
        // Looks the file up on the class path, not in packs; the first root that has it wins,
        // where Minecraft takes it from the highest-priority pack.
        URL url = loader().getResource(root + "/" + id.m_135827_() + "/" + id.m_135815_());
        return Optional.ofNullable(url).map(Resource::new);
    }

    @Override
    public Map<ResourceLocation, Resource> m_214159_(String dir, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> out = new TreeMap<>();
        try {
            Enumeration<URL> roots = loader().getResources(root + "/");
            while (roots.hasMoreElements()) {
                Path base = path(roots.nextElement().toURI());
                try (Stream<Path> namespaces = Files.list(base)) {
                    for (Path ns : (Iterable<Path>) namespaces::iterator) {
                        Path start = ns.resolve(dir);
                        if (!Files.isDirectory(start)) continue;
                        String namespace = ns.getFileName().toString().replace("/", "");
                        try (Stream<Path> files = Files.walk(start)) {
                            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                                String rel = dir + "/" + start.relativize(f).toString().replace('\\', '/');
                                ResourceLocation id = ResourceLocation.m_135820_(namespace + ":" + rel);
                                // A file already listed from an earlier root is kept, so the first
                                // root wins here too.
                                if (id != null && !out.containsKey(id) && filter.test(id)) out.put(id, new Resource(f.toUri().toURL()));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not list " + root + "/*/" + dir, e);
        }
        return Collections.unmodifiableMap(out);
    }

    private static Path path(URI uri) throws IOException {
        if (uri.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException ignored) {
            }
        }
        return Path.of(uri);
    }
}
