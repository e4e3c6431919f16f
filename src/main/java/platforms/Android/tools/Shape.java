/*
 * Builds and draws OpenGL ES 1.1 meshes for ellipses, rectangles, rounded rectangles and stadium
 * shapes, using MeshBuilder to turn vertices into a Shape. Rounded-rectangle meshes are cached in
 * two static PriorityCaches keyed by a hash of their six numbers, so repeated calls reuse one
 * Shape. To draw, call loadBuffers to create the VertexBuffer handles, then beginDraw to flush the
 * batch painter, set client state and bind them. draw then issues glDrawElements, endDraw releases
 * the handles, and dispose deletes them.
 */
package platforms.Android.tools;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL11;

import platforms.Android.GlCanvas;

public class Shape
   {
      /**
       * Holds the outline meshes built by createSmallRoundRect, keyed by roundRectKey.
       */
      private static PriorityCache roundRectCache = new PriorityCache
         (new CountingPool());
      /**
       * Holds the filled fan meshes built by createRoundRect, keyed by roundRectKey.
       */
      private static PriorityCache smallRoundRectCache = new PriorityCache
         (new CountingPool());
      private FloatBuffer vertexBuffer;
      private ShortBuffer indexBuffer;
      /**
       * Number of indices drawn, taken from the index buffer's limit in setBuffers.
       */
      private int indexCount;
      private int drawMode;
      /**
       * Packed ARGB color; setColor splits it into the four float channels below.
       */
      private int color;
      private float alpha;
      private float red;
      private float green;
      private float blue;
      /**
       * GPU buffer handles, created lazily by loadBuffers and cleared by dispose.
       */
      private VertexBuffer vertexHandle;
      private VertexBuffer indexHandle;
      
      public Shape(int mode)
      {
         drawMode = mode;
      }
      
      /**
       * Outlines an ellipse inscribed in the box using 24 steps from 0 to 360 degrees, so the
       * first and last points coincide on the loop.
       */
      public static Shape createOval(float x,float y,float width,
         float height)
      {
         MeshBuilder builder = new MeshBuilder(GlCanvas.gl11.GL_LINE_LOOP);
         Shape.addArc(24,width / 2,height / 2,x + width / 2,y + height / 2,0,
            360,builder);
         return builder.build();
      }
      
      public static Shape createRoundRect(float x,float y,float width,
         float height,float cornerWidth,float cornerHeight)
      {
         int key = Shape.roundRectKey(x,y,width,height,cornerWidth,
            cornerHeight);
         // A hit returns the same Shape instance built earlier for these numbers.
         Shape shape = (Shape)Shape.smallRoundRectCache.get(key);
         if(shape == null)
         {
            // When the corners span at least half the width or height, no straight edge remains,
            // so the fully rounded form is used. Example: width 20 with cornerWidth 10 gives 20 >=
            // 20.
            if(2f * cornerWidth >= width || 2f * cornerHeight >= height)
            {
               shape = Shape.createCapsule(x,y,width,height);
            }
            else
            {
               MeshBuilder builder = new MeshBuilder(GlCanvas.gl11.GL_TRIANGLE_FAN);
               // The centre is the fan's hub. The four corner arcs continue through 180 to 450
               // degrees so that consecutive arcs meet.
               builder.addVertex(x + width / 2,y + height / 2,0);
               Shape.addArc(6,cornerWidth,cornerHeight,x + cornerWidth,y + cornerHeight,180,
                  270,builder);
               Shape.addArc(6,cornerWidth,cornerHeight,x + width - cornerWidth,
                  y + cornerHeight,270,360,builder);
               Shape.addArc(6,cornerWidth,cornerHeight,x + width - cornerWidth,
                  y + height - cornerHeight,0,90,builder);
               Shape.addArc(6,cornerWidth,cornerHeight,x + cornerWidth,
                  y + height - cornerHeight,90,180,builder);
               // Repeats the first arc's start point, (x, y + cornerHeight), so the fan closes.
               builder.addVertex(x,y + cornerHeight,0);
               shape = builder.build();
            }
            Shape.smallRoundRectCache.put(key,shape);
         }
         return shape;
      }
      
      public static Shape createRect(int x,int y,int width,int height,
         boolean filled)
      {
         // Lists the four corners in order. A filled rectangle uses a fan; otherwise a line loop
         // draws the outline.
         MeshBuilder builder = new MeshBuilder(filled?GlCanvas.gl11.GL_TRIANGLE_FAN:
            GlCanvas.gl11.GL_LINE_LOOP);
         builder.addVertex(x,y,0);
         builder.addVertex(x + width,y,0);
         builder.addVertex(x + width,y + height,0);
         builder.addVertex(x,y + height,0);
         return builder.build();
      }
      
      public static void clearCaches()
      {
         Shape.roundRectCache.clear();
         Shape.smallRoundRectCache.clear();
      }
      
      /**
       * Appends precision + 1 points, so both end angles are included and adjacent arcs share a
       * join. Every caller passes spans that divide evenly (360/24, 90/6, 180/12), which gives
       * 15-degree steps.
       */
      private static void addArc(int precision,float radiusX,float radiusY,
         float offsetX,float offsetY,int beginAngle,int endAngle,
         MeshBuilder builder)
      {
         float angle = (float)Math.toRadians((endAngle - beginAngle) / precision);
         float theta = (float)Math.toRadians((double)beginAngle);
         for(int i = 0; i <= precision; i++)
         {
            builder.addVertex((float)(radiusX * Math.cos((double)theta)) + offsetX,
               (float)(radiusY * Math.sin((double)theta)) + offsetY,0);
            theta += angle;
         }
      }
      
      public static Shape createStar(float x,float y,float width,float height)
      {
         int precision = 24;
         float theta = 0f;
         float angle = (float)Math.toRadians(360 / (double)precision);
         MeshBuilder builder = new MeshBuilder(GlCanvas.gl11.GL_TRIANGLE_FAN);
         float dx = x + width / 2;
         float dy = y + height / 2;
         // Builds a filled ellipse: a centre hub, then 24 rim points 15 degrees apart starting at
         // angle 0.
         builder.addVertex(dx,dy,0);
         for(int i = 0; i < precision; i++)
         {
            builder.addVertex((float)(width * Math.cos((double)theta) / 2) + dx,
               (float)(height * Math.sin((double)theta) / 2) + dy,0);
            theta += angle;
         }
         // The loop stops after 23 steps, so the angle-0 rim point is added again to close the
         // fan.
         builder.addVertex(x + width,dy,0);
         return builder.build();
      }
      
      /**
       * Outline counterpart of createRoundRect. It uses a line loop with no centre vertex and
       * caches in roundRectCache.
       */
      public static Shape createSmallRoundRect(float x,float y,float width,
         float height,float cornerWidth,float cornerHeight)
      {
         int key = Shape.roundRectKey(x,y,width,height,cornerWidth,
            cornerHeight);
         Shape shape = (Shape)Shape.roundRectCache.get(key);
         if(shape == null)
         {
            if(2f * cornerWidth >= width || 2f * cornerHeight >= height)
            {
               shape = Shape.createRoundEnds(x,y,width,height);
            }
            else
            {
               MeshBuilder builder = new MeshBuilder(GlCanvas.gl11.GL_LINE_LOOP);
               int precision = 6;
               Shape.addArc(precision,cornerWidth,cornerHeight,x + cornerWidth,
                  y + cornerHeight,180,270,builder);
               Shape.addArc(precision,cornerWidth,cornerHeight,
                  x + width - cornerWidth,y + cornerHeight,270,360,builder);
               Shape.addArc(precision,cornerWidth,cornerHeight,
                  x + width - cornerWidth,y + height - cornerHeight,0,90,builder);
               Shape.addArc(precision,cornerWidth,cornerHeight,x + cornerWidth,
                  y + height - cornerHeight,90,180,builder);
               shape = builder.build();
            }
            Shape.roundRectCache.put(key,shape);
         }
         return shape;
      }
      
      /**
       * Joins the six floats with underscores and hashes the text. For example, 0, 0, 10, 5, 2, 2
       * gives "0.0_0.0_10.0_5.0_2.0_2.0_" before hashing.
       */
      private static int roundRectKey(float x,float y,float width,float height,
         float cornerWidth,float cornerHeight)
      {
         StringBuilder sb = new StringBuilder();
         sb.append(x);
         sb.append("_");
         sb.append(y);
         sb.append("_");
         sb.append(width);
         sb.append("_");
         sb.append(height);
         sb.append("_");
         sb.append(cornerWidth);
         sb.append("_");
         sb.append(cornerHeight);
         sb.append("_");
         return sb.toString().hashCode();
      }
      
      /**
       * Outlines a stadium shape, and an equal width and height falls back to an oval. Otherwise
       * two 12-step half circles of radius half the shorter side sit at the ends. They span 90 to
       * 270 and 270 to 450 degrees for wide boxes, and 180 to 360 and 0 to 180 for tall ones.
       */
      private static Shape createRoundEnds(float x,float y,float width,
         float height)
      {
         if(width == height)
         {
            return Shape.createOval(x,y,width,height);
         }
         MeshBuilder builder = new MeshBuilder(GlCanvas.gl11.GL_LINE_LOOP);
         int precision = 12;
         if(width > height)
         {
            Shape.addArc(precision,height / 2,height / 2,height / 2 + x,
               height / 2 + y,90,270,builder);
            Shape.addArc(precision,height / 2,height / 2,x + width - height / 2,
               height / 2 + y,270,450,builder);
         }
         else
         {
            Shape.addArc(precision,width / 2,width / 2,width / 2 + x,width / 2 + y,180,
               360,builder);
            Shape.addArc(precision,width / 2,width / 2,width / 2 + x,
               y + height - width / 2,0,180,builder);
         }
         return builder.build();
      }
      
      /**
       * Filled form of createRoundEnds, built as a fan around the box centre, and a square box
       * delegates to createStar.
       */
      private static Shape createCapsule(float x,float y,float width,
         float height)
      {
         if(width == height)
         {
            return Shape.createStar(x,y,width,height);
         }
         MeshBuilder builder = new MeshBuilder(GlCanvas.gl11.GL_TRIANGLE_FAN);
         int precision = 12;
         builder.addVertex(width / 2 + x,height / 2 + y,0);
         if(width > height)
         {
            Shape.addArc(precision,height / 2,height / 2,height / 2 + x,
               height / 2 + y,90,270,builder);
            Shape.addArc(precision,height / 2,height / 2,x + width - height / 2,
               height / 2 + y,270,450,builder);
            // Repeats the first arc's start point (at 90 degrees) to close the fan; the same
            // applies at 180 degrees for tall boxes below.
            builder.addVertex(height / 2 + x,y + height,0);
         }
         else
         {
            Shape.addArc(precision,width / 2,width / 2,width / 2 + x,width / 2 + y,180,
               360,builder);
            Shape.addArc(precision,width / 2,width / 2,width / 2 + x,
               y + height - width / 2,0,180,builder);
            builder.addVertex(x,width / 2 + y,0);
         }
         return builder.build();
      }
      
      public void setColor(int value)
      {
         this.color = value;
         // Example: 0x80FF0000 gives alpha 128/255, about 0.5, with red 1 and green and blue 0.
         // The 0xFF mask discards the sign bits copied in by the shift.
         this.alpha = (this.color >> 24 & 0xFF) / 255f;
         this.red = (this.color >> 16 & 0xFF) / 255f;
         this.green = (this.color >> 8 & 0xFF) / 255f;
         this.blue = (this.color & 0xFF) / 255f;
      }
      
      public void setBuffers(FloatBuffer vertexBuffer,ShortBuffer indexBuffer)
      {
         this.vertexBuffer = vertexBuffer;
         this.indexBuffer = indexBuffer;
         // Because the count comes from limit(), the index buffer must already be limited to its
         // filled length.
         this.indexCount = indexBuffer.limit();
      }
      
      public void loadBuffers()
      {
         // Each handle is created only once, so setBuffers must run before the first call.
         if(this.vertexHandle == null)
         {
            this.vertexHandle = VertexBuffer.ofFloats(this.vertexBuffer);
         }
         if(this.indexHandle == null)
         {
            this.indexHandle = VertexBuffer.ofShorts(this.indexBuffer);
         }
      }
      
      public void drawElements(int mode)
      {
         GL11 gl = GlCanvas.gl11;
         // The zero offsets read from the buffers bound in beginDraw, at three floats per vertex.
         gl.glVertexPointer(3,gl.GL_FLOAT,0,0);
         GlUtil.logGlError("GLShape::draw()");
         // Alpha is passed as 1 here, whatever setColor stored.
         gl.glColor4f(this.red,this.green,this.blue,1f);
         gl.glDrawElements(mode,this.indexCount,gl.GL_UNSIGNED_SHORT,0);
         GlUtil.logGlError("GLShape::draw()");
      }
      
      public void draw()
      {
         this.drawElements(this.drawMode);
      }
      
      public void beginDraw()
      {
         // Flushes pending batched drawing before client state changes and texturing is disabled.
         // The handles must already exist from loadBuffers.
         GlCanvas.batchPainter.flush();
         GL11 gl = GlCanvas.gl11;
         gl.glDisableClientState(gl.GL_TEXTURE_COORD_ARRAY);
         gl.glDisableClientState(gl.GL_COLOR_ARRAY);
         gl.glDisable(gl.GL_TEXTURE_2D);
         gl.glEnableClientState(gl.GL_VERTEX_ARRAY);
         gl.glDisableClientState(gl.GL_NORMAL_ARRAY);
         this.vertexHandle.rebind();
         this.indexHandle.rebind();
      }
      
      public void endDraw()
      {
         // Undoes beginDraw by releasing both handles and disabling the vertex array.
         this.vertexHandle.release();
         this.indexHandle.release();
         GlCanvas.gl11.glDisableClientState(GlCanvas.gl11.GL_VERTEX_ARRAY);
      }
      
      public void dispose()
      {
         // Deletes and nulls each handle, so a repeated dispose does nothing and a later
         // loadBuffers creates fresh ones.
         if(this.vertexHandle != null)
         {
            this.vertexHandle.delete();
            this.vertexHandle = null;
         }
         if(this.indexHandle != null)
         {
            this.indexHandle.delete();
            this.indexHandle = null;
         }
      }
   }
