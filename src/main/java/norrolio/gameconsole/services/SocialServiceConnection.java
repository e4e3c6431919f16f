/*
 * Bridges the Android bind callbacks to a SocialServiceCallback: on connect it turns the binder
 * into an IGameSocialServiceAndroid, either the local object or a proxy, wraps it as a
 * GameSocialService through SocialServiceAdapter and passes it on, while disconnects are forwarded
 * unchanged.
 */
package norrolio.gameconsole.services;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class SocialServiceConnection implements ServiceConnection
{
	final SocialServiceCallback callback;
	
	SocialServiceConnection(SocialServiceCallback callback)
	{
		this.callback = callback;
	}
	
	@Override
	public void onServiceConnected(ComponentName className, IBinder binder) 
    {
		IGameSocialServiceAndroid androidService = GameSocialServiceStub.asInterface(binder);
		GameSocialService service = SocialServiceAdapter.create(androidService);
      
		callback.onConnected(service);
    }

	@Override
	public void onServiceDisconnected(ComponentName arg0) 
	{
		callback.onDisconnected();
	}
}
