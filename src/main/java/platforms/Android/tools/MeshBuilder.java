/*
 * Accumulates vertex positions and 16-bit indices in growable arrays, then copies the used part of
 * each into NIO buffers for a Shape. addVertex stores three floats and also appends that vertex's
 * own index, so vertices added only through addVertex are drawn in order. addIndex can append
 * further indices to reuse earlier vertices. vertexCount counts floats, not vertices.
 */
package platforms.Android.tools;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Arrays;

public class MeshBuilder {
	int indexCount = 0;
	int vertexCount = 0;
	float[] vertices;
	short[] indices;
	private int attributes;
	
	public MeshBuilder(int attributes)
	{
		this(attributes, 100);
	}
	
	public MeshBuilder(int attributes, int initialVertexCount)
	{
		// Three floats per vertex, so the default of 100 vertices reserves 300 floats.
		vertices = new float[initialVertexCount * 3];
		indices = new short[200];
		this.attributes = attributes;
	}
	
	public int addVertex(float x, float y, float z) {
		// Dividing the float count by 3 gives the vertex number. Example: after two vertices
		// vertexCount is 6, so the next index is 2.
		int index = vertexCount / 3;
		if (vertexCount + 3 > vertices.length)
			vertices = Arrays.copyOf(vertices, Math.max(vertices.length * 2, vertexCount + 3));
		vertices[vertexCount++] = x; 
		vertices[vertexCount++] = y; 
		vertices[vertexCount++] = z; 
		addIndex(index);
		return index;
	}

	public ShortBuffer buildIndexBuffer() {
		// The buffer is sized to the indices actually used, not to the backing array's length.
		ShortBuffer indexBuffer = ShortBuffer.allocate(indexCount);
		indexBuffer.put(indices, 0, indexCount);
		((Buffer) indexBuffer).position(0);
		return indexBuffer;
	}

	public void addIndex(int index) {
		if (indexCount >= indices.length)
			indices = Arrays.copyOf(indices, Math.max(indices.length * 2, indexCount + 1));
		indices[indexCount++] = (short) index;
	}
	
	public FloatBuffer buildVertexBuffer() {
		// vertexCount is a float count, so the buffer holds exactly the x, y, z values that were
		// added.
		FloatBuffer buffer = FloatBuffer.allocate(vertexCount);
		buffer.put(vertices, 0, vertexCount);
		((Buffer) buffer).position(0);
		return buffer;
	}
	
	public Shape build() {
		Shape shape = new Shape(attributes);
		shape.setBuffers(buildVertexBuffer(), buildIndexBuffer());
		return shape;
	}
}
