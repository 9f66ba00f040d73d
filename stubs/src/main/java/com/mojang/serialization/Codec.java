// Stand-in for Mojang DataFixerUpper's Codec: encodes to and decodes from a plain tree of maps, lists, numbers and strings.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public interface Codec<A> {
    Codec<Integer> INT = of(value -> value, tree -> {
        if (tree instanceof Number number) return number.intValue();
        throw new IllegalArgumentException("Not a number: " + tree);
    });
    Codec<String> STRING = of(value -> value, tree -> {
        if (tree instanceof String string) return string;
        throw new IllegalArgumentException("Not a string: " + tree);
    });

    /** Encodes a value to a tree; a refused value throws IllegalArgumentException. */
    Object encode(A value);

    /** Decodes a tree; a refused tree throws IllegalArgumentException. */
    A decode(Object tree);

    static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            @Override
            public Object encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(Object tree) {
                return decoder.apply(tree);
            }
        };
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(value -> encode(from.apply(value)), tree -> to.apply(decode(tree)));
    }

    /** A list codec that refuses, both ways, a list shorter than min or longer than max. */
    default Codec<List<A>> listOf(int min, int max) {
        return of(list -> {
            checkSize(list.size(), min, max);
            List<Object> out = new ArrayList<>(list.size());
            for (A element : list) out.add(encode(element));
            return out;
        }, tree -> {
            if (!(tree instanceof List<?> list)) throw new IllegalArgumentException("Not a list: " + tree);
            checkSize(list.size(), min, max);
            List<A> out = new ArrayList<>(list.size());
            for (Object element : list) out.add(decode(element));
            return out;
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of((value, map) -> map.put(name, encode(value)), map -> {
            if (!map.containsKey(name)) throw new IllegalArgumentException("No key " + name + " in " + map);
            return decode(map.get(name));
        });
    }

    private static void checkSize(int size, int min, int max) {
        if (size < min || size > max) {
            throw new IllegalArgumentException("List size " + size + " is outside " + min + ".." + max);
        }
    }
}
