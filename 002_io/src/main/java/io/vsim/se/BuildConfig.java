package io.vsim.se;

/** Build choice of the secure environment that holds the card keys. */
public final class BuildConfig {
    public enum SeEnv {
        TEE
    }

    public static final SeEnv SE_ENV_CHOICE = SeEnv.TEE;

    private BuildConfig() {
    }
}
