// Stand-in for NeoForge's ModLoadingContext: the mod being loaded right now.
package net.neoforged.fml;

public final class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    /**
     * Shared by all threads, while NeoForge keeps it per thread.
     */
    private ModContainer activeContainer;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public ModContainer getActiveContainer() {
        if (activeContainer == null) throw new IllegalStateException("No mod is loading");
        return activeContainer;
    }

    void setActiveContainer(ModContainer container) {
        this.activeContainer = container;
    }
}
