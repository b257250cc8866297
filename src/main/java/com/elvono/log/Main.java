/*
 * Entry point that only prints the resolved log root folder when printTestInfo is enabled.
 */
package com.elvono.log;

import java.io.File;
import java.util.Date;
import java.util.List;

public class Main {

    public static void main(String[] args) {
        if (LogProperties.self().isPrintTestInfo()) {
            say("The root folder of log is " + LogProperties.self().getRootFolder());
        }
    }

    private static void say(String s) {
        System.out.println(s);
    }

    /**
     * Writes one detailed warn entry with a stack trace and prints the length of a 1.log file in
     * the root folder. It then reads back today's warn entries with a filter that accepts
     * everything and prints each one.
     */
    private static void test() {

        new Logger().clear().newWarn().setSimpleFormat(false).setUser("tom").setSource("login.jsp").setCategory("system")
                .setDescription("Login error").write(new Exception("System exception"));
        File f = new File(LogProperties.self().getRootFolder() + "1.log");
        System.out.println(f.length());
        List<LogData> l = LogReader.getInstance().read(new LogDataFilter() {

            @Override
            public boolean match(LogData data) {
                return true;
            }

        }, "warn", new Date());
        for (LogData ld : l) {
            System.out.println(ld.toString());
        }
    }

}
