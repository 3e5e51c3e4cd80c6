// Stand-in for the Kaltura player SDK (com.kaltura.playersdk), which no registry here serves.
package com.kaltura.playersdk;

import java.util.LinkedHashMap;
import java.util.Map;

/** What the player loads: server, UI config, partner and entry, and extra flashvars (ks, izsession, ...). */
public class KPPlayerConfig {
    private final String serverURL;
    private final String uiConfId;
    private final String partnerId;
    private String entryId;
    private final Map<String, String> extraConfig = new LinkedHashMap<>();

    public KPPlayerConfig(String serverURL, String uiConfId, String partnerId) {
        this.serverURL = serverURL;
        this.uiConfId = uiConfId;
        this.partnerId = partnerId;
    }

    public String getServerURL() {
        return serverURL;
    }

    public String getUiConfId() {
        return uiConfId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public KPPlayerConfig addConfig(String key, String value) {
        extraConfig.put(key, value);
        return this;
    }

    public String getConfig(String key) {
        return extraConfig.get(key);
    }
}
