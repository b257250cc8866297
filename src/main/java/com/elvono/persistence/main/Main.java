/*
 * Command-line entry point for the framework. The arguments are joined with single spaces and the
 * whole string is matched exactly against "init config", "start server", "stop server", "help" or
 * "?". No arguments prints help, and any other text does nothing. "init config" first asks for a
 * Y/N answer on standard input before FrameConfigConstruction lays out the files.
 */
package com.elvono.persistence.main;

import com.elvono.persistence.connectionpool.ConnectionPoolServer;
import com.elvono.persistence.exception.OperationsException;

import java.io.IOException;
import java.io.InputStream;

public class Main {

    public static void main(String[] args) {
        if (args == null || args.length == 0) {
            getInstance().help();
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (String arg: args )
        {
            builder.append(arg).append(" ");
        }
    	// Drops the space added after the last argument, e.g. {"start","server"} gives "start
    	// server".
    	builder.deleteCharAt(builder.length()-1);
        String command = builder.toString();
        if (command == null) {
            return;
        }
        // The match is exact and case-sensitive, so "Init config" or "init  config" does nothing.
        if ("init config".equals(command)) {
            getInstance().initConfig();
        } else if ("start server".equals(command)) {
            getInstance().startPool();
        } else if ("stop server".equals(command)) {
            getInstance().stopPool();
        } else if ("help".equals(command) || "?".equals(command)) {
            getInstance().help();
        }
    }

    private static final Main main = new Main();

    private Main() {

    }

    public static Main getInstance() {
        return main;
    }

    private void help() {
        log("Help notes:");
        log("  1. Command 'init config' will initialize frame config files. ");
        log("  2. Command 'start server' will start connection pool service. ");
        log("  3. Command 'stop server' will stop connection pool service. ");
    }

    private void initConfig() {
        log("This operation will rewrite the target files.Do you want to continue?");
        byte[] b = null;
        InputStream in = null;
        // Asks again until a Y or N line is read or input ends.
        while (true) {
            System.out.print("Your choice(Y|N): ");
            try {
                // Three bytes fit "y\r\n"; after removing '\r' and the unused zero bytes, both
                // "y\r\n" and "y\n" become "y\n".
                b = new byte[3];
                in = System.in;
                // end of input: no answer will come
                if (in.read(b) < 0) {
                    break;
                }
            } catch (IOException e) {

                e.printStackTrace();
            }
            // Enter gives "\r\n" on Windows, "\n" elsewhere
            String answer = new String(b).replace("\r", "").replace("\0", "");
            if ("Y\n".equals(answer) || "y\n".equals(answer)) {
                FrameConfigConstruction.getInstance().initConfig();
                break;
            } else if ("N\n".equals(answer)
                    || "n\n".equals(answer)) {
                break;
            } else {
                // skip the rest of the input line before asking again
                try {
                    boolean editFlag = false;
                    // If a newline was among the three bytes, the line is already used up;
                    // otherwise the rest is drained, e.g. "yes\n" reads "yes" and the loop below
                    // consumes "\n".
                    for (byte c : b) {
                        if ('\n' == c) {
                            editFlag = true;
                            break;
                        }
                    }
                    if (!editFlag) {
                        b = new byte[1];
                        while (true) {
                            b[0] = (byte) in.read();
                            // read returns -1 at end of input; the outer read then sees it and
                            // stops asking.
                            if ('\n' == b[0] || b[0] == -1) {
                                break;
                            }
                        }
                    }
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }

        }
    }

    private void startPool() {
        try {
            ConnectionPoolServer.start();
        } catch (OperationsException e) {

            e.printStackTrace();
        }
    }

    private void stopPool() {
        ConnectionPoolServer.stop();
    }

    private static void log(Object obj) {
        System.out.println(obj);
    }

}
