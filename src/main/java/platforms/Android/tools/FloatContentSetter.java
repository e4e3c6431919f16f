/*
 * Adapts ValueWriter to Float values. write casts the Object to Float, so any other type throws
 * ClassCastException, and then puts it into the ContentValues under the key.
 */
package platforms.Android.tools;

import android.content.ContentValues;

class FloatContentSetter
   implements ValueWriter
{
   final CrossAppPrefs prefs;

   FloatContentSetter(CrossAppPrefs prefs)
   {
      super();
      this.prefs = prefs;
   }

   public void putFloat(ContentValues values,String key,Float value)
   {
      values.put(key,value);
   }

   @Override
   public void write(ContentValues values,String key,Object value)
   {
      this.putFloat(values,key,((Float)value));
   }
}
