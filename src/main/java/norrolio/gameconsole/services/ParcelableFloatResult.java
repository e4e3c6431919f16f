package norrolio.gameconsole.services;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Field order on the parcel is float, then int; the reading constructor and writeToParcel must
 * keep that order.
 */
public final class ParcelableFloatResult implements Parcelable 
{
	private FloatIntPair result = null;
	/**
	 * The creator is required by the Parcelable contract to rebuild instances on the receiving
	 * side.
	 */
	public final static Parcelable.Creator CREATOR = new ParcelableFloatResultCreator();
	
	public ParcelableFloatResult(Parcel parcel) 
	{
		float first = parcel.readFloat();
		int second = parcel.readInt();
		result = new FloatIntPair(first, second);
	}

	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeFloat(result.getFirst());
		dest.writeInt(result.getSecond());
	}

	/**
	 * Gets the int value of the result.
	 * @return The int value of the result.
	 */
	public int getIntValue()
	{
		return result.getSecond();
	}

	/**
	 * Gets the float value of the result.
	 * @return The float value of the result.
	 */
	public float getFloatValue()
	{
		return result.getFirst();
	}
}
