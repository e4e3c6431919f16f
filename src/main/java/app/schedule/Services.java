package app.schedule;

import android.content.Intent;
import norrolio.gameconsole.services.GameSocialService;
import norrolio.gameconsole.services.SocialServiceException;

/**
 * Static entry point for requesting game console services.
 * <p>
 * Lifecycle: {@link #initializeServices()} → {@link #setSocialService(GameSocialService, Intent)} →
 * {@link #requestService(int, int, Object[], ResultListener, boolean)} → {@link #destroyServices()}.
 */
public final class Services {

    /**
     * Creates and starts the shared request executor. Throws if already initialized.
     */
    final public static void initializeServices() {
        // Only one executor may exist at a time. destroyServices() must run before initializing
        // again.
        if (initialized) {
            throw new RuntimeException("Cannot reinitialize services! Call destroyServices() first!");
        }

        // The executor is started before the flag is set, so isInitialized() never reports true
        // for an unstarted executor.
        service = new SerialExecutor();
        service.start();

        initialized = true;
    }

    /** Active social service. */
    static GameSocialService socialService = null;
    private static SerialExecutor service;
    private static boolean initialized = false;

    /**
     * Submits a social request to the shared executor.
     *
     * @param serviceId must be 0 (the social service)
     * @param requestId inbound action identifier
     * @param params payload; must be non-null
     * @param resultListener callback for the result
     * @param performInBackground forwarded to the executor
     */
    public static void requestService(int serviceId, int requestId, Object[] params, ResultListener resultListener, boolean performInBackground) {
        // The checks run in this order, so a wrong service id is reported before the
        // initialization state.
        if (serviceId != 0) {
            throw new IllegalArgumentException("Unknown service: " + serviceId);
        }

        if (!initialized) {
            throw new RuntimeException("Please call initializeServices() prior to requesting services.");
        }

        if (socialService == null) {
            throw new RuntimeException("Invoke setSocialService() before attempting requests.");
        }

        if (params == null) {
            throw new RuntimeException("Params cannot be null!");
        }

        // Requests go through the single executor in submission order. performInBackground is
        // passed through unchanged.
        service.execute(new SocialRequest(requestId, params, resultListener), performInBackground);
    }

    /**
     * Sets the active social service and passes it what it resolves from the activity intent.
     * Service exceptions are ignored.
     *
     * @param socialService newly constructed handle
     * @param activityIntent intent of the calling activity
     */
    public static void setSocialService(GameSocialService socialService, Intent activityIntent) {
        // The handle is stored before the intent is resolved, so it stays active even if the call
        // below fails.
        Services.socialService = socialService;

        try {
            // SocialServiceException from either call is swallowed. Other runtime exceptions still
            // propagate to the caller.
            Services.socialService.unregister(Services.socialService.resolveIntent(activityIntent));
        } catch (SocialServiceException e) {
        }
    }

    /**
     * Shuts down the shared executor. Throws if services are not initialized.
     */
    final static public void destroyServices() {
        // Calling this twice, or before initializeServices(), throws. socialService is left set
        // after shutdown.
        if (!initialized) {
            throw new IllegalStateException("Services were already destroyed!");
        }

        service.shutdown();

        initialized = false;
    }

    /** @return true when {@link #initializeServices()} has been invoked and not yet shut down. */
    public static final boolean isInitialized() {
        return initialized;
    }
}
