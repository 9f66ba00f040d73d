// Stand-in for Fast Trip Hammer's TripHammerAutomationRegistry: controllers asked by priority for each blow.
package com.brararen.tfcfasttriphammer.api;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

public final class TripHammerAutomationRegistry {
    private static final List<Registration> CONTROLLERS = new ArrayList<>();

    private TripHammerAutomationRegistry() {
    }

    /** Empty: the controller leaves the blow alone; true or false: it claimed the blow, and whether it worked. */
    @FunctionalInterface
    public interface Controller {
        Optional<Boolean> tryWork(TripHammerContext context);
    }

    public record Registration(String id, int priority, boolean exclusive, Controller controller) {
    }

    public static synchronized void register(String id, int priority, boolean exclusive, Controller controller) {
        if (CONTROLLERS.stream().anyMatch(registration -> registration.id().equals(id))) {
            throw new IllegalStateException("Duplicate trip hammer controller " + id);
        }
        CONTROLLERS.add(new Registration(id, priority, exclusive, controller));
        CONTROLLERS.sort(Comparator.comparingInt(Registration::priority).reversed());
    }

    public static synchronized List<Registration> registrations() {
        return List.copyOf(CONTROLLERS);
    }

    /** Asks the controllers from the highest priority down; the first that claims the blow answers. */
    public static Optional<Boolean> tryWork(TripHammerContext context) {
        for (Registration registration : registrations()) {
            Optional<Boolean> result = registration.controller().tryWork(context);
            if (result.isPresent()) return result;
        }
        return Optional.empty();
    }
}
