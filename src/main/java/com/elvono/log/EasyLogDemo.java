/*
 * Runs a demo that, on construction, writes one entry of each level through a single shared
 * Logger: info, warn, error, fatal and debug, in that order. Each call after the first clears the
 * shared record before choosing a level, so fields from an earlier entry do not leak into the
 * next.
 */
package com.elvono.log;

public class EasyLogDemo {
    private Logger logger = new Logger();

    public EasyLogDemo() {
        logInfo();

        logWarn();

        logError();

        logFatal();

        logDebug();
    }

    private void logInfo() {
        // There is no clear() here because this is the first entry; simple format writes only the
        // date and the description.
        logger.newInfo().setSimpleFormat(true).setDescription("Hello world!").write();
    }

    private void logWarn() {
        logger.clear().newWarn().setSimpleFormat(false).setUser("Tom").setSource("login.jsp")
            .setDescription("Wrong password.").write();
    }

    private void logError() {
        try {
            throw new Exception("Do you see this error?");
        } catch (Exception e) {
            logger.clear().newError().setSimpleFormat(false).setSource("EasyLogDemo.logError")
                .setDescription(e.getMessage()).write(e);
        }
    }

    private void logFatal() {
        String s1 = null;
        try {
            // s1 is null, so split throws NullPointerException, and the catch logs it with data
            // "s1=null".
            s1.split("/");

        } catch (Exception e) {
            logger.clear().newFatal().setSimpleFormat(false).setCategory("system").setData("s1="+s1)
                .setSource("EasyLogDemo.logFatal").setDescription(e.getMessage()).write(e);
        }
    }

    private void logDebug() {
        String s1 = null;
        try {
            s1.split("/");

        } catch (Exception e) {
            logger.clear().newDebug().setSimpleFormat(false).setCategory("system").setData("s1="+s1)
          .setSource("EasyLogDemo.logDebug").setDescription(e.getMessage()).write(e);
        }
    }
    public static void main(String[] args) {
        new EasyLogDemo();
    }
}
