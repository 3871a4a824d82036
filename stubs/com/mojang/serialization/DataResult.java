// Stand-in for DataFixerUpper's DataResult.
package com.mojang.serialization;

import java.util.Optional;

public record DataResult<R>(Optional<R> result) {
    public static <R> DataResult<R> success(R result) { return new DataResult<>(Optional.of(result)); }
    /**
     * Errors carry no message here.
     */
    public static <R> DataResult<R> error() { return new DataResult<>(Optional.empty()); }
}
