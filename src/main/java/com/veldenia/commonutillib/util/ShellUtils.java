/*
 * execCommand starts either sh or the first su binary found and writes each command to its stdin,
 * followed by exit. It then drains stdout on the calling thread and stderr on a second thread
 * before it waits for the exit code. Every other entry point wraps it, and any failure comes back
 * as a CommandResult with -1 instead of an exception.
 */
package com.veldenia.commonutillib.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Runs shell commands, as root through the device's su when asked.
 */
public final class ShellUtils {

    /**
     * Checked in this order; the first existing path wins.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};

    private ShellUtils() {
    }

    /** The device's su binary, or null when it has none. */
    private static String su() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) return path;
        }
        return null;
    }

    public static boolean checkRootPermission() {
        // True only when su exists and the echo exits with 0.
        return execCommand("echo root", true).result == 0;
    }

    public static CommandResult execCommandOnRoot(String... commands) {
        return execCommand(commands, true);
    }

    public static CommandResult execCommand(String command, boolean isRoot) {
        return execCommand(new String[]{command}, isRoot);
    }

    /** Writes the commands to one shell, then waits for it to exit. */
    public static CommandResult execCommand(String[] commands, boolean isRoot) {
        String shell = isRoot ? su() : "sh";
        // Without su, the result is -1 with a null successMsg.
        if (shell == null) return new CommandResult(-1, null, "no su");
        try {
            Process process = Runtime.getRuntime().exec(shell);
            try (DataOutputStream os = new DataOutputStream(process.getOutputStream())) {
                for (String command : commands) {
                    // Null entries are skipped, so an array of nulls runs only exit.
                    if (command == null) continue;
                    os.write(command.getBytes());
                    os.writeBytes("\n");
                }
                // The trailing exit and the closing of stdin end the shell after the last command,
                // so waitFor can return.
                os.writeBytes("exit\n");
            }
            final InputStream errorStream = process.getErrorStream();
            // Stderr is read on its own thread while stdout is read here, so neither pipe can fill
            // up and stall the process.
            FutureTask<String> errorTask = new FutureTask<>(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return read(errorStream);
                }
            });
            new Thread(errorTask).start();
            String successMsg = read(process.getInputStream());
            String errorMsg = errorTask.get();
            return new CommandResult(process.waitFor(), successMsg, errorMsg);
        } catch (Exception e) {
            return new CommandResult(-1, null, e.toString());
        }
    }

    private static String read(InputStream input) throws java.io.IOException {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(input))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with \n and no trailing newline; no output gives an empty
                // string.
                if (builder.length() > 0) builder.append('\n');
                builder.append(line);
            }
        }
        return builder.toString();
    }

    public static class CommandResult {
        /** The exit code; 0 is success. */
        public int result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }

        @Override
        public String toString() {
            return "CommandResult{result=" + result + ", successMsg=" + successMsg + ", errorMsg=" + errorMsg + "}";
        }
    }
}
