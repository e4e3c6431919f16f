/*
 * Static entry points that forward calls to the game canvas, sprite renderers, sprite managers,
 * the sound resource layer and the platform activity. Most methods are one-line delegations. The
 * service queries share the static args array and the result and status fields: sendRequest resets
 * result and status, and LoadCallback fills them, so each query reads its answer straight after
 * requestService returns. Several values are converted through a factor of 2880, either by
 * Scale.roundToUnits on the way out or by multiplying on the way in.
 */
package app.core;

import app.schedule.GameCanvas;
import app.schedule.GameLoop;
import app.schedule.Services;
import app.schedule.SpriteManager;
import app.scheduler.Command;
import platforms.Android.SolonGame;
import platforms.engine.ResourceManager;

public final class GameApi {
    public static void setZoom(int i) {
        GameCanvas.instance.zoom = i;
    }

    /**
     * When flip is set, the key is first passed through toTransform for keys 1, 2, 4 and 7, then
     * rotated by a group chosen from the new key.
     */
    public static void setKeyState(Sprite sprite, int key, boolean flip) {
        if (flip) {
            if (key == 2 || key == 7 || key == 1 || key == 4) {
                key = UiSprite.toTransform(key);
            }
            // The group comes from the key after any toTransform step: keys 0 and 2 give group 0,
            // 5 and 7 give 1, 1 and 3 give 2, and any other key gives 3.
            key = UiSprite.rotateDirection(key, key == 0 || key == 2 ? 0 : (key == 5 || key == 7) ? 1 : (key == 3 || key == 1) ? 2 : 3);
        }
        sprite.renderer.loadSegment(key);
    }

    public static void setOrientation(int orientation) {
        // When the home screen is showing, the orientation argument is ignored and the screen
        // saved in requestedScreen by the previous call is restored.
        if (GameCanvas.instance.currentScreen == GameCanvas.homeScreenId) {
            GameCanvas.instance.currentScreen = GameCanvas.instance.requestedScreen;
        } else {
            GameCanvas.instance.requestedScreen = orientation;
            // previousScreen has to be taken before currentScreen is overwritten, because
            // enterScreen below receives both.
            GameCanvas.instance.previousScreen = GameCanvas.instance.currentScreen;
            // Any value below 2, negatives included, becomes the current screen directly. A value
            // of 2 or more shows the home screen, while requestedScreen keeps that value for the
            // next call.
            if (orientation < 2) {
                GameCanvas.instance.currentScreen = orientation;
            } else {
                GameCanvas.instance.currentScreen = GameCanvas.homeScreenId;
            }
        }
        SolonGame.instance.hideAds();
        GameCanvas.instance.enterScreen(GameCanvas.instance.currentScreen, GameCanvas.instance.previousScreen);
    }

    public static void selectItem(SpriteManager spriteManager, int frame, boolean invertLookAhead) {
        GameCanvas canvas = GameCanvas.instance;
        // The frame is always scheduled for removal. With the flag set, the canvas is also stored
        // in the shared idPool under that frame number.
        spriteManager.scheduleRemoval(frame);
        if (invertLookAhead) {
            SpriteManager.idPool.put(frame, canvas);
        }
    }

    public static void playEffect(int soundType, int soundId, int mode, boolean loop) {
        // The id goes in the high 16 bits and the type in the low 16 bits. For example, id 3 and
        // type 5 give 0x30005. A type outside 0..65535 would spill into the id bits.
        ResourceManager.playSound((soundId << 16) | soundType, mode, loop, 0);
    }

    private static final void sendRequest(int sid, int cmd, boolean noSendResponse) {
        // Status 2 and a boxed Integer 0 remain as the answer if the callback has not run by the
        // time requestService returns.
        status = 2;
        result = 0;
        Services.requestService(sid, cmd, args, new LoadCallback(), noSendResponse);
    }

    private GameApi() {
    }

    private static final Object lock = new Object();
    static Object result = null;
    static int status = 0;
    private static final Object[] args = new Object[2];

    public static final void pause() {
        if (SolonGame.instance != null) {
            SolonGame.instance.openMissionPage();
        }
    }

    public static final void sendTime(int time) {
        if (time >= 0) {
            // Rounds half away from zero after dividing by 2880, so a time of 4320 is sent as 2.
            args[0] = Scale.roundToUnits((long) time);
            sendRequest(0, 6, true);
        }
    }

    public static final void queryItemSize(int slot, int score) {
        // The key is the slot's persistent key followed by '@' and the score; a score of 120
        // appends "@120".
        args[0] = (GameState.persistentKeys[slot] + "@") + score;
        sendRequest(0, 8, true);
        // Only status 1 stores the answer, as the returned Float times 2880, truncated: 1.5
        // becomes 4320. Any other status leaves the variable unchanged.
        if (status == 1) {
            GameState.persistentVars[slot] = (int) (((Float) result).floatValue() * 2880.0f);
        }
    }

    public static void addEntry(int theType, int startX, int startY, int screenX, boolean moveBdDelay) {
        // The command is only queued here; it is handled later by whatever drains pendingEvents.
        GameCanvas.instance.pendingEvents.addElement(new Command(theType, startX, startY, screenX, moveBdDelay));
    }

    public static void setValue(Sprite sprite, int index) {
        sprite.renderer.setScaleX(index);
    }

    public static void setPosition(Sprite sprite, int testY, int canvasMode) {
        sprite.renderer.setScale(testY, canvasMode);
    }

    public static void setVisible(Sprite sprite, boolean visible) {
        sprite.renderer.setEnabled(visible);
    }

    public static void setPath(Sprite sprite, int[] path, int startNode, int endNode, int rate, boolean loop) {
        sprite.renderer.start(path, startNode, endNode, rate, loop);
    }

    public static void removeItem(SpriteManager spriteManager, int frame) {
        spriteManager.setScrollX(frame);
    }

    public static void attachItem(SpriteManager spriteManager, Sprite sprite, int index) {
        spriteManager.updateSpriteFlag(sprite, index, false, false);
    }

    public static void updateItem(SpriteManager spriteManager, Sprite sprite, int offsetParam, boolean separateZ) {
        // Phase and layer are touched only when the phase actually changes, so repeated calls with
        // the same value do no relayering.
        if (sprite.renderer.getPhase() != offsetParam) {
            sprite.renderer.setPhase(offsetParam);
            spriteManager.setSpriteLayer(sprite, separateZ);
        }
    }

    public static void setViewport(SpriteManager spriteManager, Sprite sprite, boolean removeGrid, int i, int i2, int i3, int i4) {
        // The static viewport fields are written before setFocus runs, so any read of them during
        // that call sees the new values.
        SpriteManager.offsetX = i;
        SpriteManager.offsetY = i2;
        SpriteManager.viewWidth = i3;
        SpriteManager.viewHeight = i4;
        spriteManager.setFocus(sprite, removeGrid);
    }

    public static final void showMessage(String message) {
        SolonGame.instance.trackPage(message);
    }

    public static boolean checkKey(int key, int mode, boolean loop) {
        return ResourceManager.isPlaying(key, mode, loop);
    }

    public static final void resume() {
        if (SolonGame.instance != null) {
            SolonGame.instance.openMoreGames();
        }
    }

    public static final void sendText(String message) {
        args[0] = message;
        // Unlike the other queries, this one passes false for noSendResponse and reads no result.
        sendRequest(0, 0, false);
    }

    public static final boolean queryFlag(int flag) {
        // A negative flag returns false without sending any request.
        if (flag >= 0) {
            args[0] = Scale.roundToUnits((long) flag);
            sendRequest(0, 5, true);
            // If no answer arrived, result is still the Integer 0 set by sendRequest, so the
            // method returns false.
            if (((Integer) result).intValue() == 1) {
                return true;
            }
        }
        return false;
    }

    public static void setOrigin(int newX, int newY) {
        // Origins are stored multiplied by 2880, so 3 becomes 8640. Inputs beyond about ±745654
        // overflow int.
        GameCanvas.instance.boundsX = newX * 2880;
        GameCanvas.instance.boundsY = newY * 2880;
    }

    public static void setLayer(Sprite sprite, int layer) {
        sprite.renderer.setScaleY(layer);
    }

    public static void setCells(Sprite sprite, int cells, int key) {
        // setCells, setSlot and setBuffer all stop the renderer before onSlew. setSlot keeps
        // anchorX and replaces the second argument, while setBuffer keeps anchorY and replaces the
        // first.
        sprite.renderer.stop();
        sprite.renderer.onSlew(cells, key);
    }

    public static void deleteItem(SpriteManager spriteManager, int frame) {
        spriteManager.setScrollY(frame);
    }

    public static void insertItem(SpriteManager spriteManager, Sprite sprite, int index, boolean deferFlag) {
        spriteManager.updateSpriteFlag(sprite, index, true, deferFlag);
    }

    public static final int queryDuration() {
        sendRequest(0, 7, true);
        // An answer of 3 is returned as 8640.
        return 2880 * ((Integer) result).intValue();
    }

    public static void setRate(int rate) {
        GameLoop.setFpsCap(rate);
    }

    public static void setKey(int key, int slot) {
        ResourceManager.allocateSlot(key, slot, false);
    }

    public static void setSlot(Sprite sprite, int slot) {
        sprite.renderer.stop();
        sprite.renderer.onSlew(sprite.renderer.getAnchorX(), slot);
    }

    public static void setCell(Sprite sprite, int cellW, int cellH) {
        sprite.renderer.setRate(cellW, cellH);
    }

    public static final boolean checkName(String name) {
        args[0] = name;
        sendRequest(0, 1, true);
        // Only an answer of exactly 1 counts as true.
        return ((Integer) result).intValue() == 1;
    }

    public static void setBuffer(Sprite sprite, int buffer) {
        sprite.renderer.stop();
        sprite.renderer.onSlew(buffer, sprite.renderer.getAnchorY());
    }

    public static final void showDialog(String message) {
        SolonGame.instance.openUrl(message);
    }

    public static void setMode(int channel) {
        ResourceManager.stopChannel(channel);
    }

    public static void setCursor(Sprite sprite, int cursor) {
        sprite.renderer.nudge(cursor);
    }

    public static void setAlpha(Sprite sprite, int alpha) {
        sprite.renderer.setRateY(alpha);
    }

    public static void setColor(Sprite sprite, int color) {
        sprite.renderer.setRateX(color);
    }
}
