package platforms.Android.tools;

// Wrapper class holding a settable object field.
class ObjectHolder
{
	private Object value;

	public ObjectHolder(Object object)
	{
		this.value = object;
	}

	public Object getValue()
	{
		return value;
	}

	public void setValue(Object object)
	{
		this.value = object;
	}
}
