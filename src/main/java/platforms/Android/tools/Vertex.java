package platforms.Android.tools;

/**
 * Plain data record; the fields are used directly, with no accessors.
 */
final class Vertex
{
  float x;
  float y;
  float u;
  float v;
  short red;
  short green;
  short blue;
  short alpha;
  float weight;
  int index;
  
  Vertex()
  {
    weight = 0f;
    index = 0;
  }
}
