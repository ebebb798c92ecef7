/*
 * Checks that ICAProfileParser changes an existing key in place and appends a key that is missing.
 * It also checks that an absent key returns the given default, and that comment lines and
 * untouched keys survive the rewrite.
 */
package com.ibm.itcins.ica1.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class ICAProfileParserTest {

    @Test
    public void setsAndReadsKeysKeepingOtherLines() throws Exception {
        File f = File.createTempFile("prof", ".properties");
        f.deleteOnExit();
        Files.write(f.toPath(), Arrays.asList("# ports", "httpPort=5988", "httpsPort=5989"));
        ICAProfileParser pp = new ICAProfileParser();
        // The section argument is null because the file is a flat key=value list with no sections.
        pp.setProfileString(f.getPath(), null, "httpPort", "6000");
        pp.setProfileString(f.getPath(), null, "SLPRegistrationEnabled", "true");
        assertEquals("6000", pp.getProfileString(f.getPath(), null, "httpPort", null));
        assertEquals("true", pp.getProfileString(f.getPath(), null, "SLPRegistrationEnabled", null));
        assertEquals("none", pp.getProfileString(f.getPath(), null, "missing", "none"));
        String text = new String(Files.readAllBytes(f.toPath()));
        assertTrue(text.contains("# ports") && text.contains("httpsPort=5989"));
    }
}
