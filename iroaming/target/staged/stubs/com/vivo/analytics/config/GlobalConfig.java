// Stand-in for the maker's analytics SDK global configuration (com.vivo.analytics.config.GlobalConfig).
package com.vivo.analytics.config;

public class GlobalConfig {
    private final boolean reportEnable;
    private final boolean defaultIdentifiersEnable;

    private GlobalConfig(Builder builder) {
        this.reportEnable = builder.reportEnable;
        this.defaultIdentifiersEnable = builder.defaultIdentifiersEnable;
    }

    public boolean isReportEnable() {
        return reportEnable;
    }

    public boolean isDefaultIdentifiersEnable() {
        return defaultIdentifiersEnable;
    }

    public static class Builder {
        private boolean reportEnable = true;
        private boolean defaultIdentifiersEnable = true;

        public Builder setReportEnable(boolean enable) {
            this.reportEnable = enable;
            return this;
        }

        public Builder setDefaultIdentifiersEnable(boolean enable) {
            this.defaultIdentifiersEnable = enable;
            return this;
        }

        public GlobalConfig build() {
            return new GlobalConfig(this);
        }
    }
}
