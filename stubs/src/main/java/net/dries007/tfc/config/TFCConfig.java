// Stand-in for TFC's TFCConfig: the server config value the mod reads.
package net.dries007.tfc.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class TFCConfig {
    public static final ServerConfig SERVER = new ServerConfig(new ModConfigSpec.Builder());

    private TFCConfig() {
    }

    public static final class ServerConfig {
        public final ModConfigSpec.IntValue anvilAcceptableWorkRange;

        ServerConfig(ModConfigSpec.Builder builder) {
            anvilAcceptableWorkRange = builder.comment("How far the work may miss the target and still complete")
                .defineInRange("anvilAcceptableWorkRange", 0, 0, 150);
        }
    }
}
