/*
 * Adapts the IGameSocialServiceAndroid binder interface to GameSocialService. create checks and
 * stores the binder, and every method passes its arguments through unchanged and returns the
 * binder's result. Each RemoteException becomes a SocialServiceException that carries only the
 * remote exception's message. getProgress also unpacks a ParcelableFloatResult and throws
 * KeyNotFoundException when its int flag is not 1.
 */
package norrolio.gameconsole.services;

import android.content.Intent;
import android.os.RemoteException;

/**
 * This class wraps the IGameSocialServiceAndroid Android AIDL service. It catches {@link android.os.RemoteException RemoteException}s and
 * throws {@link norrolio.gameconsole.services.SocialServiceException SocialServiceException}s.
 */
public class SocialServiceAdapter implements GameSocialService {
    /**
     * Set only by create, and every method dereferences it, so instances should come from create
     * and not from the implicit no-argument constructor.
     */
    private IGameSocialServiceAndroid androidService;

    /**
     * Returns a GameSocialService with the given IGameSocialServiceAndroid.
     *
     * @param androidService An AIDL service that is allowed to throw RemoteExceptions.
     * @return an AIDL service that will catch RemoteExceptions and throw SocialServiceExceptions.
     */
    static GameSocialService create(final IGameSocialServiceAndroid androidService) {
        // A null binder is rejected here, so instances built through create always hand the
        // forwarding methods a non-null binder.
        if (androidService == null) {
            throw new IllegalArgumentException("androidSocialService cannot be null!");
        }
        final SocialServiceAdapter cloudService = new SocialServiceAdapter();
        cloudService.androidService = androidService;
        return cloudService;
    }

    @Override
    public String resolveIntent(final Intent intent) throws SocialServiceException {
        try {
            return androidService.resolveIntent(intent);
        } catch (final RemoteException e) {
            // Only the message is kept, and each method below repeats the same translation.
            throw new SocialServiceException(e.getMessage());
        }
    }

    @Override
    public void reset() throws SocialServiceException {
        try {
            androidService.reset();
        } catch (final RemoteException e) {
            throw new SocialServiceException(e.getMessage());
        }
    }

    @Override
    public void setLevel(final int level) throws SocialServiceException {
        try {
            androidService.setLevel(level);
        } catch (final RemoteException e) {
            throw new SocialServiceException(e.getMessage());
        }
    }

    @Override
    public void register(final String key) throws SocialServiceException {
        try {
            androidService.register(key);
        } catch (final RemoteException e) {
            throw new SocialServiceException(e.getMessage());
        }
    }

    @Override
    public void setValue(final String key, final float value) throws SocialServiceException {
        try {
            androidService.setValue(key, value);
        } catch (final RemoteException e) {
            throw new SocialServiceException(e.getMessage());
        }
    }

    @Override
    public int getCount() throws SocialServiceException {
        try {
            return androidService.getCount();
        } catch (final RemoteException e) {
            throw new SocialServiceException(e.getMessage());
        }
    }

    @Override
    public boolean isEnabled(final int level) throws SocialServiceException {
        try {
            return androidService.isEnabled(level);
        } catch (final RemoteException e) {
            throw new SocialServiceException(e.getMessage());
        }
    }

    @Override
    public boolean hasKey(final String key) throws SocialServiceException {
        try {
            return androidService.hasKey(key);
        } catch (final RemoteException e) {
            throw new SocialServiceException(e.getMessage());
        }
    }

    @Override
    public boolean checkApp(final String packageName) throws SocialServiceException {
        try {
            return androidService.checkApp(packageName);
        } catch (final RemoteException e) {
            throw new SocialServiceException(e.getMessage());
        }
    }

    @Override
    public void unregister(final String key) throws SocialServiceException {
        try {
            androidService.unregister(key);
        } catch (final RemoteException e) {
            throw new SocialServiceException(e.getMessage());
        }
    }

    @Override
    public float getProgress(final String key) throws SocialServiceException, KeyNotFoundException {
        try {
            final ParcelableFloatResult parcelableFloatResult = androidService.getProgress(key);
            // The int field decides the outcome. A result of (1, 0.75f) returns 0.75, while any
            // other flag, such as 0, raises KeyNotFoundException naming the key.
            if (parcelableFloatResult.getIntValue() == 1)
                return parcelableFloatResult.getFloatValue();
            else
                throw new KeyNotFoundException("Given key \"" + key + "\" was not found in cloud!");
        } catch (final RemoteException e) {
            // KeyNotFoundException thrown above is not a RemoteException, so it skips this catch
            // and reaches the caller unchanged.
            throw new SocialServiceException(e.getMessage());
        }
    }
}
