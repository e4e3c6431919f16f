/*
 * Implements UriCallback by updating uri/path with the shared prefs.values. It adds the affected
 * row count into counts[0], so a single counter totals rows across every URI visited. An
 * IllegalArgumentException from the update is ignored.
 */
package platforms.Android.tools;

import android.net.Uri;

class IntArrayUpdateCallback
   implements UriCallback
{
   final CrossAppPrefs prefs;
   final int[] counts;
   final String path;

   IntArrayUpdateCallback(CrossAppPrefs prefs,int[] counts,String path)
   {
      super();
      this.prefs = prefs;
      this.counts = counts;
      this.path = path;
   }

   @Override
   public void onUri(Uri uri) {
      try {
         this.counts[0] += this.prefs.context.getContentResolver()
            .update(Uri.withAppendedPath(uri,this.path),this.prefs.values,
               null,null);
      }
      catch(IllegalArgumentException e) {
      }
   }
}
