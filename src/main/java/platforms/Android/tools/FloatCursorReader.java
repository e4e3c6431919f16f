package platforms.Android.tools;

import android.database.Cursor;

import norrolio.gameconsole.services.CursorReader;

/**
 * Reads a column as float, boxed to Float for the CursorReader return.
 */
class FloatCursorReader
   implements CursorReader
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
