/*
 * Immutable blueprint holding a recipe id, a forging target and an ordered list of forge steps,
 * with a named-field codec and a network stream codec. Both codecs and the compact constructor
 * bound the list to 1 to MAX_STEPS entries, so every instance holds a non-empty, null-free list.
 */
package com.brararen.tfcblacksmithsblueprint.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.dries007.tfc.common.component.forge.ForgeStep;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public record BlueprintData(ResourceLocation recipeId, int target, List<ForgeStep> steps) {
    public static final int MAX_STEPS = 256;

    public static final Codec<BlueprintData> CODEC = RecordCodecBuilder.create(i -> i.group(
        ResourceLocation.CODEC.fieldOf("recipe").forGetter(BlueprintData::recipeId),
        Codec.INT.fieldOf("target").forGetter(BlueprintData::target),
        ForgeStep.CODEC.listOf(1, MAX_STEPS).fieldOf("steps").forGetter(BlueprintData::steps)
    ).apply(i, BlueprintData::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, BlueprintData> STREAM_CODEC =
        StreamCodec.of((buf, value) -> {
            // The step count is written before the steps so the reader knows how many to decode.
            buf.writeResourceLocation(value.recipeId());
            buf.writeVarInt(value.target());
            buf.writeVarInt(value.steps().size());
            value.steps().forEach(s -> ForgeStep.STREAM_CODEC.encode(buf, s));
        }, buf -> {
            ResourceLocation id = buf.readResourceLocation();
            int target = buf.readVarInt();
            int size = buf.readVarInt();
            // The count is checked before allocating, so a count such as 0 or 257 fails at once
            // instead of sizing a list from untrusted input.
            if (size < 1 || size > MAX_STEPS)
                throw new IllegalArgumentException("Blueprint step count out of range: " + size);
            var steps = new ArrayList<ForgeStep>(size);
            for (int i = 0; i < size; i++) steps.add(ForgeStep.STREAM_CODEC.decode(buf));
            return new BlueprintData(id, target, steps);
        });

    public BlueprintData {
        if (recipeId == null || steps == null || steps.isEmpty() || steps.size() > MAX_STEPS
            || steps.stream().anyMatch(Objects::isNull))
            throw new IllegalArgumentException("Invalid blueprint data");
        // Copying after validation keeps the record unchanged even if the caller later edits the
        // list it passed in.
        steps = List.copyOf(steps); // immutable defensive copy
    }
}
