/*
 * Checks that every JNDI context, whether made by PersistenceInitCtxFactory or built directly as a
 * PersistenceContext, reads and writes one shared set of bindings. A name bound through one
 * context is seen, rebound and unbound through the other. The plain string and CompositeName forms
 * reach the same entry, and listing and renaming are refused.
 */
package com.elvono.persistence.jndi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;

import org.junit.jupiter.api.Test;

class PersistenceContextTest {

    @Test
    void bindsInOneNamespaceSharedByEveryContext() throws Exception {
        Context first = new PersistenceInitCtxFactory().getInitialContext(null);
        Context second = new PersistenceContext(null);
        first.bind("jndi-test", "a");
        assertEquals("a", second.lookup(new CompositeName("jndi-test")));
        // Binding a name that is already bound is refused rather than overwriting it; rebind on
        // the next line is the call that replaces the value.
        assertThrows(NameAlreadyBoundException.class, () -> second.bind(new CompositeName("jndi-test"), "b"));
        second.rebind("jndi-test", "b");
        assertEquals("b", first.lookup("jndi-test"));
        // Unbinding by CompositeName removes the entry bound by plain string, so the lookup
        // through the other context then finds nothing.
        first.unbind(new CompositeName("jndi-test"));
        assertThrows(NameNotFoundException.class, () -> second.lookup("jndi-test"));
        assertThrows(OperationNotSupportedException.class, () -> first.list(""));
        assertThrows(OperationNotSupportedException.class, () -> first.rename("a", "b"));
    }
}
