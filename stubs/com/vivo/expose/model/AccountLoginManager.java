// Stand-in for an exposure library type (com.vivo.expose.model.AccountLoginManager, obfuscated name): the context
// object ExposeDataManager.recordExpose takes and does not use.
package com.vivo.expose.model;

public interface AccountLoginManager {
}
