// Stand-in for DataFixerUpper's DataResult, for running the mod outside the game.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/** The outcome of encoding or decoding: a value, or an error message. */
public final class DataResult<R> {
    private final boolean success;
    private final R value;
    private final Error<R> error;

    private DataResult(boolean success, R value, Error<R> error) {
        this.success = success;
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R result) {
        return new DataResult<>(true, result, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(false, null, new Error<>(message));
    }

    /** The value, empty on error. */
    public Optional<R> result() {
        return success ? Optional.ofNullable(value) : Optional.empty();
    }

    /** The error, empty on success. */
    public Optional<Error<R>> error() {
        return Optional.ofNullable(error);
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isError() {
        return !success;
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        return success ? success(function.apply(value)) : castError();
    }

    public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> function) {
        return success ? function.apply(value) : castError();
    }

    /**
     * The value.
     *
     * @throws IllegalStateException with the error message if this is an error
     */
    public R getOrThrow() {
        if (!success) {
            throw new IllegalStateException(error.message());
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private <T> DataResult<T> castError() {
        return (DataResult<T>) this;
    }

    @Override
    public String toString() {
        return success ? "DataResult.success[" + value + "]" : "DataResult.error[" + error.message() + "]";
    }

    /** The error side of a {@link DataResult}. */
    public static final class Error<R> {
        private final Supplier<String> message;

        Error(Supplier<String> message) {
            this.message = message;
        }

        public String message() {
            return message.get();
        }

        @Override
        public String toString() {
            return "Error[" + message() + "]";
        }
    }
}
