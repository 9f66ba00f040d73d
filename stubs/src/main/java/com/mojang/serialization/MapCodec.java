// Stand-in for Mojang DataFixerUpper's MapCodec: writes a value's fields into a map and reads them back.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Reads and writes a plain map and throws on bad input, unlike DataFixerUpper's MapCodec, which
 * works through DynamicOps and reports errors in a DataResult.
 */
public abstract class MapCodec<A> {
    public abstract void encode(A value, Map<String, Object> map);

    public abstract A decode(Map<String, Object> map);

    public static <A> MapCodec<A> of(BiConsumer<A, Map<String, Object>> encoder, Function<Map<String, Object>, A> decoder) {
        return new MapCodec<>() {
            @Override
            public void encode(A value, Map<String, Object> map) {
                encoder.accept(value, map);
            }

            @Override
            public A decode(Map<String, Object> map) {
                return decoder.apply(map);
            }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>((owner, map) -> encode(getter.apply(owner), map), this::decode);
    }
}
