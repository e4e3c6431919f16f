/*
 * Lets Parcel code rebuild ParcelableFloatResult objects, reading a float then an int in the order
 * writeToParcel writes them.
 */
package norrolio.gameconsole.services;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableFloatResultCreator implements Parcelable.Creator 
{
	@Override
	public ParcelableFloatResult createFromParcel(Parcel parcel) 
	{
		return new ParcelableFloatResult(parcel);
	}

	@Override
	public ParcelableFloatResult[] newArray(int size) 
	{
		return new ParcelableFloatResult[size];
	}
}
