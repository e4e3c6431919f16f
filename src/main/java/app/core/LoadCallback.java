/*
 * Stores each reply's object and status in GameApi's shared result fields.
 */
package app.core;

import app.schedule.ResultListener;

final class LoadCallback implements ResultListener {
    @Override
    public void onResult(int i, int i2, Object obj, int i3) {
        GameApi.result = obj;
        GameApi.status = i3;
    }
}
