package com.alvobex.passport;

/**
 * The name the host app's session code (UserSessionManager) uses for the passport singleton. The
 * work is PassportManager's; this only hands that instance out.
 */
public final class PassportClient {

    private PassportClient() {
    }

    public static PassportManager getInstance() {
        return PassportManager.getInstance();
    }
}
