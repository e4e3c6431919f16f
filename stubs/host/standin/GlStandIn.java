// Stand-in for the device's OpenGL ES (GL10/GL11), which does not exist on this host: it takes
// every GL call, hands out buffer and texture names, names a renderer, and counts what each frame
// draws (quads from the batch painter, shapes from GL draw calls) so that a run can show it.
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class GlStandIn implements InvocationHandler {
    /** Frames finished (buffer swaps) so far. */
    public static int frames;
    /** Quads, batches and shape draw calls of the frame being drawn. */
    public static int quads, batches, shapes;
    /** The same counts for the last finished frame. */
    public static int lastQuads, lastBatches, lastShapes;

    private int nextName = 1;

    /** A GL object for a new context. */
    static GL newGl() {
        return (GL) Proxy.newProxyInstance(GlStandIn.class.getClassLoader(),
                new Class<?>[] { GL.class, GL10.class, GL11.class }, new GlStandIn());
    }

    static void endFrame() {
        frames++;
        lastQuads = quads;
        lastBatches = batches;
        lastShapes = shapes;
        quads = batches = shapes = 0;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (name.equals("glGetString")) {
            return "host GL stand-in";
        }
        if ((name.equals("glGenBuffers") || name.equals("glGenTextures")) && args[1] instanceof int[]) {
            int[] names = (int[]) args[1];
            for (int i = 0; i < (Integer) args[0]; i++) {
                names[(Integer) args[2] + i] = nextName++;
            }
        }
        if (name.equals("glDrawArrays") || name.equals("glDrawElements")) {
            shapes++;
        }
        Class<?> type = method.getReturnType();
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        return null;
    }
}
