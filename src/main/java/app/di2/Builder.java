/*
 * Collects the one module the component needs and passes itself to the AppComponent constructor;
 * appModule() must be called before build(), or build() throws NullPointerException.
 */
package app.di2;

import java.util.Objects;

/** Builds the component from its module, the way Dagger's generated builders do. */
public final class Builder {
    private AppModule appModule;

    public Builder appModule(AppModule appModule) {
        this.appModule = Objects.requireNonNull(appModule);
        return this;
    }

    public AppComponent build() {
        Objects.requireNonNull(appModule, "AppModule must be set");
        return new AppComponent(appModule, this);
    }
}
