/*
 * Adapts ValueWriter to Integer values. write casts the Object to Integer, which throws
 * ClassCastException for other types, and then puts it into the ContentValues under the key.
 */
package platforms.Android.tools;

import android.content.ContentValues;

class IntegerContentSetter
   implements ValueWriter
{
   final CrossAppPrefs prefs;

   IntegerContentSetter(CrossAppPrefs prefs)
   {
      super();
      this.prefs = prefs;
   }

   public void putInteger(ContentValues values,String key,Integer value)
   {
      values.put(key,value);
   }

   @Override
   public void write(ContentValues values,String key,Object value)
   {
      this.putInteger(values,key,((Integer)value));
   }
}
