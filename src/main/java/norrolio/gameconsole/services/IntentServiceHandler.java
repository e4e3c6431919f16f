package norrolio.gameconsole.services;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class IntentServiceHandler extends Handler
{
	final IntentService service;
	
	public IntentServiceHandler(IntentService service, Looper looper) 
	{
        super(looper);
        this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		// Runs on the worker thread; the next message waits until this returns.
		service.onHandleIntent((Intent)msg.obj);
	      // Stop the service using the startId, so that we don't stop
	      // the service in the middle of handling another job
	      service.stopSelf(msg.arg1);
	}
}
