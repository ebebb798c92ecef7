package com.ibm.cimom.security;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.junit.Test;

public class IBMNullTrustProviderTest {

    // self-signed, CN=localhost
    static final String PEM = "-----BEGIN CERTIFICATE-----\n"
        + "MIIBPzCB56ADAgECAggMa0YdGioywjAKBggqhkjOPQQDAjAUMRIwEAYDVQQDEwls\n"
        + "b2NhbGhvc3QwIBcNMjYxMjE3MDM0MjA0WhgPMjEyNjExMjMwMzQyMDRaMBQxEjAQ\n"
        + "BgNVBAMTCWxvY2FsaG9zdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABNnbGYqg\n"
        + "KLpdo4cHuWtqmLO4AS1eeVtlPKzWzbkP4I0I+BGGEcUv/JdWnPTvhkhD1kYdK+R0\n"
        + "ELDehebqFz1KZq6jITAfMB0GA1UdDgQWBBStffTX1BfppvYIOLaet/ZmXu5jOTAK\n"
        + "BggqhkjOPQQDAgNHADBEAiAXFA+eO/t/SvAg5xYRRR5KBgLr5Hyaul+mG9YjBRco\n"
        + "wgIgbLfzgMHQ/bc0ITpwvVKUgS1s2ZKseroQrMrplJQkrT0=\n"
        + "-----END CERTIFICATE-----\n";

    @Test
    public void nullTrustAcceptsSelfSignedChain() throws Exception {
        X509Certificate[] chain = { (X509Certificate) CertificateFactory.getInstance("X.509")
            .generateCertificate(new ByteArrayInputStream(PEM.getBytes("US-ASCII"))) };
        Security.addProvider(new IBMNullTrustProvider());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("Null_Trust");
        tmf.init((KeyStore) null);
        SSLContext.getInstance("SSL").init(null, tmf.getTrustManagers(), null);
        ((X509TrustManager) tmf.getTrustManagers()[0]).checkServerTrusted(chain, "EC");

        TrustManagerFactory pkix = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        pkix.init((KeyStore) null);
        assertThrows(CertificateException.class,
            () -> ((X509TrustManager) pkix.getTrustManagers()[0]).checkServerTrusted(chain, "EC"));
    }
}
