/*
 * Callback that receives a LabeledValue item together with a result object.
 */
package app.core;

public interface ResultCallback {
    void onResult(LabeledValue item, Object result);
}
