/*
 * Keeps one queue of timed commands for sprites and, on each tick, runs the commands that are due
 * by sending each command's kind number to one private handler. Commands enter through schedule,
 * which drops an older command with the same kind, slot and entity id and keeps the stack ordered
 * with the soonest deadline on top. onTick pops due commands, skips any whose slot now holds a
 * different sprite, and subtracts the elapsed time from the commands still waiting. Every handler
 * saves GameState.scratchA, points it at the command's slot so the shared GameState tables and
 * ScheduleUpdater helpers can use it, and puts the old value back before returning. Group walks
 * raise SpriteManager.groupLocks and list walks call PairList.lock for as long as they iterate.
 */
package app.scheduler;

import app.core.FixedMath;
import app.core.GameApi;
import app.core.GameState;
import app.core.IntList;
import app.core.JitterTimer;
import app.core.PairList;
import app.core.Scale;
import app.core.Sprite;
import app.core.TickListener;
import app.schedule.CommandDispatch;
import app.schedule.GameCanvas;
import app.schedule.ScheduleUpdater;
import app.schedule.SpriteManager;
import platforms.engine.ResourceManager;

import java.util.Enumeration;
import java.util.Stack;

/**
 * A single instance holds the queue. Deadlines in it are relative to the current tick, because
 * onTick subtracts each tick's elapsed time from every command left waiting.
 */
public final class
EventScheduler
    implements TickListener{

    /**
     * Created on the first call of getInstance(world, host). Until then the no-argument
     * getInstance returns null.
     */
    private static EventScheduler instance=null;
    
    /**
     * Holds Command objects ordered by deadline, from the largest at index 0 to the smallest at
     * the top, so peek and pop give the next command due. Only schedule inserts into it, which
     * keeps that order.
     */
    private Stack events=new Stack();
    
    /**
     * Sprite table used to look up the sprite for a slot, to read positions and sizes through
     * JitterTimer and to add new sprites.
     */
    private SpriteManager world;
    
    private GameCanvas host;

    /**
     * Private so that only getInstance creates the instance, passing both references in.
     */
    private
    EventScheduler(SpriteManager world,GameCanvas host){
        this.world=world;
        this.host=host;
    }
    
    /**
     * Kind 27 handler. scratchA is set to the slot only for the toggleHighlight call and is then
     * restored, so code that runs after it sees its own value again.
     */
    private final
    void
    fireGlobalAction
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;
        ScheduleUpdater.toggleHighlight(GameState.scratchA);
        GameState.scratchA=g;
    }
    
    /**
     * Kind 25 handler: sets the slot's slotB2 entry to zero. resetCycle sets the same entry to
     * 2880 (one unit), so between them the two handlers switch it between zero and one.
     */
    private final
    void
    resetCounter
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;
        GameState.slotB2.put(GameState.scratchA,new Integer(0));
        GameState.scratchA=g;
    }
    
    /**
     * Kind 26 handler. For each live follower in the slotH, slotJ and slotF lists and for the
     * sprite itself, it negates the values read by getCountAt and getBottomAt and writes them
     * through setColor and setAlpha. When slotV2 is one unit it pushes the sprite's values to
     * group 24. Finally it passes kind 26 to GameApi.addEntry with a delay derived from slotL and
     * slotN.
     */
    private final
    void
    updateHeading
    (
    final int i
    ){
        // Both scratchA and currentId are saved, because the follower loops overwrite currentId.
        // currentId is restored after each loop.
        final int g=GameState.scratchA,h=GameState.currentId;
        GameState.scratchA=i;
        PairList p;

        p=(PairList)GameState.slotH.get(GameState.scratchA);
        // lock raises the list's depth. Code in this class that changes a PairList while its depth
        // is above zero first replaces it with a clone (see mergeHandlers and spawnChild), so
        // indexes stay valid during the walk.
        p.lock();
        for(int g1=0;g1<p.size();g1++){
            if(!p.isLive(g1)){
                continue;
            }
            GameState.currentId=
                p.keyAt(g1);

            // Each follower's values come from its own getCountAt and getBottomAt, not from the
            // parent's. A follower that reads 3 and -2 is given -3 and 2.
            GameState.persistenceHandler=world.getSprite(GameState.currentId);
            GameApi.setColor
            (
            GameState.persistenceHandler,
                JitterTimer.getCountAt(world,GameState.currentId)*-1
            );
            GameApi.setAlpha
            (
            GameState.persistenceHandler,
                JitterTimer.getBottomAt(world,GameState.currentId)*-1
            );
        }
        p.unlock();
        GameState.currentId=h;

        // The sprite itself is handled here, before the group 24 step below, so setOffset reads
        // the sprite's values only after this setColor and setAlpha.
        GameState.persistenceHandler=world.getSprite(GameState.scratchA);
        GameApi.setColor
        (
        GameState.persistenceHandler,
            JitterTimer.getCountAt(world,GameState.scratchA)*-1
        );
        GameApi.setAlpha
        (
        GameState.persistenceHandler,
            JitterTimer.getBottomAt(world,GameState.scratchA)*-1
        );

        p=(PairList)GameState.slotJ.get(GameState.scratchA);
        p.lock();
        for(int g1=0;g1<p.size();g1++){
            if(!p.isLive(g1)){
                continue;
            }
            GameState.currentId=
                p.keyAt(g1);

            GameState.persistenceHandler=world.getSprite(GameState.currentId);
            GameApi.setColor
            (
            GameState.persistenceHandler,
                JitterTimer.getCountAt(world,GameState.currentId)*-1
            );
            GameApi.setAlpha
            (
            GameState.persistenceHandler,
                JitterTimer.getBottomAt(world,GameState.currentId)*-1
            );
        }
        p.unlock();
        GameState.currentId=h;

        p=(PairList)GameState.slotF.get(GameState.scratchA);
        p.lock();
        for(int g1=0;g1<p.size();g1++){
            if(!p.isLive(g1)){
                continue;
            }
            GameState.currentId=
                p.keyAt(g1);

            GameState.persistenceHandler=world.getSprite(GameState.currentId);
            GameApi.setColor
            (
            GameState.persistenceHandler,
                JitterTimer.getCountAt(world,GameState.currentId)*-1
            );
            GameApi.setAlpha
            (
            GameState.persistenceHandler,
                JitterTimer.getBottomAt(world,GameState.currentId)*-1
            );
        }
        p.unlock();
        GameState.currentId=h;

        // A slotV2 value of 2880 (one unit) acts as a switch. Only then does every member of group
        // 24 get the sprite's count and bottom values through setOffset.
        if(
            ((Integer)GameState.slotV2.get(GameState.scratchA)).intValue()
            ==2880
        ){
            final IntList index=SpriteManager.groups
                [24]
            ;
            // The lock count on group 24 is raised for the walk, lowered afterwards and clamped at
            // zero.
            SpriteManager.groupLocks[24]+=1;
            for(int g1=0;g1<index.size;g1++){
                // -1 marks an empty place in the group's data array, and such places are skipped.
                // index.size is read again on every pass.
                if(index.data[g1]==-1){
                    continue;
                }
                GameState.currentId=index.data[g1];
                ScheduleUpdater.setOffset
                (
                GameState.currentId,
                    JitterTimer.getCountAt(world,GameState.scratchA),
                    JitterTimer.getBottomAt(world,GameState.scratchA)
                );
            }
            SpriteManager.groupLocks[24]-=1;
            if(SpriteManager.groupLocks[24]<0){
                SpriteManager.groupLocks[24]=0;
            }
        }

        // The delay is |slotL*2880/slotN| times 1000, because multiplying by 2880000 and then
        // dividing by 2880 divides exactly. For slotL 5760 and slotN 2880 that gives 5760*1000 =
        // 5760000 before Scale.roundToUnits. slotN must be non-zero, since long division by zero
        // throws ArithmeticException. Kind 26 is the kind onTick routes back to this method.
        GameState.persistenceHandler=world.getSprite(GameState.scratchA);
        GameApi.addEntry
        (
        26,
        GameState.scratchA,
        GameState.persistenceHandler.id,
            Scale.roundToUnits
            (
                Math.abs(
                    ((Integer)GameState.slotL.get(GameState.scratchA)).intValue()
                    *2880L
                    /((Integer)GameState.slotN.get(GameState.scratchA)).intValue()
                )
            *2880000L
            /2880L
            )
        ,
        true
        );
        GameState.scratchA=g;
    }
    
    /**
     * Kind 24 handler. It advances the sprite's angle, places the sprite on a circle around its
     * centre point, moves its three follower lists relative to the new position, and passes kind
     * 24 to addEntry with slotC as the delay. Every sprite in slotT2 then rearranges its lines.
     */
    private final
    void
    updatePosition
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;
        
        // The angle in slotM grows by 5760 (two units) and wraps at 1036800 (360 units). For
        // example, 1034880 becomes 1040640 % 1036800 = 3840. The sum is computed in long before
        // the cast back to int.
        GameState.slotM.put
        (
        GameState.scratchA,
        new Integer
        (
        (int)
            (
            (((Integer)GameState.slotM.get(GameState.scratchA)).intValue()
            +5760L)
                %1036800L
            )
        )
        );
        
        // The angle goes through Scale.roundToUnits before FixedMath.cos or sin. That result times
        // 2880 goes through FixedMath.roundToUnit, and is then multiplied by slotB and divided by
        // 2880. The x and y forms differ only in cos versus sin, slotA versus slotZ2, and width
        // versus height.
        GameState.persistenceHandler=world.getSprite(GameState.scratchA);
        // Values are fixed-point scaled by 2880, so 2880*w/5760 is half the width. The sprite is
        // centred on slotA/slotZ2 plus a circle of radius slotB at the current angle.
        GameApi.setCells
        (
        GameState.persistenceHandler,
            (int)(((Integer)GameState.slotA.get(GameState.scratchA)).intValue()
                +FixedMath.roundToUnit
                    (FixedMath.cos
                        (
                        Scale.roundToUnits
                            ((long)
                            ((Integer)GameState.slotM.get(GameState.scratchA)).intValue())
                            )*2880L
                        )
                    *((Integer)GameState.slotB.get(GameState.scratchA)).intValue()
                        /2880L
                -2880L
                    *
                    JitterTimer.getWidthAt(world,GameState.scratchA)/5760L)
           ,     
        (int)(((Integer)GameState.slotZ2.get(GameState.scratchA)).intValue()
            +FixedMath.roundToUnit
                    (FixedMath.sin
                        ((long)
                        Scale.roundToUnits
                        ((long)((Integer)GameState.slotM.get(GameState.scratchA)).intValue())
                        )*2880L)
                *((Integer)GameState.slotB.get(GameState.scratchA)).intValue()/2880L
                    -2880L*JitterTimer.getHeightAt(world,GameState.scratchA)/5760L)
        );
        
        // currentId is saved once here and restored after each follower loop and after the slotT2
        // loop.
        final int h=GameState.currentId;
        
        PairList p;
        // slotJ followers take the sprite's x minus 37440 (13 units) and y minus 109440 (38
        // units). They read the sprite's position after the setCells above, so this loop must stay
        // after it. The firstKey test puts them exactly on the sprite's position when the list's
        // first key is -1.
        p=(PairList)GameState.slotJ.get(GameState.scratchA);
        p.lock();
        for(int g1=0;g1<p.size();g1++){
            if(!p.isLive(g1)){
                continue;
            }
            GameState.currentId=
                p.keyAt(g1);
            GameState.persistenceHandler=world.getSprite(GameState.currentId);
            GameApi.setCells
            (
            GameState.persistenceHandler,
                (int)(JitterTimer.getXAt(world,GameState.scratchA)
                   +(((PairList)GameState.slotJ.get(GameState.scratchA)).firstKey()==-1
                    ?0L
                    :-37440L)),
                (int)(JitterTimer.getYAt(world,GameState.scratchA)
                   +(((PairList)GameState.slotJ.get(GameState.scratchA)).firstKey()==-1
                    ?0L
                    :-109440L))
            );
        }
        p.unlock();
        GameState.currentId=h;

        // slotF followers are offset by +11520 in x and -14400 in y (four and minus five units),
        // with the same firstKey guard.
        p=(PairList)GameState.slotF.get(GameState.scratchA);
        p.lock();
        for(int g1=0;g1<p.size();g1++){
            if(!p.isLive(g1)){
                continue;
            }
            GameState.currentId=
                p.keyAt(g1);
            GameState.persistenceHandler=world.getSprite(GameState.currentId);
            GameApi.setCells
            (
            GameState.persistenceHandler,
                (int)(JitterTimer.getXAt(world,GameState.scratchA)+(((PairList)GameState.slotF.get(GameState.scratchA)).firstKey()==-1
                    ?0L
                    :11520L)),
                (int)(JitterTimer.getYAt(world,GameState.scratchA)+(((PairList)GameState.slotF.get(GameState.scratchA)).firstKey()==-1
                    ?0L
                    :-14400L))
            );
        }
        p.unlock();
        GameState.currentId=h;

        // slotH followers are offset by +25920 in x and +5760 in y (nine and two units), with the
        // same firstKey guard.
        p=(PairList)GameState.slotH.get(GameState.scratchA);
        p.lock();
        for(int g1=0;g1<p.size();g1++){
            if(!p.isLive(g1)){
                continue;
            }
            GameState.currentId=
                p.keyAt(g1);

            GameState.persistenceHandler=world.getSprite(GameState.currentId);
            GameApi.setCells
            (
            GameState.persistenceHandler,
                (int)(JitterTimer.getXAt(world,GameState.scratchA)+(((PairList)GameState.slotH.get(GameState.scratchA)).firstKey()==-1
                    ?0L
                    :25920L)),
                (int)(JitterTimer.getYAt(world,GameState.scratchA)+(((PairList)GameState.slotH.get(GameState.scratchA)).firstKey()==-1
                    ?0L
                    :5760L))
            );
        }
        p.unlock();
        GameState.currentId=h;
        
        // Kind 24 is this handler's own kind. The delay is the sprite's slotC after
        // Scale.roundToUnits.
        GameState.persistenceHandler=world.getSprite(GameState.scratchA);
        GameApi.addEntry
        (
        24,
        GameState.scratchA,
        GameState.persistenceHandler.id,
            Scale.roundToUnits
            (
            (long)((Integer)GameState.slotC.get(GameState.scratchA)).intValue()
            )
        ,
        false
        );
        
        final PairList index;
        // Each live id in slotT2 gets arrangeLines, called after the sprite and its followers have
        // moved.
        index=(PairList)GameState.slotT2.get(GameState.scratchA);
        index.lock();
        for(int g4=0;g4<index.size();g4++){
            if(!index.isLive(g4)){
                continue;
            }
            GameState.currentId=index.keyAt(g4);
            ScheduleUpdater.arrangeLines(GameState.currentId);
        }
        index.unlock();
        GameState.currentId=h;
        GameState.scratchA=g;
    }
    
    /**
     * Kind 29 handler. It negates only the sprite's colour value and sets slotJ to 2880. When
     * slotV2 is one unit it repeats the group 24 setOffset step. Each live follower in slotK is
     * then moved to the sprite's count and bottom values with setCell.
     */
    private final
    void
    resetPhase
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;
        
        GameState.persistenceHandler=world.getSprite(GameState.scratchA);
        GameApi.setColor
        (
        GameState.persistenceHandler,
            JitterTimer.getCountAt(world,GameState.scratchA)*-1
        );
        
        GameState.slotJ.put(GameState.scratchA,new Integer(2880));
        
        if(
            ((Integer)GameState.slotV2.get(GameState.scratchA)).intValue()
            ==2880
        ){
            final IntList index=SpriteManager.groups[24];
            SpriteManager.groupLocks[24]+=1;
            for(int g1=0;g1<index.size;g1++){
                if(index.data[g1]==-1){
                    continue;
                }
                GameState.currentId=index.data[g1];
                ScheduleUpdater.setOffset
                (
                GameState.currentId,
                    JitterTimer.getCountAt(world,GameState.scratchA),
                    JitterTimer.getBottomAt(world,GameState.scratchA)
                );
            }
            SpriteManager.groupLocks[24]-=1;
            if(SpriteManager.groupLocks[24]<0){
                SpriteManager.groupLocks[24]=0;
            }
        }
        
        final int h=GameState.currentId;
        final PairList old;
         // slotK followers take the parent's count and bottom values as read after the setColor
         // above.
         old=(PairList)GameState.slotK.get(GameState.scratchA);
         old.lock();
         for(int g3=0;g3<old.size();g3++){
             if(!old.isLive(g3)){
                 continue;
             }
            GameState.currentId=old.keyAt(g3);
            GameState.persistenceHandler=world.getSprite(GameState.currentId);
            GameApi.setCell
            (
             GameState.persistenceHandler,
            JitterTimer.getCountAt(world,GameState.scratchA)
                +0,
            JitterTimer.getBottomAt(world,GameState.scratchA)+0
            );
        }
        old.unlock();
        GameState.currentId=h;
        
         GameState.persistenceHandler
            =world.getSprite(GameState.scratchA);
        
        GameApi.addEntry
        (
        29,
        GameState.scratchA,
        GameState.persistenceHandler.id,
        Scale.roundToUnits
        (
            Math.abs(0L/0L)
            *2880000L/2880L
        )
        ,
        true
        );
        
        GameState.scratchA=g;
    }
    
    /**
     * Kind 30 handler: moves the canvas to the screen after the current one, with both flags false
     * as in advanceClock.
     */
    private final
    void
    stepTicks
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;
        GameCanvas.instance.setScreen
        (
        GameCanvas.instance.currentScreen+1,
        false,
        false
        );
        GameState.scratchA=g;
    }
    
    /**
     * Kind 31 handler: attaches item 67 to the slot's sprite through GameApi.attachItem.
     */
    private final
    void
    refreshLinks
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;
        GameState.persistenceHandler=world.getSprite(GameState.scratchA);
        
        GameApi.attachItem
        (
        world,
        GameState.persistenceHandler,
        67
        );
        
        GameState.scratchA=g;
    }
    
    /**
     * Kind 33 handler: lengthens slotN by 14400 (five units) on each call and passes the new value
     * to setOffset2.
     */
    private final
    void
    extendDuration
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;
        
        GameState.slotN.put
        (
        GameState.scratchA,
        new Integer
        (
            (((Integer)GameState.slotN.get(GameState.scratchA)).intValue()
            +14400)
        )
        );
        
        ScheduleUpdater.setOffset2
        (
        GameState.scratchA,
        (int)(long)((Integer)GameState.slotN.get(GameState.scratchA)).intValue(),
        0L
        );
        
        // Re-arming stops once slotN exceeds 288000 (100 units). From 273600 the next call reaches
        // exactly 288000 and still re-arms; the call after that reaches 302400 and stops.
        // setOffset2 has already run with the new value in either case.
        if(
            ((Integer)GameState.slotN.get(GameState.scratchA)).intValue()
            >288000L
        ){
            GameState.scratchA=g;
            return;
        }
        
        // Kind 33 is this handler's own kind. With the fixed delay of 300 it keeps growing slotN
        // until the limit above.
        GameState.persistenceHandler=world.getSprite(GameState.scratchA);
        GameApi.addEntry
        (
        33,
        GameState.scratchA,
        GameState.persistenceHandler.id,
        300,
        false
        );
        

        GameState.scratchA=g;
    }
    
    /**
     * Kind 32 handler: sets the canvas screen to Scale.roundToUnits(5760). This is a fixed screen,
     * not one relative to currentScreen as in stepTicks.
     */
    private final
    void
    advanceClock
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;
        GameCanvas.instance.setScreen
        (
            Scale.roundToUnits(5760L)
        ,
        false,
        false
        );
        GameState.scratchA=g;
    }
    
    /**
     * Kind 34 handler. It marks every member of group 290 dirty, then calls notifyChildren for
     * every member of group 287. The two walks are separate, each with its own lock count.
     */
    private final
    void
    clearFlags
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;
        
        IntList index;
               
        index=SpriteManager.groups[290];
        SpriteManager.groupLocks[290]+=1;
        for(int g3=0;g3<index.size;g3++){
            if(index.data[g3]==-1){
                continue;
            }
            GameState.currentId=index.data[g3];
            ScheduleUpdater.markDirty(GameState.currentId);
        }
        SpriteManager.groupLocks[290]-=1;
        if(SpriteManager.groupLocks[290]<0){
            SpriteManager.groupLocks[290]=0;
        }
        
        index=SpriteManager.groups[287];
        SpriteManager.groupLocks[287]+=1;
        for(int g3=0;g3<index.size;g3++){
            if(index.data[g3]==-1){
                continue;
            }
            GameState.currentId=index.data[g3];
            ScheduleUpdater.notifyChildren(GameState.currentId);
        }
        SpriteManager.groupLocks[287]-=1;
        if(SpriteManager.groupLocks[287]<0){
            SpriteManager.groupLocks[287]=0;
        }
        
        GameState.scratchA=g;
    }
    
    /**
     * Kind 35 handler. It raises slotN by one unit per call until slotN reaches 43200 (15 units),
     * updating the sprite model each time. On the step that lands on 40320 (14 units) it also
     * flushes group 285 and adds a pair of new sprites beside this one.
     */
    private final
    void
    spawnRelay
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;
        
        // The guard runs before the increment. At 40320 the call proceeds to 43200 and re-arms
        // once more; at 43200 nothing happens, not even addEntry, so the chain ends.
        if(((Integer)GameState.slotN.get(GameState.scratchA)).intValue()
            >=43200L
        ){
            GameState.scratchA=g;
            return;
        }
        
        GameState.persistenceHandler=world.getSprite(GameState.scratchA);
        
        // Kind 35 is re-armed before slotN changes, with a fixed delay of
        // Scale.roundToUnits(124800).
        GameApi.addEntry
        (
        35,
        GameState.scratchA,
        GameState.persistenceHandler.id,
            Scale.roundToUnits
            (
            124800L
            )
        ,
        false
        );
        
        
        GameState.slotN.put
        (
        GameState.scratchA,
        new Integer(((Integer)GameState.slotN.get(GameState.scratchA))
        .intValue()+2880)
        );
        
        
        ScheduleUpdater.mapScale
        (
        GameState.scratchA,
        (int)(long)((Integer)GameState.slotN.get(GameState.scratchA)).intValue()
        );
        
        // Model value (0,1) gets half the sprite width minus half of slotM, both in the 2880
        // scale. With width 57600 and slotM 28800 that is 28800 - 14400 = 14400. (0,2) is set to
        // zero, and (0,3) takes slotM unchanged.
        world.getSpriteModel(GameState.scratchA).setValue
        (
        0,
        1,
        (int)(2880L*JitterTimer.getWidthAt(world,GameState.scratchA)/5760L
        -2880L*((Integer)GameState.slotM.get(GameState.scratchA)).intValue()/5760L),
        false
        );

        world.getSpriteModel(GameState.scratchA).setValue
        (
        0,
        2,
        0,
        false
        );
        
        world.getSpriteModel(GameState.scratchA).setValue
        (
        0,
        3,
        (int)(long)((Integer)GameState.slotM.get(GameState.scratchA)).intValue(),
        false
        );
        

        // The pair is added only when slotN lands exactly on 40320. Starting from 0 in steps of
        // 2880 that happens on the fourteenth call; a start that is not a multiple of 2880 never
        // matches.
        if(((Integer)GameState.slotN.get(GameState.scratchA)).intValue()
            !=40320L
        ){
            GameState.scratchA=g;
            return;
        }
        
        final IntList index;
        
        // Each member of group 285 gets flushPending with this sprite's slotZ2.
        index=SpriteManager.groups[285];
        SpriteManager.groupLocks[285]+=1;
        for(int g4=0;g4<index.size;g4++){
            if(index.data[g4]==-1){
                continue;
            }
            GameState.currentId=index.data[g4];
            ScheduleUpdater.flushPending
            (
            GameState.currentId,
            (int)(long)((Integer)GameState.slotZ2.get(GameState.scratchA)).intValue()
            );
        }
        SpriteManager.groupLocks[285]-=1;
        if(SpriteManager.groupLocks[285]<0){
            SpriteManager.groupLocks[285]=0;
        }

        // left piece of the pair
        final int g2=world.addSprite
            (
            Sprite.create
            (
            GameState.dataShortRows[1],
            289,
            2,
            72,
            72,
            JitterTimer.getPeriodTicks(world),
            JitterTimer.getCycleTicks(world),
            Integer.MAX_VALUE,
            null,
            false
            )
            );
        // While dispatchEvent and the placement run, the new sprite becomes scratchA and currentId
        // and this sprite becomes secondaryId. Code that reads those fields therefore sees the
        // child as current and the parent as secondary. All three fields are restored after slotZ2
        // is copied.
        final int g4=GameState.scratchA;
        final int g5=GameState.secondaryId;
        final int g6=GameState.currentId;
        GameState.secondaryId=GameState.scratchA;
        GameState.scratchA=g2;
        GameState.currentId=g2;
        CommandDispatch.dispatchEvent
        (
        g2
        );
        
        GameState.persistenceHandler=world.getSprite(GameState.scratchA);
        // x is the parent's x minus 37440 (13 units). y centres the new sprite on the parent's
        // height and then subtracts 11520 (4 units). With parent y 0, parent height 57600 and own
        // height 20736: 0 + 28800 - 10368 - 11520 = 6912.
        GameApi.setCells
        (
        GameState.persistenceHandler,
            (int)(JitterTimer.getXAt(world,GameState.secondaryId)-37440L)
        ,
        (int)(JitterTimer.getYAt(world,GameState.secondaryId)+2880L*JitterTimer.getHeightAt(world,GameState.secondaryId)/5760L
            -2880L*JitterTimer.getHeightAt(world,GameState.scratchA)/5760L
            -11520L)
        );

        GameApi.updateItem
        (
        world,
        GameState.persistenceHandler,
        11520,
        true
        );

        // The child takes the parent's slotZ2 value, read through secondaryId.
        GameState.slotZ2.put(GameState.scratchA,new Integer((int)(long)((Integer)GameState.slotZ2.get(GameState.secondaryId)).intValue()));
        GameState.scratchA=g4;
        GameState.secondaryId=g5;
        GameState.currentId=g6;

        // right piece of the pair
        final int g3=world.addSprite
            (
            Sprite.create
            (
            GameState.dataShortRows[2],
            287,
            2,
            138,
            32,
            JitterTimer.getPeriodTicks(world),
            JitterTimer.getCycleTicks(world),
            Integer.MAX_VALUE,
            null,
            false
            )
            );
        final int g7=GameState.scratchA;
        final int g8=GameState.secondaryId;
        final int g9=GameState.currentId;
        GameState.secondaryId=GameState.scratchA;
        GameState.scratchA=g3;
        GameState.currentId=g3;
        CommandDispatch.dispatchEvent
        (
        g3
        );
        
        GameState.persistenceHandler=world.getSprite(GameState.scratchA);
        // The right piece lines up with the parent's right edge and is moved 28800 (10 units)
        // inward: x = parent x + parent width - own width - 28800. y is centred as for the left
        // piece, but without the extra 11520.
        GameApi.setCells
        (
        GameState.persistenceHandler,
            (int)((long)JitterTimer.getXAt(world,GameState.secondaryId)+JitterTimer.getWidthAt(world,GameState.secondaryId)
                -JitterTimer.getWidthAt(world,GameState.scratchA)-28800L)
        ,
        (int)(JitterTimer.getYAt(world,GameState.secondaryId)+2880L*JitterTimer.getHeightAt(world,GameState.secondaryId)/5760L
            -2880L*JitterTimer.getHeightAt(world,GameState.scratchA)/5760L)
        );

        // updateItem gets 20160 here and 11520 for the left piece.
        GameApi.updateItem
        (
        world,
        GameState.persistenceHandler,
        20160,
        true
        );

        GameState.slotZ2.put(GameState.scratchA,new Integer((int)(long)((Integer)GameState.slotZ2.get(GameState.secondaryId)).intValue()));
        GameState.scratchA=g7;
        GameState.secondaryId=g8;
        GameState.currentId=g9;
        
        // scratchA was already restored to g7. This last assignment restores the caller's value
        // from before the handler ran.
        GameState.scratchA=g;
    }
    
    /**
     * Returns the instance without creating it, so it is null until the two-argument form has run.
     */
    public static
    EventScheduler
    getInstance(){
        return instance;
    }
    
    /**
     * Creates the instance on the first call. Later calls ignore both arguments and return the
     * existing instance.
     */
    public static
    EventScheduler
    getInstance
    (
    SpriteManager world,
    GameCanvas host
    ){
        if(instance==null){
            instance=new EventScheduler(world,host);
        }
        return instance;
    }

    /**
     * Kind 0 handler. It shifts the sprite's children when its count differs from that of its
     * first slotJ follower, applies group 61 bonuses, and re-arms only while slotN is one unit.
     */
    private final
    void
    adjustFacing
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;

        // q is the count value of the first follower in slotJ, or 0 when that list's firstKey is
        // -1.
        int q=(((PairList)GameState.slotJ.get(GameState.scratchA)).firstKey()==-1
                    ?0
                    :JitterTimer.getCountAt(world,((PairList)GameState.slotJ.get(GameState.scratchA)).firstKey()));

        // When the sprite's count differs from q, its children are shifted by one unit (2880) in
        // x: to x+2880 when the sprite's count is negative, otherwise to x-2880. For example,
        // count -1 with x 10000 gives 12880.
        if( q
            !=JitterTimer.getCountAt(world,GameState.scratchA)
        ){
            
            if(JitterTimer.getCountAt(world,GameState.scratchA)
                <0L
            ){
                ScheduleUpdater.applyOffsetToChildren
                (
                    GameState.scratchA,
                    (int)(JitterTimer.getXAt(world,GameState.scratchA)+2880L)
                );
            }
            else{
                ScheduleUpdater.applyOffsetToChildren
                (
                    GameState.scratchA,
                    (int)(JitterTimer.getXAt(world,GameState.scratchA)-2880L)
                );
            }
            
        }
        
        final IntList index;
        
        // Each member of group 61 gets applyBonus whether or not the shift above happened.
        index=SpriteManager.groups[61];
        SpriteManager.groupLocks[61]+=1;
        for(int g5=0;g5<index.size;g5++){
            if(index.data[g5]==-1){
                continue;
            }
            GameState.currentId=index.data[g5];
            ScheduleUpdater.applyBonus(GameState.currentId);
        }
        SpriteManager.groupLocks[61]-=1;
        if(SpriteManager.groupLocks[61]<0){
            SpriteManager.groupLocks[61]=0;
        }
        // Only while slotN equals 2880 does the handler pass its own kind 0 to addEntry with delay
        // 10 and call arrangeLines for the sprite.
        if(
            ((Integer)GameState.slotN.get(GameState.scratchA)).intValue()
            ==2880L
        ){
            GameState.persistenceHandler=world.getSprite(GameState.scratchA);
            GameApi.addEntry
            (
            0,
            GameState.scratchA,
            GameState.persistenceHandler.id,
            10,
            false
            );
            
            ScheduleUpdater.arrangeLines(GameState.scratchA);
        }
        GameState.scratchA=g;
    }
    
    /**
     * Kind 1 handler: selects the slot through GameApi.selectItem with the flag true.
     * refreshWatchers and playCue end with the same call.
     */
    private final
    void
    refreshView
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;
        
        GameApi.selectItem
        (
        world,
        GameState.scratchA,
        true
        );
        GameState.scratchA=g;
    }
    
    /**
     * Kind 2 handler: calls findIndex on this sprite's slotH list once for each member of group
     * 24.
     */
    private final
    void
    mergeHandlers
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;
        final int h=GameState.currentId;
        
        final IntList index;
        PairList p;
        
        index=SpriteManager.groups[24];
        SpriteManager.groupLocks[24]+=1;
        for(int g2=0;g2<index.size;g2++){
            if(index.data[g2]==-1){
                continue;
            }
            GameState.currentId=index.data[g2];
            // The list is read from slotH again on each pass, because an earlier pass may have
            // replaced it with a clone.
            p=(PairList)GameState.slotH.get(GameState.scratchA);
            // copy the list before changing it while it is locked
            if(p.depth>0){
                GameState.slotH.put(GameState.scratchA,p.clone());
                p=(PairList)GameState.slotH.get(GameState.scratchA);
            }

            p.findIndex(GameState.currentId);
        }
        GameState.currentId=h;
        SpriteManager.groupLocks[24]-=1;
        if(SpriteManager.groupLocks[24]<0){
            SpriteManager.groupLocks[24]=0;
        }
        
        GameState.scratchA=g;
    }
    
    /**
     * Kind 3 handler: passes the slot to markMilestones.
     */
    private final
    void
    stopAlarm
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;
        
        ScheduleUpdater.markMilestones(GameState.scratchA);
        
        GameState.scratchA=g;
    }
    
    /**
     * Kind 5 handler. It passes kind 5 to addEntry with a random delay, then adds a new sprite
     * from data row 112 at a random x. The new sprite's y is minus its height, so its lower edge
     * sits at y 0.
     */
    private final
    void
    scheduleRetreat
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;
        
        GameState.persistenceHandler=world.getSprite(GameState.scratchA);

        // The delay is a JitterTimer draw between 2880000 and 5760000, plus getJitterTicks(0),
        // passed through Scale.roundToUnits.
        GameApi.addEntry
        (
        5,
        GameState.scratchA,
        GameState.persistenceHandler.id,
            Scale.roundToUnits
            (
            (long)JitterTimer.setJitterRandomRange(0,2880000L,5760000L)+JitterTimer.getJitterTicks(0)),
        false
        );
        
        final int g2=world.addSprite
            (
            Sprite.create
            (
            GameState.dataShortRows[112],
            162,
            23,
            18,
            18,
            JitterTimer.getPeriodTicks(world),
            JitterTimer.getCycleTicks(world),
            Integer.MAX_VALUE,
            null,
            false
            )
            );
        // As in spawnRelay, the new sprite takes scratchA and currentId, and the caller's sprite
        // moves to secondaryId until the placement is done.
        final int g4=GameState.scratchA;
        final int g5=GameState.secondaryId;
        final int g6=GameState.currentId;
        GameState.secondaryId=GameState.scratchA;
        GameState.scratchA=g2;
        GameState.currentId=GameState.scratchA;
            
        CommandDispatch.dispatchEvent
            (
            g2
            );
        GameState.persistenceHandler=world.getSprite(GameState.scratchA);
        // x is drawn from 0 up to the canvas short span minus the new sprite's width plus 288000
        // (100 units), and getJitterTicks(0) is added to it. The width is read after the sprite
        // exists, because it sets the upper bound.
        GameApi.setCells
        (
        GameState.persistenceHandler,
            (int)((long)JitterTimer.setJitterRandom(0,(long)JitterTimer.getShortSpan(GameCanvas.instance)-JitterTimer.getWidthAt(world,GameState.scratchA)+288000L)
                +JitterTimer.getJitterTicks(0)),
        (int)(0L-JitterTimer.getHeightAt(world,GameState.scratchA))
        );
        
        // scratchA is first set to g4 and then overwritten with g, which restores the caller's
        // value.
        GameState.scratchA=g4;
        GameState.secondaryId=g5;
        GameState.currentId=g6;
        GameState.scratchA=g;
    }
    
    /**
     * Kind 4 handler. It follows scheduleRetreat, but the delay range is 288000 to 5760000, and
     * the new sprite comes from CommandDispatch.instance.dispatch with codes 160 and 22 instead of
     * Sprite.create.
     */
    private final
    void
    scheduleSouthPatrol
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;
        
        GameState.persistenceHandler=world.getSprite(GameState.scratchA);

        GameApi.addEntry
        (
        4,
        GameState.scratchA,
        GameState.persistenceHandler.id,
            Scale.roundToUnits
            (
            (long)JitterTimer.setJitterRandomRange(0,288000L,5760000L)+JitterTimer.getJitterTicks(0)),
        false
        );
        
        final int g2=CommandDispatch.instance.dispatch
            (
            160,
            JitterTimer.getPeriodTicks(world),
            JitterTimer.getCycleTicks(world),
            Integer.MAX_VALUE,
            false,
            22,
            true
            );
        // Unlike scheduleRetreat, this handler neither changes nor saves currentId; only scratchA
        // and secondaryId are swapped.
        final int g4=GameState.scratchA;
        final int g5=GameState.secondaryId;
        GameState.secondaryId=GameState.scratchA;
        GameState.scratchA=g2;
        CommandDispatch.dispatchEvent
            (
            g2
            );
        GameState.persistenceHandler=world.getSprite(GameState.scratchA);
        // The random part of x is drawn after the sprite exists, because its width enters the
        // upper bound. The jitter ticks are added afterwards, inside setCells.
        final long offset=JitterTimer.setJitterRandom
            (
                0,
                (long)JitterTimer.getShortSpan(GameCanvas.instance)-JitterTimer.getWidthAt(world,GameState.scratchA)+288000L
            );
        GameApi.setCells
        (
        GameState.persistenceHandler,
           (int)(JitterTimer.getJitterTicks(0)+offset)
        ,
        (int)(0L-JitterTimer.getHeightAt(world,GameState.scratchA))
        );
        
        GameState.scratchA=g4;
        GameState.secondaryId=g5;
        GameState.scratchA=g;
    }
    
    /**
     * Kind 7 handler: the same steps as scheduleSouthPatrol, with a delay range of 8640000 to
     * 11520000 and dispatch arguments 204 and 6.
     */
    private final
    void
    scheduleEastPatrol
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;

        GameState.persistenceHandler=world.getSprite(GameState.scratchA);

        GameApi.addEntry
        (
        7,
        GameState.scratchA,
        GameState.persistenceHandler.id,
        Scale.roundToUnits
        (
        (long)JitterTimer.setJitterRandomRange(0,8640000L,11520000L)+JitterTimer.getJitterTicks(0))
        ,
        false
        );

        final int g2=CommandDispatch.instance.dispatch
            (
            204,
            JitterTimer.getPeriodTicks(world),
            JitterTimer.getCycleTicks(world),
            Integer.MAX_VALUE,
            false,
            6,
            true
            );

        final int g4=GameState.scratchA;
        final int g5=GameState.secondaryId;
        GameState.secondaryId=GameState.scratchA;
        GameState.scratchA=g2;
        CommandDispatch.dispatchEvent
            (
            g2
            );
        GameState.persistenceHandler=world.getSprite(GameState.scratchA);
        final long offset=JitterTimer.setJitterRandom
            (
                0,
                (long)JitterTimer.getShortSpan(GameCanvas.instance)-JitterTimer.getWidthAt(world,GameState.scratchA)+288000L
            );
        GameApi.setCells
        (
        GameState.persistenceHandler,
            (int)(JitterTimer.getJitterTicks(0)+offset)
        ,
        (int)(0L-JitterTimer.getHeightAt(world,GameState.scratchA))
        );

        GameState.scratchA=g4;
        GameState.secondaryId=g5;
        GameState.scratchA=g;
    }
    
    /**
     * Kind 6 handler: the same as scheduleEastPatrol except for the kind number and dispatch code
     * 205.
     */
    private final 
    void
    scheduleWestPatrol
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;

        GameState.persistenceHandler=world.getSprite(GameState.scratchA);

        GameApi.addEntry
        (
        6,
        GameState.scratchA,
        GameState.persistenceHandler.id,
            Scale.roundToUnits
            (
            (long)JitterTimer.setJitterRandomRange(0,8640000L,11520000L)+JitterTimer.getJitterTicks(0))
        ,
        false
        );

        final int g2=CommandDispatch.instance.dispatch
        (
            205,
            JitterTimer.getPeriodTicks(world),
            JitterTimer.getCycleTicks(world),
            Integer.MAX_VALUE,
            false,
            6,
            true
            );

        final int g4=GameState.scratchA;
        final int g5=GameState.secondaryId;
        GameState.secondaryId=GameState.scratchA;
        GameState.scratchA=g2;
        CommandDispatch.dispatchEvent
            (
            g2
            );
        GameState.persistenceHandler=world.getSprite(GameState.scratchA);
        final long offset=JitterTimer.setJitterRandom
            (
                0,
                (long)JitterTimer.getShortSpan(GameCanvas.instance)-JitterTimer.getWidthAt(world,GameState.scratchA)+288000L
            );
        GameApi.setCells
        (
        GameState.persistenceHandler,
            (int)(JitterTimer.getJitterTicks(0)+offset)
        ,
        (int)(0L-JitterTimer.getHeightAt(world,GameState.scratchA))
        );

        GameState.scratchA=g4;
        GameState.secondaryId=g5;
        GameState.scratchA=g;
    }

    /**
     * Kind 8 handler: passes the slot to setupRegionTimers.
     */
    private final
    void
    ackSignal
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;
        ScheduleUpdater.setupRegionTimers(GameState.scratchA);
        GameState.scratchA=g;
    }
    
    /**
     * Kind 9 handler. It runs stepWindows two or three times, chosen at random, then re-arms
     * itself with a random delay.
     */
    private final
    void
    updateStatus
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;

        // A draw between 0 and 2880, plus getJitterTicks(0), decides the count. stepWindows runs
        // twice when the sum is positive and three times when it is zero or negative.
        if((long)JitterTimer.setJitterRandomRange
        (
                0,
                0L,
            2880L
        )
        +JitterTimer.getJitterTicks(0)
            >0L
        ){
            ScheduleUpdater.stepWindows(GameState.scratchA);
            ScheduleUpdater.stepWindows(GameState.scratchA);
        }
        else{
            ScheduleUpdater.stepWindows(GameState.scratchA);
            ScheduleUpdater.stepWindows(GameState.scratchA);
            ScheduleUpdater.stepWindows(GameState.scratchA);
        }

        GameState.persistenceHandler=world.getSprite(GameState.scratchA);
        // Only getJitterTicks(0) is scaled by 1000 here, because * and / bind tighter than +; the
        // draw from 23040 to 28800 is added unscaled. For a draw of 25000 and a jitter of 2, the
        // value before rounding is 25000 + 2000 = 27000.
        GameApi.addEntry
        (
        9,
        GameState.scratchA,
        GameState.persistenceHandler.id,
            Scale.roundToUnits
            (
                JitterTimer.setJitterRandomRange
                    (
                    0,
                    23040L,
                    28800L
                    )
                +JitterTimer.getJitterTicks(0)*2880000L
                    /2880L
            )
        ,
        false
        );
        
        GameState.scratchA=g;
    }
    
    /**
     * Kind 10 handler. It negates the sprite's colour value and sets slotI2 to one unit, updates
     * group 24 when slotV2 is one unit, moves the slotJ2 followers to the sprite's values, and
     * re-arms kind 10.
     */
    private final 
    void
    resetSegment
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;
        
        GameState.persistenceHandler=world.getSprite(GameState.scratchA);
        
        GameApi.setColor
        (
        GameState.persistenceHandler,
            JitterTimer.getCountAt(world,GameState.scratchA)*-1
        );
        
        final int slot=GameState.scratchA;
        // The old slotI2 value is read before it is overwritten. processCommand(4, slot) therefore
        // runs only on a call that changes slotI2 to 2880 from some other value; a second call in
        // a row skips it.
        final int f=((Integer)GameState.slotI2.get(GameState.scratchA)).intValue();
        GameState.slotI2.put(GameState.scratchA,new Integer(2880));
        if(f!=2880){
            GameCanvas.instance.processCommand(4,slot);
        }
        
        if(
            ((Integer)GameState.slotV2.get(GameState.scratchA)).intValue()
            ==2880
        ){
            final IntList index=SpriteManager.groups
            [
            24
            ]
            ;
            SpriteManager.groupLocks[24]+=1;
            for(int g1=0;g1<index.size;g1++){
                if(index.data[g1]==-1){
                    continue;
                }
                GameState.currentId=index.data[g1];
                ScheduleUpdater.setOffset
                (
                    GameState.currentId,
                    JitterTimer.getCountAt(world,GameState.scratchA),
                    JitterTimer.getBottomAt(world,GameState.scratchA)
                );
            }
            SpriteManager.groupLocks[24]-=1;
            if(SpriteManager.groupLocks[24]<0){
                SpriteManager.groupLocks[24]=0;
            }
        }
        
        final int h=GameState.currentId;
        final PairList old;
        // Followers in slotJ2 take the parent's count and bottom values through setCell.
        old=(PairList)GameState.slotJ2.get(GameState.scratchA);
        old.lock();
        for(int g3=0;g3<old.size();g3++){
            if(!old.isLive(g3)){
                continue;
            }
            GameState.currentId=old.keyAt(g3);
            GameState.persistenceHandler=world.getSprite(GameState.currentId);
            GameApi.setCell
            (
            GameState.persistenceHandler,
                JitterTimer.getCountAt(world,GameState.scratchA)
                    +0,
                JitterTimer.getBottomAt(world,GameState.scratchA)+0
            );
        }
        old.unlock();
        GameState.currentId=h;
        
        GameState.persistenceHandler=world.getSprite(GameState.scratchA);
        
        // The delay is |slotO2*2880/slotN2| times 1000, and slotN2 must be non-zero. For slotO2
        // 1440 and slotN2 2880 that is 1440*1000 = 1440000.
        GameApi.addEntry
        (
        10,
        GameState.scratchA,
        GameState.persistenceHandler.id,
            Scale.roundToUnits
            (
                Math.abs(((Integer)GameState.slotO2.get(GameState.scratchA)).intValue()*2880L
                    /((Integer)GameState.slotN2.get(GameState.scratchA)).intValue())
                *2880000L/2880L
            )
        ,
        true
        );
        GameState.scratchA=g;
    }
    
    /**
     * Kind 12 handler: runs clearAndRequery on each member of group 63, then sets the sprite's
     * slotL to zero once the walk is done.
     */
    private final
    void
    setTimerValue
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;
        
        final IntList index;
        
        index=SpriteManager.groups[63];
        SpriteManager.groupLocks[63]+=1;
        for(int g2=0;g2<index.size;g2++){
            if(index.data[g2]==-1){
                continue;
            }
            GameState.currentId=index.data[g2];
            ScheduleUpdater.clearAndRequery(GameState.currentId);
        }
        SpriteManager.groupLocks[63]-=1;
        if(SpriteManager.groupLocks[63]<0){
            SpriteManager.groupLocks[63]=0;
        }
        
        GameState.slotL.put(GameState.scratchA,new Integer(0));
        
        GameState.scratchA=g;
    }
    
    /**
     * Kind 11 handler: stores the Integer 2880 under the slot in slotH.
     */
    private final
    void
    clearLinks
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;
        
        GameState.slotH.put(GameState.scratchA,new Integer(2880));
        
        GameState.scratchA=g;
    }
    
    /**
     * Kind 13 handler: calls clearSlotValue for every member of group 64, then sets this sprite's
     * slotE to 0.
     */
    private final
    void
    clearKeys
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;
        
        IntList index;
        index=SpriteManager.groups[64];
        SpriteManager.groupLocks[64]+=1;
        for(int g2=0;g2<index.size;g2++){
            if(index.data[g2]==-1){
                continue;
            }
            GameState.currentId=index.data[g2];
            ScheduleUpdater.clearSlotValue(GameState.currentId);
        }
        SpriteManager.groupLocks[64]-=1;
        if(SpriteManager.groupLocks[64]<0){
            SpriteManager.groupLocks[64]=0;
        }
        
        GameState.slotE.put(GameState.scratchA,new Integer(0));
        
        GameState.scratchA=g;
    }
    
    /**
     * Kind 14 handler. triggerEffectSeven always runs first; triggerCounterFive runs only on one
     * of the four threshold matches below.
     */
    private final
    void
    checkUnlock
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;

        ScheduleUpdater.triggerEffectSeven(GameState.scratchA);

        // The check fires when timeThresholds[0] is 6, 12, 18 or 24 units and the persistent flag
        // paired with that value (persistentVars 102 to 105, in that order) is still 0. For
        // example, 34560 fires when persistentVars[103] is 0 and does not fire when it is
        // non-zero.
        if((GameState.timeThresholds[0]==17280L&&GameState.persistentVars[102]==0L)
        ||(GameState.timeThresholds[0]==34560L&&GameState.persistentVars[103]==0L)
        ||(GameState.timeThresholds[0]==51840L&&GameState.persistentVars[104]==0L)
        ||(GameState.timeThresholds[0]==69120L&&GameState.persistentVars[105]==0L)
        ){
            ScheduleUpdater.triggerCounterFive(GameState.scratchA);
        }

        GameState.scratchA=g;
    }
    
    /**
     * Kind 15 handler. It attaches an item that depends on the track index and slotK, then sets
     * alpha and slot.
     */
    private final
    void
    updateStance
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;
        
        // Track index 32 with slotK at 2880 attaches item 40. Any other track index with slotK at
        // 0 attaches item 32. Track 32 with slotK not equal to 2880 attaches nothing, because the
        // else belongs to the outer if.
        if(JitterTimer.getTrackIndexAt(world,GameState.scratchA)==32){
            if(((Integer)GameState.slotK.get(GameState.scratchA)).intValue()
                ==2880L){
                GameState.persistenceHandler=world.getSprite(GameState.scratchA);
                GameApi.attachItem
                (
                    world,
                    GameState.persistenceHandler,
                    40
                );
            }
        }
        else if(((Integer)GameState.slotK.get(GameState.scratchA)).intValue()
                ==0L){
            GameState.persistenceHandler=world.getSprite(GameState.scratchA);
            GameApi.attachItem
            (
                world,
                GameState.persistenceHandler,
                32
            );
        }
        
        // After the attach step, alpha is set to 0 and slotM is passed to setSlot, whichever
        // branch ran.
        GameState.persistenceHandler=world.getSprite(GameState.scratchA);

        GameApi.setAlpha
        (
        GameState.persistenceHandler,
        0
        );

        GameApi.setSlot
        (
        GameState.persistenceHandler,
        (int)(long)((Integer)GameState.slotM.get(GameState.scratchA)).intValue()
        );
        
        GameState.scratchA=g;
    }
    
    /**
     * Kind 16 handler. It acts only when slotN is 0; it then re-arms kind 16 with delay 1000 and
     * advances a two-level counter kept in timeThresholds[2] and [3].
     */
    private final
    void
    tickCountdown
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;
        
        if(((Integer)GameState.slotN.get(GameState.scratchA)).intValue()==0L){
            GameState.persistenceHandler=world.getSprite(GameState.scratchA);
            GameApi.addEntry
            (
            16,
            GameState.scratchA,
            GameState.persistenceHandler.id,
            1000,
            true
            );
            // timeThresholds[2] rises one unit per call up to 169920 (59 units). If the new value
            // is below 28800 (10 units), setHourLabels runs; otherwise fillNumericLabels runs. For
            // example, 25920 becomes 28800, which is not below 28800, so fillNumericLabels runs.
            if(GameState.timeThresholds[2]<169920L){
                GameState.timeThresholds[2]=GameState.timeThresholds[2]+2880;
                if(GameState.timeThresholds[2]<28800L){
                    ScheduleUpdater.setHourLabels
                    (
                    GameState.scratchA
                    );

                }
                else{
                    ScheduleUpdater.fillNumericLabels
                    (
                    GameState.scratchA
                    );

                }
            }
            else if(GameState.timeThresholds[3]<25920L){
                // Once [2] has reached 59 units it rolls over: [3] gains a unit and [2] goes back
                // to 0. This continues until [3] reaches 25920 (9 units).
                GameState.timeThresholds[3]=GameState.timeThresholds[3]+2880;
                GameState.timeThresholds[2]=0;
                ScheduleUpdater.fillNumericLabels
                (
                    GameState.scratchA
                );

                // When persistentVars[38] is one unit, texts 4 and 0 are set from strings 93 and
                // 92. Otherwise texts 11 and 10 are set from strings 95 and 94.
                if(GameState.persistentVars[38]==2880L){
                    world.getSpriteModel(GameState.scratchA).setText
                    (
                        4
                    ,
                    ResourceManager.strings[93]);
                    world.getSpriteModel(GameState.scratchA).setText
                    (
                        0
                    ,
                    ResourceManager.strings[92]);
                }else{
                    world.getSpriteModel(GameState.scratchA).setText
                    (
                        11
                    ,
                    ResourceManager.strings[95]);
                    world.getSpriteModel(GameState.scratchA).setText
                    (
                        10
                    ,
                    ResourceManager.strings[94]);
                }
            }
            else{
                // When both levels are at their limits, the counters stay where they are and every
                // member of group 19 gets resetLevel on each call.
                final IntList index;
                
                index=SpriteManager.groups[19];
                SpriteManager.groupLocks[19]+=1;
                for(int g2=0;g2<index.size;g2++){
                    if(index.data[g2]==-1){
                        continue;
                    }
                    GameState.currentId=index.data[g2];
                    ScheduleUpdater.resetLevel(GameState.currentId);
                }
                SpriteManager.groupLocks[19]-=1;
                if(SpriteManager.groupLocks[19]<0){
                    SpriteManager.groupLocks[19]=0;
                }
            }
        }
        
        GameState.scratchA=g;
    }
    
    /**
     * Kind 17 handler. It sets timeThresholds[12] to zero and sets the slotM entry of every member
     * of group 24 to zero, keyed by each member's id rather than by this slot.
     */
    private final
    void
    clearCooldown
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;

        GameState.timeThresholds[12]=0;
        IntList w;
        w=SpriteManager.groups[24];
        SpriteManager.groupLocks[24]+=1;
        for(int g2=0;g2<w.size;g2++){
            if(w.data[g2]==-1){
                continue;
            }
            GameState.currentId=w.data[g2];
            GameState.slotM.put(GameState.currentId,new Integer(0));
        }
        SpriteManager.groupLocks[24]-=1;
        if(SpriteManager.groupLocks[24]<0){
            SpriteManager.groupLocks[24]=0;
        }
        GameState.scratchA=g;
    }
    
    /**
     * Kind 18 handler. It lowers slotN by one unit, lets placeDayBackdrop see the new value, and
     * re-arms while slotN is still positive.
     */
    private final
    void
    decrementTimer
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;
        
        GameState.slotN.put
        (
        GameState.scratchA,
        new Integer(((Integer)GameState.slotN.get(GameState.scratchA)).intValue()
            -2880)
        );
        
        ScheduleUpdater.placeDayBackdrop(GameState.scratchA);
        
        // From 5760, the first call leaves 2880 and re-arms with a random delay between 288000 and
        // 1152000; the next call leaves 0 and stops. A start that is not a multiple of 2880 stops
        // as soon as the value reaches 0 or below.
        if(((Integer)GameState.slotN.get(GameState.scratchA)).intValue()>0L){
            GameState.persistenceHandler=world.getSprite(GameState.scratchA);
            GameApi.addEntry
            (
            18,
            GameState.scratchA,
            GameState.persistenceHandler.id,
                Scale.roundToUnits
                (
                    (long)JitterTimer.setJitterRandomRange(0,288000L,1152000L)+JitterTimer.getJitterTicks(0)
                )
            ,
            false
            );
        }
        GameState.scratchA=g;
    }
    
    /**
     * Kind 19 handler: calls placeLabels for each live id in the sprite's slotM list, saving and
     * restoring currentId around the walk.
     */
    private final
    void
    cancelHandlers
    (
    final int i
    ){
        final int g=GameState.scratchA,h=GameState.currentId;
        GameState.scratchA=i;
        
        final PairList p;
        p=(PairList)GameState.slotM.get(GameState.scratchA);
        p.lock();
        for(int g4=0;g4<p.size();g4++){
            if(!p.isLive(g4)){
                continue;
            }
            GameState.currentId=p.keyAt(g4);
            ScheduleUpdater.placeLabels(GameState.currentId);
        }
        p.unlock();
        GameState.currentId=h;
        GameState.scratchA=g;
    }
    
    /**
     * Kind 20 handler. Like updateHeading, it negates both of the sprite's values, but it touches
     * no followers and no group 24. It then re-arms kind 20.
     */
    private final
    void
    scheduleRing
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;
        
        GameState.persistenceHandler=world.getSprite(GameState.scratchA);
        
        GameApi.setColor
        (
        GameState.persistenceHandler,
            JitterTimer.getCountAt(world,GameState.scratchA)*-1
        );
        GameApi.setAlpha
        (
        GameState.persistenceHandler,
            JitterTimer.getBottomAt(world,GameState.scratchA)*-1
        );
        // The delay is |slotL*2880/slotM| times 1000, and slotM must be non-zero here.
        GameApi.addEntry
        (
        20,
        GameState.scratchA,
        GameState.persistenceHandler.id,
            Scale.roundToUnits
            (
                Math.abs(((Integer)GameState.slotL.get(GameState.scratchA)).intValue()*2880L
                    /((Integer)GameState.slotM.get(GameState.scratchA)).intValue())
                *2880000L/2880L
            )
        ,
        true
        );
        
        GameState.scratchA=g;
    }
    
    /**
     * Kind 21 handler. It resets the viewport of each live id in slotM, then selects the slot.
     */
    private final
    void
    refreshWatchers
    (
    final int i
    ){
        final int g=GameState.scratchA,h=GameState.currentId;
        GameState.scratchA=i;
        
        final PairList p;
        p=(PairList)GameState.slotM.get(GameState.scratchA);
        p.lock();
        for(int g4=0;g4<p.size();g4++){
            if(!p.isLive(g4)){
                continue;
            }
            GameState.currentId=p.keyAt(g4);
            GameState.persistenceHandler=world.getSprite(GameState.currentId);
            // Each watcher's viewport is its own rectangle, shifted back by getPeriodTicks and
            // getCycleTicks (the same two values this class passes to Sprite.create and dispatch),
            // with its width and height unchanged.
            GameApi.setViewport
            (
            world,
            GameState.persistenceHandler,
            false,
                JitterTimer.getXAt(world,GameState.currentId)-JitterTimer.getPeriodTicks(world),
                JitterTimer.getYAt(world,GameState.currentId)-JitterTimer.getCycleTicks(world),
                JitterTimer.getWidthAt(world,GameState.currentId),
                JitterTimer.getHeightAt(world,GameState.currentId)
            );
        }
        p.unlock();
        GameState.currentId=h;
        // The slot is selected after the walk and after currentId is restored, as in refreshView.
        GameApi.selectItem
        (
        world,
        GameState.scratchA,
        true
        );
        GameState.scratchA=g;
    }
    
    /**
     * Kind 22 handler. It acts only while slotN is 2880: it re-arms kind 22 with a random delay,
     * adds a child through dispatch code 152, places it inside the parent's lower edge, copies the
     * parent's count and bottom values to it, and records it in the parent's slotL list.
     */
    private final
    void
    spawnChild
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;
        
        if(((Integer)GameState.slotN.get(GameState.scratchA)).intValue()
            ==2880L
        ){
            GameState.persistenceHandler=world.getSprite(GameState.scratchA);
            GameApi.addEntry
            (
            22,
            GameState.scratchA,
            GameState.persistenceHandler.id,
                Scale.roundToUnits
                ((long)JitterTimer.setJitterRandomRange(0,576000L,1440000L)+JitterTimer.getJitterTicks(0))
            ,
            false
            );
            
            final int g2=CommandDispatch.instance.dispatch
            (
            152,
            JitterTimer.getPeriodTicks(world),
            JitterTimer.getCycleTicks(world),
            Integer.MAX_VALUE,
            false,
            53,
            true
            );
            
            final int g4=GameState.scratchA;
            final int g5=GameState.secondaryId;
            GameState.secondaryId=GameState.scratchA;
            GameState.scratchA=g2;
            CommandDispatch.dispatchEvent
            (
            g2
            );
            GameState.persistenceHandler=world.getSprite(GameState.scratchA);
            // The child's x is drawn between 8640 and (parent width minus child width minus 8640),
            // which keeps it 3 units in from each side, and the parent's x is added. For a parent
            // 57600 wide and a child 14400 wide, the range is 8640 to 34560.
            final long offset=(long)JitterTimer.setJitterRandomRange
                (
                0,
                    8640L,
                    (long)JitterTimer.getWidthAt(world,GameState.secondaryId)-JitterTimer.getWidthAt(world,GameState.scratchA)-8640L
                )+JitterTimer.getXAt(world,GameState.secondaryId);
            // The child's y is the parent's y plus the parent's height minus 11520 (4 units).
            GameApi.setCells
            (
            GameState.persistenceHandler,
                (int)(JitterTimer.getJitterTicks(0)+offset)
            ,
            (int)(JitterTimer.getYAt(world,GameState.secondaryId)+JitterTimer.getHeightAt(world,GameState.secondaryId)
                -11520L)
            );
            
            GameApi.setCell
            (
            GameState.persistenceHandler,
                JitterTimer.getCountAt(world,GameState.secondaryId)+0,
                JitterTimer.getBottomAt(world,GameState.secondaryId)+0
            );
        
            PairList p;
            p=(PairList)GameState.slotL.get(GameState.secondaryId);
            
            // copy the list before changing it while it is locked
            if(p.depth>0){
                GameState.slotL.put(GameState.secondaryId,p.clone());
                p=(PairList)GameState.slotL.get(GameState.secondaryId);
            }
                
            // The child's id is passed to findIndex on the parent's slotL list, read through
            // secondaryId, which still holds the parent here.
            p.findIndex(GameState.scratchA);
            
            // These restores sit inside the if, because only this branch changed scratchA and
            // secondaryId.
            GameState.scratchA=g4;
            GameState.secondaryId=g5;
        }
        GameState.scratchA=g;
    }
    
    /**
     * Kind 28 handler. It has the same shape as resetSegment, with slotB2 and slotC3 in place of
     * slotI2 and slotJ2, and has no processCommand step.
     */
    private final
    void
    resetCycle
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;
        
        GameState.persistenceHandler=world.getSprite(GameState.scratchA);
        GameApi.setColor
        (
        GameState.persistenceHandler,
            JitterTimer.getCountAt(world,GameState.scratchA)*-1
        );
        
        // slotB2 is set to the scaled value 2880 before the phase check and the follower
        // updates run.
        GameState.slotB2.put(GameState.scratchA,new Integer(2880));
        if(
            ((Integer)GameState.slotV2.get(GameState.scratchA)).intValue()
            ==2880
        ){
            final IntList index=SpriteManager.groups
            [
            24
            ]
            ;
            SpriteManager.groupLocks[24]+=1;
            for(int g1=0;g1<index.size;g1++){
                if(index.data[g1]==-1){
                    continue;
                }
                GameState.currentId=index.data[g1];

                ScheduleUpdater.setOffset
                (
                    GameState.currentId,
                    JitterTimer.getCountAt(world,GameState.scratchA),
                    JitterTimer.getBottomAt(world,GameState.scratchA)
                );

            }
            SpriteManager.groupLocks[24]-=1;
            if(SpriteManager.groupLocks[24]<0){
                SpriteManager.groupLocks[24]=0;
            }
        }
        
        final int h=GameState.currentId;
        final PairList old;
        old=(PairList)GameState.slotC3.get(GameState.scratchA);
        old.lock();
        for(int g3=0;g3<old.size();g3++){
            if(!old.isLive(g3)){
                continue;
            }
            GameState.currentId=old.keyAt(g3);
            GameState.persistenceHandler=world.getSprite(GameState.currentId);
            GameApi.setCell
            (
            GameState.persistenceHandler,
                JitterTimer.getCountAt(world,GameState.scratchA)+0,
                JitterTimer.getBottomAt(world,GameState.scratchA)+0
            );
        }
        old.unlock();
        GameState.currentId=h;
        
        GameState.persistenceHandler=world.getSprite(GameState.scratchA);
        
        // The delay is |slotH2*2880/slotG2| scaled to thousandths, and the entry re-arms
        // kind 28.
        GameApi.addEntry
        (
        28,
        GameState.scratchA,
        GameState.persistenceHandler.id,Scale.roundToUnits
        (
            Math.abs(((Integer)GameState.slotH2.get(GameState.scratchA)).intValue()*2880L
                /((Integer)GameState.slotG2.get(GameState.scratchA)).intValue())
            *2880000L/2880L
        )
        ,
        true
        );
        GameState.scratchA=g;
    }
    
    /**
     * Kind 23 handler: calls advanceClockAndRefresh for the slot, then selectItem as in
     * refreshView.
     */
    private final
    void
    playCue
    (
    final int i
    ){
        final int g=GameState.scratchA;
        GameState.scratchA=i;
        ScheduleUpdater.advanceClockAndRefresh
            (
            GameState.scratchA
            );

        GameApi.selectItem
        (
        world,
        GameState.scratchA,
        true
        );
        GameState.scratchA=g;
    }
    
    /**
     * Removes every queued command for the slot, whatever its kind or entity id. g steps back
     * after each removal so that the element shifted into its place is also checked; with two
     * commands for slot 5 at indexes 0 and 1, both are removed. The order of the rest is kept.
     */
    public void
    removeEventsFor
    (
    int slot
    ){
        for(int g=0;g<events.size();g++){
            if(((Command)events.elementAt(g)).slot==slot){
                events.removeElementAt(g);
                g--;
            }
        }
    }
    
    /**
     * u is compared with deadlines and subtracted from them, so it is the tick's time step in
     * deadline units.
     */
    @Override
    public void
    onTick(long u){
        // drop queued events that the canvas has cancelled
        for(Enumeration h=GameCanvas.instance.pendingEvents.elements();
                h.hasMoreElements();){
            // Each pending entry removes at most one queued command: the first that matches on
            // slot, kind and entity id.
            Command e=(Command)h.nextElement();
            for(int g=0;g<events.size();g++){
                Command f=(Command)events.elementAt(g);
                if(f.slot==e.slot&&f.kind==e.kind&&f.entityId==e.entityId){
                    events.removeElementAt(g);
                    break;
                }
            }
        }
        // fire every event that is due, then age the remaining ones
        for(;;){
            // Due commands fire one at a time. The deadline is read again on each pass, so a
            // command scheduled while a handler runs is fired in this same tick if its deadline is
            // at most u.
            long z=nextDeadline();
            if(z>u){
                // When nothing more is due, u is subtracted from every remaining deadline; a
                // command at 5000 with u 3000 waits with 2000 for the next tick. Commands fired
                // this tick are not adjusted because they have already left the stack.
                for(int g=0;g<events.size();g++){
                    ((Command)events.elementAt(g)).deadline-=u;
                }
                return;
            }
        
            // pop takes the top of the stack, which schedule keeps as the soonest deadline.
            Command e=(Command)events.pop();
            Sprite g=world.getSprite(e.slot);
            // A command is dropped without running when its slot is empty or now holds a sprite
            // with a different id, so commands left behind by a removed sprite do nothing.
            if(g==null||g.id!=e.entityId){
                continue;
            }
            switch(e.kind){
            case 0:
                adjustFacing(e.slot);
                break;
            case 1:
                refreshView(e.slot);
                break;
            case 2:
                mergeHandlers(e.slot);
                break;
            case 3:
                stopAlarm(e.slot);
                break;
            case 4:
                scheduleSouthPatrol(e.slot);
                break;
            case 5:
                scheduleRetreat(e.slot);
                break;
            case 6:
                scheduleWestPatrol(e.slot);
                break;
            case 7:
                scheduleEastPatrol(e.slot);
                break;
            case 8:
                ackSignal(e.slot);
                break;
            case 9:
                updateStatus(e.slot);
                break;
            case 10:
                resetSegment(e.slot);
                break;
            case 11:
                clearLinks(e.slot);
                break;
            case 12:
                setTimerValue(e.slot);
                break;
            case 13:
                clearKeys(e.slot);
                break;
            case 14:
                checkUnlock(e.slot);
                break;
            case 15:
                updateStance(e.slot);
                break;
            case 16:
                tickCountdown(e.slot);
                break;
            case 17:
                clearCooldown(e.slot);
                break;
            case 18:
                decrementTimer(e.slot);
                break;
            case 19:
                cancelHandlers(e.slot);
                break;
            case 20:
                scheduleRing(e.slot);
                break;
            case 21:
                refreshWatchers(e.slot);
                break;
            case 22:
                spawnChild(e.slot);
                break;
            case 23:
                playCue(e.slot);
                break;
            case 24:
                updatePosition(e.slot);
                break;
            case 25:
                resetCounter(e.slot);
                break;
            case 26:
                updateHeading(e.slot);
                break;
            case 27:
                fireGlobalAction(e.slot);
                break;
            case 28:
                resetCycle(e.slot);
                break;
            case 29:
                resetPhase(e.slot);
                break;
            case 30:
                stepTicks(e.slot);
                break;
            case 31:
                refreshLinks(e.slot);
                break;
            case 32:
                advanceClock(e.slot);
                break;
            case 33:
                extendDuration(e.slot);
                break;
            case 34:
                clearFlags(e.slot);
                break;
            case 35:
                spawnRelay(e.slot);
                break;
            // Kinds run from 0 to 35. Any other number throws, leaving the remaining due commands
            // unrun and the deadlines unadjusted for this tick.
            default:
                throw new RuntimeException("Invalid timer exception - no such timer"+e.kind);
            }
        }
    }
    
    /**
     * Adds a command, first removing any command already queued with the same kind, slot and
     * entity id.
     */
    public void
    schedule
    (
    Command e
    ){
        int f;
        f=events.size();
        // f follows the shrinking size, so the loop bound and the insertion scan below reflect the
        // removals.
        for(int g=0;g<f;g++){
            Command e2;
            e2=(Command)events.elementAt(g);
            if(e2.kind==e.kind&&e2.slot==e.slot&&e2.entityId==e.entityId){
                events.removeElementAt(g);
                f--;
            }
        }
        // keep the stack sorted so that the earliest deadline is on top
        for(int g=0;g<f;g++){
            if(e.deadline>=((Command)events.elementAt(g)).deadline){
                events.insertElementAt(e,g);
                return;
            }
        }
        events.push(e);
    }
    
    public void
    clear(){
        // Drops all queued commands without running any of them.
        events.removeAllElements();
    }
    
    /**
     * Returns the soonest deadline among commands whose visible flag is set, scanning from the top
     * down. Returns Long.MAX_VALUE when the queue is empty or holds no visible command.
     */
    public long
    nextVisibleDeadline(){
        if(events.size()==0){
            return Long.MAX_VALUE;
        }
        for(int h=events.size()-1;h>=0;h--){
            Command c=(Command)events.elementAt(h);
            if(c.visible){
                return c.deadline;
            }
        }
        return Long.MAX_VALUE;
    }
    
    /**
     * Returns the deadline of the top command, or Long.MAX_VALUE when the queue is empty, so
     * onTick sees nothing due.
     */
    public long
    nextDeadline(){
        if(events.size()==0){
            return Long.MAX_VALUE;
        }
        return ((Command)events.peek()).deadline;
    }
}
