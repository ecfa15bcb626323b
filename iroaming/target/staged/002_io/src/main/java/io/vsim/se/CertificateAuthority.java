package io.vsim.se;

import java.security.cert.Certificate;

/**
 * Every accessor may fail, signalled by CertificateAuthorityException.
 */
public interface CertificateAuthority {
    Certificate getCertificate() throws CertificateAuthorityException;
    byte[] getExportedPublicKey() throws CertificateAuthorityException;
    String getIdentifier() throws CertificateAuthorityException;
}
