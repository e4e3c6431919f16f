package app.schedule;

import app.core.GameApi;
import app.core.GameState;
import app.core.PairList;
import app.core.TiledPattern;

/**
 * Segment loaders. Each one loads its segment's pattern into the registry,
 * sets up the view, configures the segment's entities (timers, sprites,
 * viewport and track links) and then dispatches every entity of the segment.
 */
public final class CommandDispatch {

    /**
     * This holds the track being edited by the most recent track case. It stays set after the
     * method returns.
     */
    private static PairList currentTrack;
    private static SpriteManager canvas;

    /**
     * This loads segment 35. It configures entities 7, 8, 13, 14, 16, 50, 51 and 53, then
     * dispatches indices 0 to 53.
     */
    public static final void configureSlot35() {
        SpriteManager canvas = GameCanvas.instance.renderer;
        // The segment pattern must be in the registry before entityAt and getEntity are called
        // below, because those calls look entities up in it.
        canvas.setPattern(TiledPattern.loadSegment(35));


        GameApi.setOrigin(402, 412);

        // Every segment sets zoom to -1.
        GameApi.setZoom(-1);

        // Segments 34 and 35 pass 2880 here, while segments 30 to 33 pass 0.
        GameApi.removeItem(canvas, 2880);


        GameApi.deleteItem(canvas, 0x0);
        // The entity ids come from this segment's block in levelBlocks. The index must match the
        // segment number passed to loadSegment above, or entities from another segment are
        // configured.
        int[] _id = decodeSprites(GameState.levelBlocks[35]);

        // first pass: per-entity configuration
        for (int _j = 0; _j < _id.length; ++_j) {
            // The first pass writes timers, sprites and the viewport for every entity before any
            // entity is dispatched, so dispatch sees the whole segment already configured. If the
            // two passes are merged, an entity could be dispatched before a later entity's slots
            // are set.
            GameState.currentId = _id[_j];
            // scratchA mirrors currentId. Later steps read it after calls that may change
            // currentId.
            GameState.scratchA = GameState.currentId;
            switch (_j) {
                case 8:
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[53]);
                    break;

                case 13:
                    // The switch is keyed by position in the decoded array, not by id. If the
                    // order in levelBlocks changes, these settings land on different entities.
                    GameState.slotP.put(GameState.currentId, new Integer(2880));
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[60]);
                    break;
                case 50:
                    // Integer slot values are stored boxed because the slot maps hold objects.
                    // Integer.valueOf gives the same values here.
                    GameState.slotM.put(GameState.currentId, new Integer(518400));
                    GameState.slotL.put(GameState.currentId, new Integer(288000));
                    GameState.slotE.put(GameState.currentId, new Integer(2880));
                    GameState.slotS.put(GameState.currentId, new Integer(2880));
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[62]);
                    break;
                case 16:
                    GameState.slotM.put(GameState.currentId, new Integer(518400));
                    GameState.slotL.put(GameState.currentId, new Integer(864000));
                    GameState.slotS.put(GameState.currentId, new Integer(2880));
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[62]);
                    break;
                case 53:
                    GameState.slotM.put(GameState.currentId, new Integer(518400));
                    GameState.slotL.put(GameState.currentId, new Integer(432000));
                    GameState.slotS.put(GameState.currentId, new Integer(2880));
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[62]);
                    break;
                case 51:
                    GameState.slotH.put(GameState.currentId, new Integer(360000));
                    GameState.slotG.put(GameState.currentId, new Integer(216000));
                    break;
                case 7:
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[54]);
                    break;

                case 14:
                    // Setting the viewport on this entity also leaves persistenceHandler holding
                    // it until the next case overwrites it. The last two viewport arguments, 95040
                    // and 152640, are the same in every segment.
                    GameState.persistenceHandler = canvas.getEntity(GameState.currentId);
                    GameApi.setViewport(canvas, GameState.persistenceHandler, false, 120960, 86400, 95040, 152640);
                    break;

                default:
                    break;
            }
        }

        // second pass: dispatch the entities
        for (int _j = 0; _j < _id.length; ++_j) {

            GameState.currentId = _id[_j];
            GameState.scratchA = GameState.currentId;

            // Indices 0 to 5 and 9 to the last configured index are dispatched plainly. Indices 6
            // to 8 are left to the switch below, so each entity is dispatched exactly once. If
            // these ranges overlap the switch cases, an entity is dispatched twice.
            if (_j >= 0 && _j <= 5) {
                dispatchEvent(GameState.currentId);
            }
            // The upper bound is 53, the highest index configured in the first pass. If
            // decodeSprites returns more ids, any entity above index 53 is never dispatched.
            if (_j >= 9 && _j <= 53) {
                dispatchEvent(GameState.currentId);
            }


            // The three indices just before the second plain range are dispatched and then updated
            // with 144000. These are the same entities that got sprites from tables 53 and 54 in
            // the first pass.
            switch (_j) {
                case 6:
                case 7:
                case 8:
                    dispatchEvent(GameState.currentId);
                    // This reads scratchA rather than currentId. Both hold the same id here, but
                    // if dispatchEvent changes currentId, scratchA still names the entity being
                    // updated.
                    GameState.persistenceHandler = canvas.getEntity(GameState.scratchA);
                    GameApi.updateItem(canvas, GameState.persistenceHandler, 144000, false);
                    break;

                default:
                    break;
            }
        }

        // The refresh runs once, after both passes, so the view is redrawn only after every entity
        // has been configured and dispatched.
        GameCanvas.instance.refresh();
    }


    /**
     * This loads segment 34. Unlike the other segments, tracks 16 and 22 are linked to entities 18
     * and 26.
     */
    public static final void configureSlot34() {
        SpriteManager canvas = GameCanvas.instance.renderer;
        canvas.setPattern(TiledPattern.loadSegment(34));


        GameApi.setOrigin(285, 443);

        GameApi.setZoom(-1);

        GameApi.removeItem(canvas, 2880);


        GameApi.deleteItem(canvas, 0x0);
        int[] _id = decodeSprites(GameState.levelBlocks[34]);

        for (int _j = 0; _j < _id.length; ++_j) {
            GameState.currentId = _id[_j];
            GameState.scratchA = GameState.currentId;
            switch (_j) {
                case 21:
                    GameState.slotM.put(GameState.currentId, new Integer(259200));
                    GameState.slotL.put(GameState.currentId, new Integer(230400));
                    GameState.slotS.put(GameState.currentId, new Integer(2880));
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[62]);
                    break;

                case 13:
                    GameState.slotP.put(GameState.currentId, new Integer(2880));
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[60]);
                    break;
                case 16:
                    // This cast assumes slotM already holds a PairList for this entity. Elsewhere
                    // slotM holds Integer values, so if an Integer is stored here for this id, the
                    // cast throws ClassCastException.
                    currentTrack = (PairList) GameState.slotM.get(GameState.currentId);

                    // a shared track is copied before it is changed
                    if (currentTrack.depth > 0) {
                        // Tracks with a depth above zero are shared, so the entity gets its own
                        // clone before findIndex touches it. The slot is re-read so that
                        // currentTrack points at the copy now stored in slotM, not at the shared
                        // original.
                        GameState.slotM.put(GameState.currentId, currentTrack.clone());
                        currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
                    }
                    // This refers forward to the entity at index 18. That id comes from the
                    // decoded array, so it is known before case 18 runs. Case 18 only puts a value
                    // in slotN, so the track can point at it before that value exists.
                    currentTrack.findIndex(_id[18]);
                    break;
                case 27:
                    GameState.slotM.put(GameState.currentId, new Integer(777600));
                    GameState.slotL.put(GameState.currentId, new Integer(288000));
                    GameState.slotS.put(GameState.currentId, new Integer(2880));
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[62]);
                    break;
                case 18:
                    GameState.slotN.put(GameState.currentId, new Integer(1872000));
                    break;
                case 7:
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[54]);
                    break;
                case 8:
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[53]);
                    break;

                case 26:
                    // This slot value is negative. Segments 32 and 33 also store negative slotM
                    // values, so signed values in these slots are expected.
                    GameState.slotN.put(GameState.currentId, new Integer(-1296000));
                    GameState.persistenceHandler = canvas.getEntity(GameState.currentId);
                    // Key state 2 is set to false for this entity only.
                    GameApi.setKeyState(GameState.persistenceHandler, 2, false);
                    break;
                case 22:
                    // This is the same copy-on-write handling as case 16, applied to the track of
                    // the entity at index 22.
                    currentTrack = (PairList) GameState.slotM.get(GameState.currentId);

                    if (currentTrack.depth > 0) {
                        GameState.slotM.put(GameState.currentId, currentTrack.clone());
                        currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
                    }
                    // This refers forward to the entity at index 26, which is configured later in
                    // this same pass (slotN and key state). The same clone-before-change rule as
                    // case 16 applies.
                    currentTrack.findIndex(_id[26]);
                    break;

                case 14:
                    GameState.persistenceHandler = canvas.getEntity(GameState.currentId);
                    GameApi.setViewport(canvas, GameState.persistenceHandler, false, 72000, 100800, 95040, 152640);
                    break;

                default:
                    break;
            }
        }

        for (int _j = 0; _j < _id.length; ++_j) {

            GameState.currentId = _id[_j];
            GameState.scratchA = GameState.currentId;

            if (_j >= 0 && _j <= 5) {
                dispatchEvent(GameState.currentId);
            }
            // The upper bound here is 27, which is the last configured index in this segment.
            if (_j >= 9 && _j <= 27) {
                dispatchEvent(GameState.currentId);
            }


            switch (_j) {
                case 6:
                case 7:
                case 8:
                    dispatchEvent(GameState.currentId);
                    GameState.persistenceHandler = canvas.getEntity(GameState.scratchA);
                    GameApi.updateItem(canvas, GameState.persistenceHandler, 144000, false);
                    break;

                default:
                    break;
            }
        }

        GameCanvas.instance.refresh();
    }


    /**
     * This loads segment 33. Most configured entities share slotC 100800 and slotB 259200 and
     * differ only in slotM. The viewport entity here is at index 15.
     */
    public static final void configureSlot33() {
        SpriteManager canvas = GameCanvas.instance.renderer;
        canvas.setPattern(TiledPattern.loadSegment(33));


        GameApi.setOrigin(241, 444);

        GameApi.setZoom(-1);

        GameApi.removeItem(canvas, 0x0);


        GameApi.deleteItem(canvas, 0x0);
        int[] _id = decodeSprites(GameState.levelBlocks[33]);

        for (int _j = 0; _j < _id.length; ++_j) {
            GameState.currentId = _id[_j];
            GameState.scratchA = GameState.currentId;
            switch (_j) {
                case 18:
                    GameState.slotM.put(GameState.currentId, new Integer(129600));
                    GameState.slotC.put(GameState.currentId, new Integer(100800));
                    GameState.slotB.put(GameState.currentId, new Integer(259200));
                    GameState.slotS.put(GameState.currentId, new Integer(2880));
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[62]);
                    break;
                case 17:
                    GameState.slotC.put(GameState.currentId, new Integer(100800));
                    GameState.slotB.put(GameState.currentId, new Integer(259200));
                    GameState.slotS.put(GameState.currentId, new Integer(2880));
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[62]);
                    break;
                case 14:
                    GameState.slotP.put(GameState.currentId, new Integer(2880));
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[60]);
                    break;
                case 7:
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[54]);
                    break;

                case 15:
                    GameState.persistenceHandler = canvas.getEntity(GameState.currentId);
                    GameApi.setViewport(canvas, GameState.persistenceHandler, false, 293760, 423360, 95040, 152640);
                    break;
                case 20:
                    GameState.slotM.put(GameState.currentId, new Integer(388800));
                    GameState.slotC.put(GameState.currentId, new Integer(100800));
                    GameState.slotB.put(GameState.currentId, new Integer(259200));
                    GameState.slotS.put(GameState.currentId, new Integer(2880));
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[62]);
                    break;
                case 16:
                    GameState.slotM.put(GameState.currentId, new Integer(-129600));
                    GameState.slotC.put(GameState.currentId, new Integer(100800));
                    GameState.slotB.put(GameState.currentId, new Integer(259200));
                    GameState.slotS.put(GameState.currentId, new Integer(2880));
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[62]);
                    break;
                case 8:
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[53]);
                    break;

                case 22:
                    GameState.slotM.put(GameState.currentId, new Integer(648000));
                    GameState.slotC.put(GameState.currentId, new Integer(100800));
                    GameState.slotB.put(GameState.currentId, new Integer(259200));
                    GameState.slotS.put(GameState.currentId, new Integer(2880));
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[62]);
                    break;
                case 19:
                    GameState.slotM.put(GameState.currentId, new Integer(259200));
                    GameState.slotC.put(GameState.currentId, new Integer(100800));
                    GameState.slotB.put(GameState.currentId, new Integer(259200));
                    GameState.slotS.put(GameState.currentId, new Integer(2880));
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[62]);
                    break;
                case 21:
                    GameState.slotM.put(GameState.currentId, new Integer(518400));
                    GameState.slotC.put(GameState.currentId, new Integer(100800));
                    GameState.slotB.put(GameState.currentId, new Integer(259200));
                    GameState.slotS.put(GameState.currentId, new Integer(2880));
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[62]);
                    break;
                case 23:
                    GameState.slotM.put(GameState.currentId, new Integer(777600));
                    GameState.slotC.put(GameState.currentId, new Integer(100800));
                    GameState.slotB.put(GameState.currentId, new Integer(259200));
                    GameState.slotS.put(GameState.currentId, new Integer(2880));
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[62]);
                    break;

                default:
                    break;
            }
        }

        for (int _j = 0; _j < _id.length; ++_j) {

            GameState.currentId = _id[_j];
            GameState.scratchA = GameState.currentId;

            if (_j >= 0 && _j <= 5) {
                dispatchEvent(GameState.currentId);
            }
            // This bound stops at 23, which covers the configured indices 14 to 23.
            if (_j >= 9 && _j <= 23) {
                dispatchEvent(GameState.currentId);
            }


            switch (_j) {
                case 6:
                case 7:
                case 8:
                    dispatchEvent(GameState.currentId);
                    GameState.persistenceHandler = canvas.getEntity(GameState.scratchA);
                    GameApi.updateItem(canvas, GameState.persistenceHandler, 144000, false);
                    break;

                default:
                    break;
            }
        }

        GameCanvas.instance.refresh();
    }


    /**
     * This loads segment 32. The view origin is the same as segment 33, and the configured indices
     * are shifted relative to the later segments.
     */
    public static final void configureSlot32() {
        SpriteManager canvas = GameCanvas.instance.renderer;
        canvas.setPattern(TiledPattern.loadSegment(32));


        GameApi.setOrigin(241, 444);

        GameApi.setZoom(-1);

        GameApi.removeItem(canvas, 0x0);


        GameApi.deleteItem(canvas, 0x0);
        int[] _id = decodeSprites(GameState.levelBlocks[32]);

        for (int _j = 0; _j < _id.length; ++_j) {
            GameState.currentId = _id[_j];
            GameState.scratchA = GameState.currentId;
            switch (_j) {
                case 6:
                    GameState.slotP.put(GameState.currentId, new Integer(2880));
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[60]);
                    break;
                case 8:
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[54]);
                    break;
                case 10:
                    GameState.slotM.put(GameState.currentId, new Integer(777600));
                    GameState.slotL.put(GameState.currentId, new Integer(720000));
                    GameState.slotS.put(GameState.currentId, new Integer(2880));
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[62]);
                    break;

                case 19:
                    GameState.slotM.put(GameState.currentId, new Integer(-129600));
                    GameState.slotL.put(GameState.currentId, new Integer(432000));
                    GameState.slotS.put(GameState.currentId, new Integer(2880));
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[62]);
                    break;
                case 20:
                    GameState.slotM.put(GameState.currentId, new Integer(518400));
                    GameState.slotL.put(GameState.currentId, new Integer(288000));
                    GameState.slotE.put(GameState.currentId, new Integer(2880));
                    GameState.slotS.put(GameState.currentId, new Integer(2880));
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[62]);
                    break;
                case 17:
                    GameState.slotH.put(GameState.currentId, new Integer(288000));
                    GameState.slotG.put(GameState.currentId, new Integer(216000));
                    break;
                case 9:
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[53]);
                    break;

                case 15:
                    GameState.persistenceHandler = canvas.getEntity(GameState.currentId);
                    GameApi.setViewport(canvas, GameState.persistenceHandler, false, 48960, 889920, 95040, 152640);
                    break;

                default:
                    break;
            }
        }

        for (int _j = 0; _j < _id.length; ++_j) {

            GameState.currentId = _id[_j];
            GameState.scratchA = GameState.currentId;

            // In this segment the first range reaches index 6, so the updated trio moves to 7 to
            // 9, and plain dispatch resumes at 10.
            if (_j >= 0 && _j <= 6) {
                dispatchEvent(GameState.currentId);
            }
            // Entities up to index 39 are dispatched, although configuration stops at index 20.
            if (_j >= 10 && _j <= 39) {
                dispatchEvent(GameState.currentId);
            }


            switch (_j) {
                case 7:
                case 8:
                case 9:
                    dispatchEvent(GameState.currentId);
                    GameState.persistenceHandler = canvas.getEntity(GameState.scratchA);
                    GameApi.updateItem(canvas, GameState.persistenceHandler, 144000, false);
                    break;

                default:
                    break;
            }
        }

        GameCanvas.instance.refresh();
    }


    /**
     * This loads segment 31. Entity 11 gets slotL and slotE but no slotM.
     */
    public static final void configureSlot31() {
        SpriteManager canvas = GameCanvas.instance.renderer;
        canvas.setPattern(TiledPattern.loadSegment(31));


        GameApi.setOrigin(242, 400);

        GameApi.setZoom(-1);

        GameApi.removeItem(canvas, 0x0);


        GameApi.deleteItem(canvas, 0x0);
        int[] _id = decodeSprites(GameState.levelBlocks[31]);

        for (int _j = 0; _j < _id.length; ++_j) {
            GameState.currentId = _id[_j];
            GameState.scratchA = GameState.currentId;
            switch (_j) {
                case 7:
                    GameState.slotP.put(GameState.currentId, new Integer(2880));
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[60]);
                    break;
                case 9:
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[54]);
                    break;
                case 19:
                    GameState.slotM.put(GameState.currentId, new Integer(777600));
                    GameState.slotL.put(GameState.currentId, new Integer(432000));
                    GameState.slotS.put(GameState.currentId, new Integer(2880));
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[62]);
                    break;

                case 11:
                    GameState.slotL.put(GameState.currentId, new Integer(518400));
                    GameState.slotE.put(GameState.currentId, new Integer(2880));
                    GameState.slotS.put(GameState.currentId, new Integer(2880));
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[62]);
                    break;

                case 10:
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[53]);
                    break;


                default:
                    break;
            }
        }

        for (int _j = 0; _j < _id.length; ++_j) {

            GameState.currentId = _id[_j];
            GameState.scratchA = GameState.currentId;

            // In this segment the groups shift by one more. Indices 0 to 7 are dispatched plainly,
            // 8 to 10 are updated, and 11 to 19 are dispatched plainly.
            if (_j >= 0 && _j <= 7) {
                dispatchEvent(GameState.currentId);
            }
            if (_j >= 11 && _j <= 19) {
                dispatchEvent(GameState.currentId);
            }


            switch (_j) {
                case 8:
                case 9:
                case 10:
                    dispatchEvent(GameState.currentId);
                    GameState.persistenceHandler = canvas.getEntity(GameState.scratchA);
                    GameApi.updateItem(canvas, GameState.persistenceHandler, 144000, false);
                    break;

                default:
                    break;
            }
        }

        GameCanvas.instance.refresh();
    }


    /**
     * This loads segment 30. Only entity 10 gets slot values, and it alone sets slotN together
     * with slotM and slotL.
     */
    public static final void configureSlot30() {
        SpriteManager canvas = GameCanvas.instance.renderer;
        canvas.setPattern(TiledPattern.loadSegment(30));


        GameApi.setOrigin(242, 400);

        GameApi.setZoom(-1);

        GameApi.removeItem(canvas, 0x0);


        GameApi.deleteItem(canvas, 0x0);
        int[] _id = decodeSprites(GameState.levelBlocks[30]);

        for (int _j = 0; _j < _id.length; ++_j) {
            GameState.currentId = _id[_j];
            GameState.scratchA = GameState.currentId;
            switch (_j) {
                case 6:
                    GameState.slotP.put(GameState.currentId, new Integer(2880));
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[60]);
                    break;
                case 8:
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[54]);
                    break;

                case 10:
                    GameState.slotN.put(GameState.currentId, new Integer(72000));
                    GameState.slotM.put(GameState.currentId, new Integer(388800));
                    GameState.slotL.put(GameState.currentId, new Integer(345600));
                    GameState.slotE.put(GameState.currentId, new Integer(2880));
                    GameState.slotS.put(GameState.currentId, new Integer(2880));
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[62]);
                    break;

                case 9:
                    canvas.entityAt(GameState.currentId).setSprite(GameState.dataIntTables[53]);
                    break;


                default:
                    break;
            }
        }

        for (int _j = 0; _j < _id.length; ++_j) {

            GameState.currentId = _id[_j];
            GameState.scratchA = GameState.currentId;

            if (_j >= 0 && _j <= 6) {
                dispatchEvent(GameState.currentId);
            }
            // Dispatch runs up to index 16, although only index 10 gets slot values.
            if (_j >= 10 && _j <= 16) {
                dispatchEvent(GameState.currentId);
            }


            switch (_j) {
                case 7:
                case 8:
                case 9:
                    dispatchEvent(GameState.currentId);
                    GameState.persistenceHandler = canvas.getEntity(GameState.scratchA);
                    GameApi.updateItem(canvas, GameState.persistenceHandler, 144000, false);
                    break;

                default:
                    break;
            }
        }

        GameCanvas.instance.refresh();
    }


}
