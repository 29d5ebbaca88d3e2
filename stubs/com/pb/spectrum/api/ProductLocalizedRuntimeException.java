package com.pb.spectrum.api;

/**
 * Stand-in for the platform's localized unchecked exception.
 */
public class ProductLocalizedRuntimeException extends RuntimeException {

    public ProductLocalizedRuntimeException(String message) {
        super(message);
    }

    public ProductLocalizedRuntimeException(Throwable cause) {
        super(cause);
    }
}
