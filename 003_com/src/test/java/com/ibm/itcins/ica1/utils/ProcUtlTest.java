/*
 * Runs real shell commands through ProcUtl to check the exit status, separate capture of standard
 * and error output, added environment entries, and an asynchronous start followed by
 * waitForProcess.
 */
package com.ibm.itcins.ica1.utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class ProcUtlTest {

    @Test
    public void systemRunsBashAndCapturesBothStreamsAndExitStatus() throws Exception {
        StringBuffer out = new StringBuffer();
        StringBuffer err = new StringBuffer();
        // Bash computes 1+2 as 3 and FOO comes from the environment list, so standard output is "3
        // bar", error output is "bad", and the exit status 3 becomes the return value.
        int rc = new ProcUtl().system("let i=1+2; echo $i $FOO; echo bad >&2; exit 3",
                new String[] { "FOO=bar" }, true, null, out, err);
        assertEquals(3, rc);
        assertEquals("3 bar", out.toString().trim());
        assertEquals("bad", err.toString().trim());
    }

    @Test
    public void environmentEntriesAreAddedToTheInheritedOnes() throws Exception {
        StringBuffer out = new StringBuffer();
        new ProcUtl().execcmd(new String[] { "/bin/sh", "-c", "echo $FOO:$PATH" },
                new String[] { "FOO=x" }, true, null, out, null);
        // The expected PATH is the test's own, which shows the inherited environment is kept next
        // to the added FOO.
        assertEquals("x:" + System.getenv("PATH"), out.toString().trim());
    }

    @Test
    public void asyncStartIsWaitedForWithItsStatus() throws Exception {
        ProcUtl pu = new ProcUtl();
        StringBuffer out = new StringBuffer();
        // With wait false, execcmd returns 0 at once; the sleep keeps the child alive for the
        // isProcessRunning check, and waitForProcess then returns 5 after the output is read.
        assertEquals(0, pu.execcmd(new String[] { "/bin/sh", "-c", "sleep 0.3; echo done; exit 5" }, false, null, out, null));
        assertTrue(pu.isProcessRunning());
        assertEquals(5, pu.waitForProcess());
        assertFalse(pu.isProcessRunning());
        assertEquals("done", out.toString().trim());
    }
}
