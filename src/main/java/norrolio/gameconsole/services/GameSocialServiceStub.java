/*
 * Service side of the Binder interface: a concrete subclass implements IGameSocialServiceAndroid,
 * and this class turns incoming transactions into calls on it. onTransact checks the interface
 * token, reads arguments in the order the proxy wrote them, calls the method, then writes
 * writeNoException followed by any result. asInterface gives clients either the local object or a
 * GameSocialServiceProxy for a given binder.
 */
package norrolio.gameconsole.services;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class GameSocialServiceStub extends Binder implements IGameSocialServiceAndroid {

	public GameSocialServiceStub()
	{
		// Registers this object under the descriptor so queryLocalInterface in the same process
		// returns it directly instead of a proxy.
		this.attachInterface(this, "norrolio.gameconsole.services.IGameSocialServiceAndroid");
	}
	public static IGameSocialServiceAndroid asInterface(IBinder obj)
	{
		if ((obj==null)){
			return null;
		}
		// Non-null only when the binder lives in this process, in which case calls skip parceling;
		// a remote binder is wrapped in a proxy.
		IInterface iin = obj.queryLocalInterface("norrolio.gameconsole.services.IGameSocialServiceAndroid");
		if (((iin!=null)&&(iin instanceof IGameSocialServiceAndroid))){
			return ((IGameSocialServiceAndroid)iin);
		}
		return new GameSocialServiceProxy(obj);
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code)
		{
			// Answers the framework's descriptor query without a token check.
			case INTERFACE_TRANSACTION:
			{
				reply.writeString("norrolio.gameconsole.services.IGameSocialServiceAndroid");
				return true;
			}
			case 5:
			{
				// Throws SecurityException if the caller's token names another interface.
				data.enforceInterface("norrolio.gameconsole.services.IGameSocialServiceAndroid");
				int _arg0;
				_arg0 = data.readInt();
				int _result = this.getValue(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case 13:
			{
				data.enforceInterface("norrolio.gameconsole.services.IGameSocialServiceAndroid");
				Intent arg = null;
				// Mirrors the proxy: a 0 flag means a null Intent was sent.
				int tmpInt = data.readInt();
				if (tmpInt != 0)
				{
					arg = Intent.CREATOR.createFromParcel(data);
				}
				String result = this.resolveIntent(arg);
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case 7:
			{
				data.enforceInterface("norrolio.gameconsole.services.IGameSocialServiceAndroid");
				this.reset();
				reply.writeNoException();
				return true;
			}
			case 4:
			{
				data.enforceInterface("norrolio.gameconsole.services.IGameSocialServiceAndroid");
				int p1;
				p1 = data.readInt();
				int p2;
				p2 = data.readInt();
				this.setPoints(p1, p2);
				reply.writeNoException();
				return true;
			}
			case 1:
			{
				data.enforceInterface("norrolio.gameconsole.services.IGameSocialServiceAndroid");
				String arg0;
				arg0 = data.readString();
				this.register(arg0);
				reply.writeNoException();
				return true;
			}
			case 12:
			{
				data.enforceInterface("norrolio.gameconsole.services.IGameSocialServiceAndroid");
				String type;
				type = data.readString();
				float nextProgressValue;
				nextProgressValue = data.readFloat();
				this.setValue(type, nextProgressValue);
				reply.writeNoException();
				return true;
			}
			case 10:
			{
				data.enforceInterface("norrolio.gameconsole.services.IGameSocialServiceAndroid");
				int result = this.getCount();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case 8:
			{
				data.enforceInterface("norrolio.gameconsole.services.IGameSocialServiceAndroid");
				int p;
				p = data.readInt();
				this.setLevel(p);
				reply.writeNoException();
				return true;
			}
			case 2:
			{
				data.enforceInterface("norrolio.gameconsole.services.IGameSocialServiceAndroid");
				String _arg0;
				_arg0 = data.readString();
				boolean _result = this.hasKey(_arg0);
				reply.writeNoException();
				// Booleans are sent as 1 or 0 ints; the proxy reads any nonzero value as true.
				reply.writeInt(((_result)?(1):(0)));
				return true;
			}
			case 9:
			{
				data.enforceInterface("norrolio.gameconsole.services.IGameSocialServiceAndroid");
				int level;
				level = data.readInt();
				boolean _result = this.isEnabled(level);
				reply.writeNoException();
				reply.writeInt(((_result)?(1):(0)));
				return true;
			}
			case 3:
			{
				data.enforceInterface("norrolio.gameconsole.services.IGameSocialServiceAndroid");
				String _arg0;
				_arg0 = data.readString();
				boolean _result = this.checkApp(_arg0);
				reply.writeNoException();
				reply.writeInt(((_result)?(1):(0)));
				return true;
			}
			case 6:
			{
				data.enforceInterface("norrolio.gameconsole.services.IGameSocialServiceAndroid");
				String type;
				type = data.readString();
				this.unregister(type);
				reply.writeNoException();
				return true;
			}
			case 11:
			{
				data.enforceInterface("norrolio.gameconsole.services.IGameSocialServiceAndroid");
				String _arg0;
				_arg0 = data.readString();
				ParcelableFloatResult _result = this.getProgress(_arg0);
				reply.writeNoException();
				// The 1 or 0 flag before the payload lets the proxy return null when the service
				// returned null.
				if ((_result!=null)){
					reply.writeInt(1);
					// ParcelableFloatResult writes its float then its int whatever the flags,
					// matching the order its parcel constructor reads.
					_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}
				else{
					reply.writeInt(0);
				}
				return true;
			}
		}
		// Unknown codes fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

}
