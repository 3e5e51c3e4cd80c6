/*
 * One class stands in for a whole family of providers. Each instance is tied to an AppModule and a
 * fixed index, and get() maps that index to one module method. The component builds one instance
 * for each product it needs, and every get() calls the module again.
 */
package app.di2;

/**
 * Provider of one of AppModule's products, picked by index (the index list is in AppModule);
 * each get() asks the module again, so caching is left to the DoubleCheck wrappers of the
 * component.
 */
public final class BlockResultMappers implements javax.inject.Provider {
    private final AppModule module;
    /**
     * Fixed at construction, and only 0 through 20 name a product; for example, index 7 makes
     * get() return module.ioScheduler().
     */
    private final int index;

    public BlockResultMappers(AppModule module, int index) {
        this.module = module;
        this.index = index;
    }

    @Override
    public Object get() {
        switch (index) {
            case 0: return module.articleFeedApi();
            case 1: return module.broadcastersService();
            case 2: return module.bridgeClientId();
            case 3: return module.coroutineDispatchers();
            case 4: return module.entitlementsDataSource();
            case 5: return module.footballFixturesRepo();
            case 6: return module.iapRepository();
            case 7: return module.ioScheduler();
            case 8: return module.marketingInfoService();
            case 9: return module.footballMatchRepository();
            case 10: return module.eventBus();
            case 11: return module.nonOptaFixtures();
            case 12: return module.profileDataSource();
            case 13: return module.registrationService();
            case 14: return module.remoteConfigUrls();
            case 15: return module.sharedPreferences();
            case 16: return module.teamId();
            case 17: return module.telephonyManager();
            case 18: return module.tokenStore();
            case 19: return module.trackingBroadcaster();
            case 20: return module.mainScheduler();
            // An index outside 0 to 20 is not caught at construction. It fails only on the first
            // get(), so a wrong index shows up only when that product is first requested.
            default: throw new IllegalArgumentException("No AppModule product " + index);
        }
    }
}
