package com.VelviMex.fruitcrush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.opengl.GLES20;

import com.VelviMex.fruitcrush.sprite.Booster;
import com.VelviMex.fruitcrush.sprite.Cell;
import com.VelviMex.fruitcrush.sprite.Fruit;
import com.VelviMex.fruitcrush.sprite.ItemSprite;
import com.VelviMex.fruitcrush.sprite.ScoreBar;
import com.VelviMex.fruitcrush.sprite.TargetSprite;
import com.digit.display.NumberLabel;
import com.digit.display.TouchSprite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

// ============================================================================
// GAME BOARD
// ============================================================================
// Main board of the match-3 game: level setup, user input, animations,
// match detection and resolution, board manipulation (shuffling, bonus
// effects) and win/lose evaluation.
public class GameBoard {

    // =========================================================================
    // GOAL HUD
    // =========================================================================

    /** Checkmark shown on a goal slot when that goal is completed. */
    private org.andengine.c.e.e[] slotCheckmarks;

    /** Remaining counts for each goal fruit type. */
    private NumberLabel[] slotCounters;

    /** Number of goal types of the current level (up to 4). */
    private int goalCount;

    /** Obstacle sprites indexed by [row][col]; null if no obstacle occupies that cell. */
    private ItemSprite[][] obstacles;

    /** Goal fruit icons shown on the goal panel. */
    private Fruit[] goalIcons;

    /** Goal counts shown on the goal panel. */
    private NumberLabel[] goalLabels;

    /** Panel showing the level goals at the start of a level. */
    org.andengine.c.e.e goalPanel;

    // =========================================================================
    // INPUT TRACKING
    // =========================================================================

    /** The currently selected fruit. */
    Fruit selectedFruit;

    /** The adjacent fruit the player is attempting to swap with. */
    Fruit swapFruit;

    /** The armed booster, or null if none is armed. */
    Booster booster;

    /** Not-enough-coins banner shown by showNotEnoughBanner(). */
    org.andengine.c.e.e overlayPanel;

    // =========================================================================
    // PATH ANIMATION HELPERS
    // =========================================================================

    /** Destination cell of the fruit path being built. */
    private int pendingRow;
    private int pendingCol;

    /** Length of the current fruit path in cells; scales the animation duration. */
    private float pendingDistance;

    /** Panel shown when all goals are cleared while moves remain. */
    org.andengine.c.e.e bonusPanel;

    /** Cleared-tile counts needed for one, two and three stars. */
    private int[] starThresholds;

    /** Number of tiles cleared in the current level. */
    private int clearedCount;

    /** Label displaying the current level number. */
    private NumberLabel levelLabel;

    /** Number of moves the player has left for the current level. */
    private NumberLabel movesCounter;

    // =========================================================================
    // LEVEL PARAMETERS
    // =========================================================================

    /** Number of rows in the current level board. */
    public int rows;

    /** Number of columns in the current level board. */
    public int columns;

    /** Screen position of the top-left cell. */
    public int boardX;
    public int boardY;

    /** Touch start coordinates for swap-direction detection. */
    public int touchStartX;
    public int touchStartY;

    /** If true, the state machine is paused. */
    public boolean updatesPaused;

    /** Number of fruit types active in the current level. */
    private int typeCount;

    /** Fruit types active in the current level. */
    private int[] tileTypes;

    /** Black semi-transparent overlay faded in behind panels. */
    org.andengine.c.b.a_2 flashOverlay;

    /** Target sprite that goal fruits fly to during the bonus phase. */
    private TargetSprite coinIcon;

    /** Displays the player's current coin count. */
    NumberLabel coinLabel;

    /** Progress bar of cleared tiles. */
    private ScoreBar scoreBar;

    /** "No possible moves" banner. */
    org.andengine.c.e.e noMovesBanner;

    // =========================================================================
    // CELL GRID STATE
    // =========================================================================

    /** Background sprite for each cell; its tile index also marks bonus cells. */
    private Cell[][] cellBackgrounds;

    /** Top-left screen coordinates of each cell. */
    Point[][] cellPositions;

    /** Raw layout of each cell: fruit value, or -1 for no cell. */
    private int[][] levelLayout;

    /** Tile value of each cell (0 = empty, -1 = no cell). */
    private int[][] tileIds;

    /** Fruit sprite on each cell. */
    private Fruit[][] fruits;

    /** Goal fruit icons on the top HUD. */
    private Fruit[] goalFruits;

    // =========================================================================
    // TIMING / ANIMATION CONTROL
    // =========================================================================

    /** Whether the first update has run. */
    private boolean initialized = false;

    /** Current state of the board state machine (-1 = idle). */
    public int state = -1;

    /** Set to 12 while the bonus phase spends the remaining moves. */
    int comboStage = -1;

    /** Time accumulated since the last clear. */
    private float cascadeTimer = 0.0F;

    /** Duration of the longest clear animation of the current batch. */
    private float cascadeDelay = 0.4F;

    /** Time accumulated while waiting for the board to settle. */
    private float settleTimer = 0.0F;

    /** Settle time before the board is scanned for matches. */
    private float settleDelay = 0.26F;

    // =========================================================================
    // SCENE GRAPH REFERENCES
    // =========================================================================

    /** The main game scene. */
    public org.andengine.c.c.e scene;

    /** Reference to the game activity (resources, sounds, preferences). */
    final FruitCrush game;

    /** Pulsing highlight shown under the selected fruit. */
    org.andengine.c.e.e selectionHighlight;

    // =========================================================================
    // WORKING COLLECTIONS
    // =========================================================================

    private HashMap<String, Fruit> matchedCells;   // fruits to clear, keyed by cellKey
    /**
     * horizontalRun and verticalRun are shared by hasSwapAt, processSwap and findAllMatches. Every
     * findHorizontalRun or findVerticalRun call clears its list, so each result must be read
     * before the next scan.
     */
    private ArrayList<Fruit> horizontalRun; // run of equal fruits along a row
    private ArrayList<Fruit> verticalRun;   // run of equal fruits along a column
    private Queue<Point> pathQueue;         // waypoints of the fruit path being built
    private HashMap<String, Fruit> wobbleCells;    // goal fruits hit in the previous batch
    private HashMap<String, Fruit> markedCells;    // goal fruits hit in the current batch
    private ArrayList<Fruit> shuffleFruits; // temp list for shuffle algorithm
    private ArrayList<Integer> shuffleValues; // temp list for shuffle algorithm
    private HashMap<String, Fruit> specialCells;   // special tiles next to cleared fruits

    // =========================================================================
    // CONSTRUCTOR
    // =========================================================================

    public GameBoard(org.andengine.c.c.e scene, FruitCrush game) {
        this.scene = scene;
        this.game = game;

        // Four layers: background, cells, fruits, HUD.
        for (int i = 0; i < 4; ++i) {
            this.scene.b(new org.andengine.c.a_2());
        }
        this.scene.a(false);

        // Starting 3 px outside the screen with 6 px of extra size leaves a 3 px margin past every
        // edge.
        org.andengine.c.e.e background = new org.andengine.c.e.e(-3.0F, -3.0F, FruitCrush.CAMERA_WIDTH + 6,
                FruitCrush.CAMERA_HEIGHT + 6, game.bgRegion, game.z());
        this.scene.e(0).b(background);
        background.c(true);

        createHud();
        createBottomHud();

        // Pulsing scale animation for the selection highlight.
        org.andengine.c.a.i selectionPulse = new org.andengine.c.a.i(
                new org.andengine.c.a.r(
                        new org.andengine.c.a.q(0.8F, 0.98F, 1.1F),
                        new org.andengine.c.a.q(0.8F, 1.1F, 0.98F)));

        selectionHighlight = new org.andengine.c.e.e(0.0F, 0.0F, game.selectedRegion, game.z());
        this.scene.e(3).b(selectionHighlight);
        selectionHighlight.a(selectionPulse.a());

        matchedCells = new HashMap<>();
        horizontalRun = new ArrayList<>();
        verticalRun = new ArrayList<>();
        pathQueue = new LinkedList<>();
        wobbleCells = new HashMap<>();
        markedCells = new HashMap<>();
        shuffleFruits = new ArrayList<>();
        shuffleValues = new ArrayList<>();
        specialCells = new HashMap<>();
    }

    // =========================================================================
    // BANNER DISPLAY
    // =========================================================================

    /**
     * Fades in the dark overlay and slides the banner panel in from the right,
     * holds it for 0.6 s, then slides it out to the left.
     */
    final void showNotEnoughBanner() {
        // The banner takes 0.6 s in, 0.6 s held and 0.6 s out, 1.8 s in all. State -1 halts the
        // board meanwhile.
        state = -1;

        flashOverlay.z();
        flashOverlay.f(0.0F);
        flashOverlay.b(true);
        flashOverlay.a(new org.andengine.c.a.a(0.8F, 0.0F, 0.6F));

        overlayPanel.b(true);
        overlayPanel.z();

        float panelStartX = (FruitCrush.CAMERA_WIDTH - overlayPanel.t()) / 2.0F;

        // Sequence: slide in -> hold -> slide out.
        overlayPanel.a(new org.andengine.c.a.r(
                new LevelBannerStart(this),
                new org.andengine.c.a.j(
                        0.6F, FruitCrush.CAMERA_WIDTH, panelStartX,
                        overlayPanel.u(), overlayPanel.u(),
                        org.andengine.e.i.a.d.a()),
                new org.andengine.c.a.b(0.6F),
                new org.andengine.c.a.j(
                        0.6F, panelStartX, 0.0F - overlayPanel.t(),
                        overlayPanel.u(), overlayPanel.u(),
                        org.andengine.e.i.a.d.a())));
    }

    // =========================================================================
    // SPECIAL TILE EXPLOSION
    // =========================================================================

    /**
     * Removes the fruit and plays an explosion animation on its cell.
     *
     * @return the animation duration
     */
    private float flashSpecialCell(Fruit fruit, int row, int col) {
        removeFruit(fruit);

        Cell flashSprite = game.obtainExplosion();
        flashSprite.a_(
                cellPositions[row][col].x + (56.0F - flashSprite.t()) / 2.0F,
                cellPositions[row][col].y + (56.0F - flashSprite.J()) / 2.0F);
        flashSprite.a(true);
        scene.e(3).b(flashSprite);

        // Animate once at 20 ms per frame; the listener returns the sprite.
        flashSprite.a(20L, false, new GameOverHandler(this, flashSprite));

        return 0.4F;
    }

    // =========================================================================
    // COIN LABEL UPDATE
    // =========================================================================

    /** Pulses the target sprite and adds amount + 1 coins. */
    void addCoins(int amount) {
        synchronized (this) {
            coinIcon.playPulse();
            coinLabel.setValue(coinLabel.getValue() + amount + 1);
        }
    }

    // =========================================================================
    // COLOR CLEAR
    // =========================================================================

    /**
     * Clears every fruit of the given type on the board and sends a bolt from
     * the source cell to each of them.
     *
     * @param row  the row of the source cell
     * @param col  the column of the source cell
     * @param type the type of the cleared fruit; a random level type is used
     *             when it is not a regular type
     */
    private void clearTypeEverywhere(int row, int col, int type) {

        // Restore the checkerboard background of the source cell.
        if (row % 2 == 0) {
            // The source cell returns to its plain checkerboard frame before the sweep. Its fruit
            // is already null, so a sweep fired from it cannot clear it again.
            cellBackgrounds[row][col].g(col % 2 == 0 ? 0 : 1);
        } else {
            cellBackgrounds[row][col].g(col % 2 == 0 ? 1 : 0);
        }

        if (type > 6) {
            type = tileTypes[org.andengine.e.h.a.a(1, typeCount) - 1];
        }

        // Cells already in matchedCells are left to resolveMatches. Each cleared cell may fire its
        // own background bonus through clearCell, so sweeps can chain.
        for (int r = 0; r < rows; ++r) {
            for (int c = 0; c < columns; ++c) {
                if (fruits[r][c] != null
                        && !matchedCells.containsKey(cellKey(r, c))
                        && fruits[r][c].getType() == type) {
                    clearCell(r, c);
                    launchBolt(row, col, r, c);
                }
            }
        }
    }

    /** Flies a bolt sprite from one cell to another. */
    private void launchBolt(int fromRow, int fromCol, int toRow, int toCol) {
        ItemSprite beamSprite = game.obtainBolt();
        // (56 - width) / 2 centres the sprite in the 56 px fruit area. A 40 px bolt is placed 8 px
        // in from the cell corner.
        beamSprite.a_(
                cellPositions[fromRow][fromCol].x + (56.0F - beamSprite.t()) / 2.0F,
                cellPositions[fromRow][fromCol].y + (56.0F - beamSprite.J()) / 2.0F);
        beamSprite.a(true);
        scene.e(3).b(beamSprite);

        org.andengine.c.a.p beamPath = new org.andengine.c.a.p(2);
        beamPath.a(beamSprite.d_(), beamSprite.u());
        beamPath.a(
                cellPositions[toRow][toCol].x + (56.0F - beamSprite.t()) / 2.0F,
                cellPositions[toRow][toCol].y + (56.0F - beamSprite.J()) / 2.0F);

        beamSprite.z();

        // Scale up while travelling along the path.
        beamSprite.a(new org.andengine.c.a.k(
                new OnRestartListener(this, beamSprite),
                new org.andengine.c.a.q(0.24F, 0.4F, 0.7F),
                new org.andengine.c.a.l(0.24F, beamPath)));
    }

    /**
     * Removes the cell from the hit maps and collects its four neighbours.
     */
    private void markNeighbors(int row, int col, boolean flag) {
        // The cleared cell drops out of both maps so its fruit is neither incremented nor reset
        // later in the batch.
        wobbleCells.remove(cellKey(row, col));
        markedCells.remove(cellKey(row, col));

        markHitCell(row + 1, col);
        markHitCell(row - 1, col);
        markHitCell(row, col + 1);
        markHitCell(row, col - 1);
    }

    /**
     * Collects a neighbour of a cleared cell: goal fruits go to markedCells,
     * special tiles go to specialCells.
     */
    private void markHitCell(int row, int col) {
        // Cells in matchedCells are skipped because they are being cleared themselves. Cells under
        // an obstacle are skipped because the obstacle takes the hit.
        if (row < rows && row >= 0 && col < columns && col >= 0 && fruits[row][col] != null
                && obstacles[row][col] == null
                && !matchedCells.containsKey(cellKey(row, col))) {
            // Only goal-type regular fruits are recorded. Every special tile next to the cleared
            // cell is recorded regardless of type. The maps are keyed by cell, so a fruit
            // bordering several cleared cells counts once per batch.
            if (fruits[row][col].getType() <= 6) {
                for (int i = 0; i < goalCount; ++i) {
                    if (goalFruits[i].getType() == fruits[row][col].getType()) {
                        markedCells.put(cellKey(row, col), fruits[row][col]);
                        return;
                    }
                }
                return;
            }
            specialCells.put(cellKey(row, col), fruits[row][col]);
        }
    }

    /** Schedules the removal of a fruit sprite on the game thread. */
    void removeFruit(Fruit fruit) {
        game.a(new FruitRemoveTask(this, fruit));
    }

    // =========================================================================
    // FRUIT MOVE ANIMATION
    // =========================================================================

    /**
     * Builds the path a fruit takes to fill the gaps next to it and starts the
     * animation. If {@code fromEdge} is true, the fruit first enters from the
     * right edge of the board.
     */
    private void startCascadeAt(Fruit fruit, boolean fromEdge) {

        // Only regular fruits without an obstacle move.
        if (fruit != null && fruit.getType() <= 6
                && obstacles[fruit.getRow()][fruit.getColumn()] == null) {

            pathQueue.clear();
            pendingDistance = 0.0F;

            // When fromEdge is set, the edge cell is the first waypoint and becomes the pending
            // destination. If no gap lies further left, animatePathMove exchanges that cell with
            // itself, so the grid is unchanged. For a fruit spawned one slot out (116 px right of
            // the edge cell), the added distance is (116 + 10) / 58 ≈ 2.17 cells.
            if (fromEdge) {
                pathQueue.add(cellPositions[fruit.getRow()][columns - 1]);
                pendingRow = fruit.getRow();
                pendingCol = columns - 1;
                // Distance in cells from the spawn position to the edge cell.
                pendingDistance += (fruit.d_()
                        - cellPositions[fruit.getRow()][columns - 1].x + 10.0F) / 58.0F;
            }

            propagateChain(fruit.getRow(), fruit.getColumn());

            animatePathMove(fruit, fromEdge);
        }
    }

    /** Schedules detaching a cell sprite and freeing it for reuse on the game thread. */
    void removeCell(Cell cell) {
        game.a(new LevelResetTask(this, cell));
    }

    /** Schedules detaching an item sprite and freeing it for reuse on the game thread. */
    void removeItem(ItemSprite item) {
        game.a(new SceneResetTask(this, item));
    }

    // =========================================================================
    // SWAP ANIMATION
    // =========================================================================

    /**
     * Animates the selected fruit and the swap fruit exchanging places. The
     * selected fruit bounces in scale while it moves.
     */
    private void animateSwap(boolean swapped) {
        // The two 0.1 s scale steps span exactly the 0.2 s move, so the bounce ends as the fruit
        // arrives.
        org.andengine.c.a.r sourceAnim =
                new org.andengine.c.a.r(
                        new org.andengine.c.a.k(
                                new org.andengine.c.a.r(
                                        new org.andengine.c.a.q(0.1F, 1.0F, 1.5F),
                                        new org.andengine.c.a.q(0.1F, 1.5F, 1.0F)),
                                new org.andengine.c.a.j(
                                        0.2F,
                                        selectedFruit.d_(), swapFruit.d_(),
                                        selectedFruit.u(), swapFruit.u())));

        // Only the swap fruit's sequence carries the end listener. Both moves last 0.2 s, so it
        // fires when the pair has arrived.
        org.andengine.c.a.r targetAnim =
                new org.andengine.c.a.r(
                        new SwapEnd(this, swapped),
                        new org.andengine.c.a.j(
                                0.2F,
                                swapFruit.d_(), selectedFruit.d_(),
                                swapFruit.u(), selectedFruit.u()));

        selectedFruit.z();
        selectedFruit.a(sourceAnim);
        sourceAnim.a(true);

        swapFruit.z();
        swapFruit.a(targetAnim);
        targetAnim.a(true);
    }

    // =========================================================================
    // OBSTACLE-CLEAR EFFECT
    // =========================================================================

    /**
     * Scales the sprite up six times while fading it out over 0.5 s.
     *
     * @return total animation duration (0.5 s)
     */
    private float playSplashEffect(ItemSprite splash) {
        splash.z();

        splash.a(
                new org.andengine.c.a.k(
                        new OnMenuListener(this, splash),
                        new org.andengine.c.a.q(0.5F, splash.v(), splash.v() * 6.0F,
                                splash.w(), splash.w() * 6.0F),
                        new org.andengine.c.a.a(0.5F, 1.0F, 0.0F)));

        return 0.5F;
    }

    // =========================================================================
    // GOAL INDEX LOOKUP
    // =========================================================================

    /**
     * Returns the index of the fruit's type within goalFruits, or -1 if it is
     * not a goal type.
     */
    private int findGoalIndex(Fruit fruit) {
        for (int i = 0; i < goalCount; ++i) {
            if (goalFruits[i].getType() == fruit.getType()) {
                return i;
            }
        }
        return -1;
    }

    // =========================================================================
    // TARGET SELECTION
    // =========================================================================

    /**
     * Returns the n-th (1-based) regular fruit in row-major order, or the last
     * regular fruit found if there are fewer than n.
     */
    private Fruit getNthFruit(int n) {
        Fruit result = null;
        int count = 0;
        for (int r = 0; r < rows; ++r) {
            for (int c = 0; c < columns; ++c) {
                if (fruits[r][c] != null && fruits[r][c].getType() <= 6) {
                    count++;
                    result = fruits[r][c];
                    if (count == n) {
                        return result;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Once the clear animations have finished, moves fruits into the gaps and
     * spawns new fruits at the right edge.
     */
    private void updateCascade(float dt) {
        // The wait is the longest clear or flight animation of the batch, which resolveMatches,
        // clearCell and resolveSpecialCells record in cascadeDelay. Fruits only start sliding once
        // every removal has finished playing.
        cascadeTimer += dt;
        if (cascadeTimer < cascadeDelay) {
            return;
        }
        cascadeTimer = 0.0F;

        // Columns run from 0 upward, so fruits nearest column 0 move first and free their old
        // cells for fruits further right in the same pass.
        for (int col = 0; col < columns; ++col) {
            for (int r = 0; r < rows; ++r) {
                startCascadeAt(fruits[r][col], false);
            }
        }

        // A second pass moves fruits freed by the first one.
        for (int col = 0; col < columns; ++col) {
            for (int r = 0; r < rows; ++r) {
                startCascadeAt(fruits[r][col], false);
            }
        }

        // Spawn new fruits for empty cells at the right edge.
        int edge = columns - 1;
        for (int r = 0; r < rows; ++r) {
            int fallCount = 0;
            // Each spawned fruit is placed further right than the last: 116, 232, 348 px for three
            // empty cells. startCascadeAt moves it left and writes 0 back into the edge cell, so
            // the loop spawns again. Once a fruit cannot move, its own value stays in the cell and
            // the loop ends. A missing cell (-1) spawns nothing.
            while (tileIds[r][edge] == 0) {
                fallCount++;
                // The edge cell gets its value before the fruit is cascaded, because
                // animatePathMove swaps tileIds and would otherwise carry a 0 into the
                // destination.
                tileIds[r][edge] = tileTypes[org.andengine.e.h.a.a(1, typeCount) - 1];
                Fruit nf = game.obtainFruit(tileIds[r][edge]);
                nf.a_(cellPositions[r][edge].x + fallCount * 58 * 2,
                        cellPositions[r][edge].y);
                nf.a(true);
                nf.setCell(r, edge);
                scene.e(2).b(nf);
                fruits[r][edge] = nf;
                fruits[r][edge].z();
                startCascadeAt(fruits[r][edge], true);
            }
        }

        // The settle timer restarts here, so updateIdleTimer waits the full settleDelay after the
        // board is idle again.
        settleTimer = 0.0F;
        state = 9;
    }

    // =========================================================================
    // TILE VALUE ROLL
    // =========================================================================

    /**
     * Sets the initial tile value of a cell. Special tiles (layout value > 6)
     * take layout value + 1; regular cells get a random level type that does
     * not complete a run of three.
     */
    private void rollTileValue(int row, int col) {
        // Example: layout value 7 becomes tile value 8, so special values never equal the regular
        // ones from 1 to 6.
        if (levelLayout[row][col] > 6) {
            tileIds[row][col] = levelLayout[row][col] + 1;
        } else {
            tileIds[row][col] = tileTypes[org.andengine.e.h.a.a(1, typeCount) - 1];

            // Only the two cells above and the two to the left are checked, because loadLevel
            // fills cells row by row and later cells hold no value yet. This needs at least two
            // level types; with one type the reroll never ends once two equal neighbours exist.
            if (row >= 2 && col >= 2) {
                while (
                        (tileIds[row][col] == tileIds[row - 1][col]
                                && tileIds[row][col] == tileIds[row - 2][col])
                                || (tileIds[row][col] == tileIds[row][col - 1]
                                && tileIds[row][col] == tileIds[row][col - 2])) {
                    tileIds[row][col] = tileTypes[org.andengine.e.h.a.a(1, typeCount) - 1];
                }
            } else if (row >= 2 && col < 2) {
                while (
                        tileIds[row][col] == tileIds[row - 1][col]
                                && tileIds[row][col] == tileIds[row - 2][col]) {
                    tileIds[row][col] = tileTypes[org.andengine.e.h.a.a(1, typeCount) - 1];
                }
            } else if (row < 2 && col >= 2) {
                while (
                        tileIds[row][col] == tileIds[row][col - 1]
                                && tileIds[row][col] == tileIds[row][col - 2]) {
                    tileIds[row][col] = tileTypes[org.andengine.e.h.a.a(1, typeCount) - 1];
                }
            }
        }
    }

    // =========================================================================
    // FRUIT PATH ANIMATION
    // =========================================================================

    /**
     * Animates a fruit along the queued path, then swaps its tile value and
     * fruit reference with the destination cell. The duration is 0.08 s per
     * cell travelled.
     */
    private void animatePathMove(Fruit fruit, boolean flag) {
        // With no waypoint the fruit stays put. This return must come before any use of pendingRow
        // and pendingCol, because those still hold the previous fruit's destination.
        if (pathQueue.size() == 0) {
            return;
        }

        int fromRow = fruit.getRow();
        int fromCol = fruit.getColumn();

        org.andengine.c.a.p pathPoly =
                new org.andengine.c.a.p(pathQueue.size() + 1);
        pathPoly.a(fruit.d_(), fruit.u());

        while (pathQueue.size() != 0) {
            Point waypoint = pathQueue.remove();
            pathPoly.a(waypoint.x, waypoint.y);
        }

        fruit.z();
        fruit.setState(Fruit.STATE_MOVING);
        // Example: a fruit spawned one slot out that then slides two cells left travels about 2.17
        // + 2 = 4.17 cells, which takes 0.08 × 4.17 ≈ 0.33 s.
        fruit.a(new org.andengine.c.a.l(
                0.08F * pendingDistance, pathPoly,
                new OnRetryListener(this, fruit)));

        // The grid is updated when the move starts, not when the animation ends. Fruits handled
        // later in the same pass already see this fruit's old cell as empty (value 0, fruit null)
        // and its destination as taken. That is what lets a whole row of fruits shift left within
        // one pass.
        int tmpTileId = tileIds[pendingRow][pendingCol];
        tileIds[pendingRow][pendingCol] = tileIds[fromRow][fromCol];
        tileIds[fromRow][fromCol] = tmpTileId;

        Fruit tmpFruit = fruits[pendingRow][pendingCol];
        fruits[pendingRow][pendingCol] = fruits[fromRow][fromCol];
        if (fruits[pendingRow][pendingCol] != null) {
            fruits[pendingRow][pendingCol].setCell(pendingRow, pendingCol);
        }
        fruits[fromRow][fromCol] = tmpFruit;
        if (fruits[fromRow][fromCol] != null) {
            fruits[fromRow][fromCol].setCell(fromRow, fromCol);
        }
    }

    // =========================================================================
    // HIT COUNTS OF GOAL FRUITS
    // =========================================================================

    /**
     * Updates the hit counts of goal fruits next to cleared cells.
     * <ol>
     *   <li>When {@code removeOldMarks} is true, fruits hit in the previous
     *       batch that were not hit again and are not being cleared have their
     *       count reset to 0.</li>
     *   <li>Fruits hit in this batch get their count increased and are kept
     *       in wobbleCells.</li>
     * </ol>
     */
    private void updateHitCounts(boolean removeOldMarks) {

        // removeOldMarks is true for moves started by the player, a booster or a line bonus, and
        // false for cascade batches. Hit counts therefore build up across the cascades of one
        // move. They drop back to 0 for fruits the next move does not hit.
        Iterator<Map.Entry<String, Fruit>> wobbleIter = wobbleCells.entrySet().iterator();

        if (removeOldMarks) {
            while (wobbleIter.hasNext()) {
                Map.Entry<String, Fruit> entry = wobbleIter.next();
                Fruit fruit = wobbleCells.get(entry.getKey());

                if (fruit != null) {
                    int row = fruit.getRow();
                    int col = fruit.getColumn();

                    if (!markedCells.containsKey(cellKey(row, col))
                            && !matchedCells.containsKey(cellKey(row, col))) {
                        // Example: a goal fruit hit in the first batch (count 1) and again in a
                        // cascade (count 2) is reset to 0 when the next move leaves it untouched.
                        fruit.setHitCount(0);
                    }
                }
            }

            wobbleCells.clear();
        }

        Iterator<Map.Entry<String, Fruit>> markedIter = markedCells.entrySet().iterator();

        while (true) {
            if (!markedIter.hasNext()) {
                markedCells.clear();
                return;
            }

            Map.Entry<String, Fruit> entry = markedIter.next();
            Fruit fruit = markedCells.get(entry.getKey());
            int row = fruit.getRow();
            int col = fruit.getColumn();

            // Fruits being cleared in this batch get no hit, because their sprite is already
            // flying away.
            if (!matchedCells.containsKey(cellKey(row, col))) {
                fruit.setHitCount(fruit.getHitCount() + 1);
                fruit.playHit();
                wobbleCells.put(cellKey(row, col), fruit);
            }
        }
    }

    // =========================================================================
    // FRUIT REMOVAL ANIMATION
    // =========================================================================

    /**
     * Plays the removal animation for a single fruit.
     * <ul>
     *   <li><b>Non-goal fruit:</b> switches to its removal frame, pops up to
     *       1.4x and shrinks away.</li>
     *   <li><b>Goal fruit:</b> a copy is created on the cell and flies to its
     *       goal slot (or to the target sprite in the bonus phase) at 800 px/s;
     *       the original is removed.</li>
     * </ul>
     *
     * @return the animation duration
     */
    private float animateFruitRemoval(Fruit fruit) {
        int goalIndex = findGoalIndex(fruit);
        float totalDuration;

        // Non-goal fruits keep their own sprite and are scaled away in place. Only goal fruits
        // need a copy that can leave the cell.
        if (goalIndex == -1) {
            fruit.setType(fruit.getType() + 6);
            fruit.e(fruit.J() / 2.0F);
            fruit.z();
            fruit.a(new org.andengine.c.a.r(
                    new OnLevelSelectListener(this, fruit),
                    new org.andengine.c.a.b(0.2F),
                    new org.andengine.c.a.q(0.08F, 1.0F, 1.4F),
                    new org.andengine.c.a.q(0.14F, 1.4F, 0.3F)));
            totalDuration = 0.45999998F;
        } else {
            int row = fruit.getRow();
            int col = fruit.getColumn();

            // The copy takes the cell's current value, which for a special tile is its special
            // value. The caller must null fruits[row][col] after this returns; otherwise the
            // flying copy would stay in the grid.
            fruits[row][col] = game.obtainFruit(tileIds[row][col]);
            fruits[row][col].a_(
                    cellPositions[row][col].x,
                    cellPositions[row][col].y);
            fruits[row][col].a(true);
            fruits[row][col].setCell(row, col);
            fruits[row][col].setHitCount(fruit.getHitCount());
            scene.e(3).b(fruits[row][col]);

            removeFruit(fruit);

            Fruit travelingFruit = fruits[row][col];
            if (travelingFruit.getType() <= 6) {
                travelingFruit.setType(travelingFruit.getType() + 6);
            }
            travelingFruit.e(travelingFruit.J() / 2.0F);
            travelingFruit.z();

            float flightDuration;
            // During the bonus phase (comboStage 12), goal fruits fly to the target sprite instead
            // of their goal slot.
            if (comboStage == 12) {
                // Bonus phase: fly to the target sprite.
                flightDuration = org.andengine.e.h.a.a(
                        travelingFruit.d_(), travelingFruit.u(),
                        coinIcon.d_(), coinIcon.u()) / 800.0F;

                travelingFruit.a(new org.andengine.c.a.r(
                        new OnLevelWonListener(this, travelingFruit),
                        new org.andengine.c.a.b(0.2F),
                        new org.andengine.c.a.q(0.08F, 1.0F, 1.4F),
                        new org.andengine.c.a.k(
                                new org.andengine.c.a.q(flightDuration, 1.4F, 0.6F),
                                new org.andengine.c.a.j(
                                        flightDuration,
                                        travelingFruit.d_(), coinIcon.d_(),
                                        travelingFruit.u(), coinIcon.u()))));
            } else {
                // Fly to the goal slot.
                flightDuration = org.andengine.e.h.a.a(
                        travelingFruit.d_(), travelingFruit.u(),
                        goalFruits[goalIndex].d_(), goalFruits[goalIndex].u()) / 800.0F;

                travelingFruit.a(new org.andengine.c.a.r(
                        new OnLevelCompleteListener(this, goalIndex, travelingFruit),
                        new org.andengine.c.a.b(0.2F),
                        new org.andengine.c.a.q(0.08F, 1.0F, 1.4F),
                        new org.andengine.c.a.k(
                                new org.andengine.c.a.q(flightDuration, 1.4F, 0.6F),
                                new org.andengine.c.a.j(
                                        flightDuration,
                                        travelingFruit.d_(), goalFruits[goalIndex].d_(),
                                        travelingFruit.u(), goalFruits[goalIndex].u()))));
            }
            // The flight time is distance / 800. Example: a slot 400 px away flies for 0.5 s and
            // 0.7 s is returned.
            totalDuration = 0.2F + flightDuration;
        }

        return totalDuration;
    }

    // =========================================================================
    // MATCH RESOLUTION
    // =========================================================================

    /**
     * Clears all regular fruits in matchedCells.
     *
     * <p>For each fruit: an obstacle on the cell is broken instead of the
     * fruit; otherwise the fruit is removed, its neighbours are collected,
     * the cleared count increases and a bonus background on the cell fires
     * its effect. A fruit carrying a bonus leaves that bonus on its cell
     * background. Afterwards hit counts and special tiles are processed and
     * the board waits for the longest animation before cascading.</p>
     */
    private void resolveMatches(boolean removeOldMarks) {

        markedCells.clear();
        specialCells.clear();

        Iterator<Map.Entry<String, Fruit>> matchedIter = matchedCells.entrySet().iterator();

        // Longest clear animation of this batch; updateCascade() waits for it.
        cascadeDelay = 0.0F;

        while (matchedIter.hasNext()) {

            Map.Entry<String, Fruit> entry = matchedIter.next();
            Fruit deletedFruit = matchedCells.get(entry.getKey());
            int row = deletedFruit.getRow();
            int col = deletedFruit.getColumn();

            // Only regular fruits are cleared here. Anything above 6 in the map is left alone and
            // changes only through specialCells.
            if (deletedFruit.getType() > 6) {
                continue;
            }

            int bonus = deletedFruit.getBonus();
            float fruitAnimDuration;

            // When an obstacle covers the cell, only the obstacle breaks. The fruit underneath
            // keeps its value and grid slot and is not counted toward clearedCount. The fruit's
            // bonus is still written to the cell background below.
            if (obstacles[row][col] != null) {
                // ---- An obstacle occupies this cell -> break the obstacle ----

                if (game.soundOn) {
                    game.iceSound.f();
                    game.iceSound.d();
                }

                ItemSprite splashSprite = game.obtainIce();
                splashSprite.a(true);
                splashSprite.a_(
                        cellPositions[row][col].x - 1,
                        cellPositions[row][col].y - 1);
                splashSprite.b(
                        obstacles[row][col].v(),
                        obstacles[row][col].w());
                scene.e(3).b(splashSprite);
                fruitAnimDuration = playSplashEffect(splashSprite);
                hideItem(obstacles[row][col]);
                obstacles[row][col] = null;

            } else {
                // ---- A regular fruit -> remove it ----

                if (game.soundOn) {
                    game.fruitSounds[deletedFruit.getType() - 1].f();
                    game.fruitSounds[deletedFruit.getType() - 1].d();
                }

                // Capture the type before animateFruitRemoval changes it.
                int fruitType = deletedFruit.getType();

                markNeighbors(row, col, removeOldMarks);

                fruitAnimDuration = animateFruitRemoval(deletedFruit);

                // The value must be cleared after animateFruitRemoval, because that method reads
                // tileIds to build the flying copy and writes a new sprite into fruits. The 0 left
                // here is the gap that updateCascade fills.
                tileIds[row][col] = 0;
                fruits[row][col] = null;
                clearedCount++;
                scoreBar.setProgress(clearedCount);

                // The cell's stored bonus is read here, before the cleared fruit's own bonus is
                // written below. A bonus earned by this fruit therefore fires only when a later
                // fruit on the same cell is cleared.
                if (cellBackgrounds[row][col].V() == 4) {
                    clearTypeEverywhere(row, col, fruitType);
                } else if (cellBackgrounds[row][col].V() == 3) {
                    clearRowAndColumn(row, col);
                } else if (cellBackgrounds[row][col].V() == 2) {
                    hitRandomGoalType(row, col);
                }
            }

            // Leave the fruit's bonus on the cell background.
            if (bonus == Fruit.BONUS_CROSS) {
                cellBackgrounds[row][col].g(3);
            } else if (bonus == Fruit.BONUS_FIVE) {
                cellBackgrounds[row][col].g(4);
            } else if (bonus == Fruit.BONUS_FOUR) {
                cellBackgrounds[row][col].g(2);
            }

            // cascadeDelay ends up as the longest animation of the batch. Example: a 0.46 s
            // removal and a 0.7 s goal flight make updateCascade wait 0.7 s.
            if (cascadeDelay < fruitAnimDuration) {
                cascadeDelay = fruitAnimDuration;
            }
        }

        // This must run before matchedCells is cleared, because it skips fruits being cleared by
        // looking them up in matchedCells. It also picks up fruits that hitRandomGoalType put
        // into markedCells during the loop above.
        updateHitCounts(removeOldMarks);

        resolveSpecialCells();

        // Clearing the map marks the end of the batch. Bonus sweeps fired later rely on null
        // fruits, not on this map, to avoid clearing a cell twice.
        matchedCells.clear();

        cascadeTimer = 0.0F;
        state = 8;
    }

    /** Schedules the removal of an item sprite on the game thread. */
    void hideItem(ItemSprite item) {
        game.a(new HideSceneTask(this, item));
    }

    // =========================================================================
    // MOVE VALIDATION
    // =========================================================================

    /**
     * Returns true if swapping the cell with its right neighbour or the cell
     * in the next row creates a run of three. A neighbour that holds a
     * special tile is not swapped with.
     */
    private boolean hasSwapAt(int row, int col) {

        // Only the right and the lower swaps are tried. Every adjacent pair is still covered,
        // because hasPossibleMove visits the pair's left or upper cell.
        if (fruits[row][col] == null) {
            return false;
        }

        if (fruits[row][col].getType() > 6) {
            return false;
        }

        if (obstacles[row][col] != null) {
            return false;
        }

        // ---- Test swap with the next column ----
        if (col + 1 < columns
                && tileIds[row][col + 1] > 0
                && obstacles[row][col + 1] == null
                && fruits[row][col + 1].getType() <= 6) {

            // Temporarily swap the two cell values.
            int tmp = tileIds[row][col];
            // tileIds is the live board, so the two values must be swapped back before any return.
            // The special check above happens before the swap for that reason. The fruit references
            // are not swapped: the run scans compare tileIds and only use fruits for the special
            // check and the list entries.
            tileIds[row][col] = tileIds[row][col + 1];
            tileIds[row][col + 1] = tmp;

            findHorizontalRun(row, col);
            boolean hasMatch = horizontalRun.size() >= 3;
            if (!hasMatch) {
                findVerticalRun(row, col);
                if (verticalRun.size() >= 3) {
                    hasMatch = true;
                }
            }
            if (!hasMatch) {
                findHorizontalRun(row, col + 1);
                if (horizontalRun.size() >= 3) {
                    hasMatch = true;
                }
            }
            if (!hasMatch) {
                findVerticalRun(row, col + 1);
                if (verticalRun.size() >= 3) {
                    hasMatch = true;
                }
            }

            // Restore the original tile values.
            int restore = tileIds[row][col];
            tileIds[row][col] = tileIds[row][col + 1];
            tileIds[row][col + 1] = restore;

            if (hasMatch) {
                return true;
            }
        }

        // ---- Test swap with the next row ----
        if (row + 1 < rows
                && tileIds[row + 1][col] > 0
                && obstacles[row + 1][col] == null) {

            if (fruits[row + 1][col].getType() > 6) {
                return false;
            }

            int tmp = tileIds[row][col];
            tileIds[row][col] = tileIds[row + 1][col];
            tileIds[row + 1][col] = tmp;

            findHorizontalRun(row, col);
            boolean hasMatch = horizontalRun.size() >= 3;
            if (!hasMatch) {
                findVerticalRun(row, col);
                if (verticalRun.size() >= 3) {
                    hasMatch = true;
                }
            }
            if (!hasMatch) {
                findHorizontalRun(row + 1, col);
                if (horizontalRun.size() >= 3) {
                    hasMatch = true;
                }
            }
            if (!hasMatch) {
                findVerticalRun(row + 1, col);
                if (verticalRun.size() >= 3) {
                    hasMatch = true;
                }
            }

            int restore = tileIds[row][col];
            tileIds[row][col] = tileIds[row + 1][col];
            tileIds[row + 1][col] = restore;

            if (hasMatch) {
                return true;
            }
        }

        return false;
    }

    // =========================================================================
    // LINE BONUS
    // =========================================================================

    /**
     * Clears the row, the column, or both (chosen at random) of the given
     * fruit with a beam animation.
     */
    final void triggerBonus(Fruit target) {

        // 1 = row, 2 = column, 3 = both.
        int lineChoice = org.andengine.e.h.a.a(1, 3);

        if (lineChoice == 1 || lineChoice == 3) {

            ItemSprite horizontalBeam = game.obtainRowBeam();
            // The beam is centred on the board's width of columns × 58 px, 464 px for 8 columns.
            horizontalBeam.a_(
                    boardX + (columns * 58 - horizontalBeam.t()) / 2.0F,
                    cellPositions[target.getRow()][0].y
                            + (56.0F - horizontalBeam.J()) / 2.0F);
            horizontalBeam.a(true);
            scene.e(3).b(horizontalBeam);
            horizontalBeam.z();

            horizontalBeam.b(0.4F, 0.3F);
            horizontalBeam.a(
                    new org.andengine.c.a.q(
                            0.3F, 0.4F, 1.6F, 0.3F, 1.6F,
                            new OnBackListener(this, horizontalBeam)));

            for (int c = 0; c < columns; ++c) {
                int row = target.getRow();
                if (fruits[row][c] != null
                        && fruits[row][c].getType() <= 6) {
                    matchedCells.put(cellKey(row, c), fruits[row][c]);
                }
            }
        }

        if (lineChoice == 2 || lineChoice == 3) {

            ItemSprite verticalBeam = game.obtainColumnBeam();
            verticalBeam.a_(
                    cellPositions[0][target.getColumn()].x
                            + (56.0F - verticalBeam.t()) / 2.0F,
                    boardY + (rows * 58 - verticalBeam.J()) / 2.0F);
            verticalBeam.a(true);
            scene.e(3).b(verticalBeam);
            verticalBeam.z();

            verticalBeam.b(0.3F, 0.4F);
            verticalBeam.a(
                    new org.andengine.c.a.q(
                            0.3F, 0.3F, 1.6F, 0.4F, 1.6F,
                            new OnHomeListener(this, verticalBeam)));

            for (int r = 0; r < rows; ++r) {
                int col = target.getColumn();
                if (fruits[r][col] != null
                        && fruits[r][col].getType() <= 6) {
                    matchedCells.put(cellKey(r, col), fruits[r][col]);
                }
            }
        }

        // The collected row or column goes through the same clearing as a match, including
        // obstacles, neighbours and cell bonuses.
        resolveMatches(true);

        if (game.soundOn) {
            game.lineSound.d();
        }
    }

    // =========================================================================
    // HUD BUILDERS
    // =========================================================================

    /**
     * Creates the top HUD: menu button, level label, moves counter and the
     * score bar with its three star markers.
     */
    private void createHud() {
        org.andengine.c.e.e topBar = new org.andengine.c.e.e(0.0F, 0.0F, game.topRegion, game.z());
        scene.e(3).b(topBar);

        TouchSprite pauseButton = new MenuButton(this, 0.0F, 0.0F, game.pauseRegion, game.z());
        pauseButton.a_(8.0F, 14.0F);
        topBar.b(pauseButton);
        scene.a((org.andengine.c.c.d) pauseButton);

        levelLabel = new NumberLabel(3, 19.0F, 42.0F, true, game.numberRegions[0], scene, game);
        levelLabel.attachTo(topBar);
        levelLabel.setPosition(438.0F, 26.0F);

        movesCounter = new NumberLabel(3, 28.0F, 57.0F, true, game.numberRegions[2], scene, game);
        movesCounter.attachTo(topBar);
        movesCounter.setPosition(368.0F, 18.0F);

        org.andengine.c.e.e scoreFrame = new org.andengine.c.e.e(0.0F, 0.0F, game.progressBgRegion, game.z());
        topBar.b(scoreFrame);
        scoreFrame.a_(28.0F, 92.0F);

        scoreBar = new ScoreBar(0.0F, 0.0F, game.progressRegion, game.z());
        scoreFrame.b(scoreBar);
        scoreBar.a_(1.0F, 1.0F);

        // Star markers at 4/10, 7/10 and 10/10 of the bar.
        for (int i = 0; i < 3; ++i) {
            org.andengine.c.e.e starMarker = new org.andengine.c.e.e(0.0F, 0.0F, game.smallStarRegion.i(), game.z());
            scoreFrame.b(starMarker);
            // The 4/10, 7/10 and 10/10 positions match starThresholds, whose second and third
            // values are 7/4 and 10/4 of the first.
            starMarker.a_(scoreBar.d_() + scoreBar.t() / 10.0F * (i * 3 + 4) - starMarker.t() / 2.0F,
                    scoreBar.u() + (scoreBar.J() - starMarker.J()) / 2.0F);
        }
    }

    /**
     * Creates the bottom HUD: target sprite, coin label and the five booster
     * buttons with their costs.
     */
    private void createBottomHud() {

        // On screens other than 720 px high, fill the bottom area.
        if (FruitCrush.CAMERA_HEIGHT != 720) {
            org.andengine.c.e.e hudOverlay =
                    new org.andengine.c.e.e(
                            0.0F, 0.0F, game.bottomRegion, game.z());
            scene.e(3).b(hudOverlay);
            hudOverlay.a_(0.0F,
                    FruitCrush.CAMERA_HEIGHT - hudOverlay.J());
            hudOverlay.c(true);
        }

        // Timer with a random 15-25 s interval.
        scene.a(new org.andengine.b.b.b.b(
                org.andengine.e.h.a.a(15, 25),
                new ResourceLoadCallback(this)));

        org.andengine.c.e.e bottomBar =
                new org.andengine.c.e.e(
                        0.0F, 0.0F, game.downRegion, game.z());
        coinIcon = new TargetSprite(
                0.0F, 0.0F, 50.0F, 50.0F, game.coinRegion, game.z());

        boolean is854Device = FruitCrush.CAMERA_HEIGHT == 854;
        // On 854 px screens the bar ends at 774 px, and the fill added above covers the remaining
        // 80 px.
        if (is854Device) {
            bottomBar.a_(
                    0.0F, 774.0F - bottomBar.J());
        } else {
            bottomBar.a_(
                    0.0F, 720.0F - bottomBar.J());
        }

        coinIcon.a_(
                bottomBar.d_() + 4.0F,
                bottomBar.u());

        scene.e(3).b(bottomBar);
        scene.e(3).b(coinIcon);
        coinIcon.c(90.0F);

        coinLabel = new NumberLabel(
                6, 22.0F, 102.0F,
                true, game.numberRegions[1], scene, game);
        coinLabel.attachTo(bottomBar);
        coinLabel.setPosition(16.0F, 36.0F);

        Booster[] boosterSlots = new Booster[5];
        NumberLabel[] boosterCostLabels = new NumberLabel[5];

        for (int i = 0; i < boosterSlots.length; ++i) {
            boosterSlots[i] = new GoalTileTap(
                    this, 0.0F, 0.0F, game.boosterRegions[i], game.z());
            boosterSlots[i].setKind(i);
            bottomBar.b(boosterSlots[i]);
            scene.a((org.andengine.c.c.d) boosterSlots[i]);

            boosterCostLabels[i] = new NumberLabel(
                    4, 18.0F, 56.0F, true, game.numberRegions[3], scene, game);
            boosterCostLabels[i].attachTo(bottomBar);
        }

        boosterSlots[0].a_(402.0F, 54.0F);
        boosterSlots[1].a_(316.0F, 52.0F);
        boosterSlots[2].a_(238.0F, 54.0F);
        boosterSlots[3].a_(152.0F, 54.0F);
        boosterSlots[4].a_(74.0F, 54.0F);

        boosterCostLabels[0].setPosition(382.0F, 54.0F);
        boosterCostLabels[1].setPosition(296.0F, 54.0F);
        boosterCostLabels[2].setPosition(216.0F, 54.0F);
        boosterCostLabels[3].setPosition(132.0F, 54.0F);
        boosterCostLabels[4].setPosition(52.0F, 54.0F);

        // Costs are set on the labels first and then read back into the boosters, so the shown
        // price and the deducted price come from one value.
        boosterCostLabels[0].setValue(200);
        boosterCostLabels[1].setValue(500);
        boosterCostLabels[2].setValue(1000);
        boosterCostLabels[3].setValue(1500);
        boosterCostLabels[4].setValue(2000);

        boosterSlots[0].setCost(boosterCostLabels[0].getValue());
        boosterSlots[1].setCost(boosterCostLabels[1].getValue());
        boosterSlots[2].setCost(boosterCostLabels[2].getValue());
        boosterSlots[3].setCost(boosterCostLabels[3].getValue());
        boosterSlots[4].setCost(boosterCostLabels[4].getValue());
    }

    // =========================================================================
    // RUN DETECTION
    // =========================================================================

    /**
     * Fills horizontalRun with the fruits of the row that have the same tile
     * value as the cell and are contiguous with it, including the cell.
     */
    private void findHorizontalRun(int row, int col) {

        horizontalRun.clear();

        // This relies on a fruit existing wherever tileIds is positive. Empty cells (0), missing
        // cells (-1) and special centres return with an empty list, so callers' size checks see 0.
        if (tileIds[row][col] <= 0
                || fruits[row][col].getType() > 6) {
            return;
        }

        // Cells are compared by tileIds. Special tiles hold layout value + 1, 8 and above, so they
        // never equal a regular centre. Example: values 2, 3, 3, 3, 1 with col 2 add col 3, then
        // col 1, then the centre, giving a size of 3.
        for (int c = col + 1; c < columns; ++c) {
            if (tileIds[row][col] == tileIds[row][c]) {
                horizontalRun.add(fruits[row][c]);
            } else {
                // Setting the index past the end leaves the loop at the first different value, so
                // only a contiguous run is collected.
                c = columns;
            }
        }

        for (int c = col - 1; c >= 0; --c) {
            if (tileIds[row][col] == tileIds[row][c]) {
                horizontalRun.add(fruits[row][c]);
            } else {
                c = 0;
            }
        }

        // The centre is added last. Callers use only the size and the entries, never the order.
        horizontalRun.add(fruits[row][col]);
    }

    /**
     * Fills verticalRun with the fruits of the column that have the same tile
     * value as the cell and are contiguous with it, including the cell.
     */
    private void findVerticalRun(int row, int col) {

        verticalRun.clear();

        if (tileIds[row][col] <= 0
                || fruits[row][col].getType() > 6) {
            return;
        }

        for (int r = row + 1; r < rows; ++r) {
            if (tileIds[row][col] == tileIds[r][col]) {
                verticalRun.add(fruits[r][col]);
            } else {
                r = rows;
            }
        }

        for (int r = row - 1; r >= 0; --r) {
            if (tileIds[row][col] == tileIds[r][col]) {
                verticalRun.add(fruits[r][col]);
            } else {
                r = 0;
            }
        }

        verticalRun.add(fruits[row][col]);
    }

    // =========================================================================
    // BOOSTER ACTIVATION
    // =========================================================================

    /**
     * Applies the armed booster to the tapped fruit:
     * <ul>
     *   <li><b>0:</b> the tapped fruit.</li>
     *   <li><b>1:</b> the tapped fruit's row.</li>
     *   <li><b>4:</b> every fruit of the tapped type.</li>
     *   <li><b>3:</b> the tapped fruit's row and column.</li>
     *   <li><b>other:</b> the 3x3 area around the tapped fruit.</li>
     * </ul>
     * The fruits are cleared, the booster cost is deducted from the coins and
     * the booster is released.
     */
    private void activateBooster(Fruit target) {

        // State -1 holds the machine until resolveMatches sets state 8. The move counter is never
        // touched here, so boosters do not consume a move.
        state = -1;

        if (booster.getKind() == 0) {
            matchedCells.put(cellKey(target.getRow(), target.getColumn()), target);

        } else if (booster.getKind() == 1) {
            for (int c = 0; c < columns; ++c) {
                int r = target.getRow();
                if (fruits[r][c] != null && fruits[r][c].getType() <= 6) {
                    matchedCells.put(cellKey(r, c), fruits[r][c]);
                }
            }
            scheduleRowEffect(target);

            if (game.soundOn) {
                game.lineSound.f();
                game.lineSound.d();
            }

        } else if (booster.getKind() == 4) {
            for (int r = 0; r < rows; ++r) {
                for (int c = 0; c < columns; ++c) {
                    if (fruits[r][c] != null
                            && fruits[r][c].getType() == target.getType()) {
                        matchedCells.put(cellKey(r, c), fruits[r][c]);
                    }
                }
            }

        } else if (booster.getKind() == 3) {
            for (int c = 0; c < columns; ++c) {
                int r = target.getRow();
                if (fruits[r][c] != null && fruits[r][c].getType() <= 6) {
                    matchedCells.put(cellKey(r, c), fruits[r][c]);
                }
            }
            for (int r = 0; r < rows; ++r) {
                int c = target.getColumn();
                if (fruits[r][c] != null && fruits[r][c].getType() <= 6) {
                    matchedCells.put(cellKey(r, c), fruits[r][c]);
                }
            }
            scheduleRowEffect(target);
            scheduleColumnEffect(target);

            if (game.soundOn) {
                game.lineSound.f();
                game.lineSound.d();
            }

        } else {
            // Cells outside the board are dropped by markCellForClear, so a corner tap clears 4
            // cells instead of 9.
            int center = target.getRow();
            int centerCol = target.getColumn();

            markCellForClear(center, centerCol + 1);
            markCellForClear(center, centerCol);
            markCellForClear(center, centerCol - 1);

            markCellForClear(center + 1, centerCol + 1);
            markCellForClear(center + 1, centerCol);
            markCellForClear(center + 1, centerCol - 1);

            markCellForClear(center - 1, centerCol + 1);
            markCellForClear(center - 1, centerCol);
            markCellForClear(center - 1, centerCol - 1);

            scheduleBoosterEffect(center, centerCol);
        }

        // This runs with removeOldMarks set, so hit counts of untouched goal fruits reset as after
        // a normal move.
        resolveMatches(true);

        // The cost is taken from the coin label after the effect. The label is what showWinScreen
        // and showLoseScreen save.
        coinLabel.setValue(coinLabel.getValue() - booster.getCost());

        booster.release();
        booster = null;
    }

    /** Map key of a cell. */
    private String cellKey(int row, int col) {
        // Row digits are followed directly by column digits, so (3, 5) becomes "35". Keys stay
        // unique only while both indices are single digits, which the 8x8 arrays guarantee.
        return row + "" + col;
    }

    // =========================================================================
    // BOARD LAYOUT HELPER
    // =========================================================================

    /**
     * Centres the board horizontally and below the top HUD (27 px lower on
     * 854 px high screens) and computes the position of every cell.
     */
    private void layoutCells() {
        // The pitch is 58 px and the board is centred within an 8-cell area. Example: 7 columns
        // and 6 rows on a 720 px screen give boardX = 29 + 8 = 37 and boardY = 58 + 130 = 188, so
        // cell (0, 0) sits at (38, 189).
        boardX = (8 - columns) * 58 / 2 + 8;
        if (FruitCrush.CAMERA_HEIGHT == 854) {
            boardY = (8 - rows) * 58 / 2 + 130 + 27;
        } else {
            boardY = (8 - rows) * 58 / 2 + 130;
        }
        for (int r = 0; r < cellPositions.length; ++r) {
            for (int c = 0; c < cellPositions[r].length; ++c) {
                // The 1 px inset places a 56 px fruit inside its 58 px slot. Backgrounds are drawn
                // 1 px up and left of this point to fill the slot.
                cellPositions[r][c].x = boardX + c * 58 + 1;
                cellPositions[r][c].y = boardY + r * 58 + 1;
            }
        }
    }

    // =========================================================================
    // DEFERRED BOOSTER EFFECTS
    // =========================================================================

    /** Schedules the row effect for a fruit on the game thread. */
    private void scheduleRowEffect(Fruit fruit) {
        game.a(new FruitFlashEnd(this, fruit));
    }

    /** Schedules the column effect for a fruit on the game thread. */
    private void scheduleColumnEffect(Fruit fruit) {
        game.a(new RunRemoveEnd(this, fruit));
    }

    /** Reads the fruit types of the current level. */
    private void loadLevelTypes() {
        // The string holds space-separated type numbers, at most six, because tileTypes has six
        // slots. typeCount becomes the upper bound of every random type roll.
        String[] types = game.getLevelTypeData().split(" ");
        typeCount = types.length;
        for (int i = 0; i < typeCount; ++i) {
            tileTypes[i] = Integer.parseInt(types[i]);
        }
    }

    // =========================================================================
    // LEVEL CONSTRUCTION
    // =========================================================================

    /**
     * Loads the current level and builds the board: cell backgrounds, fruits
     * and obstacles, goals, counters and saved coins, and hides all panels.
     */
    private void loadLevel() {
        System.gc();

        game.loadLevelFile(game.currentLevel);

        rows = game.getRowCount();
        columns = game.getColumnCount();
        levelLayout = game.getTileGrid(game.currentLevel);
        loadLevelTypes();
        int[][] obstacleLayout = game.getObstacleGrid();

        layoutCells();

        for (int r = 0; r < rows; ++r) {
            for (int c = 0; c < columns; ++c) {
                // -1 = no cell at this position.
                if (levelLayout[r][c] != -1) {
                    // Checkerboard background.
                    if (r % 2 == 0) {
                        cellBackgrounds[r][c].g(c % 2 == 0 ? 0 : 1);
                    } else {
                        cellBackgrounds[r][c].g(c % 2 == 0 ? 1 : 0);
                    }
                    cellBackgrounds[r][c].b(true);
                    cellBackgrounds[r][c].a_(
                            cellPositions[r][c].x - 1,
                            cellPositions[r][c].y - 1);

                    rollTileValue(r, c);

                    fruits[r][c] = game.obtainFruit(tileIds[r][c]);
                    fruits[r][c].a_(
                            cellPositions[r][c].x,
                            cellPositions[r][c].y);
                    fruits[r][c].a(true);
                    fruits[r][c].setCell(r, c);
                    scene.e(2).b(fruits[r][c]);
                    fruits[r][c].f(0.0F);
                } else {
                    tileIds[r][c] = -1;
                    cellBackgrounds[r][c].b(false);
                }

                // The obstacle layout is read for every position inside the level size, including
                // missing cells.
                if (obstacleLayout[r][c] == 0) {
                    obstacles[r][c] = null;
                } else {
                    obstacles[r][c] = game.obtainIce();
                    obstacles[r][c].a(true);
                    obstacles[r][c].a_(
                            cellPositions[r][c].x - 1,
                            cellPositions[r][c].y - 1);
                    scene.e(2).b(obstacles[r][c]);
                    obstacles[r][c].z();
                    obstacles[r][c].f(0.0F);
                }
            }
        }

        // Move the cell layer off-screen for the intro animation.
        scene.e(1).a_(-FruitCrush.CAMERA_WIDTH * 2, 0.0F);
        flashOverlay.b(true);
        flashOverlay.f(0.0F);

        loadGoals();
        updatesPaused = false;
        selectionHighlight.b(false);

        levelLabel.setValue(game.currentLevel);
        movesCounter.setValue(game.getMoveLimit());

        wobbleCells.clear();
        markedCells.clear();
        specialCells.clear();
        comboStage = -1;

        noMovesBanner.b(false);

        // Release a booster left armed from the previous level.
        if (booster != null) {
            booster.release();
            booster = null;
        }

        goalPanel.b(false);
        bonusPanel.b(false);
        overlayPanel.b(false);

        SharedPreferences sharedPrefs =
                game.getSharedPreferences("data", Context.MODE_APPEND);
        // The saved "coin" value is used, or 2000 when none has been saved. showWinScreen and
        // showLoseScreen write it back with the same file name and key.
        coinLabel.setValue(sharedPrefs.getInt("coin", 2000));
        game.postResumeMessage();
    }

    // =========================================================================
    // CROSS CLEAR
    // =========================================================================

    /**
     * Clears every regular fruit in the row and the column of the cell with a
     * horizontal and a vertical beam animation.
     */
    private void clearRowAndColumn(int row, int col) {

        // Restore the checkerboard background of the source cell.
        if (row % 2 == 0) {
            cellBackgrounds[row][col].g(col % 2 == 0 ? 0 : 1);
        } else {
            cellBackgrounds[row][col].g(col % 2 == 0 ? 1 : 0);
        }

        // ---- Horizontal beam ----
        ItemSprite horizontalBeam = game.obtainRowBeam();
        horizontalBeam.a_(
                boardX + (columns * 58 - horizontalBeam.t()) / 2.0F,
                cellPositions[row][0].y + (56.0F - horizontalBeam.J()) / 2.0F);
        horizontalBeam.a(true);
        scene.e(3).b(horizontalBeam);
        horizontalBeam.z();
        horizontalBeam.b(0.4F, 0.3F);
        horizontalBeam.a(
                new org.andengine.c.a.q(
                        0.3F, 0.4F, 1.6F, 0.3F, 1.6F,
                        new OnBackListener(this, horizontalBeam)));

        // The source cell's fruit is already null, so both sweeps pass over it. Cells cleared in
        // the row sweep are null before the column sweep starts.
        for (int c = 0; c < columns; ++c) {
            if (fruits[row][c] != null
                    && !matchedCells.containsKey(cellKey(row, c))
                    && fruits[row][c].getType() <= 6) {
                clearCell(row, c);
            }
        }

        // ---- Vertical beam ----
        ItemSprite verticalBeam = game.obtainColumnBeam();
        verticalBeam.a_(
                cellPositions[0][col].x + (56.0F - verticalBeam.t()) / 2.0F,
                boardY + (rows * 58 - verticalBeam.J()) / 2.0F);
        verticalBeam.a(true);
        scene.e(3).b(verticalBeam);
        verticalBeam.z();
        verticalBeam.b(0.3F, 0.4F);
        verticalBeam.a(
                new org.andengine.c.a.q(
                        0.3F, 0.3F, 1.6F, 0.4F, 1.6F,
                        new OnHomeListener(this, verticalBeam)));

        for (int r = 0; r < rows; ++r) {
            if (fruits[r][col] != null
                    && !matchedCells.containsKey(cellKey(r, col))
                    && fruits[r][col].getType() <= 6) {
                clearCell(r, col);
            }
        }

        if (game.soundOn) {
            game.lineSound.d();
        }
    }

    // =========================================================================
    // GOAL LOADING
    // =========================================================================

    /**
     * Reads the goals of the level ("type count" pairs separated by commas),
     * lays out the goal slots for 4, 3, 2 or 1 goals, and computes the star
     * thresholds.
     */
    private void loadGoals() {

        starThresholds[0] = 0;
        // Entries have the form "type count", separated by commas, with 1 to 4 entries. The slot
        // arrays hold four, and any count other than 2, 3 or 4 uses the single-goal layout.
        String[] goalEntries = game.getGoalData().split(",");
        goalCount = goalEntries.length;

        for (int i = 0; i < 4; ++i) {
            if (i < goalCount) {
                goalFruits[i].b(true);
                slotCounters[i].setVisible(true);
                slotCheckmarks[i].b(false);
                goalIcons[i].b(true);
                goalLabels[i].setVisible(true);
            } else {
                goalFruits[i].b(false);
                slotCounters[i].setVisible(false);
                slotCheckmarks[i].b(false);
                goalIcons[i].b(false);
                goalLabels[i].setVisible(false);
            }
        }

        // The first slot starts further right as goals become fewer: at 96, 120, 150 and 190 px
        // for 4, 3, 2 and 1 goals.
        if (goalCount == 4) {
            for (int i = 0; i < goalCount; ++i) {
                String[] pair = goalEntries[i].split(" ");
                goalFruits[i].a_(i * 66 + 96, 16.0F);
                goalFruits[i].setType(Integer.parseInt(pair[0]));
                slotCounters[i].setPosition(goalFruits[i].d_() - 14.0F, 26.0F);
                slotCounters[i].setValue(Integer.parseInt(pair[1]));
                slotCheckmarks[i].a_(
                        goalFruits[i].d_() + 10.0F,
                        goalFruits[i].u() + 24.0F);
                goalIcons[i].setType(goalFruits[i].getType());
                goalIcons[i].a_(36.0F, i * 70 + 40);
                goalLabels[i].setValue(slotCounters[i].getValue());
                goalLabels[i].setPosition(14.0F, i * 70 + 40);
                starThresholds[0] += slotCounters[i].getValue();
            }
        } else if (goalCount == 3) {
            for (int i = 0; i < goalCount; ++i) {
                String[] pair = goalEntries[i].split(" ");
                goalFruits[i].a_(i * 74 + 120, 16.0F);
                goalFruits[i].setType(Integer.parseInt(pair[0]));
                slotCounters[i].setPosition(goalFruits[i].d_() - 14.0F, 26.0F);
                slotCounters[i].setValue(Integer.parseInt(pair[1]));
                slotCheckmarks[i].a_(
                        goalFruits[i].d_() + 10.0F,
                        goalFruits[i].u() + 24.0F);
                goalIcons[i].setType(goalFruits[i].getType());
                goalIcons[i].a_(36.0F, i * 80 + 64);
                goalLabels[i].setValue(slotCounters[i].getValue());
                goalLabels[i].setPosition(14.0F, i * 80 + 64);
                starThresholds[0] += slotCounters[i].getValue();
            }
        } else if (goalCount == 2) {
            for (int i = 0; i < goalCount; ++i) {
                String[] pair = goalEntries[i].split(" ");
                goalFruits[i].a_(i * 80 + 150, 16.0F);
                goalFruits[i].setType(Integer.parseInt(pair[0]));
                slotCounters[i].setPosition(goalFruits[i].d_() - 14.0F, 26.0F);
                slotCounters[i].setValue(Integer.parseInt(pair[1]));
                slotCheckmarks[i].a_(
                        goalFruits[i].d_() + 10.0F,
                        goalFruits[i].u() + 24.0F);
                goalIcons[i].setType(goalFruits[i].getType());
                goalIcons[i].a_(36.0F, i * 90 + 100);
                goalLabels[i].setValue(slotCounters[i].getValue());
                goalLabels[i].setPosition(14.0F, i * 90 + 100);
                starThresholds[0] += slotCounters[i].getValue();
            }
        } else {
            for (int i = 0; i < goalCount; ++i) {
                String[] pair = goalEntries[i].split(" ");
                goalFruits[i].a_(i * 76 + 190, 16.0F);
                goalFruits[i].setType(Integer.parseInt(pair[0]));
                slotCounters[i].setPosition(goalFruits[i].d_() - 14.0F, 26.0F);
                slotCounters[i].setValue(Integer.parseInt(pair[1]));
                slotCheckmarks[i].a_(
                        goalFruits[i].d_() + 10.0F,
                        goalFruits[i].u() + 24.0F);
                goalIcons[i].setType(goalFruits[i].getType());
                goalIcons[i].a_(36.0F, i * 90 + 146);
                goalLabels[i].setValue(slotCounters[i].getValue());
                goalLabels[i].setPosition(14.0F, i * 90 + 146);
                starThresholds[0] += slotCounters[i].getValue();
            }
        }

        // Star thresholds: total goal count, 7/4 and 10/4 of it, kept distinct.
        starThresholds[1] = starThresholds[0] * 7 / 4;
        if (starThresholds[0] == starThresholds[1]) {
            starThresholds[1] = starThresholds[0] + 1;
        }
        starThresholds[2] = starThresholds[0] * 10 / 4;
        if (starThresholds[1] == starThresholds[2]) {
            starThresholds[2] = starThresholds[1] + 1;
        }

        // Example: goals totalling 40 give thresholds 40, 70 and 100. The bar maximum is 100, so
        // the star markers at 4/10, 7/10 and 10/10 sit exactly on them.
        scoreBar.setMaximum(starThresholds[2]);

        clearedCount = 0;
        scoreBar.setProgress(clearedCount);
    }

    // =========================================================================
    // CELL CLEAR
    // =========================================================================

    /**
     * Clears a single cell: breaks its obstacle if there is one, otherwise
     * removes the fruit and fires the bonus of the cell background.
     *
     * <p>Used by the bonus effects to clear cells outside the match scan.</p>
     */
    private void clearCell(int row, int col) {

        float animDuration;

        // Obstacles here are hidden at once. resolveMatches instead schedules their removal.
        if (obstacles[row][col] != null) {
            if (game.soundOn) {
                game.iceSound.f();
                game.iceSound.d();
            }

            ItemSprite splashSprite = game.obtainIce();
            splashSprite.a(true);
            splashSprite.a_(
                    cellPositions[row][col].x - 1,
                    cellPositions[row][col].y - 1);
            splashSprite.b(
                    obstacles[row][col].v(),
                    obstacles[row][col].w());
            scene.e(3).b(splashSprite);
            animDuration = playSplashEffect(splashSprite);

            obstacles[row][col].y();
            obstacles[row][col].a(false);
            obstacles[row][col] = null;

        } else {
            // The caller must make sure a fruit is present when there is no obstacle. Unlike
            // resolveMatches, this neither collects neighbours nor plays the fruit sound.
            int fruitType = fruits[row][col].getType();
            animDuration = animateFruitRemoval(fruits[row][col]);

            // Nulling the fruit is what stops chained bonus sweeps from clearing this cell again.
            // Cells cleared here never enter matchedCells.
            tileIds[row][col] = 0;
            fruits[row][col] = null;
            clearedCount++;
            scoreBar.setProgress(clearedCount);

            if (cellBackgrounds[row][col].V() == 4) {
                clearTypeEverywhere(row, col, fruitType);
            } else if (cellBackgrounds[row][col].V() == 3) {
                clearRowAndColumn(row, col);
            } else if (cellBackgrounds[row][col].V() == 2) {
                hitRandomGoalType(row, col);
            }
        }

        // resolveMatches resets cascadeDelay to 0 at the start of a batch. Clears made by bonus
        // effects during the batch extend the same wait.
        if (cascadeDelay < animDuration) {
            cascadeDelay = animDuration;
        }
    }

    // =========================================================================
    // INTRO SEQUENCE
    // =========================================================================

    /**
     * Plays the level intro: the cell layer moves in over 0.9 s, then fruits
     * fade and pop in and obstacles fade in and keep wobbling; the goal panel
     * slides in, holds and slides out. The win-screen stars are hidden.
     */
    private void playIntroAnimation() {

        state = -1;

        scene.e(1).z();
        scene.e(1).a(
                new org.andengine.c.a.j(
                        0.9F, 0.0F, 0.0F,
                        -FruitCrush.CAMERA_HEIGHT * 1.5F, 0.0F));

        // Delay 0.9 s -> fade in while scaling to 1.14 -> settle to 1.0.
        org.andengine.c.a.r bounceIn =
                new org.andengine.c.a.r(
                        new org.andengine.c.a.b(0.9F),
                        new org.andengine.c.a.k(
                                new org.andengine.c.a.a(0.26F, 0.0F, 1.0F),
                                new org.andengine.c.a.q(0.3F, 0.2F, 1.14F)),
                        new org.andengine.c.a.q(0.11F, 1.14F, 1.0F));

        // Delay 0.9 s -> fade in while wobbling forever.
        org.andengine.c.a.r bounceObstacle =
                new org.andengine.c.a.r(
                        new org.andengine.c.a.b(0.9F),
                        new org.andengine.c.a.k(
                                new org.andengine.c.a.a(0.4F, 0.0F, 1.0F),
                                new org.andengine.c.a.i(
                                        new org.andengine.c.a.r(
                                                new org.andengine.c.a.q(1.5F, 0.9F, 1.15F, 1.05F, 0.85F),
                                                new org.andengine.c.a.q(1.5F, 1.15F, 0.9F, 0.85F, 1.05F)),
                                        -1)));

        // Fruits and obstacles start their pop-in only after the 0.9 s layer move, because both
        // sequences begin with a 0.9 s delay.
        for (int r = 0; r < rows; ++r) {
            for (int c = 0; c < columns; ++c) {
                if (fruits[r][c] != null) {
                    fruits[r][c].z();
                    fruits[r][c].e(fruits[r][c].J() / 2.0F);
                    fruits[r][c].a(bounceIn.a());
                }
                if (obstacles[r][c] != null) {
                    obstacles[r][c].z();
                    obstacles[r][c].a(bounceObstacle.a());
                }
            }
        }

        flashOverlay.z();
        flashOverlay.a(new org.andengine.c.a.r(
                new org.andengine.c.a.b(0.9F),
                new org.andengine.c.a.a(0.8F, 0.0F, 0.6F)));

        goalPanel.b(true);
        goalPanel.z();
        float centerX = (FruitCrush.CAMERA_WIDTH - goalPanel.t()) / 2.0F;
        // The panel waits 1.3 s, slides in for 0.6 s, holds for 0.5 s and slides out for 0.6 s,
        // finishing 3.0 s after the intro starts.
        goalPanel.a(new org.andengine.c.a.r(
                new IntroEnd(this),
                new org.andengine.c.a.b(0.9F + 0.4F),
                new org.andengine.c.a.j(
                        0.6F, FruitCrush.CAMERA_WIDTH, centerX, goalPanel.u(), goalPanel.u(), org.andengine.e.i.a.d.a()),
                new org.andengine.c.a.b(0.5F),
                new org.andengine.c.a.j(
                        0.6F, centerX, 0.0F - goalPanel.t(), goalPanel.u(), goalPanel.u(), org.andengine.e.i.a.d.a())));

        game.starSprite1.b(false);
        game.starSprite2.b(false);
        game.starSprite3.b(false);
        game.starSprite1.f(0.0F);
        game.starSprite2.f(0.0F);
        game.starSprite3.f(0.0F);
        game.starEffect1.b(false);
        game.starEffect2.b(false);
        game.starEffect3.b(false);
        game.starEffect1.b(false);
        game.starEffect2.b(false);
        game.starEffect3.b(false);
    }

    // =========================================================================
    // GOAL TYPE CLEAR
    // =========================================================================

    /**
     * Picks a random regular goal type and sends a bolt from the cell to every
     * free fruit of that type, marking those fruits as hit.
     */
    private void hitRandomGoalType(int row, int col) {

        // Restore the checkerboard background of the source cell.
        if (row % 2 == 0) {
            cellBackgrounds[row][col].g(col % 2 == 0 ? 0 : 1);
        } else {
            cellBackgrounds[row][col].g(col % 2 == 0 ? 1 : 0);
        }

        // The index is rerolled until a goal of regular type comes up, so at least one goal of
        // type 6 or less is needed for this loop to end.
        int goalIdx = org.andengine.e.h.a.a(0, goalCount - 1);
        while (goalFruits[goalIdx].getType() > 6) {
            goalIdx = org.andengine.e.h.a.a(0, goalCount - 1);
        }

        for (int r = 0; r < rows; ++r) {
            for (int c = 0; c < columns; ++c) {
                if (fruits[r][c] != null
                        && !matchedCells.containsKey(cellKey(r, c))
                        && obstacles[r][c] == null
                        && goalFruits[goalIdx].getType() == fruits[r][c].getType()) {

                    // Matching fruits are only marked, not cleared. updateHitCounts raises their
                    // hit count in this same batch.
                    markedCells.put(cellKey(r, c), fruits[r][c]);
                    launchBolt(row, col, r, c);
                }
            }
        }
    }

    // =========================================================================
    // STATE HANDLERS
    // =========================================================================

    /**
     * After the intro: ready if a move exists, otherwise shows the no-moves
     * banner.
     */
    private void checkForMove() {
        // This is the same test updateIdleTimer makes last: with a legal swap the board becomes
        // ready, otherwise the no-moves banner plays.
        if (hasPossibleMove()) {
            state = 3;
        } else {
            state = -1;
            showNoMoves();
        }
    }

    /**
     * Lowers a goal counter by 1 + extra; when it reaches 0 the checkmark pops
     * in. The goal icon pulses.
     */
    final void updateGoalCounter(int goalIndex, int extra) {
        // Both this and addCoins lock the board while they change HUD counters. Example: extra 2
        // lowers the counter by 3.
        synchronized (this) {
            slotCounters[goalIndex].setValue(
                    Math.max(0, slotCounters[goalIndex].getValue() - 1 - extra));

            if (slotCounters[goalIndex].getValue() == 0
                    && !slotCheckmarks[goalIndex].c_()) {

                slotCheckmarks[goalIndex].b(true);
                slotCheckmarks[goalIndex].z();
                slotCheckmarks[goalIndex].a(
                        new org.andengine.c.a.r(
                                new org.andengine.c.a.q(
                                        0.1F, 1.0F, 1.8F),
                                new org.andengine.c.a.q(
                                        0.1F, 1.8F, 1.0F)));

                if (game.soundOn) {
                    game.goalDoneSound.f();
                    game.goalDoneSound.d();
                }
            }

            goalFruits[goalIndex].z();
            goalFruits[goalIndex].a(
                    new org.andengine.c.a.r(
                            new org.andengine.c.a.q(
                                    0.1F, 0.75F, 0.9F),
                            new org.andengine.c.a.q(
                                    0.1F, 0.9F, 0.75F)));
        }
    }

    /**
     * Shows the "No possible moves" banner: it grows from 0.6 to 1.2 over
     * 1.2 s, then shrinks back over 0.4 s.
     */
    private void showNoMoves() {
        // The whole animation lasts 1.2 + 0.4 = 1.6 s; state stays -1 until its listener runs.
        noMovesBanner.d(0.6F);
        noMovesBanner.b(true);
        noMovesBanner.z();

        noMovesBanner.a(new org.andengine.c.a.r(
                new NoMovesEnd(this),
                new org.andengine.c.a.q(
                        1.2F, 0.6F, 1.2F, org.andengine.e.i.a.b.a()),
                new org.andengine.c.a.q(
                        0.4F, 1.2F, 0.6F)));
    }

    // =========================================================================
    // PATH BUILDING
    // =========================================================================

    /**
     * Extends the fruit path from (row, col): first along empty cells of the
     * same row towards column 0, then diagonally to the previous row, then
     * diagonally to the next row. Continues from each new end point.
     */
    private void propagateChain(int row, int col) {
        // The left walk is tried before either diagonal, so a fruit slides straight along its row
        // as far as it can before stepping to another row. Each extension lowers the column by at
        // least one, so the recursion is never deeper than the column count.
        if (collectLeftGap(row, col)) {
            propagateChain(pendingRow, pendingCol);
        } else if (collectUpperLeftGap(row, col)) {
            propagateChain(pendingRow, pendingCol);
        } else if (collectUpperRightGap(row, col)) {
            propagateChain(pendingRow, pendingCol);
        }
    }

    /**
     * Returns true if the board contains at least one legal swap.
     */
    private boolean hasPossibleMove() {
        for (int r = 0; r < rows; ++r) {
            for (int c = 0; c < columns; ++c) {
                if (hasSwapAt(r, c)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Walks towards column 0 over empty cells, stopping after an obstacle.
     * If any were found, the last one becomes the path end point and the
     * distance grows by the columns crossed.
     *
     * @return true if the path was extended
     */
    private boolean collectLeftGap(int row, int col) {
        boolean found = false;

        int c = col - 1;
        // Example: a fruit at column 5, columns 4 and 3 empty, a fruit at column 2. The walk stops
        // with c = 2, c++ brings it back to 3, and the distance grows by 5 - 3 = 2 cells. The walk
        // stops on the first empty cell that holds an obstacle.
        while (c >= 0 && tileIds[row][c] == 0) {
            found = true;
            c--;
            if (obstacles[row][c + 1] != null) {
                break;
            }
        }

        if (found) {
            c++;
            pathQueue.add(cellPositions[row][c]);
            pendingRow = row;
            pendingCol = c;
            pendingDistance += col - pendingCol;
        }

        return found;
    }

    // =========================================================================
    // SWAP START
    // =========================================================================

    /**
     * Starts the swap: replaces the selected fruit by a fresh sprite of the
     * same value showing its highlighted frame, then animates the swap.
     */
    private void startSwap() {

        // State -1 stops update() from starting the swap again on the next frame.
        state = -1;

        int row = selectedFruit.getRow();
        int col = selectedFruit.getColumn();
        fruits[row][col] = game.obtainFruit(tileIds[row][col]);
        fruits[row][col].a_(
                cellPositions[row][col].x,
                cellPositions[row][col].y);
        fruits[row][col].a(true);
        fruits[row][col].setCell(row, col);
        fruits[row][col].setHitCount(selectedFruit.getHitCount());
        scene.e(2).b(fruits[row][col]);

        removeFruit(selectedFruit);

        selectedFruit = fruits[row][col];
        selectedFruit.g(selectedFruit.V() + 6);

        animateSwap(true);

        if (game.soundOn) {
            game.swapSound.d();
        }
    }

    // =========================================================================
    // GAP CHECK
    // =========================================================================

    /**
     * Returns true if the cell is empty and nothing can reach it along its
     * row from the right: walking towards the last column, a special tile,
     * an obstacle or a missing cell blocks the way, while a fruit or reaching
     * the empty last column does not.
     */
    private boolean canFillGap(int row, int col) {
        // Example: row values 5, 0, 0, 9 with col 1. The walk crosses two empty cells and stops at
        // the special value 9, so the result is true: nothing can slide in from the right, and a
        // fruit may enter diagonally. With 5, 0, 0, 0 the walk reaches the empty last column and
        // returns false, because the spawn at the edge will fill the gap. A fruit to the right
        // also returns false, because that fruit will slide into the gap itself.
        boolean found = false;

        if (tileIds[row][col] == 0) {
            int upperIndex = col;
            while (true) {
                if (upperIndex >= columns) {
                    found = true;
                    break;
                }
                if (tileIds[row][upperIndex] > 6) {
                    found = true;
                    break;
                }
                if (obstacles[row][upperIndex] != null) {
                    found = true;
                    break;
                }
                if (tileIds[row][upperIndex] > 0) {
                    break;
                }
                if (tileIds[row][upperIndex] < 0) {
                    found = true; // No cell here.
                    break;
                }
                if (tileIds[row][upperIndex] == 0) {
                    if (upperIndex == columns - 1) {
                        break;
                    }
                }
                upperIndex++;
            }
        }

        return found;
    }

    /**
     * Swaps the two fruits back after a swap without a match.
     */
    private void startSwapBack() {
        state = -1;

        animateSwap(false);

        if (game.soundOn) {
            game.swapFailSound.d();
        }
    }

    /**
     * Extends the path to the cell in the previous row and previous column
     * if canFillGap() allows it.
     *
     * @return true if the path was extended
     */
    private boolean collectUpperLeftGap(int row, int col) {
        boolean found = false;

        int upperRow = row - 1;
        int leftCol = col - 1;

        if (upperRow >= 0
                && leftCol >= 0
                && canFillGap(upperRow, leftCol)) {

            pathQueue.add(cellPositions[upperRow][leftCol]);
            pendingRow = upperRow;
            pendingCol = leftCol;
            pendingDistance += 1.0F;
            found = true;
        }

        return found;
    }

    /**
     * Extends the path to the cell in the next row and previous column if
     * canFillGap() allows it.
     *
     * @return true if the path was extended
     */
    private boolean collectUpperRightGap(int row, int col) {
        boolean found = false;

        int nextRow = row + 1;
        int leftCol = col - 1;

        if (nextRow < rows
                && leftCol >= 0
                && canFillGap(nextRow, leftCol)) {

            pathQueue.add(cellPositions[nextRow][leftCol]);
            pendingRow = nextRow;
            pendingCol = leftCol;
            pendingDistance += 1.0F;
            found = true;
        }

        return found;
    }

    // =========================================================================
    // SWAP POSITION COMMIT
    // =========================================================================

    /**
     * Exchanges the selected and the swap fruit on the grid: positions, cell
     * references and tile values.
     */
    final void swapSelectedPair() {

        // Cells are read before anything is moved, because setCell below changes what getRow and
        // getColumn return.
        int rowA = selectedFruit.getRow();
        int colA = selectedFruit.getColumn();
        int rowB = swapFruit.getRow();
        int colB = swapFruit.getColumn();

        // Sprites snap to the exact cell corners rather than keeping where the tween stopped, so
        // positions never drift from cellPositions.
        selectedFruit.a_(
                cellPositions[rowB][colB].x,
                cellPositions[rowB][colB].y);
        swapFruit.a_(
                cellPositions[rowA][colA].x,
                cellPositions[rowA][colA].y);

        fruits[rowA][colA] = swapFruit;
        fruits[rowB][colB] = selectedFruit;
        fruits[rowA][colA].setCell(rowA, colA);
        fruits[rowB][colB].setCell(rowB, colB);

        // tileIds is exchanged along with the fruits, because processSwap scans runs by tileIds.
        int temp = tileIds[rowA][colA];
        tileIds[rowA][colA] = tileIds[rowB][colB];
        tileIds[rowB][colB] = temp;
    }

    // =========================================================================
    // FRUIT DRAG
    // =========================================================================

    /**
     * Called while the user drags. Once the finger has moved more than 10 px
     * from the touch start, the neighbour in the main drag direction becomes
     * the swap fruit if it is a free regular fruit, and the swap starts.
     */
    public void onDragMove(float x, float y) {
        if (selectedFruit == null
                || !selectedFruit.a(touchStartX, touchStartY)) {
            return;
        }

        int deltaX = (int) Math.abs(x - touchStartX);
        int deltaY = (int) Math.abs(y - touchStartY);

        // A 10 px dead zone keeps small finger jitter from starting a swap.
        if (deltaX > 10 || deltaY > 10) {
            int row = selectedFruit.getRow();
            int col = selectedFruit.getColumn();

            // The larger movement decides the axis. Equal movement (15 px each way) counts as
            // vertical.
            if (deltaX > deltaY) {
                if (x < touchStartX) {
                    if (col <= 0
                            || tileIds[row][col - 1] <= 0
                            || obstacles[row][col - 1] != null) {
                        return;
                    }
                    swapFruit = fruits[row][col - 1];
                } else {
                    if (col >= columns - 1
                            || tileIds[row][col + 1] <= 0
                            || obstacles[row][col + 1] != null) {
                        return;
                    }
                    swapFruit = fruits[row][col + 1];
                }

                // A special neighbour blocks the swap; the selection stays and later drag events
                // can try again.
                if (swapFruit.getType() <= 6) {
                    selectionHighlight.b(false);
                    state = 5;
                }

            } else {
                if (y < touchStartY) {
                    if (row <= 0
                            || tileIds[row - 1][col] <= 0
                            || obstacles[row - 1][col] != null) {
                        return;
                    }
                    swapFruit = fruits[row - 1][col];
                } else {
                    if (row >= rows - 1
                            || tileIds[row + 1][col] <= 0
                            || obstacles[row + 1][col] != null) {
                        return;
                    }
                    swapFruit = fruits[row + 1][col];
                }

                if (swapFruit.getType() <= 6) {
                    selectionHighlight.b(false);
                    state = 5;
                }
            }
        }
    }

    // =========================================================================
    // SWAP EVALUATION
    // =========================================================================

    /**
     * Checks both swapped fruits for runs. Runs of three are cleared; a
     * crossing run, a run of five or a run of four gives the fruit a bonus.
     * Without any run the swap is reverted; otherwise a move is used.
     */
    private void processSwap() {
        selectedFruit.g(selectedFruit.getType() - 1);
        swapFruit.g(swapFruit.getType() - 1);
        matchedCells.clear();

        findHorizontalRun(selectedFruit.getRow(), selectedFruit.getColumn());
        findVerticalRun(selectedFruit.getRow(), selectedFruit.getColumn());

        if (horizontalRun.size() >= 3) {
            for (int k = 0; k < horizontalRun.size(); ++k) {
                Fruit fruit = horizontalRun.get(k);
                matchedCells.put(cellKey(fruit.getRow(), fruit.getColumn()), fruit);
            }
        }
        if (verticalRun.size() >= 3) {
            for (int k = 0; k < verticalRun.size(); ++k) {
                Fruit fruit = verticalRun.get(k);
                matchedCells.put(cellKey(fruit.getRow(), fruit.getColumn()), fruit);
            }
        }

        // The order of the checks sets precedence: cross, then five, then four. Example: a
        // horizontal run of 4 and a vertical run of 3 through the same fruit give BONUS_CROSS. The
        // bonus stays on the fruit until resolveMatches writes it to the cell background.
        if (horizontalRun.size() >= 3 && verticalRun.size() >= 3) {
            selectedFruit.setBonus(Fruit.BONUS_CROSS);
        } else if (horizontalRun.size() >= 5 || verticalRun.size() >= 5) {
            selectedFruit.setBonus(Fruit.BONUS_FIVE);
        } else if (horizontalRun.size() >= 4 || verticalRun.size() >= 4) {
            selectedFruit.setBonus(Fruit.BONUS_FOUR);
        }

        findHorizontalRun(swapFruit.getRow(), swapFruit.getColumn());
        findVerticalRun(swapFruit.getRow(), swapFruit.getColumn());

        if (horizontalRun.size() >= 3) {
            for (int k = 0; k < horizontalRun.size(); ++k) {
                Fruit fruit = horizontalRun.get(k);
                matchedCells.put(cellKey(fruit.getRow(), fruit.getColumn()), fruit);
            }
        }
        if (verticalRun.size() >= 3) {
            for (int k = 0; k < verticalRun.size(); ++k) {
                Fruit fruit = verticalRun.get(k);
                matchedCells.put(cellKey(fruit.getRow(), fruit.getColumn()), fruit);
            }
        }

        if (horizontalRun.size() >= 3 && verticalRun.size() >= 3) {
            swapFruit.setBonus(Fruit.BONUS_CROSS);
        } else if (horizontalRun.size() >= 5 || verticalRun.size() >= 5) {
            swapFruit.setBonus(Fruit.BONUS_FIVE);
        } else if (horizontalRun.size() >= 4 || verticalRun.size() >= 4) {
            swapFruit.setBonus(Fruit.BONUS_FOUR);
        }

        // matchedCells holds both fruits' runs, so the swap is kept when either fruit completes a
        // run.
        if (matchedCells.size() == 0) {
            // No match -> swap back.
            state = 7;
        } else {
            if (!matchedCells.containsKey(cellKey(selectedFruit.getRow(), selectedFruit.getColumn()))) {
                selectedFruit.stopSelected();
            }
            if (!matchedCells.containsKey(cellKey(swapFruit.getRow(), swapFruit.getColumn()))) {
                swapFruit.stopSelected();
            }

            resolveMatches(true);
            // A move is spent only when the swap matched. A reverted swap (state 7) costs nothing.
            movesCounter.setValue(movesCounter.getValue() - 1);
            selectedFruit = null;
            swapFruit = null;
        }
    }

    // =========================================================================
    // STAR REWARD
    // =========================================================================

    /**
     * Reveals one star of the win screen after a staggered delay (0.2 s,
     * 0.8 s or 1.4 s): it shrinks from 20x to 1x while fading in.
     *
     * @param stars     total star count (1-3)
     * @param starIndex which star to show (1, 2, or 3)
     */
    private void showStarReward(int stars, int starIndex) {
        org.andengine.c.e.e starSlot;
        Cell starEffect;
        float delay;

        // Each delay is 0.6 s after the previous one, the length of one reveal, so each star
        // starts as the previous one settles.
        if (starIndex == 1) {
            starSlot = game.starSprite1;
            starEffect = game.starEffect1;
            delay = 0.2F;
        } else if (starIndex == 2) {
            starSlot = game.starSprite2;
            starEffect = game.starEffect2;
            delay = 0.8F;
        } else {
            starSlot = game.starSprite3;
            starEffect = game.starEffect3;
            delay = 1.4F;
        }

        starSlot.z();
        starSlot.b(true);

        starSlot.a(new org.andengine.c.a.r(
                new SwapBackTween(this, starIndex, stars, starEffect),
                new org.andengine.c.a.b(delay),
                new org.andengine.c.a.k(
                        new org.andengine.c.a.q(0.6F, 20.0F, 1.0F),
                        new org.andengine.c.a.a(0.6F, 0.0F, 1.0F))));
    }

    // =========================================================================
    // SPECIAL TILES
    // =========================================================================

    /**
     * Processes the special tiles next to cleared cells:
     * <ul>
     *   <li><b>Type 16:</b> explodes and leaves the cell empty.</li>
     *   <li><b>Not a goal type:</b> plays its hit effect and advances to the
     *       next value.</li>
     *   <li><b>Goal type:</b> flies to its goal slot and leaves the cell empty.</li>
     * </ul>
     */
    private void resolveSpecialCells() {
        Iterator<Map.Entry<String, Fruit>> specialIter = specialCells.entrySet().iterator();

        while (specialIter.hasNext()) {
            Map.Entry<String, Fruit> entry = specialIter.next();
            Fruit fruit = specialCells.get(entry.getKey());
            int row = fruit.getRow();
            int col = fruit.getColumn();

            // Type 16 explodes and empties its cell; the 0.4 s explosion extends the cascade wait
            // like any clear.
            if (fruit.getType() == 16) {
                float flashDuration = flashSpecialCell(fruit, row, col);

                if (game.soundOn) {
                    game.bombSound.f();
                    game.bombSound.d();
                }

                if (cascadeDelay < flashDuration) {
                    cascadeDelay = flashDuration;
                }

                tileIds[row][col] = 0;
                fruits[row][col] = null;
            } else {
                int idx = findGoalIndex(fruit);

                if (idx == -1) {
                    fruit.playHit();
                    // The value and the type advance together, so the grid and the sprite stay in
                    // step. A tile raised to 16 here explodes on its next hit.
                    tileIds[row][col]++;
                    fruit.setType(fruit.getType() + 1);
                } else {
                    // Goal-type specials leave like goal fruits. animateFruitRemoval puts a fresh
                    // sprite in fruits, so the cell is emptied right after it returns.
                    float flightDuration = animateFruitRemoval(fruit);

                    if (cascadeDelay < flightDuration) {
                        cascadeDelay = flightDuration;
                    }

                    tileIds[row][col] = 0;
                    fruits[row][col] = null;
                }
            }
        }

        specialCells.clear();
    }

    /**
     * Adds a cell to matchedCells if it is on the board and holds a regular
     * fruit.
     */
    private void markCellForClear(int row, int col) {
        // Bounds are checked before the arrays are read, so taps on edge cells can pass neighbours
        // outside the board.
        if (row >= 0
                && row < rows
                && col >= 0
                && col < columns
                && fruits[row][col] != null
                && fruits[row][col].getType() <= 6) {

            matchedCells.put(cellKey(row, col), fruits[row][col]);
        }
    }

    /** Schedules the area booster effect on the game thread. */
    private void scheduleBoosterEffect(int row, int col) {
        game.a(new BoosterEffectEnd(this, row, col));
    }

    /**
     * Returns true if no fruit is moving.
     */
    private boolean allCellsIdle() {
        // Moving fruits carry STATE_MOVING from animatePathMove. The settle timer counts only
        // while none does.
        for (int r = 0; r < rows; ++r) {
            for (int c = 0; c < columns; ++c) {
                if (fruits[r][c] != null
                        && fruits[r][c].getState() == Fruit.STATE_MOVING) {
                    return false;
                }
            }
        }
        return true;
    }

    // =========================================================================
    // FULL-BOARD MATCH SCAN
    // =========================================================================

    /**
     * Collects all runs of three or more into matchedCells and gives bonuses:
     * a cell where a horizontal and a vertical run cross, or the first cell of
     * a run of five, or the first cell of a run of four.
     */
    private void findAllMatches() {
        matchedCells.clear();

        for (int r = 0; r < rows; ++r) {
            for (int c = 0; c < columns; ++c) {

                // Every cell of a run rescans the same run. matchedCells is keyed by cell, so
                // repeated entries collapse into one.
                findHorizontalRun(r, c);
                findVerticalRun(r, c);

                if (horizontalRun.size() >= 3) {
                    for (int k = 0; k < horizontalRun.size(); ++k) {
                        Fruit fruit = horizontalRun.get(k);
                        matchedCells.put(cellKey(fruit.getRow(), fruit.getColumn()), fruit);
                    }
                }
                if (verticalRun.size() >= 3) {
                    for (int k = 0; k < verticalRun.size(); ++k) {
                        Fruit fruit = verticalRun.get(k);
                        matchedCells.put(cellKey(fruit.getRow(), fruit.getColumn()), fruit);
                    }
                }

                // Crossing runs.
                boolean crossed = horizontalRun.size() >= 3
                        && verticalRun.size() >= 3;
                // A cell where both runs reach three gets the cross bonus. The continue keeps it
                // from also being checked for a five or four bonus.
                if (crossed) {
                    fruits[r][c].setBonus(Fruit.BONUS_CROSS);
                    continue;
                }

                // Runs of five or four get the bonus on their first cell only.
                if (horizontalRun.size() >= 5) {
                    // Only the run's first cell passes this test: the left end for rows, the top
                    // end for columns. Example: equal fruits at columns 2 to 5 give BONUS_FOUR to
                    // column 2 only, because columns 3 to 5 see the same type on their left.
                    if (c == 0
                            || (c > 0
                            && (fruits[r][c - 1] == null
                            || (fruits[r][c - 1] != null
                            && fruits[r][c - 1].getType() != fruits[r][c].getType())))) {

                        fruits[r][c].setBonus(Fruit.BONUS_FIVE);
                    }
                } else if (verticalRun.size() >= 5) {
                    if (r == 0
                            || (r > 0
                            && (fruits[r - 1][c] == null
                            || (fruits[r - 1][c] != null
                            && fruits[r - 1][c].getType() != fruits[r][c].getType())))) {

                        fruits[r][c].setBonus(Fruit.BONUS_FIVE);
                    }
                } else if (horizontalRun.size() >= 4) {
                    if (c == 0
                            || (c > 0
                            && (fruits[r][c - 1] == null
                            || (fruits[r][c - 1] != null
                            && fruits[r][c - 1].getType() != fruits[r][c].getType())))) {

                        fruits[r][c].setBonus(Fruit.BONUS_FOUR);
                    }
                } else if (verticalRun.size() >= 4) {
                    if (r == 0
                            || (r > 0
                            && (fruits[r - 1][c] == null
                            || (fruits[r - 1][c] != null
                            && fruits[r - 1][c].getType() != fruits[r][c].getType())))) {

                        fruits[r][c].setBonus(Fruit.BONUS_FOUR);
                    }
                }
            }
        }
    }

    /**
     * Returns true if every goal counter has reached 0.
     */
    private boolean allGoalsCleared() {
        // The loop covers only the level's goalCount slots; hidden slots are never checked.
        for (int i = 0; i < goalCount; ++i) {
            if (slotCounters[i].getValue() != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Once no fruit is moving and the settle time has passed, scans the board:
     * clears new matches; with all goals done either wins (no moves left) or
     * starts the bonus phase; otherwise loses without moves, reports no
     * possible moves, or becomes ready for input.
     */
    private void updateIdleTimer(float dt) {
        // settleTimer grows only on frames with every fruit idle. The scan runs once 0.26 s of idle
        // time has passed.
        if (allCellsIdle()) {
            settleTimer += dt;
            if (!(settleTimer < settleDelay)) {
                settleTimer = 0.0F;
                findAllMatches();
                // New matches made by the cascade are cleared before any win or lose test. The
                // board is judged only once it has settled.
                if (matchedCells.size() != 0) {
                    resolveMatches(false);
                } else if (allGoalsCleared()) {
                    // Goals are checked before the move count, so clearing the last goal on the
                    // final move still wins.
                    if (movesCounter.getValue() == 0) {
                        state = 10;
                        if (game.soundOn) {
                            game.winSound.d();
                        }
                    } else {
                        // The first time all goals are met with moves left, the banner plays with
                        // state -1. While comboStage is 12, each scan spends one more move through
                        // state 12 until the counter reaches 0 and the win branch runs.
                        if (comboStage != 12) {
                            state = -1;
                            for (int r = 0; r < rows; ++r) {
                                for (int c = 0; c < columns; ++c) {
                                    if (fruits[r][c] != null) {
                                        // The delay grows by 0.06 s per row, so row 7 starts 0.42
                                        // s after row 0.
                                        fruits[r][c].playBounce(r * 0.06F);
                                    }
                                }
                            }
                            if (game.soundOn) {
                                game.bonusSound.d();
                            }
                            flashOverlay.z();
                            flashOverlay.f(0.0F);
                            flashOverlay.b(true);
                            flashOverlay.a(new org.andengine.c.a.a(0.8F, 0.0F, 0.6F));
                            bonusPanel.b(true);
                            bonusPanel.z();
                            float centerX = (FruitCrush.CAMERA_WIDTH - bonusPanel.t()) / 2.0F;
                            bonusPanel.a(new org.andengine.c.a.r(
                                    new OnPauseListener(this),
                                    new org.andengine.c.a.j(0.6F, FruitCrush.CAMERA_WIDTH, centerX,
                                            bonusPanel.u(), bonusPanel.u(), org.andengine.e.i.a.d.a()),
                                    new org.andengine.c.a.b(0.5F),
                                    new org.andengine.c.a.j(0.6F, centerX, 0.0F - bonusPanel.t(),
                                            bonusPanel.u(), bonusPanel.u(), org.andengine.e.i.a.d.a())));
                            return;
                        }
                        state = 12;
                    }
                } else if (movesCounter.getValue() <= 0) {
                    // Out of moves with goals still open means the level is lost.
                    state = 11;
                } else if (!hasPossibleMove()) {
                    state = -1;
                    showNoMoves();
                } else {
                    state = 3;
                }
            }
        }
    }

    /**
     * Bonus phase: spends one remaining move by flying a bolt from the top
     * HUD to a random regular fruit.
     */
    private void spendBonusMove() {
        // State -1 keeps update() from spending a second move while the bolt is still flying.
        state = -1;
        movesCounter.setValue(movesCounter.getValue() - 1);
        // The index runs from 1 to the number of regular fruits, so the n-th fruit always exists
        // and the fallback to the last fruit is not needed.
        Fruit target = getNthFruit(org.andengine.e.h.a.a(1, countClearableFruits()));

        ItemSprite bolt = game.obtainBolt();
        bolt.a_(14.0F, 20.0F);
        bolt.a(true);
        scene.e(3).b(bolt);

        org.andengine.c.a.p flightPath = new org.andengine.c.a.p(2);
        flightPath.a(bolt.d_(), bolt.u());
        flightPath.a(
                cellPositions[target.getRow()][target.getColumn()].x + (56.0F - bolt.t()) / 2.0F,
                cellPositions[target.getRow()][target.getColumn()].y + (56.0F - bolt.J()) / 2.0F);

        bolt.z();
        bolt.a(new org.andengine.c.a.k(
                new OnWinListener(this, target, bolt),
                new org.andengine.c.a.q(0.24F, 0.6F, 1.0F),
                new org.andengine.c.a.l(0.3F, flightPath)));
    }

    /**
     * Counts the regular fruits on the board.
     */
    private int countClearableFruits() {
        int count = 0;
        for (int r = 0; r < rows; ++r) {
            for (int c = 0; c < columns; ++c) {
                if (fruits[r][c] != null
                        && fruits[r][c].getType() <= 6) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Shows the win screen, saves progress, stars and coins, and reveals the
     * stars.
     */
    private void showWinScreen() {

        state = -1;

        game.winPanel.d(0.4F);
        game.winPanel.z();
        game.winPanel.a(
                new org.andengine.c.a.q(0.2F, 0.4F, 1.1F));

        scene.a((org.andengine.c.c.e) game.winScene);

        game.winCoinLabel.setValue(coinLabel.getValue());
        game.winLevelLabel.setValue(game.currentLevel);

        int stars;
        // Example: with thresholds 40, 70 and 100, clearing 75 tiles gives two stars. Any win
        // gives at least one.
        if (clearedCount >= starThresholds[2]) {
            stars = 3;
        } else if (clearedCount >= starThresholds[1]) {
            stars = 2;
        } else {
            stars = 1;
        }

        // Unlock the next level and keep the best star count.
        SharedPreferences prefs =
                game.getSharedPreferences("data", Context.MODE_APPEND);
        SharedPreferences.Editor editor = prefs.edit();
        // The unlocked level only moves forward. Winning level 5 with "toplevel" at 5 stores 6,
        // and replaying level 3 leaves it unchanged.
        if (game.currentLevel >= prefs.getInt("toplevel", 1)) {
            editor.putInt("toplevel", game.currentLevel + 1);
        }
        // Only a better result replaces the stored star count for the level.
        if (stars > prefs.getInt("starnum" + game.currentLevel, 0)) {
            editor.putInt("starnum" + game.currentLevel, stars);
        }
        // Coins are saved only on win or lose. Coins spent on boosters mid-level reach the saved
        // total only here.
        editor.putInt("coin", coinLabel.getValue());
        editor.commit();

        showStarReward(stars, 1);

        if (stars >= 2) {
            showStarReward(stars, 2);
        }
        if (stars >= 3) {
            showStarReward(stars, 3);
        }

        if (MainActivity.adEnabled) {
            if (MainActivity.adManager != null) {
                MainActivity.adManager.show();
            }
        }
    }

    /**
     * Shows the lose screen and saves the coins.
     */
    private void showLoseScreen() {
        state = -1;

        game.losePanel.d(0.4F);
        game.losePanel.z();
        game.losePanel.a(
                new org.andengine.c.a.q(0.2F, 0.4F, 1.1F));
        scene.a((org.andengine.c.c.e) game.loseScene);

        game.loseCoinLabel.setValue(coinLabel.getValue());
        game.loseLevelLabel.setValue(game.currentLevel);

        SharedPreferences.Editor editor =
                game.getSharedPreferences("data", Context.MODE_APPEND).edit();
        editor.putInt("coin", coinLabel.getValue());
        editor.commit();

        if (game.soundOn) {
            game.loseSound.d();
        }

        if (MainActivity.adEnabled) {
            if (MainActivity.adManager != null) {
                MainActivity.adManager.show();
            }
        }

        game.onLevelFailed();
    }

    /**
     * Shuffles all free regular fruits: each such cell takes a random fruit
     * (with its tile value) from the collected pool and the fruit moves there
     * over 1 s.
     */
    private void shuffleBoard() {
        state = -1;

        // The pool is filled from exactly the cells refilled below, so every cell takes one entry
        // and the pool is empty at the end. Specials and fruits under obstacles keep their place.
        shuffleFruits.clear();
        shuffleValues.clear();

        for (int r = 0; r < rows; ++r) {
            for (int c = 0; c < columns; ++c) {
                if (fruits[r][c] != null
                        && fruits[r][c].getType() <= 6
                        && obstacles[r][c] == null) {

                    shuffleFruits.add(fruits[r][c]);
                    shuffleValues.add(tileIds[r][c]);
                }
            }
        }

        for (int r = 0; r < rows; ++r) {
            for (int c = 0; c < columns; ++c) {
                if (fruits[r][c] != null
                        && fruits[r][c].getType() <= 6
                        && obstacles[r][c] == null) {

                    // A fruit may draw its own entry and stay where it is.
                    int randomIdx = org.andengine.e.h.a.a(0, shuffleFruits.size() - 1);
                    fruits[r][c] = shuffleFruits.remove(randomIdx);
                    tileIds[r][c] = shuffleValues.remove(randomIdx);

                    fruits[r][c].setCell(r, c);
                    fruits[r][c].z();
                    // Each fruit tweens from where it is to its new cell in 1 s, the same length
                    // as the timer below.
                    fruits[r][c].a(
                            new org.andengine.c.a.j(
                                    1.0F,
                                    fruits[r][c].d_(), cellPositions[r][c].x,
                                    fruits[r][c].u(), cellPositions[r][c].y));
                }
            }
        }

        // Continue after the 1 s move.
        scene.a(new org.andengine.b.b.b.b(
                1.0F,
                new ShuffleEnd(this)));

        if (game.soundOn) {
            game.shuffleSound.d();
        }
    }

    // =========================================================================
    // BOARD INITIALISATION
    // =========================================================================

    /**
     * Allocates the board arrays and cell sprites, builds the goal HUD and the
     * panels, and loads the level.
     */
    public void initBoard() {

        // The arrays are fixed at 8x8, so levels may have at most 8 rows and 8 columns.
        // layoutCells also assumes this when it centres the board.
        cellBackgrounds = new Cell[8][8];
        cellPositions = new Point[8][8];
        levelLayout = new int[8][8];
        tileIds = new int[8][8];
        fruits = new Fruit[8][8];
        obstacles = new ItemSprite[8][8];
        tileTypes = new int[6];

        for (int r = 0; r < cellPositions.length; ++r) {
            for (int c = 0; c < cellPositions[r].length; ++c) {
                cellPositions[r][c] = new Point();
            }
        }

        // Cell backgrounds in a checkerboard pattern.
        for (int r = 0; r < 8; ++r) {
            for (int c = 0; c < 8; ++c) {
                cellBackgrounds[r][c] =
                        new Cell(0.0F, 0.0F, game.backRegion.k(), game.z());

                if (r % 2 == 0) {
                    cellBackgrounds[r][c].g(c % 2 == 0 ? 0 : 1);
                } else {
                    cellBackgrounds[r][c].g(c % 2 == 0 ? 1 : 0);
                }
                cellBackgrounds[r][c].b(false);
                scene.e(1).b(cellBackgrounds[r][c]);
            }
        }

        goalFruits = new Fruit[4];
        slotCounters = new NumberLabel[4];
        slotCheckmarks = new org.andengine.c.e.e[4];
        goalIcons = new Fruit[4];
        goalLabels = new NumberLabel[4];

        goalPanel = new org.andengine.c.e.e(0.0F, 0.0F, game.panelRegion.i(), game.z());
        // 464 px is 8 × 58, the full board height, so the panel is centred on the board area below
        // the 130 px HUD. It starts at CAMERA_WIDTH, just off the right edge, ready to slide in.
        goalPanel.a_(
                FruitCrush.CAMERA_WIDTH,
                (FruitCrush.CAMERA_HEIGHT == 854 ? 27 : 0) + 130
                        + (464.0F - goalPanel.J()) / 2.0F);

        for (int i = 0; i < 4; ++i) {
            goalFruits[i] = game.obtainFruit(1);
            goalFruits[i].a(true);
            scene.e(3).b(goalFruits[i]);
            goalFruits[i].d(0.75F);
            goalFruits[i].b(false);

            slotCounters[i] = new NumberLabel(
                    3, 19.0F, 42.0F, true, game.numberRegions[4], scene, game);
            slotCounters[i].setDigits(3);
            slotCounters[i].setVisible(false);

            slotCheckmarks[i] = new org.andengine.c.e.e(0.0F, 0.0F, game.targetOkRegion.i(), game.z());
            scene.e(3).b(slotCheckmarks[i]);
            slotCheckmarks[i].b(false);

            goalIcons[i] = game.obtainFruit(1);
            goalIcons[i].a(true);
            goalPanel.b(goalIcons[i]);
            goalIcons[i].d(0.8F);
            goalIcons[i].b(false);

            goalLabels[i] = new NumberLabel(
                    3, 24.0F, 60.0F, true, game.numberRegions[2], scene, game);
            goalLabels[i].attachTo(goalPanel);
            goalLabels[i].setVisible(false);
        }

        // Full-screen black overlay with alpha blending.
        flashOverlay =
                new org.andengine.c.b.a_2(0.0F, 0.0F, FruitCrush.CAMERA_WIDTH, FruitCrush.CAMERA_HEIGHT, game.z());
        flashOverlay.a(0.0F, 0.0F, 0.0F);
        flashOverlay.b(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        scene.e(3).b(flashOverlay);
        flashOverlay.f(0.0F);

        org.andengine.c.e.e panelTitle =
                new org.andengine.c.e.e(0.0F, 0.0F, game.goalRegion.i(), game.z());
        goalPanel.b(panelTitle);
        panelTitle.a_(
                goalPanel.t() - panelTitle.t() - 10.0F,
                (goalPanel.J() - panelTitle.J()) / 2.0F);

        scene.e(3).b(goalPanel);

        bonusPanel = new org.andengine.c.e.e(
                goalPanel.d_(), goalPanel.u(),
                game.panelRegion.i(), game.z());
        org.andengine.c.e.e bonusTitle =
                new org.andengine.c.e.e(0.0F, 0.0F, game.goalCompleteRegion.i(), game.z());
        bonusPanel.b(bonusTitle);
        bonusTitle.a_(
                (bonusPanel.t() - bonusTitle.t()) / 2.0F,
                (bonusPanel.J() - bonusTitle.J()) / 2.0F);
        scene.e(3).b(bonusPanel);

        starThresholds = new int[3];

        noMovesBanner = new org.andengine.c.e.e(0.0F, 0.0F, game.noMoveRegion, game.z());
        // The banner is centred over the same 464 px board band as the goal panel.
        noMovesBanner.a_(
                (FruitCrush.CAMERA_WIDTH - noMovesBanner.t()) / 2.0F,
                130.0F + (464.0F - noMovesBanner.J()) / 2.0F);
        scene.e(3).b(noMovesBanner);

        overlayPanel = new org.andengine.c.e.e(
                goalPanel.d_(), goalPanel.u(),
                game.panelRegion.i(), game.z());
        org.andengine.c.e.e overlayHighlight =
                new org.andengine.c.e.e(0.0F, 0.0F, game.notEnoughRegion.i(), game.z());
        overlayPanel.b(overlayHighlight);
        overlayHighlight.a_(
                (overlayPanel.t() - overlayHighlight.t()) / 2.0F,
                (overlayPanel.J() - overlayHighlight.J()) / 2.0F);

        scene.e(3).b(overlayPanel);

        loadLevel();
    }

    public void update(float dt) {
        // The first update loads the interstitial ad and queues the intro. playIntroAnimation then sets
        // state -1 for the length of the intro.
        if (!initialized) {
            initialized = true;
            game.loadInterstitialAd();
            state = 1;
        }

        if (!updatesPaused) {
            // State 3 has no case. The board waits for onTileTouched or onDragMove to set state 5,
            // and -1 runs nothing.
            switch (state) {

                case 1: // intro
                    playIntroAnimation();
                    break;

                case 2:
                    checkForMove();
                    break;

                case 4:
                    shuffleBoard();
                    break;

                case 5: // swap start
                    startSwap();
                    break;

                case 6: // swap evaluation
                    processSwap();
                    break;

                case 7: // swap back
                    startSwapBack();
                    break;

                case 8: // cascade
                    updateCascade(dt);
                    break;

                case 9: // settle and scan
                    updateIdleTimer(dt);
                    break;

                case 10: // win
                    showWinScreen();
                    break;

                case 11: // lose
                    showLoseScreen();
                    break;

                case 12: // bonus phase
                    spendBonusMove();
                    break;

                default:
                    break;
            }
        }
    }

    public void onTileTouched(int row, int col) {
        // Ignore taps on empty cells or special tiles.
        if (fruits[row][col] == null
                || fruits[row][col].getType() > 6) {
            return;
        }

        // An armed booster is applied to the tapped fruit.
        if (booster != null) {
            // A booster is applied before the obstacle check, so it can target a fruit under an
            // obstacle. In that case resolveMatches breaks the obstacle and leaves the fruit.
            activateBooster(fruits[row][col]);
            return;
        }

        if (obstacles[row][col] != null) {
            return;
        }

        if (selectedFruit == null) {
            // First tap: select the fruit.
            selectedFruit = fruits[row][col];

            selectionHighlight.b(true);
            selectionHighlight.d(1.0F);
            selectionHighlight.a_(
                    selectedFruit.d_()
                            + (selectedFruit.t() - selectionHighlight.t()) / 2.0F,
                    selectedFruit.u()
                            + (selectedFruit.J() - selectionHighlight.J()) / 2.0F);

            selectedFruit.playSelected();

        } else {
            // Second tap: swap if adjacent, otherwise select the new fruit.
            swapFruit = fruits[row][col];
            int row1 = selectedFruit.getRow();
            int col1 = selectedFruit.getColumn();
            int row2 = swapFruit.getRow();
            int col2 = swapFruit.getColumn();

            selectionHighlight.b(false);

            // Only cells one step apart in the same row or column swap. Tapping the selected fruit
            // again falls through to the last branch and selects it anew.
            if (row1 == row2 && (col1 == col2 + 1 || col1 == col2 - 1)) {
                state = 5;
            } else if (col1 == col2 && (row1 == row2 + 1 || row1 == row2 - 1)) {
                state = 5;
            } else {
                selectedFruit.g(selectedFruit.getType() - 1);
                selectedFruit = fruits[row][col];

                selectionHighlight.b(true);
                selectionHighlight.d(1.0F);
                selectionHighlight.a_(
                        selectedFruit.d_()
                                + (selectedFruit.t() - selectionHighlight.t()) / 2.0F,
                        selectedFruit.u()
                                + (selectedFruit.J() - selectionHighlight.J()) / 2.0F);

                swapFruit = null;
                selectedFruit.playSelected();
            }
        }
    }

    public void onResume() {
        scene.d();
        if (MainActivity.adEnabled) {
            if (MainActivity.adManager != null) {
                MainActivity.adManager.load();
            }
        }
        updatesPaused = false;
        game.postResumeMessage();
    }

    public void resetBoard() {
        // The current rows and columns must still be in place here. loadLevel replaces them, and
        // only the old level's area holds sprites.
        for (int r = 0; r < rows; ++r) {
            for (int c = 0; c < columns; ++c) {
                cellBackgrounds[r][c].b(false);
                if (fruits[r][c] != null) {
                    fruits[r][c].y();
                    fruits[r][c].a(false);
                    fruits[r][c] = null;
                }
                if (obstacles[r][c] != null) {
                    obstacles[r][c].y();
                    obstacles[r][c].a(false);
                    obstacles[r][c] = null;
                }
            }
        }

        loadLevel();

        scene.d();

        // loadLevel does not set the state, so the intro is queued here.
        state = 1;

        if (MainActivity.adEnabled) {
            if (MainActivity.adManager != null) {
                if (!MainActivity.adManager.isLoaded()) {
                    MainActivity.adManager.load();
                }
            }
        }
    }
}
