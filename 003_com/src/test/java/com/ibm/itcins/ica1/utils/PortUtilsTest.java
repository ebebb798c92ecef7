/*
 * Binds a loopback socket on a free port and checks that getWasPortsInUse reports that one port,
 * as its decimal string.
 */
package com.ibm.itcins.ica1.utils;

import static org.junit.Assert.*;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;

public class PortUtilsTest {

    @Test
    public void listeningPortIsReportedInUse() throws Exception {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            int port = s.getLocalPort();
            assertEquals(String.valueOf(port), new PortUtils().getWasPortsInUse(new int[] { port }));
        }
    }
}
