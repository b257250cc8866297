/*
 * Keeps every JNDI binding in one static concurrent map, so an object bound through one
 * PersistenceContext is visible to lookups through any other instance loaded by the same class
 * loader. The String and Name forms of lookup, bind, rebind and unbind all work on the same flat
 * keys, because a Name is reduced to its toString text. bind refuses a name that is already bound,
 * rebind overwrites, and unbind drops a name silently. Every other Context method throws
 * OperationNotSupportedException.
 */
package com.elvono.persistence.jndi;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;

/**
 * The framework's JNDI context: one flat namespace that the whole JVM shares,
 * where ConnectionPoolServer binds its pools.
 */
public class PersistenceContext implements Context {

    /**
     * Static, so each instance sees the same bindings. ConcurrentHashMap lets threads bind and
     * look up without a lock, and it rejects a null name or a null object with
     * NullPointerException.
     */
    private static final Map<String, Object> NAMESPACE = new ConcurrentHashMap<String, Object>();

    /**
     * The environment is ignored, so contexts built with different settings still share one
     * namespace.
     */
    public PersistenceContext(Hashtable<?, ?> env) {
        // the namespace needs no settings
    }

    public Object lookup(String name) throws NamingException {
        // The map can hold no null value, so a null here always means the name is unbound.
        Object obj = NAMESPACE.get(name);
        if (obj == null) {
            throw new NameNotFoundException(name + " is not bound.");
        }
        return obj;
    }

    /**
     * A Name is flattened to its string form, so a composite name such as a/b is one key, not a
     * path into a subcontext.
     */
    public Object lookup(Name name) throws NamingException {
        return lookup(name.toString());
    }

    public void bind(String name, Object obj) throws NamingException {
        // putIfAbsent checks and inserts in one atomic step. Of two threads binding the same name
        // at once, exactly one succeeds and the other gets NameAlreadyBoundException.
        if (NAMESPACE.putIfAbsent(name, obj) != null) {
            throw new NameAlreadyBoundException(name + " is bound already.");
        }
    }

    public void bind(Name name, Object obj) throws NamingException {
        bind(name.toString(), obj);
    }

    public void rebind(String name, Object obj) throws NamingException {
        // Replaces any earlier binding without error; for a name not yet bound it acts like bind.
        NAMESPACE.put(name, obj);
    }

    public void rebind(Name name, Object obj) throws NamingException {
        rebind(name.toString(), obj);
    }

    public void unbind(String name) throws NamingException {
        // Removing a name that is not bound does nothing and throws nothing.
        NAMESPACE.remove(name);
    }

    public void unbind(Name name) throws NamingException {
        unbind(name.toString());
    }

    /**
     * A new exception is built on each call, so its stack trace includes the method that refused.
     */
    private static OperationNotSupportedException unsupported() {
        return new OperationNotSupportedException("Only lookup, bind, rebind and unbind are supported.");
    }

    public void rename(Name oldName, Name newName) throws NamingException {
        throw unsupported();
    }

    public void rename(String oldName, String newName) throws NamingException {
        throw unsupported();
    }

    public NamingEnumeration<NameClassPair> list(Name name) throws NamingException {
        throw unsupported();
    }

    public NamingEnumeration<NameClassPair> list(String name) throws NamingException {
        throw unsupported();
    }

    public NamingEnumeration<Binding> listBindings(Name name) throws NamingException {
        throw unsupported();
    }

    public NamingEnumeration<Binding> listBindings(String name) throws NamingException {
        throw unsupported();
    }

    public void destroySubcontext(Name name) throws NamingException {
        throw unsupported();
    }

    public void destroySubcontext(String name) throws NamingException {
        throw unsupported();
    }

    public Context createSubcontext(Name name) throws NamingException {
        throw unsupported();
    }

    public Context createSubcontext(String name) throws NamingException {
        throw unsupported();
    }

    public Object lookupLink(Name name) throws NamingException {
        throw unsupported();
    }

    public Object lookupLink(String name) throws NamingException {
        throw unsupported();
    }

    public NameParser getNameParser(Name name) throws NamingException {
        throw unsupported();
    }

    public NameParser getNameParser(String name) throws NamingException {
        throw unsupported();
    }

    public Name composeName(Name name, Name prefix) throws NamingException {
        throw unsupported();
    }

    public String composeName(String name, String prefix) throws NamingException {
        throw unsupported();
    }

    public Object addToEnvironment(String propName, Object propVal) throws NamingException {
        throw unsupported();
    }

    public Object removeFromEnvironment(String propName) throws NamingException {
        throw unsupported();
    }

    public Hashtable<?, ?> getEnvironment() throws NamingException {
        throw unsupported();
    }

    public void close() throws NamingException {
        throw unsupported();
    }

    public String getNameInNamespace() throws NamingException {
        throw unsupported();
    }
}
