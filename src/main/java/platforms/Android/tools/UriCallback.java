/*
 * Declares a callback that receives one content URI per call.
 */
package platforms.Android.tools;

import android.net.Uri;

interface UriCallback
{
   void onUri(Uri uri);
}
