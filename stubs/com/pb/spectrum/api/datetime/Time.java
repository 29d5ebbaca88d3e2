package com.pb.spectrum.api.datetime;

import java.util.Objects;

/**
 * Stand-in for the platform's time value, holding the instant it was made from.
 */
public class Time {

    private final java.util.Date value;

    public Time(java.util.Date value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(value, ((Time) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
