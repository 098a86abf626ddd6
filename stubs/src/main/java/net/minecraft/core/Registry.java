// Stand-in for Minecraft, written for this project: a registry of id <-> value, with tags read from the classpath datapacks.
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<T, Holder<T>> holders = new IdentityHashMap<>();
    private final Map<ResourceLocation, Set<String>> tagFiles = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /**
     * Only a repeated id is refused here; the same value under a second id is accepted and
     * repoints its reverse lookup, while Minecraft's registry also rejects duplicate values.
     */
    public synchronized <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public T m_7745_(ResourceLocation id) {
        return id == null ? null : byId.get(id);
    }

    public Optional<T> m_6612_(ResourceLocation id) {
        return Optional.ofNullable(id == null ? null : byId.get(id));
    }

    public Optional<T> m_123009_(ResourceKey<T> key) {
        return m_6612_(key.location());
    }

    public boolean m_7804_(ResourceLocation id) {
        return byId.containsKey(id);
    }

    public ResourceLocation m_7981_(T value) {
        return byValue.get(value);
    }

    public ResourceLocation getKey(T value) {
        return m_7981_(value);
    }

    @Override
    public Iterator<T> iterator() {
        return Collections.unmodifiableCollection(byId.values()).iterator();
    }

    public Holder<T> wrapAsHolder(T value) {
        synchronized (holders) {
            return holders.computeIfAbsent(value, v -> new Holder<>(v));
        }
    }

    public Iterable<Holder<T>> m_206058_(TagKey<T> tag) {
        List<Holder<T>> out = new ArrayList<>();
        for (ResourceLocation id : tagIds(tag.location(), new LinkedHashSet<>())) {
            T value = byId.get(id);
            // Ids that are not registered are dropped silently, "required" is never read, and
            // entries may be missing; Minecraft instead refuses to load a tag when a required
            // entry is missing.
            if (value != null) out.add(wrapAsHolder(value));
        }
        return out;
    }

    public Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
        return m_206058_(tag);
    }

    public boolean isInTag(TagKey<T> tag, T value) {
        ResourceLocation id = byValue.get(value);
        return id != null && tagIds(tag.location(), new LinkedHashSet<>()).contains(id);
    }

    private Set<ResourceLocation> tagIds(ResourceLocation tag, Set<ResourceLocation> out) {
        for (String entry : tagFile(tag)) {
            if (entry.startsWith("#")) tagIds(new ResourceLocation(entry.substring(1)), out);
            else out.add(new ResourceLocation(entry));
        }
        return out;
    }

    private Set<String> tagFile(ResourceLocation tag) {
        synchronized (tagFiles) {
            return tagFiles.computeIfAbsent(tag, this::readTag);
        }
    }

    /**
     * Tags are read from the classpath on first use and cached for good, in class-loader resource
     * order, so "replace" follows that order; Minecraft loads them from datapacks by pack priority
     * and reloads them on /reload.
     */
    private Set<String> readTag(ResourceLocation tag) {
        ResourceLocation reg = key.location();
        String dir = reg.m_135827_().equals("minecraft")
            ? (List.of("item", "block", "entity_type", "fluid", "game_event").contains(reg.m_135815_()) ? reg.m_135815_() + "s" : reg.m_135815_())
            : reg.m_135827_() + "/" + reg.m_135815_();
        Set<String> values = new LinkedHashSet<>();
        try {
            Enumeration<URL> urls = Registry.class.getClassLoader()
                .getResources("data/" + tag.m_135827_() + "/tags/" + dir + "/" + tag.m_135815_() + ".json");
            while (urls.hasMoreElements()) {
                try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) values.clear();
                    for (JsonElement e : json.getAsJsonArray("values"))
                        values.add(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read tag " + tag + " of " + reg, e);
        }
        return values;
    }
}
