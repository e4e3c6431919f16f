/*
 * Keeps the rectangle and colour of each quad in a vector of Vertex records and replays them on
 * each draw through the shared batch painter. A group-wide offset is added to every quad, so
 * moving the group only changes the offset. All quads use the group's one texture, so they do not
 * break the painter's batch among themselves.
 */
package platforms.Android.tools;

import java.util.Iterator;
import java.util.Vector;

import platforms.Android.GlCanvas;

/**
 * Draws a group of quads that share one texture through the batch painter.
 */
public class QuadGroup {

	private Vector quads;
	private float offsetX = 0f;
	private float offsetY = 0f;
	
	public Texture texture;

	public QuadGroup(int capacity, Texture texture) {
		this.texture = texture;
		quads = new Vector(capacity);
	}

	/**
	 * The returned index is the handle for later setQuadRect and setQuadColor calls. Indices stay
	 * valid until clear is called.
	 */
	public int addQuad(int x, int y, int w, int h) {
		int index = quads.size();
		quads.add(new Vertex());
		setQuadRect(index, x, y, w, h);
		return index;
	}

	public void dispose() {
		// After dispose the group cannot be used again, because every other method reads quads.
		quads = null;
	}
	
	public void setOffset(float x, float y)
	{
		offsetX = x;
		offsetY = y;
	}
	
	public void setQuadRect(int index, float x, float y, float w, float h) {
    	Vertex vertex = (Vertex) quads.elementAt(index);
		vertex.x = x;
    	vertex.y = y;
    	vertex.width = w;
		vertex.height = h;
	}
	
	public void setQuadColor(int index, short r, short g, short b, short a) {
		Vertex vertex = (Vertex) quads.elementAt(index);
		vertex.red = r;
		vertex.green = g;
		vertex.blue = b;
		vertex.alpha = a;
	}
	
	public void draw()
	{
		BatchPainter painter = GlCanvas.batchPainter;
		for (Iterator it = quads.iterator(); it.hasNext();) {
			Vertex quad = (Vertex) it.next();
			// z is always 0, and the Vertex flags are passed as the painter's frame argument.
			painter.draw(texture, quad.x + offsetX, quad.y + offsetY, 0, quad.width, quad.height, quad.red, quad.green, quad.blue, quad.alpha, quad.rotation, quad.flags);
		}
	}
	
	public void clear()
	{
		quads.clear();
	}
}
