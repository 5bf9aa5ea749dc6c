package games.colonier.ld40;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;

import games.colonier.ld40.game.Game;
import games.colonier.ld40.game.level.tile.HexaTile;
import games.colonier.ld40.game.ui.GameButton;

import java.nio.IntBuffer;

import org.mockito.stubbing.Answer;

/**
 * Runs the real LD40Game on libGDX's headless backend, with a mocked GL20, a 1280x720 screen and
 * frames of DELTA seconds.
 */
public final class HeadlessGame {
    public static final int WIDTH = 1280, HEIGHT = 720;
    /**
     * Seconds that every rendered frame lasts.
     */
    public static final float DELTA = 0.05f;

    static {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
        new HeadlessApplication(new ApplicationAdapter() {
        }, config);
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return WIDTH;
            }

            @Override
            public int getHeight() {
                return HEIGHT;
            }

            @Override
            public float getDeltaTime() {
                return DELTA;
            }
        };
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        when(gl.glCheckFramebufferStatus(anyInt())).thenReturn(GL20.GL_FRAMEBUFFER_COMPLETE);
        Answer<Void> success = invocation -> {
            invocation.<IntBuffer>getArgument(2).put(0, 1);
            return null;
        };
        doAnswer(success).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
        doAnswer(success).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
        Gdx.gl = Gdx.gl20 = gl;
    }

    private HeadlessGame() {
    }

    /**
     * Creates the game as the desktop start does, sizes it and renders one frame.
     */
    public static LD40Game start() {
        LD40Game app = new LD40Game();
        app.create();
        app.resize(WIDTH, HEIGHT);
        app.render();
        return app;
    }

    public static Game game(LD40Game app) {
        return (Game) app.gamePhase;
    }

    /**
     * A click as the window hands it on: a touch down and up at one screen point.
     */
    public static void click(Game game, float screenX, float screenY) {
        game.touchDown((int) screenX, (int) screenY, 0, 0);
        game.touchUp((int) screenX, (int) screenY, 0, 0);
    }

    /**
     * Where a tile's centre is on the screen through the game camera.
     */
    public static Vector2 screenOf(Game game, HexaTile tile) {
        OrthographicCamera camera = game.gameCamera;
        return new Vector2((tile.center.x - camera.position.x) / camera.zoom + WIDTH / 2f,
                HEIGHT / 2f - (tile.center.y - camera.position.y) / camera.zoom);
    }

    public static void click(Game game, HexaTile tile) {
        Vector2 screen = screenOf(game, tile);
        click(game, screen.x, screen.y);
    }

    /**
     * Clicks the middle of a hand-drawn button, whose rectangle lies in GUI coordinates (y up, 0
     * at the top).
     */
    public static void click(Game game, GameButton button) {
        click(game, button.rectangle.x + button.rectangle.width / 2f, -(button.rectangle.y + button.rectangle.height / 2f));
    }
}
