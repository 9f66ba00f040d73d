/*
 * Mod entry point that NeoForge builds with the mod's event bus. The constructor registers
 * configuration, registry entries, data component types and compatibility hooks, then logs that
 * loading finished.
 */
package com.brararen.tfcblacksmithsblueprint;

import com.mojang.logging.LogUtils;
import com.brararen.tfcblacksmithsblueprint.compat.CompatHooks;
import com.brararen.tfcblacksmithsblueprint.config.BlueprintConfig;
import com.brararen.tfcblacksmithsblueprint.registry.ModDataComponents;
import com.brararen.tfcblacksmithsblueprint.registry.ModRegistry;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

@Mod(TFCBlacksmithsBlueprint.MOD_ID)
public final class TFCBlacksmithsBlueprint {
    public static final String MOD_ID = "tfcblacksmithsblueprint";

    public static final Logger LOGGER = LogUtils.getLogger();

    public TFCBlacksmithsBlueprint(IEventBus modEventBus) {
        BlueprintConfig.register();
        ModRegistry.register(modEventBus);
        ModDataComponents.REGISTER.register(modEventBus);
        CompatHooks.register();
        LOGGER.info("{} loaded", MOD_ID);
    }
}
