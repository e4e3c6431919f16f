/*
 * Per-vertex record of position, size, short color channels, rotation and flags.
 */
package platforms.Android.tools;

final class Vertex
{
  float x;
  float y;
  float width;
  float height;
  short red;
  short green;
  short blue;
  short alpha;
  float rotation;
  int flags;
  
  Vertex()
  {
    rotation = 0f;
    flags = 0;
  }
}
