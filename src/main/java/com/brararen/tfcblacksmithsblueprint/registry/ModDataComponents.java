package com.brararen.tfcblacksmithsblueprint.registry;

import com.brararen.tfcblacksmithsblueprint.data.BlueprintData;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Registers {@link BlueprintData} as a persisted and synchronized item data component. */
public final class ModDataComponents {
    /** Deferred registrar for mod data component types. */
    public static final DeferredRegister.DataComponents REGISTER =
        DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "tfcblacksmithsblueprint");

    /** Persists generated blueprint data and sends the same codec to clients. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<BlueprintData>> BLUEPRINT =
        REGISTER.registerComponentType("blueprint", builder -> builder
            .persistent(BlueprintData.CODEC)
            .networkSynchronized(BlueprintData.STREAM_CODEC));

    /**
     * Holds static registrations only and is never instantiated.
     */
    private ModDataComponents() { }
}
