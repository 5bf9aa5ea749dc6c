/*
 * Base for a game screen. It owns the sprite batch, the shape renderer and three cameras, and
 * wraps the abstract create, update, render and onResize hooks in underscore methods that the
 * application calls. The constructor calls _create, which builds the rendering objects and then
 * calls create. A subclass's create therefore runs inside the superclass constructor, before the
 * subclass's own field initializers, and any field that has an initializer is assigned after
 * create returns. _update adds to gameTimer before calling update, and _onResize stores the size
 * and rebuilds the cameras before calling onResize.
 */
package games.colonier.ld40;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import games.colonier.ld40.game.level.GameController;

public abstract class GamePhase extends GameController implements InputProcessor, GameResourceManager {
    public SpriteBatch spriteBatch;
    public ShapeRenderer shapeRenderer;
    /**
     * gameCamera views the world. guiCamera and flippedGuiCamera both span y from -height to 0, so
     * GUI code uses negative y values.
     */
    public OrthographicCamera gameCamera, guiCamera, flippedGuiCamera;
    public Vector2 resolution = new Vector2(0, 0);
    public float gameTimer = 0;

    public GamePhase(GameResourceManager grm) {
        super(grm);
        _create();
    }

    protected abstract void create();

    protected abstract void update(float delta);

    protected abstract void render(float delta);

    public abstract void onResize(int newWidth, int newHeight);

    public void _create() {
        spriteBatch = new SpriteBatch();
        shapeRenderer = new ShapeRenderer();
        gameCamera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        guiCamera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        flippedGuiCamera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        flippedGuiCamera.setToOrtho(true);
        // setToOrtho(true) makes y grow downward. Moving the centre to (w/2, -h/2) then shows y
        // from -h at the top to 0 at the bottom.
        flippedGuiCamera.position.set(Gdx.graphics.getWidth() / 2f, -Gdx.graphics.getHeight() / 2f, 0);
        flippedGuiCamera.update();
        System.out.println(spriteBatch.getShader().getVertexShaderSource());
        System.out.println(spriteBatch.getShader().getFragmentShaderSource());
        create();
    }

    public void _update(float delta) {
        // Running total of frame time. Game passes it to the range-circle shader as u_timer.
        gameTimer += delta;
        update(delta);
    }

    public void _render(float delta) {
        render(delta);
    }

    public void _onResize(int newWidth, int newHeight) {
        resolution.set(newWidth, newHeight);
        // Only the position carries over to the new camera; set copies its values.
        Vector3 savedPos = gameCamera.position;
        gameCamera = new OrthographicCamera(newWidth, newHeight);
        gameCamera.position.set(savedPos);
        gameCamera.update();
        //we DO NOT flip the GUI camera:
        guiCamera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // Centring at (w/2, -h/2) makes the visible GUI area run from y = -h at the bottom to 0 at
        // the top. That is why the start-wave button sits at y -96.
        guiCamera.position.set(Gdx.graphics.getWidth() / 2f, -Gdx.graphics.getHeight() / 2f, 0);
        guiCamera.update();
        //therefore, we just create another for FBO rendering (keeping origin in upper left):
        flippedGuiCamera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        flippedGuiCamera.setToOrtho(true);
        flippedGuiCamera.position.set(Gdx.graphics.getWidth() / 2f, -Gdx.graphics.getHeight() / 2f, 0);
        flippedGuiCamera.update();

        onResize(newWidth, newHeight);
    }

    @Override
    public Texture getTexture(String name) {
        return GRM.getTexture(name);
    }

    @Override
    public BitmapFont getDebugFont() {
        return GRM.getDebugFont();
    }
}
