/*
 * Adapts ValueWriter to Long values. write casts the Object to Long, which throws
 * ClassCastException for other types, and then stores it in the ContentValues under the key.
 */
package platforms.Android.tools;

import android.content.ContentValues;

class LongContentSetter
   implements ValueWriter
{
   final CrossAppPrefs prefs;

   LongContentSetter(CrossAppPrefs prefs)
   {
      super();
      this.prefs = prefs;
   }

   public void putLong(ContentValues values,String key,Long value)
   {
      values.put(key,value);
   }

   @Override
   public void write(ContentValues values,String key,Object value)
   {
      this.putLong(values,key,((Long)value));
   }
}
