package com.jalrovik.base.xyapp.manager;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The REST and image clients check the server's host name unless a setting turns the check off.
 */
public class CertificateTrustManagerTest {

    @Test
    public void hostNamesAreCheckedByDefault() {
        assertTrue(CertificateTrustManager.getInstance().isHostVerify());
    }
}
