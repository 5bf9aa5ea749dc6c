/*
 * Main play screen. It forwards updates to World, draws each frame in layers, and turns input into
 * camera panning, zooming and tower dialogs. Each frame draws the world into worldFBO and the
 * tower range rings into rangeCircleFBO, then composites both through the flipped GUI camera, the
 * rings through a custom shader. Tower beams are then drawn in world space and the GUI goes on
 * top. Touch input tells drags from taps with a pixel threshold. A tap reaches the start-wave
 * button, the open dialog, or a picked hex tile, which opens a build or upgrade dialog when
 * building there keeps enemy paths open. Both frame buffers exist only after onResize has run.
 */
package games.colonier.ld40.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import games.colonier.ld40.GamePhase;
import games.colonier.ld40.GameResourceManager;
import games.colonier.ld40.game.level.pf.PathFinder;
import games.colonier.ld40.game.level.tile.HexaTile;
import games.colonier.ld40.game.level.tile.impl.BaseTile;
import games.colonier.ld40.game.logic.GameColor;
import games.colonier.ld40.game.logic.enemy.CircleEnemy;
import games.colonier.ld40.game.logic.enemy.Enemy;
import games.colonier.ld40.game.logic.enemy.RombusEnemy;
import games.colonier.ld40.game.logic.enemy.TriangleEnemy;
import games.colonier.ld40.game.logic.tower.Tower;
import games.colonier.ld40.game.logic.tower.impl.AoeTower;
import games.colonier.ld40.game.logic.tower.impl.LaserTower;
import games.colonier.ld40.game.logic.world.EnemySpawn;
import games.colonier.ld40.game.logic.world.World;
import games.colonier.ld40.game.ui.GameButton;
import games.colonier.ld40.game.ui.GameUI;
import games.colonier.ld40.game.ui.impl.TowerBuildingUI;
import games.colonier.ld40.game.ui.impl.TowerUpgradeUI;

import java.util.Arrays;

public class Game extends GamePhase implements GameResourceManager {
    /**
     * Must stay sorted ascending for the binarySearch below. Index 5 holds 1f, and each step
     * changes zoom by 0.1, from 0.5 to 1.5.
     */
    final float[] gameCameraZoomLevels = new float[]{0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f};
    public GameButton startWaveButton;
    public World world;
    /**
     * Null until a tile tap first opens a dialog. Once it is set, touchUp sends every tap to the
     * dialog instead of picking tiles.
     */
    public GameUI currentGameDialog = null;
    /**
     * Distance in screen pixels a pointer must move from its touch-down point before the gesture
     * counts as a drag.
     */
    public float dragThreshold = 4;
    FrameBuffer rangeCircleFBO;
    FrameBuffer worldFBO;
    /**
     * Set by touchDragged once the threshold is passed and cleared by each touchDown. While it is
     * set, touchUp skips all tap handling.
     */
    boolean didDrag = false;
    Vector2 touchDownCoords = new Vector2(), touchDragCoords = new Vector2();
    Vector2 dragDelta = new Vector2();
    /**
     * Camera position at touch-down. Panning offsets from it rather than from the current
     * position, so successive drag events don't add up.
     */
    Vector2 camPosAtTouchDownCoords = new Vector2();
    int currentGameCameraZoomLevel = Arrays.binarySearch(gameCameraZoomLevels, 1f);
    GlyphLayout borderGrowthTextGlyphLayout = new GlyphLayout();
    GlyphLayout waveEnemyCountTextGlyphLayout = new GlyphLayout();
    public Skin uiSkin;
    private TowerBuildingUI towerBuildingUI;
    private TowerUpgradeUI towerUpgradeUI;
    private ShaderProgram rangeCircleShaderProgram = new ShaderProgram(Gdx.files.internal("shader/range_circle.vertex"), Gdx.files.internal("shader/range_circle.fragment"));

    public Game(GameResourceManager grm) {
        super(grm);
    }

    private void initMainButtons() {
        // Centred horizontally in GUI coordinates: at width 800 the 96-wide button spans x 352 to
        // 448 and y -96 to -64. onResize rebuilds it so it follows the new width.
        startWaveButton = new GameButton(this,
                Color.LIME, new Rectangle(Gdx.graphics.getWidth() / 2f - 48, -96, 96, 32)) {
            @Override
            public void onTouch() {
                // Leaves the build phase; render then stops drawing this button, the enemy paths
                // and the spawn preview.
                Game.this.world.switchToCombatPhase();
            }

            @Override
            public void drawContent(SpriteBatch spriteBatch) {
                GRM.getDebugFont().draw(spriteBatch, "Start wave", rectangle.x + 8, rectangle.y + 16);
            }
        };
    }

    /**
     * Runs from the GamePhase constructor. Only fields without initializers (world, the two
     * dialogs, startWaveButton, uiSkin) keep what is set here; fields with initializers are
     * assigned after this returns.
     */
    @Override
    public void create() {
        world = new World(this);
        towerBuildingUI = new TowerBuildingUI(this);
        towerUpgradeUI = new TowerUpgradeUI(this);
        initMainButtons();
        spriteBatch.enableBlending();
        uiSkin = new Skin();
        // Skin keys resources by name and type, so all three styles can be called default. The
        // same button texture serves as the up, down and checked drawable.
        uiSkin.add("default",
                new TextButton.TextButtonStyle(
                        new TextureRegionDrawable(new TextureRegion(getTexture(T.UI_BUTTON))),
                        new TextureRegionDrawable(new TextureRegion(getTexture(T.UI_BUTTON))),
                        new TextureRegionDrawable(new TextureRegion(getTexture(T.UI_BUTTON))),
                        getDebugFont()));
        uiSkin.add("default",
                new Button.ButtonStyle(
                        new TextureRegionDrawable(new TextureRegion(getTexture(T.UI_BUTTON))),
                        new TextureRegionDrawable(new TextureRegion(getTexture(T.UI_BUTTON))),
                        new TextureRegionDrawable(new TextureRegion(getTexture(T.UI_BUTTON)))));
        uiSkin.add("default", new Label.LabelStyle(getDebugFont(), Color.WHITE));
    }

    @Override
    public void update(float delta) {
        world.update(delta);
    }

    /**
     * Draws into an offscreen buffer that drawFBOs later composites with the range circle
     * shader.
     */
    private void drawRangeCircles(float delta) {
        // Cleared to opaque black, so the texture is black everywhere outside the rings.
        rangeCircleFBO.begin();
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        shapeRenderer.setProjectionMatrix(gameCamera.combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

        // First pass: refresh each tower's rangeCircle, then fill a white disc of full range.
        for (Tower twr : world.towers) {
            twr.calculateRangeCircle();
            shapeRenderer.setColor(Color.WHITE);
            shapeRenderer.circle(twr.rangeCircle.x, twr.rangeCircle.y, twr.rangeCircle.radius);
        }

        //then we hollow out the inner white circle
        for (Tower twr : world.towers) {
            // Runs after all white discs, so each grey disc of radius minus 4 also covers
            // neighbouring towers' rings where they overlap. Only the outline of the union stays
            // white; a range of 100 leaves a band from 96 to 100.
            shapeRenderer.setColor(Color.LIGHT_GRAY);
            shapeRenderer.circle(twr.rangeCircle.x, twr.rangeCircle.y, twr.rangeCircle.radius - 4);
        }

        shapeRenderer.end();
        rangeCircleFBO.end();
    }

    private void drawFBOs() {
        // The flipped camera grows y downward, so the frame buffer texture, stored bottom row
        // first, appears upright when drawn at (0, -h) at its own size.
        spriteBatch.setProjectionMatrix(flippedGuiCamera.combined);
        spriteBatch.begin();
        spriteBatch.draw(worldFBO.getColorBufferTexture(), 0, -resolution.y);
        spriteBatch.end();

        // Saved so batch draws later in the frame use the previous shader again.
        ShaderProgram oldShader = spriteBatch.getShader();
        spriteBatch.setShader(rangeCircleShaderProgram);
        spriteBatch.begin();
        {
            // Set after begin, because begin binds the batch's shader.
            rangeCircleShaderProgram.setUniformf("u_timer", gameTimer);
            rangeCircleShaderProgram.setUniformf("resolution", resolution);
            spriteBatch.draw(rangeCircleFBO.getColorBufferTexture(), 0, -resolution.y);
        }
        spriteBatch.end();
        spriteBatch.setShader(oldShader);
    }

    private void drawTowerLasers() {
        shapeRenderer.setProjectionMatrix(gameCamera.combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        // Drawn straight to the screen after drawFBOs, so beams lie over the world and the rings.
        // Towers of other types draw nothing here.
        for (Tower twr : world.towers) {
            if (twr instanceof LaserTower) {
                LaserTower lsr = (LaserTower) twr;
                if (lsr.target != null) {
                    shapeRenderer.setColor(Color.WHITE);
                    // The beam starts half a tile above the tower. A 5-wide white line under a
                    // 3-wide coloured one leaves a 1-unit white edge on each side.
                    shapeRenderer.rectLine(lsr.getPosition().cpy().add(0, world.gameLevel.tileScale * 0.5f), lsr.target.getPosition(), 5);
                    shapeRenderer.setColor(lsr.gameColor.gdxColor);
                    shapeRenderer.rectLine(lsr.getPosition().cpy().add(0, world.gameLevel.tileScale * 0.5f), lsr.target.getPosition(), 3);
                }
            } else if (twr instanceof AoeTower) {
                AoeTower aoe = (AoeTower) twr;
                // AoE towers draw a thinner coloured line to each current target.
                for (Enemy target : aoe.targets) {
                    shapeRenderer.setColor(aoe.gameColor.gdxColor);
                    shapeRenderer.rectLine(aoe.getPosition().cpy().add(0, world.gameLevel.tileScale * 0.5f), target.getPosition(), 2);
                }
            }
        }
        shapeRenderer.end();
    }

    /**
     * Must run between spriteBatch.begin and end under the GUI camera. Rows step 48 units down;
     * for i = 0 the count text sits at y -32 and the tinted 16x32 icon spans y -48 to -16. The
     * lives row follows the last resource row.
     */
    private void drawPlayerResourceIndicators() {
        int i = 0;
        for (GameColor gc : GameColor.resourceColors) {
            getDebugFont().setColor(Color.BLACK);
            getDebugFont().draw(spriteBatch, "" + world.resourceStore.availableResources.get(gc), 48, -32 - i * 48);
            // The batch tint colours the shared metal icon for each resource, and is reset to
            // white before the health icon.
            spriteBatch.setColor(gc.gdxColor);
            spriteBatch.draw(getTexture(T.ICON_RESOURCE_METAL), 8, -48 - i * 48, 16, 32);
            i++;
        }
        spriteBatch.setColor(Color.WHITE);
        spriteBatch.draw(getTexture(T.ICON_TWRATTR_HEALTH), 0, -48 - i * 48, 32, 32);
        getDebugFont().draw(spriteBatch, "" + world.playerLivesLeft, 48, -32 - i * 48);
        i++;
        getDebugFont().setColor(Color.WHITE);
    }

    /**
     * Needs an open Filled shapeRenderer under the GUI camera.
     */
    private void drawNextWaveSpawns() {
        if (world.getState() == World.State.BUILD_PHASE) {
            float x = 16;
            // Icons start 128 units above the bottom edge, and each new row goes 24 units lower.
            float y = -Gdx.graphics.getHeight() + 128;
            for (EnemySpawn spawn : world.enemySpawns) {
                shapeRenderer.setColor(spawn.color.gdxColor);
                if (spawn.enemyClass.equals(CircleEnemy.class)) {
                    shapeRenderer.circle(x, y, 8);
                } else if (spawn.enemyClass.equals(TriangleEnemy.class)) {
                    shapeRenderer.triangle(x - 8, y + 8, x + 8, y + 8, x, y - 8);
                } else if (spawn.enemyClass.equals(RombusEnemy.class)) {
                    shapeRenderer.triangle(x - 8, y, x, y + 8, x + 8, y);
                    shapeRenderer.triangle(x - 8, y, x, y - 8, x + 8, y);
                }
                x += 24;
                // Wraps when the next slot would end within 8 units of the right edge; at width
                // 800 a row's last icon sits at x 760, giving 32 per row. Spawns of other enemy
                // classes draw nothing but still take a slot.
                if (x + 24 >= Gdx.graphics.getWidth() - 8) {
                    x = 16;
                    y -= 24;
                }
            }
        }
    }

    @Override
    public void render(float delta) {
        // World pass: white background, the world, and in the build phase the enemy paths, all
        // drawn into worldFBO.
        worldFBO.begin();
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        world.drawWorld(gameCamera, spriteBatch);
        if (world.getState() == World.State.BUILD_PHASE) {
            world.drawEnemyPaths(gameCamera, shapeRenderer);
        }

        worldFBO.end();

        // The order sets the layering: rings composite over the world, then beams, then GUI shapes
        // and sprites on top.
        drawRangeCircles(delta);

        drawFBOs();

        drawTowerLasers();

        shapeRenderer.setProjectionMatrix(guiCamera.combined);

        // Blending lets the 0.4-alpha dimming rectangle darken the picture below it.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

        drawNextWaveSpawns();

        // Darkens the whole screen behind a visible dialog.
        if (currentGameDialog != null && currentGameDialog.visible) {
            shapeRenderer.setColor(0.2f, 0.2f, 0.2f, 0.4f);
            shapeRenderer.rect(0, -Gdx.graphics.getHeight(), Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }

        shapeRenderer.end();

        Gdx.gl.glDisable(GL20.GL_BLEND);

        spriteBatch.setProjectionMatrix(guiCamera.combined);
        spriteBatch.begin();

        // Dialogs without a stage draw into this batch. Stage dialogs are rendered after
        // spriteBatch.end, outside this batch's begin/end pair.
        if (currentGameDialog != null && currentGameDialog.visible && currentGameDialog.stage == null) {
            currentGameDialog.render(spriteBatch, delta);
        }

        if (world.getState() == World.State.BUILD_PHASE) {
            startWaveButton.draw(spriteBatch);
            getDebugFont().setColor(Color.BLACK);
            // The layouts are measured only to centre each line: x is half the screen width minus
            // half the text width.
            borderGrowthTextGlyphLayout.setText(getDebugFont(),
                    "Border growth in " + 99 + " waves");
            waveEnemyCountTextGlyphLayout.setText(getDebugFont(),
                    "Wave " + world.waveNum + " will have " + world.enemySpawns.size() + " enemies");
            // For an integer waveNum, the subtracted term is waveNum modulo 4, so wave 6 shows 2
            // waves and wave 8 shows 4.
            getDebugFont().draw(spriteBatch, "Border growth in " + (4 -
                            (world.waveNum - 4 * (world.waveNum / 4)))
                            + " waves",
                    Gdx.graphics.getWidth() / 2f - borderGrowthTextGlyphLayout.width / 2f, 0);
            getDebugFont().draw(spriteBatch, "Wave " + world.waveNum + " will have " + world.enemySpawns.size() + " enemies",
                    Gdx.graphics.getWidth() / 2f - waveEnemyCountTextGlyphLayout.width / 2f, -16);
            getDebugFont().setColor(Color.WHITE);
        }

        drawPlayerResourceIndicators();

        spriteBatch.end();

        if (currentGameDialog != null && currentGameDialog.visible && currentGameDialog.stage != null) {
            currentGameDialog.render(spriteBatch, delta);
        }
    }

    @Override
    public void onResize(int newWidth, int newHeight) {
        // Rebuilt so button positions follow the new width.
        towerBuildingUI.initButtons();
        initMainButtons();
        // Both buffers match the new window size. render needs them, so a resize must reach this
        // phase before the first frame is drawn.
        rangeCircleFBO = new FrameBuffer(Pixmap.Format.RGBA8888, newWidth, newHeight, false);
        worldFBO = new FrameBuffer(Pixmap.Format.RGBA8888, newWidth, newHeight, false);

        if (currentGameDialog != null && currentGameDialog.stage != null) {
            // Passing true centres the stage camera so the stage origin is at the lower left of
            // the new size.
            currentGameDialog.stage.getViewport().update(newWidth, newHeight, true);
        }
    }

    @Override
    public Texture getTexture(String name) {
        return GRM.getTexture(name);
    }

    @Override
    public BitmapFont getDebugFont() {
        return GRM.getDebugFont();
    }

    @Override
    public boolean keyDown(int keycode) {
        if (currentGameDialog != null) {
            currentGameDialog.handleKey(keycode);
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * Starts a gesture: clears the drag flag and records where the pointer and the camera were,
     * for touchDragged to offset from.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        didDrag = false;
        touchDownCoords.set(screenX, screenY);
        camPosAtTouchDownCoords.set(gameCamera.position.x, gameCamera.position.y);
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // The button gets -screenY to map screen y into GUI coordinates, where the top edge is 0.
        // A drag, or a touch the button takes, skips everything below.
        if (!didDrag && !startWaveButton.handleTouch(screenX, -screenY)) {
            if (currentGameDialog == null) {
                //detect in-game tile click and show the matching UI
                HexaTile picked = world.gameLevel.pick(screenX, screenY, gameCamera);
                if (picked != null) {
                    //only base level tiles can have towers, and we need paths for the mobs to spawn / move around
                    boolean wasWalkable = picked.walkable;
                    // Marks the tile unwalkable to test whether every perimeter tile still has a
                    // path with it blocked. The earlier value is restored after the probe.
                    picked.walkable = false;
                    boolean canBuild = true;

                    //tile must be non-perimeter AND
                    //PathFinder must be able to find a path from any perimeter tile to the first tile
                    //with the evaluated tile set as non-walkable
                    canBuild = !picked.isPerimeterTile;
                    //also this must be the build phase
                    canBuild &= world.getState() == World.State.BUILD_PHASE;
                    try {
                        //try pathing for all perimeter tiles as-if this picked tile was made unwalkable
                        for (HexaTile perimeterTile : world.gameLevel.perimeterTiles) {
                            // A throw from findPathWithBfs for any perimeter tile, heading to the
                            // level's first tile, ends the loop and rejects the build.
                            PathFinder pf = new PathFinder();
                            pf.findPathWithBfs(world.gameLevel,
                                    perimeterTile,
                                    world.gameLevel.tiles.getFirst());
                        }
                    } catch (Exception exc) {
                        //there was an exception thrown when looking for paths
                        //so the tile would block the enemies' path
                        picked.walkable = true;
                        canBuild = false;
                    }
                    // Puts back the tile's earlier walkability whichever way the probe ended.
                    picked.walkable = wasWalkable;

                    //the center tile (0,0) may be built on regardless
                    canBuild |= (picked.x == 0 && picked.y == 0);

                    // Only a BaseTile can hold a tower. An empty one opens the building dialog, an
                    // occupied one the upgrade dialog for its tower.
                    if (canBuild && picked instanceof BaseTile) {
                        BaseTile pickedBaseTile = (BaseTile) picked;
                        if (pickedBaseTile.tower == null) {
                            //open tower building UI
                            currentGameDialog = towerBuildingUI;
                            towerBuildingUI.open(picked);
                        } else {
                            //open tower upgrade UI
                            currentGameDialog = towerUpgradeUI;
                            towerUpgradeUI.open(pickedBaseTile.tower);
                        }
                    }
                }
            } else {
                //handle button touch
                currentGameDialog.handleTouch(screenX, screenY);
            }
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        touchDragCoords.set(screenX, screenY);
        // Touch-down minus the current point, so dragging right or down gives negative components.
        dragDelta.set(touchDownCoords.x - touchDragCoords.x, touchDownCoords.y - touchDragCoords.y);

        if (!didDrag && dragDelta.len() >= dragThreshold) {
            didDrag = true;
        }
        // Once the flag is set, panning continues even if the pointer comes back within the
        // threshold.
        if (dragDelta.len() >= dragThreshold || didDrag) {
            // The camera moves opposite to the pointer in x. Screen y grows downward, so the y
            // term is subtracted. Both are scaled by zoom so the world tracks the pointer: at zoom
            // 1.5, a 10-pixel drag right moves the camera 15 units left.
            gameCamera.position.set(camPosAtTouchDownCoords.x + (touchDownCoords.x - touchDragCoords.x) * gameCamera.zoom,
                    camPosAtTouchDownCoords.y - (touchDownCoords.y - touchDragCoords.y) * gameCamera.zoom, 0);
            gameCamera.update();
        }
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        // The compound assignment casts the sum to int, truncating toward zero. From index 5,
        // amountY 1 gives 6 (zoom 1.1), 0.5 stays at 5, and -0.5 gives 4.
        currentGameCameraZoomLevel += amountY;
        // Clamped to the array bounds, 0 to 10.
        if (currentGameCameraZoomLevel < 0) {
            currentGameCameraZoomLevel = 0;
        }
        if (currentGameCameraZoomLevel > gameCameraZoomLevels.length - 1) {
            currentGameCameraZoomLevel = gameCameraZoomLevels.length - 1;
        }
        gameCamera.zoom = gameCameraZoomLevels[currentGameCameraZoomLevel];
        gameCamera.update();
        return false;
    }
}
