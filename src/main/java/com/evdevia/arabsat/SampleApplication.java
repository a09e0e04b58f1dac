/*
 * Loads the service settings from resources once at startup and holds them, together with the
 * client, in public fields for the rest of the app. onCreate must run before startSession, because
 * the session uses the endpoint, partner id, secret, user id, type and expiry that onCreate sets.
 * startSession builds a client for the endpoint, starts an admin session and stores the returned
 * session id on the client.
 */
package com.evdevia.arabsat;

import com.talsadex.arabsat.R;
import com.kaltura.client.KalturaApiException;
import com.kaltura.client.KalturaClient;
import com.kaltura.client.KalturaConfiguration;
import com.kaltura.client.enums.KalturaSessionType;
import com.webimageloader.ext.ImageLoaderApplication;

public class SampleApplication
        extends ImageLoaderApplication
{
    /**
     * Read from the admin secret resource and passed to the session start call.
     */
    public String secret;
    public int partnerId;
    public KalturaClient client;
    public KalturaSessionType type;
    public String userId;
    public int expiry;
    public String endpoint;
    public String rootCategoryId;
    public String welcomeVideoCategoryId;
    public String playerVersion;
    public String ks;
    public int customDataProfileId;
    public int pageSize;
    public int maxPages;
    public int uiConfId;
    public boolean isTablet;
    public String welcomeVideoEntryId;
    public String entryId;

    @Override
    public void onCreate() {
        // Android requires the superclass onCreate to run in an onCreate override.
        super.onCreate();
        secret = getResources().getString(R.string.adminSecret);
        partnerId = getResources().getInteger(R.integer.partnerId);
        endpoint = getResources().getString(R.string.serviceUrl);
        // The session type is fixed to ADMIN and is not read from resources.
        type = KalturaSessionType.ADMIN;
        userId = getResources().getString(R.string.userId);
        rootCategoryId = getResources().getString(R.string.rootCategoryId);
        welcomeVideoCategoryId = getResources().getString(R.string.welcomeVideoCategoryId);
        playerVersion = getResources().getString(R.string.playerVersion);
        expiry = getResources().getInteger(R.integer.expiry);
        customDataProfileId = getResources().getInteger(R.integer.customDataProfileId);
        pageSize = getResources().getInteger(R.integer.pageSize);
        maxPages = getResources().getInteger(R.integer.maxPages);
        uiConfId = getResources().getInteger(R.integer.uiConfId);
        isTablet = getResources().getBoolean(R.bool.isTablet);
        welcomeVideoEntryId = getResources().getString(R.string.welcome_video_entry_id);

        // The log leaves out the secret, the category ids and the player version.
        System.out.println("Set Application settings: " +
            " partnerId: " + partnerId +
            " endpoint: " + endpoint +
            " type: " + type +
            " userId: " + userId +
            " expiry: " + expiry +
            " customDataProfileId: " + customDataProfileId +
            " pageSize: " + pageSize +
            " maxPages: " + maxPages +
            " uiConfId: " + uiConfId);
    }

    private KalturaConfiguration createClientConfig() {
        KalturaConfiguration config = new KalturaConfiguration();
        config.setEndpoint(endpoint);
        return config;
    }

    public void startSession() {
        KalturaConfiguration config = createClientConfig();
        try {
            // Each call replaces any earlier client, so every call starts a fresh session.
            client = new KalturaClient(config);
            client.setPartnerId(partnerId);
            String ks = client.getSessionService().start(secret, userId, type, partnerId, expiry);
            client.setSessionId(ks);
        } catch (KalturaApiException e) {
            System.err.println("Error starting session in Kaltura: " + e.getMessage());
        }
    }
}
