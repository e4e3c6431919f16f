/*
 * Client side of the Binder interface: each method writes the interface token and its arguments
 * into a pooled Parcel, calls transact with a fixed code, rethrows any remote exception via
 * readException, then reads the reply. The codes and the argument order must match the switch in
 * GameSocialServiceStub.onTransact exactly, or calls reach the wrong method or misread their
 * arguments. Both parcels are recycled in finally so they go back to the pool even when transact
 * or readException throws.
 */
package norrolio.gameconsole.services;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class GameSocialServiceProxy implements IGameSocialServiceAndroid
{
	/**
	 * Binder of the remote service; also returned by asBinder.
	 */
	private IBinder remote;

	GameSocialServiceProxy(IBinder remote)
	{
		this.remote = remote;
	}
	
	@Override
	public int getValue(int level) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try
		{
			// The token lets the stub's enforceInterface reject parcels meant for another
			// interface.
			data.writeInterfaceToken("norrolio.gameconsole.services.IGameSocialServiceAndroid");
			data.writeInt(level);
			// The stub dispatches code 5 to getValue; flags 0 makes this a blocking two-way call
			// that fills reply.
			remote.transact(5, data, reply, 0);
			// Throws here when the stub wrote an exception instead of writeNoException, so it must
			// come before any result is read.
			reply.readException();
			result = reply.readInt();
		}
		finally
		{
			// The result is copied out before recycling, so it stays valid after both parcels
			// return to the pool.
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public String resolveIntent(Intent intent) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		String result;
		try
		{
			data.writeInterfaceToken("norrolio.gameconsole.services.IGameSocialServiceAndroid");
			// A leading int says whether an Intent follows, 1 then the Intent or 0 for null; the
			// stub reads the same flag to rebuild the Intent or pass null.
			if (intent != null)
			{
				data.writeInt(1);
				intent.writeToParcel(data, 0);
			}
			else
			{
				data.writeInt(0);
			}

			remote.transact(13, data, reply, 0);
			reply.readException();
			result = reply.readString();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public void reset() throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("norrolio.gameconsole.services.IGameSocialServiceAndroid");
			remote.transact(7, data, reply, 0);
			reply.readException();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setPoints(int p1, int p2) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("norrolio.gameconsole.services.IGameSocialServiceAndroid");
			data.writeInt(p1);
			// p1 is written before p2, the order in which the stub reads them.
			data.writeInt(p2);
			remote.transact(4, data, reply, 0);
			reply.readException();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void register(String type) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("norrolio.gameconsole.services.IGameSocialServiceAndroid");
			data.writeString(type);
			remote.transact(1, data, reply, 0);
			reply.readException();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setValue(String type, float percentage) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("norrolio.gameconsole.services.IGameSocialServiceAndroid");
			data.writeString(type);
			// String then float, matching the stub's read order for code 12.
			data.writeFloat(percentage);
			remote.transact(12, data, reply, 0);
			reply.readException();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public IBinder asBinder()
	{
		return remote;
	}

	@Override
	public int getCount() throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try
		{
			data.writeInterfaceToken("norrolio.gameconsole.services.IGameSocialServiceAndroid");
			remote.transact(10, data, reply, 0);
			reply.readException();
			result = reply.readInt();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public void setLevel(int p) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("norrolio.gameconsole.services.IGameSocialServiceAndroid");
			data.writeInt(p);
			remote.transact(8, data, reply, 0);
			reply.readException();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public boolean hasKey(String type) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try
		{
			data.writeInterfaceToken("norrolio.gameconsole.services.IGameSocialServiceAndroid");
			data.writeString(type);
			remote.transact(2, data, reply, 0);
			reply.readException();
			// Booleans travel as ints; the stub writes 1 or 0, and any nonzero value is read as
			// true.
			result = 0 != reply.readInt();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public boolean isEnabled(int level) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try
		{
			data.writeInterfaceToken("norrolio.gameconsole.services.IGameSocialServiceAndroid");
			data.writeInt(level);
			remote.transact(9, data, reply, 0);
			reply.readException();
			result = 0 != reply.readInt();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public boolean checkApp(String bannerUrl) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try
		{
			data.writeInterfaceToken("norrolio.gameconsole.services.IGameSocialServiceAndroid");
			data.writeString(bannerUrl);
			// Code 3 is routed by the stub to checkApp, with the string as its argument.
			remote.transact(3, data, reply, 0);
			reply.readException();
			result = 0 != reply.readInt();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public void unregister(String type) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("norrolio.gameconsole.services.IGameSocialServiceAndroid");
			data.writeString(type);
			remote.transact(6, data, reply, 0);
			reply.readException();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public ParcelableFloatResult getProgress(String type) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		ParcelableFloatResult result;
		try
		{
			data.writeInterfaceToken("norrolio.gameconsole.services.IGameSocialServiceAndroid");
			data.writeString(type);
			remote.transact(11, data, reply, 0);
			reply.readException();
			// A leading 0 means the service returned null, so null is returned here; otherwise the
			// float and int that follow are read into a new ParcelableFloatResult.
			result = 0 != reply.readInt() ? (ParcelableFloatResult) ParcelableFloatResult.CREATOR.createFromParcel(reply) : null;
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
		return result;
	}
}
