package platforms.Android.tools;

import android.database.Cursor;

import norrolio.gameconsole.services.CursorValueReader;

/**
 * Reads a column as float, boxed to Float for the CursorValueReader return.
 */
class FloatCursorReader
   implements CursorValueReader
{
   final CrossAppPrefs prefs;

   FloatCursorReader(CrossAppPrefs prefs)
   {
      super();
      this.prefs = prefs;
   }

   @Override
   public Float readValue(Cursor cursor,int column)
   {
      return cursor.getFloat(column);
   }
}
