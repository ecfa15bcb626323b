package accountinfo;

/**
 * Passport delegate: its SDK level, its listener registrar and its account data source.
 */
public interface BlurInfoSource {
    int getLevel();

    AccountUpdateRegistrar getConfig();

    AccountInfoProvider getStatus();
}
