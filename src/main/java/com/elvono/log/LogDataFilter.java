/*
 * Predicate that LogReader.read applies to each parsed record; returning true keeps it.
 */
package com.elvono.log;

public abstract class LogDataFilter {
    public abstract boolean match(LogData data);
}
