package com.pb.spectrum.api.datetime;

import java.util.Objects;

/**
 * Stand-in for the platform's date and time value, holding the instant it was made from.
 */
public class DateTime {

    private final java.util.Date value;

    public DateTime(java.util.Date value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(value, ((DateTime) o).value);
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
