// Stand-in for Forge Memory's ForgeMemoryResolver: providers by priority, the first entry found wins.
package com.brararen.tfcforgememory.api;

import com.brararen.tfcforgememory.data.ForgeMemoryEntry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

public final class ForgeMemoryResolver {
    private static final List<Registration> PROVIDERS = new ArrayList<>();

    private ForgeMemoryResolver() {
    }

    @FunctionalInterface
    public interface Provider {
        Optional<ForgeMemoryEntry> find(ForgeMemoryLookupContext context);
    }

    public record Registration(String id, int priority, Provider provider) {
    }

    public static synchronized void register(String id, int priority, Provider provider) {
        if (PROVIDERS.stream().anyMatch(registration -> registration.id().equals(id))) {
            throw new IllegalStateException("Duplicate forge memory provider " + id);
        }
        PROVIDERS.add(new Registration(id, priority, provider));
        PROVIDERS.sort(Comparator.comparingInt(Registration::priority).reversed());
    }

    public static synchronized List<Registration> registrations() {
        return List.copyOf(PROVIDERS);
    }

    /** Asks the providers from the highest priority down. */
    public static Optional<ForgeMemoryEntry> resolve(ForgeMemoryLookupContext context) {
        for (Registration registration : registrations()) {
            Optional<ForgeMemoryEntry> entry = registration.provider().find(context);
            if (entry.isPresent()) return entry;
        }
        return Optional.empty();
    }
}
