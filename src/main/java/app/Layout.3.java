package app;

import app.core.Sprite;
import app.core.GameApi;
import app.core.GameState;
import app.core.PairList;
import app.core.TiledPattern;

public final class CommandDispatch {

    private static PairList currentTrack;
    private static SpriteManager canvas;

    // The shared current id is swapped out while the sprite is built and restored afterwards.
    public static int loadSprite(int spriteId, int originX, int originY,
            int colorArg, boolean modelArg, boolean enableTracks) {
        // currentId is reset to -1 so that ids which build nothing (-2) return -1 and not the
        // caller's id.
        int prevId = GameState.currentId;
        GameState.currentId = -1;
        switch (spriteId) {
            case -2:
                break;
            case 3:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[144], 232, 33, originX, originY,
                        colorArg, GameState.dataIntRows[1], modelArg));
                // The model is looked up through the id that addSprite just returned, so currentId
                // must be assigned before this line.
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[57]);
                }
                break;
            case 9:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[150], 10, 11, originX, originY,
                        colorArg, GameState.dataIntRows[6], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[58]);
                }
                break;
            case 25:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[167], 40, 18, originX, originY,
                        colorArg, GameState.dataIntRows[6], modelArg));
                if (enableTracks) {
                    // Only this case and case 53 write slot values. Every other case only attaches
                    // a table to the model.
                    GameState.slotP.put(GameState.currentId,
                            new Integer(2880));
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[60]);
                }
                break;
            case 18:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[159], 50, 50, originX, originY,
                        colorArg, GameState.dataIntRows[6], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[59]);
                }
                break;
            case 44:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[183], 11, 17, originX, originY,
                        colorArg, GameState.dataIntRows[6], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[61]);
                }
                break;
            case 53:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[191], 20, 20, originX, originY,
                        colorArg, GameState.dataIntRows[6], modelArg));
                if (enableTracks) {
                    // Both slots are written before the table is set, and only when enableTracks
                    // is true. Without tracks, the sprite has no slot entries.
                    GameState.slotN.put(GameState.currentId,
                            new Integer(0));
                    GameState.slotS.put(GameState.currentId,
                            new Integer(2880));
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[62]);
                }
                break;
            case 275:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[21], 29, 18, originX, originY,
                        colorArg, GameState.dataIntRows[2], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[3]);
                }
                break;
            case 248:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[102], 190, 100, originX,
                        originY, colorArg, GameState.dataIntRows[1], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[34]);
                }
                break;
            case 247:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[105], 240, 85, originX,
                        originY, colorArg, GameState.dataIntRows[1], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[36]);
                }
                break;
            case 103:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[106], 240, 40, originX, originY,
                        colorArg, GameState.dataIntRows[1], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[37]);
                }
                break;
            case 250:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[107], 240, 85, originX, originY,
                        colorArg, GameState.dataIntRows[5], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[38]);
                }
                break;
            case 170:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[127], 17, 12, originX, originY,
                        colorArg, GameState.dataIntRows[6], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[47]);
                }
                break;
            case 104:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[104], 190, 100, originX,
                        originY, colorArg, GameState.dataIntRows[1], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[35]);
                }
                break;
            case 249:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[211], 240, 85, originX,
                        originY, colorArg, GameState.dataIntRows[7], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[64]);
                }
                break;
            case 122:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[123], 160, 65, originX, originY,
                        colorArg, GameState.dataIntRows[1], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[45]);
                }
                break;
            case 120:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[124], 230, 90, originX, originY,
                        colorArg, GameState.dataIntRows[1], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[46]);
                }
                break;
            case 116:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[117], 180, 50, originX, originY,
                        colorArg, GameState.dataIntRows[1], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[41]);
                }
                break;
            case 115:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[116], 180, 80, originX, originY,
                        colorArg, GameState.dataIntRows[1], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[40]);
                }
                break;
            case 117:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[121], 180, 30, originX, originY,
                        colorArg, GameState.dataIntRows[1], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[44]);
                }
                break;
            case 96:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[120], 149, 36, originX, originY,
                        colorArg, GameState.dataIntRows[7], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[43]);
                }
                break;
            case 95:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[119], 180, 80, originX, originY,
                        colorArg, GameState.dataIntRows[1], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[42]);
                }
                break;
            case 84:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[138], 50, 50, originX, originY,
                        colorArg, GameState.dataIntRows[6], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[55]);
                }
                break;
            case 88:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[75], 40, 40, originX, originY,
                        colorArg, GameState.dataIntRows[9], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[27]);
                }
                break;
            case 98:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[142], 22, 26, originX, originY,
                        colorArg, GameState.dataIntRows[6], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[56]);
                }
                break;
            case 186:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[60], 14, 14, originX, originY,
                        colorArg, GameState.dataIntRows[6], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[20]);
                }
                break;
            case 146:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[215], 32, 40, originX, originY,
                        colorArg, GameState.dataIntRows[6], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[67]);
                }
                break;
            case 148:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[59], 14, 14, originX, originY,
                        colorArg, GameState.dataIntRows[6], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[19]);
                }
                break;
            case 282:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[5], 23, 14, originX, originY,
                        colorArg, GameState.dataIntRows[2], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[2]);
                }
                break;
            case 286:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[4], 195, 45, originX, originY,
                        colorArg, GameState.dataIntRows[1], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[1]);
                }
                break;
            case 288:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[3], 195, 49, originX, originY,
                        colorArg, GameState.dataIntRows[0], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[0]);
                }
                break;
            case 126:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[70], 226, 50, originX, originY,
                        colorArg, GameState.dataIntRows[1], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[24]);
                }
                break;
            case 128:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[69], 226, 38, originX, originY,
                        colorArg, GameState.dataIntRows[1], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[23]);
                }
                break;
            case 229:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[39], 218, 182, originX, originY,
                        colorArg, GameState.dataIntRows[3], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[8]);
                }
                break;
            case 225:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[45], 218, 182, originX, originY,
                        colorArg, GameState.dataIntRows[4], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[12]);
                }
                break;
            case 281:
                GameState.currentId = canvas.addSprite(Sprite.create(
                        GameState.spriteIds[202], 240, 300, originX,
                        originY, colorArg, GameState.dataIntRows[6], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[63]);
                }
                break;
            default:
                // An unknown id returns here, before the restore below, so currentId stays at -1
                // in that case.
                return -1;
        }
        // Read the new id before currentId is restored; after the restore it holds the caller's
        // value again.
        int newId = GameState.currentId;
        GameState.currentId = prevId;
        return newId;
    }

    /**
     * Builds a sprite with default geometry from one entry of spriteIds and returns its id. It
     * returns -1 for -2 or an unknown type, and restores currentId the same way loadSprite does.
     */
    public static int loadSimpleSprite(int paramType, boolean enableTracks) {
        int result = -1;
        int prevId = GameState.currentId;
        GameState.currentId = -1;
        switch (paramType) {
            case -2:
                break;
            case 1:
                GameState.currentId = canvas.addSprite(Sprite.createBasic(
                        GameState.spriteIds[143]));
                break;
            case 19:
                GameState.currentId = canvas.addSprite(Sprite.createBasic(
                        GameState.spriteIds[161]));
                // Type 19 is the only simple sprite that takes a slot value. Its value, 2880, is
                // the same one loadSprite uses.
                if (enableTracks) {
                    GameState.slotK.put(GameState.currentId,
                            new Integer(2880));
                }
                break;
            case 21:
                GameState.currentId = canvas.addSprite(Sprite.createBasic(
                        GameState.spriteIds[163]));
                break;
            case 20:
                GameState.currentId = canvas.addSprite(Sprite.createBasic(
                        GameState.spriteIds[162]));
                break;
            case 17:
                GameState.currentId = canvas.addSprite(Sprite.createBasic(
                        GameState.spriteIds[158]));
                break;
            case 13:
                GameState.currentId = canvas.addSprite(Sprite.createBasic(
                        GameState.spriteIds[154]));
                break;
            case 15:
                GameState.currentId = canvas.addSprite(Sprite.createBasic(
                        GameState.spriteIds[156]));
                break;
            case 14:
                GameState.currentId = canvas.addSprite(Sprite.createBasic(
                        GameState.spriteIds[155]));
                break;
            case 16:
                GameState.currentId = canvas.addSprite(Sprite.createBasic(
                        GameState.spriteIds[157]));
                break;
            case 11:
                GameState.currentId = canvas.addSprite(Sprite.createBasic(
                        GameState.spriteIds[152]));
                break;
            case 12:
                GameState.currentId = canvas.addSprite(Sprite.createBasic(
                        GameState.spriteIds[153]));
                break;
            case 264:
                GameState.currentId = canvas.addSprite(Sprite.createBasic(
                        GameState.spriteIds[203]));
                break;
            case 59:
                GameState.currentId = canvas.addSprite(Sprite.createBasic(
                        GameState.spriteIds[197]));
                break;
            default:
                // The unknown-type path returns before the restore, so currentId is left at -1.
                return result;
        }
        result = GameState.currentId;
        // The previous id is restored only after the new id has been captured in result.
        GameState.currentId = prevId;
        return result;
    }

    /**
     * Sets up level 38: the backdrop, origin and zoom first, then item 0 is removed and item 2880
     * is deleted, and then the level's sprites are decoded and configured.
     */
    public static final void setupLevel() {
        SpriteManager reg = GameCanvas.instance.renderer;
        reg.setBackdrop(TiledPattern.loadSegment(38));
        GameApi.setOrigin(402, 406);
        GameApi.setZoom(-1);
        // The old items are cleared before the decoded sprites are added, so the insertItem in
        // case 15 does not sit alongside them.
        GameApi.removeItem(reg, 0);
        GameApi.deleteItem(reg, 2880);
        // The first loop assigns every slot and table before the second loop dispatches anything,
        // so each handler sees the whole level already configured. Keep the two passes separate.
        // The index used for each slot is fixed by the order of the decoded block, and case 3
        // reads pIds[16], so the block must decode to at least 17 ids.
        int[] pIds = decodeSprites(GameState.levelBlocks[38]);
        for (int idx = 0; idx < pIds.length; idx++) {
            GameState.currentId = pIds[idx];
            GameState.scratchA = GameState.currentId;
            switch (idx) {
                case 3: {
                    // A track with depth above zero is cloned back into slotM before it is
                    // changed. findIndex then works on a copy, and the list it came from is never
                    // altered.
                    currentTrack = (PairList) GameState.slotM
                            .get(GameState.currentId);
                    if (currentTrack.depth > 0) {
                        GameState.slotM.put(
                                GameState.currentId,
                                currentTrack.clone());
                        // This re-reads the track from slotM so that currentTrack points to the
                        // clone just stored, not to the original.
                        currentTrack = (PairList) GameState.slotM
                                .get(GameState.currentId);
                    }
                    // findIndex runs on whichever list slotM now holds for this id. That is the
                    // clone when depth was above zero, and the stored list itself otherwise.
                    currentTrack.findIndex(pIds[16]);
                    break;
                }
                case 14: {
                    GameState.slotP.put(GameState.currentId,
                            new Integer(2880));
                    reg.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[60]);
                    break;
                }
                case 15:
                    // persistenceHandler is overwritten here and again for indices 8 to 10 in the
                    // second pass, so it ends up holding the sprite of index 10.
                    GameState.persistenceHandler = reg
                            .getSprite(GameState.currentId);
                    // All four bounds are multiples of 2880: 46080 = 16*2880, 538560 = 187*2880,
                    // 95040 = 33*2880, 152640 = 53*2880.
                    GameApi.insertItem(reg,
                            GameState.persistenceHandler, false,
                            46080, 538560, 95040, 152640);
                    break;
                case 16:
                    // 1440000 = 500*2880, the same step used by every other slot value in this
                    // method.
                    GameState.slotN.put(GameState.currentId,
                            new Integer(1440000));
                    break;

                case 24: {
                    // 576000 = 200*2880.
                    GameState.slotL.put(GameState.currentId,
                            new Integer(576000));
                    GameState.slotS.put(GameState.currentId,
                            new Integer(2880));
                    reg.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[62]);
                    break;
                }
                case 31: {
                    // 129600 = 45*2880, 518400 = 180*2880 and 475200 = 165*2880.
                    GameState.slotN.put(GameState.currentId,
                            new Integer(129600));
                    GameState.slotM.put(GameState.currentId,
                            new Integer(518400));
                    GameState.slotL.put(GameState.currentId,
                            new Integer(475200));
                    GameState.slotS.put(GameState.currentId,
                            new Integer(2880));
                    reg.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[62]);
                    break;
                }
                case 51: {
                    // 259200 = 90*2880 and 144000 = 50*2880.
                    GameState.slotM.put(GameState.currentId,
                            new Integer(259200));
                    GameState.slotL.put(GameState.currentId,
                            new Integer(144000));
                    GameState.slotE.put(GameState.currentId,
                            new Integer(2880));
                    GameState.slotS.put(GameState.currentId,
                            new Integer(2880));
                    reg.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[62]);
                    break;
                }
                case 53: {
                    // 518400 = 180*2880 and 216000 = 75*2880.
                    GameState.slotM.put(GameState.currentId,
                            new Integer(518400));
                    GameState.slotL.put(GameState.currentId,
                            new Integer(216000));
                    GameState.slotS.put(GameState.currentId,
                            new Integer(2880));
                    reg.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[62]);
                    break;
                }
                case 9: {
                    // Indices 9 and 10 get their tables here; in the second pass they are
                    // dispatched and updated like index 8.
                    reg.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[54]);
                    break;
                }
                case 10: {
                    reg.getSpriteModel(GameState.currentId).setTable(
                            GameState.dataIntTables[53]);
                    break;
                }
            }
        }
        // This second pass dispatches ids at indices 0 to 60 only; any later index is skipped.
        // Indices 8 to 10 are left out of both range checks and handled in the switch, so each id
        // is dispatched exactly once.
        for (int idx = 0; idx < pIds.length; idx++) {
            GameState.currentId = pIds[idx];
            GameState.scratchA = GameState.currentId;
            if (idx >= 0 && idx <= 7) {
                dispatchEvent(GameState.currentId);
            }
            if (idx >= 11 && idx <= 60) {
                dispatchEvent(GameState.currentId);
            }
            switch (idx) {
                case 8:
                case 9:
                case 10: {
                    dispatchEvent(GameState.currentId);
                    // The sprite is fetched through scratchA, which was set equal to currentId
                    // above. If dispatchEvent changes currentId, the sprite of this slot is still
                    // used.
                    GameState.persistenceHandler = reg
                            .getSprite(GameState.scratchA);
                    // 144000 = 50*2880. It applies only to the three ids at indices 8 to 10, and
                    // only after their dispatch.
                    GameApi.updateItem(reg,
                            GameState.persistenceHandler, 144000,
                            false);
                }
            }
        }
        // currentId and scratchA are left holding the last decoded id; setupLevel never puts back
        // an earlier value.
        GameCanvas.instance.refresh();
    }

}
