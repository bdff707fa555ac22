/*
 * Runs real shell commands through the ShellExecutor singleton, checking that runCommand returns
 * what they printed to stdout.
 */
package app.system;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShellExecutorTest {
    @Test
    public void runCommandReturnsWhatItPrinted() {
        assertEquals("one\ntwo\n", ShellExecutor.ShellHolder.instance.runCommand("echo one; echo two"));
    }

    /**
     * 100000 bytes on stdout or on stderr can fill a pipe. The timeout catches a hang, and only
     * stdout comes back.
     */
    @Test(timeout = 10000)
    public void runCommandReturnsWhenOutputOutgrowsThePipe() {
        ShellExecutor shell = ShellExecutor.ShellHolder.instance;
        assertEquals(100000, shell.runCommand("head -c 100000 /dev/zero | tr '\\0' a").length());
        assertEquals("done\n", shell.runCommand("head -c 100000 /dev/zero >&2; echo done"));
    }
}
