package accountinfo;

/**
 * Passport delegate: its SDK level, its listener registrar and its account data source.
 */
public interface AccountDelegate {
    int getLevel();

    AccountUpdateRegistrar getUpdateRegistrar();

    AccountInfoProvider getInfoProvider();
}
