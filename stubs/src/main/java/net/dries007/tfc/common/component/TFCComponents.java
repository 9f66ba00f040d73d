// Stand-in for TFC's TFCComponents: the forging and forging bonus data components.
package net.dries007.tfc.common.component;

import java.util.function.Supplier;

import net.dries007.tfc.common.component.forge.ForgingBonus;
import net.dries007.tfc.common.component.forge.ForgingComponent;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class TFCComponents {
    private static final DataComponentType<ForgingComponent> FORGING_TYPE = register("forging");
    private static final DataComponentType<ForgingBonus> FORGING_BONUS_TYPE = register("forging_bonus");

    public static final Supplier<DataComponentType<ForgingComponent>> FORGING = () -> FORGING_TYPE;
    public static final Supplier<DataComponentType<ForgingBonus>> FORGING_BONUS = () -> FORGING_BONUS_TYPE;

    private TFCComponents() {
    }

    /**
     * Types are built with no persistent or network codec, so in Minecraft these components are
     * neither saved nor sent to clients.
     */
    private static <T> DataComponentType<T> register(String name) {
        return BuiltInRegistries.DATA_COMPONENT_TYPE.register(ResourceLocation.fromNamespaceAndPath("tfc", name),
            DataComponentType.<T>builder().build());
    }
}
