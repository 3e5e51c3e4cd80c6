package com.cysanix.fs2.auth;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int fs_auth_provider_base_url = 2131886444;
        public static final int fs_auth_provider_base_url_staging = 2131886445;
        public static final int fs_auth_provider_social_login_base_url = 2131886446;

        private string() {
        }
    }
}
