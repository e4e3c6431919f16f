/*
 * Wraps a GL buffer object that is created, bound and filled with static data in one step. Static
 * fields track which buffer is bound to the array and element targets, so rebind and unbindAll
 * skip redundant glBindBuffer calls. All binding goes through the private bind so the tracking
 * matches GL; a direct glBindBuffer call elsewhere would leave it stale. delete unbinds the buffer
 * and frees its name.
 */
package platforms.Android.tools;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL11;

import platforms.Android.GlCanvas;

public class VertexBuffer {
    // buffers currently bound to each target
    private static VertexBuffer boundArrayBuffer = null;
    private static VertexBuffer boundElementBuffer = null;
    /**
     * One scratch array shared by all instances for glGenBuffers and glDeleteBuffers.
     */
    private static int[] tmpNames = new int[1];
    private int unusedState = 0;

    private int glName;
    private int target;

    private VertexBuffer(int target, Buffer buffer, int capacity) {
        GL11 gl11 = GlCanvas.gl11;
        this.target = target;
        gl11.glGenBuffers(1, tmpNames, 0);
        glName = tmpNames[0];
        assert glName != 0;
        // The buffer is bound first so that glBufferData fills this buffer.
        bind(this.target, this);
        gl11.glBufferData(this.target, capacity, buffer, GL11.GL_STATIC_DRAW);
        GlUtil.logGlError("VBO::VBO()");
    }

    public static VertexBuffer ofFloats(FloatBuffer buffer) {
        // The capacity is in bytes and counts only the remaining elements. Example: 100 floats
        // from position 0 give 400 bytes, so the buffer should be rewound first, as MeshBuilder's
        // are.
        int capacity = buffer.remaining() * (Float.SIZE / Byte.SIZE);
        return new VertexBuffer(GL11.GL_ARRAY_BUFFER, buffer, capacity);
    }

    public static VertexBuffer ofShorts(ShortBuffer buffer) {
        int capacity = buffer.remaining() * (Short.SIZE / Byte.SIZE);
        return new VertexBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, buffer,
                capacity);
    }

    private static void bind(int target, VertexBuffer buffer) {
        GL11 gl11 = GlCanvas.gl11;
        if (buffer != null) {
            gl11.glBindBuffer(target, buffer.glName);
            GlUtil.logGlError("VBO::bindBuffer()");
        } else {
            gl11.glBindBuffer(target, 0);
            GlUtil.logGlError("VBO::bindBuffer()");
        }

        // Only these two targets are tracked; binds to any other target are not recorded.
        if (target == GL11.GL_ARRAY_BUFFER) {
            boundArrayBuffer = buffer;
        } else if (target == GL11.GL_ELEMENT_ARRAY_BUFFER) {
            boundElementBuffer = buffer;
        }
    }

    public static void unbindAll() {
        if (boundArrayBuffer != null) {
            bind(GL11.GL_ARRAY_BUFFER, null);
        }
        if (boundElementBuffer != null) {
            bind(GL11.GL_ELEMENT_ARRAY_BUFFER, null);
        }
    }

    public void rebind() {
        GL11 gl11 = GlCanvas.gl11;
        // Binds only when another buffer, or none, is tracked as bound to this target.
        if (target == GL11.GL_ARRAY_BUFFER && boundArrayBuffer != this) {
            bind(target, this);
        } else if (target == GL11.GL_ELEMENT_ARRAY_BUFFER
                && boundElementBuffer != this) {
            bind(target, this);
        }
    }

    public void release() {
    }

    public void delete() {
        GL11 gl11 = GlCanvas.gl11;
        bind(target, null);
        // The GL name is freed only on a hardware renderer and only if it is still non-zero.
        if (!GlUtil.isSoftwareRenderer() && glName != 0) {
            tmpNames[0] = glName;
            gl11.glDeleteBuffers(1, tmpNames, 0);
        }
        // A zero name marks the buffer as deleted, so a later delete call does no GL deletion.
        glName = 0;
    }
}
