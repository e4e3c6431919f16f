/*
 * Runs each start request's Intent on one background HandlerThread, one at a time in arrival
 * order, via IntentServiceHandler, which calls onHandleIntent and then stopSelf with that
 * request's startId. onCreate must run before onStart, since it creates the looper and handler.
 */
package norrolio.gameconsole.services;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

public abstract class IntentService extends Service
{
	private volatile Looper looper;
	private volatile IntentServiceHandler serviceHandler;
	private String serviceName;
	
	public IntentService(String name)
	{
		super();
		serviceName = name;
	}

	protected abstract void onHandleIntent(Intent intent);
	
	@Override
	public IBinder onBind(Intent arg0)
	{
		return null;
	}
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		HandlerThread thread = new HandlerThread("IntentService[" + serviceName + "]");
		thread.start();
		
		looper = thread.getLooper();
	    serviceHandler = new IntentServiceHandler(this, looper);
	}
	
	@Override
	public void onDestroy()
	{
		// Ends the worker thread's loop; messages still queued are dropped.
		looper.quit();
	}
	
	@Override
	public void onStart(Intent intent, int startId)
	{
	    Message msg = serviceHandler.obtainMessage();
	    msg.arg1 = startId;
	    msg.obj = intent;
	    serviceHandler.sendMessage(msg);
	}

}
