// Stand-in for the console app's social service (norrolio.gameconsole.services.impl.SocialService),
// which games bind and call over Binder: it keeps what each call gives it and answers from that.
package console;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import norrolio.gameconsole.services.GameSocialServiceStub;
import norrolio.gameconsole.services.ParcelableFloatResult;

public class SocialService extends GameSocialServiceStub {
    private final Console console;
    /** Names registered and not yet unregistered, in order. */
    public final List<String> registered = new ArrayList<String>();
    public final Set<Integer> levels = new TreeSet<Integer>();
    public final Map<String, Float> values = new HashMap<String, Float>();
    public final Map<Integer, Integer> points = new HashMap<Integer, Integer>();
    public int resets;

    SocialService(Console console) {
        this.console = console;
    }

    /** The service runs in the console's process: a game holds its binder, never this object. */
    @Override
    public IInterface queryLocalInterface(String descriptor) {
        return null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public int getValue(int key) {
        Integer value = points.get(key);
        return value == null ? 0 : value;
    }

    /** The game package that the console's launch intent names. */
    @Override
    public String resolveIntent(Intent intent) {
        return intent == null ? null : intent.getStringExtra("norrolio.gameconsole.services.SocialServiceFactory.BUNDLED_PACKAGE_NAME_KEY");
    }

    @Override
    public void reset() {
        resets++;
    }

    @Override
    public void setPoints(int key, int value) {
        points.put(key, value);
    }

    @Override
    public void register(String name) {
        registered.add(name);
    }

    @Override
    public void setValue(String key, float value) {
        values.put(key, value);
    }

    @Override
    public int getCount() {
        return registered.size();
    }

    @Override
    public void setLevel(int level) {
        levels.add(level);
    }

    @Override
    public boolean hasKey(String name) {
        return registered.contains(name);
    }

    @Override
    public boolean isEnabled(int level) {
        return levels.contains(level);
    }

    @Override
    public boolean checkApp(String packageName) {
        return console.apps.contains(packageName);
    }

    @Override
    public void unregister(String name) {
        registered.remove(name);
    }

    /** The value with 1, or 0 with 0 when the key was never given. */
    @Override
    public ParcelableFloatResult getProgress(String key) {
        Float value = values.get(key);
        Parcel parcel = Parcel.obtain();
        parcel.writeFloat(value == null ? 0 : value);
        parcel.writeInt(value == null ? 0 : 1);
        parcel.setDataPosition(0);
        ParcelableFloatResult result = new ParcelableFloatResult(parcel);
        parcel.recycle();
        return result;
    }
}
