/*
 * Clears requesting, so later ad callbacks don't schedule refreshes; the view itself is not
 * called.
 */
package platforms.Android.ads;

class MillennialStopTask implements Runnable
{
	final MillennialProvider owner;

	MillennialStopTask(MillennialProvider pOwner)
	{
		owner = pOwner;
	}
	
	@Override
	public void run()
	{
		owner.requesting = false;
	}
}
