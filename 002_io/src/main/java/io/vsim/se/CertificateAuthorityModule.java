/*
 * Guice module that, for the TEE choice, demands a CertificateAuthority binding from other
 * modules, so injector creation fails without one.
 */
package io.vsim.se;

import com.google.inject.AbstractModule;

public class CertificateAuthorityModule extends AbstractModule {

    @Override
    protected void configure() {
        switch (BuildConfig.SE_ENV_CHOICE) {
            case TEE:
                requireBinding(CertificateAuthority.class);
                break;

            default:
                // Any other SE_ENV_CHOICE aborts configuration.
                throw new UnsupportedOperationException();
        }
    }
}
