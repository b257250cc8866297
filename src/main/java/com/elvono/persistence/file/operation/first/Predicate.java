/*
 * Filter whose match decides which stored objects queries, updates and deletes select.
 */
package com.elvono.persistence.file.operation.first;

public abstract class Predicate<ExtentType>
{
    public abstract boolean match(ExtentType obj);
}
