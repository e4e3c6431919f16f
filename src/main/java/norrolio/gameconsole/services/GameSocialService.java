/*
 * Declares the game-facing social service operations, each reporting failures as
 * SocialServiceException, with getProgress also throwing KeyNotFoundException. The Binder-level
 * IGameSocialServiceAndroid has similar operations but throws RemoteException, and
 * SocialServiceConnection hands callers an instance of this interface built from it through
 * SocialServiceAdapter.
 */
package norrolio.gameconsole.services;

import android.content.Intent;

public interface GameSocialService {

	public abstract void reset() throws SocialServiceException;

	public abstract void setLevel(int level) throws SocialServiceException;

	public abstract void register(String sessionId) throws SocialServiceException;

	public abstract void setValue(String sessionId, float percentage) throws SocialServiceException;

	public abstract int getCount() throws SocialServiceException;

	public abstract boolean isEnabled(int level) throws SocialServiceException;

	public abstract boolean hasKey(String bannerUrl) throws SocialServiceException;

	public abstract boolean checkApp(String appPackageName) throws SocialServiceException;

	public abstract void unregister(String sessionId) throws SocialServiceException;

	public abstract float getProgress(String sessionId) throws SocialServiceException, KeyNotFoundException;

	public abstract String resolveIntent(Intent intent) throws SocialServiceException;

}
