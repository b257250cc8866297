/*
 * Error raised by window operations; it extends Throwable, not Exception, so catch (Exception)
 * blocks never catch it.
 */
package com.elvono.swing.plaf.basic.window;

public class WindowException extends Throwable 
{
    /** serialVersionUID */
    private static final long serialVersionUID = 1418006742262681336L;

    public WindowException()
    {
        this("");
    }
    public WindowException(String s) {
        // Message constructors add a fixed prefix and treat null as empty; the cause-only
        // constructor gets no prefix.
        this("WindowException report :" + (s == null ? "" : s), null);
    }
    public WindowException(String message, Throwable cause){
        super(message, cause);
    }
    public WindowException(Throwable cause){
        this("", cause);   
    }

    public static void print(String message){
        System.out.println(message);
    }
}
