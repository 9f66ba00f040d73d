// Stand-in for Mojang DataFixerUpper's RecordCodecBuilder: a record codec built from three named fields.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Builds records of exactly three fields, unlike DataFixerUpper, whose Instance.group accepts one
 * to sixteen; a tree that is not a map throws IllegalArgumentException instead of giving a
 * DataResult error.
 */
public final class RecordCodecBuilder<O, F> {
    private final BiConsumer<O, Map<String, Object>> encoder;
    private final Function<Map<String, Object>, F> decoder;

    public RecordCodecBuilder(BiConsumer<O, Map<String, Object>> encoder, Function<Map<String, Object>, F> decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
    }

    @SuppressWarnings("unchecked")
    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return Codec.of(value -> {
            Map<String, Object> map = new LinkedHashMap<>();
            record.encoder.accept(value, map);
            return map;
        }, tree -> {
            if (!(tree instanceof Map<?, ?> map)) throw new IllegalArgumentException("Not a map: " + tree);
            return record.decoder.apply((Map<String, Object>) map);
        });
    }

    public static final class Instance<O> {
        public <F1, F2, F3> P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> first, RecordCodecBuilder<O, F2> second,
                RecordCodecBuilder<O, F3> third) {
            return new P3<>(first, second, third);
        }
    }

    public record P3<O, F1, F2, F3>(RecordCodecBuilder<O, F1> first, RecordCodecBuilder<O, F2> second,
            RecordCodecBuilder<O, F3> third) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function3<F1, F2, F3, O> constructor) {
            return new RecordCodecBuilder<>((value, map) -> {
                first.encoder.accept(value, map);
                second.encoder.accept(value, map);
                third.encoder.accept(value, map);
            }, map -> constructor.apply(first.decoder.apply(map), second.decoder.apply(map), third.decoder.apply(map)));
        }
    }

    @FunctionalInterface
    public interface Function3<T1, T2, T3, R> {
        R apply(T1 first, T2 second, T3 third);
    }
}
