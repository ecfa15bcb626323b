// Stand-in for an exposure library type (com.vivo.expose.model.TlsContext, obfuscated name): the exposure strategy
// ReportType.getExposeStrategy() returns (always null).
package com.vivo.expose.model;

public interface TlsContext {
}
