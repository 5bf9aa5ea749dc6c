/*
 * Application entry point. It loads every listed texture and font synchronously, creates the
 * single Game phase and makes it the input processor. Each frame it counts frames for a
 * once-a-second FPS print, updates the phase, clears the screen to white and then renders the
 * phase. Resize and dispose are passed on, and assets are served to the phase through
 * GameResourceManager.
 */
package games.colonier.ld40;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import games.colonier.ld40.game.Game;
import games.colonier.ld40.game.T;

public class LD40Game extends ApplicationAdapter implements GameResourceManager {
    int fps = 0;
    float fpsTimer = 0;
    GamePhase gamePhase;
    private AssetManager assetManager;

    private void loadAssets() {
        assetManager = new AssetManager();
        for (String f : T.ALL_TEXTURES) {
            assetManager.load(f, Texture.class);
        }
        for (String f : T.ALL_FONTS) {
            assetManager.load(f, BitmapFont.class);
        }
        // Blocks until every queued asset is loaded, so getTexture and getDebugFont can return
        // them from create onward.
        assetManager.finishLoading();
    }

    @Override
    public void create() {
        loadAssets();
        gamePhase = new Game(this);
        Gdx.input.setInputProcessor(gamePhase);
    }

    @Override
    public void render() {
        float delta = Gdx.graphics.getDeltaTime();

        fpsTimer += delta;
        if (fpsTimer >= 1) {
            // Resets instead of subtracting one second, so time past the second is dropped from
            // the next count.
            fpsTimer = 0;
            System.out.println("FPS: " + fps);
            fps = 0;
        }

        gamePhase._update(delta);

        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        gamePhase._render(delta);

        fps++;
    }

    @Override
    public void dispose() {
        gamePhase.spriteBatch.dispose();
        gamePhase.shapeRenderer.dispose();
        assetManager.dispose();
    }

    @Override
    public Texture getTexture(String name) {
        // AssetManager.get fails for a name that was not queued in loadAssets.
        return assetManager.get(name, Texture.class);
    }

    @Override
    public BitmapFont getDebugFont() {
        return assetManager.get(T.DEBUG_FONT, BitmapFont.class);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        gamePhase._onResize(width, height);
    }
}
