// Stand-in for TFC's ForgeStep: the eight anvil actions, each moving the work by a fixed amount.
package net.dries007.tfc.common.component.forge;

import com.mojang.serialization.Codec;

import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

public enum ForgeStep implements StringRepresentable {
    HIT_LIGHT(-3, 44, 54),
    HIT_MEDIUM(-6, 62, 54),
    HIT_HARD(-9, 80, 54),
    DRAW(-15, 98, 54),
    PUNCH(2, 44, 72),
    BEND(7, 62, 72),
    UPSET(13, 80, 72),
    SHRINK(16, 98, 72);

    public static final ForgeStep[] VALUES = values();
    public static final Codec<ForgeStep> CODEC = Codec.STRING.xmap(ForgeStep::byName, ForgeStep::getSerializedName);
    public static final StreamCodec<RegistryFriendlyByteBuf, ForgeStep> STREAM_CODEC = StreamCodec.of(
        (buffer, step) -> buffer.writeVarInt(step.ordinal()),
        buffer -> {
            int id = buffer.readVarInt();
            ForgeStep step = valueOf(id);
            if (step == null) throw new IllegalArgumentException("Unknown forge step " + id);
            return step;
        });

    private final int step;
    private final int buttonX;
    private final int buttonY;

    ForgeStep(int step, int buttonX, int buttonY) {
        this.step = step;
        this.buttonX = buttonX;
        this.buttonY = buttonY;
    }

    /** The step with this id (its ordinal), or null for an unknown id. */
    @Nullable
    public static ForgeStep valueOf(int id) {
        return id >= 0 && id < VALUES.length ? VALUES[id] : null;
    }

    private static ForgeStep byName(String name) {
        for (ForgeStep value : VALUES) {
            if (value.getSerializedName().equals(name)) return value;
        }
        throw new IllegalArgumentException("Unknown forge step " + name);
    }

    public int step() {
        return step;
    }

    public int iconX() {
        return ordinal() * 16;
    }

    public int iconY() {
        return 200;
    }

    public int buttonX() {
        return buttonX;
    }

    public int buttonY() {
        return buttonY;
    }

    @Override
    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
