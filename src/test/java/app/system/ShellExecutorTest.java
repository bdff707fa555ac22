package app.system;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShellExecutorTest {
    @Test
    public void runCommandReturnsWhatItPrinted() {
        assertEquals("one\ntwo\n", ShellExecutor.ShellHolder.instance.runCommand("echo one; echo two"));
    }
}
