/*
 * Adapts ValueWriter to String values. write casts the Object to String, which throws
 * ClassCastException for other types, and then puts it into the ContentValues under the key.
 */
package platforms.Android.tools;

import android.content.ContentValues;

class StringContentSetter
   implements ValueWriter
{
   final CrossAppPrefs prefs;

   StringContentSetter(CrossAppPrefs prefs)
   {
      super();
      this.prefs = prefs;
   }

   @Override
   public void write(ContentValues values,String key,Object value)
   {
      this.putString(values,key,((String)value));
   }

   public void putString(ContentValues values,String key,String value)
   {
      values.put(key,value);
   }
}
