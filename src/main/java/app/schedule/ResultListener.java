package app.schedule;

/**
 * Callback interface from internal APIs.
 */
public interface ResultListener
{

    /**
     * error carries the status: 0 for not found, 1 for completed, 2 for a service failure.
     */
    public abstract void onResult(int type, int request, Object result, int error);
}
