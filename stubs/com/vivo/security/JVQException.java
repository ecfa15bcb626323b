// Stand-in for the maker's security SDK exception (com.vivo.security.JVQException): message and error code.
package com.vivo.security;

public class JVQException extends Exception {
    private final int errorCode;

    public JVQException(int errorCode) {
        super("security error " + errorCode);
        this.errorCode = errorCode;
    }

    public JVQException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
