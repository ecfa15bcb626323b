package io.vsim.se;

/**
 * Checked exception that carries either a message or a wrapped cause.
 */
public class CertificateAuthorityException extends Exception {
    public CertificateAuthorityException(String msg) {
        super(msg);
    }

    public CertificateAuthorityException(Throwable cause) {
        super(cause);
    }
}
