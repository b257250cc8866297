/*
 * JNDI factory that hands back a new PersistenceContext built from the supplied environment on
 * every request.
 */
package com.elvono.persistence.jndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

public class PersistenceInitCtxFactory implements InitialContextFactory
{

    public Context getInitialContext(Hashtable<?,?> env) throws NamingException {
        return new PersistenceContext(env);
        
    }

}
