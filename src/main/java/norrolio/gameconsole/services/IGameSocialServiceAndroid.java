/*
 * Binder-level contract shared by GameSocialServiceProxy and GameSocialServiceStub, with each
 * method carried by one transaction code and every call able to throw RemoteException when the
 * remote side fails. Argument order here matches the order both sides write and read parcels, and
 * getProgress may return null, which crosses the boundary as a 0 flag.
 */
package norrolio.gameconsole.services;

import android.content.Intent;
import android.os.IInterface;
import android.os.RemoteException;

public interface IGameSocialServiceAndroid extends IInterface {
	public int getValue(int level) throws RemoteException;
	public String resolveIntent(Intent intent) throws RemoteException;
	public void reset() throws RemoteException;
	public void setPoints(int p1 ,int p2) throws RemoteException;
	public void register(String type) throws RemoteException;
	public void setValue(String type,float percentage ) throws RemoteException;
	public int getCount() throws RemoteException;
	public void setLevel(int p1 ) throws RemoteException;
	public boolean hasKey(String bannerUrl) throws RemoteException;
	public boolean isEnabled(int level) throws RemoteException;
	public boolean checkApp(String bannerUrl) throws RemoteException;
	public void unregister(String type) throws RemoteException;
	public ParcelableFloatResult getProgress(String sessionId) throws RemoteException;
}
