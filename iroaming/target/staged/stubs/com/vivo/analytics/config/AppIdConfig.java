// Stand-in for the maker's analytics SDK per-app configuration (com.vivo.analytics.config.AppIdConfig).
package com.vivo.analytics.config;

public class AppIdConfig {
    private final int identifiers;

    private AppIdConfig(Builder builder) {
        this.identifiers = builder.identifiers;
    }

    /** Bit mask of the device identifiers the reports may carry. */
    public int getIdentifiers() {
        return identifiers;
    }

    public static class Builder {
        private int identifiers;

        public Builder setIdentifiers(int identifiers) {
            this.identifiers = identifiers;
            return this;
        }

        public AppIdConfig build() {
            return new AppIdConfig(this);
        }
    }
}
