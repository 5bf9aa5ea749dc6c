/*
 * Keeps the fixed tower price list and the player's stock of each color, and trades one for the
 * other. The constructor and clear() empty both maps and rebuild 28 recipes: four tower kinds
 * times seven colors, keyed by name. canBuy compares a recipe with availableResources, buy deducts
 * it and addResource adds income. The getters map a tower class and a GameColor to its recipe.
 */
package games.colonier.ld40.game.logic.recipe;

import games.colonier.ld40.game.logic.GameColor;
import games.colonier.ld40.game.logic.tower.Tower;
import games.colonier.ld40.game.logic.tower.impl.AoeTower;
import games.colonier.ld40.game.logic.tower.impl.LaserTower;
import games.colonier.ld40.game.logic.tower.impl.ShootingTower;
import games.colonier.ld40.game.logic.tower.impl.SlowingTower;

import java.util.HashMap;
import java.util.Map;

public class ResourceStore {
    /**
     * Keyed by the name constants below; each Recipe's name equals its key.
     */
    public Map<String, Recipe> recipes = new HashMap<>();
    /**
     * Stock per color. canBuy, buy and addResource can use a color only once it has an entry,
     * because get on a missing key yields null and unboxing that throws NullPointerException.
     */
    public Map<GameColor, Integer> availableResources = new HashMap<>();

    /**
     * These constants serve both as recipe map keys and as Recipe names.
     */
    public static final String RED_LASER_TOWER    = "Red laser tower";
    public static final String GREEN_LASER_TOWER  = "Green laser tower";
    public static final String BLUE_LASER_TOWER   = "Blue laser tower";
    public static final String YELLOW_LASER_TOWER = "Yellow laser tower";
    public static final String CYAN_LASER_TOWER   = "Cyan laser tower";
    public static final String MAGENTA_LASER_TOWER= "Magenta laser tower";
    public static final String GRAY_LASER_TOWER   = "Gray laser tower";

    public static final String RED_SLOWING_TOWER    = "Red slowing tower";
    public static final String GREEN_SLOWING_TOWER  = "Green slowing tower";
    public static final String BLUE_SLOWING_TOWER   = "Blue slowing tower";
    public static final String YELLOW_SLOWING_TOWER = "Yellow slowing tower";
    public static final String CYAN_SLOWING_TOWER   = "Cyan slowing tower";
    public static final String MAGENTA_SLOWING_TOWER= "Magenta slowing tower";
    public static final String GRAY_SLOWING_TOWER   = "Gray slowing tower";

    public static final String RED_AOE_TOWER    = "Red AOE tower";
    public static final String GREEN_AOE_TOWER  = "Green AOE tower";
    public static final String BLUE_AOE_TOWER   = "Blue AOE tower";
    public static final String YELLOW_AOE_TOWER = "Yellow AOE tower";
    public static final String CYAN_AOE_TOWER   = "Cyan AOE tower";
    public static final String MAGENTA_AOE_TOWER= "Magenta AOE tower";
    public static final String GRAY_AOE_TOWER   = "Gray AOE tower";

    public static final String RED_SHOOTING_TOWER    = "Red shooting tower";
    public static final String GREEN_SHOOTING_TOWER  = "Green shooting tower";
    public static final String BLUE_SHOOTING_TOWER   = "Blue shooting tower";
    public static final String CYAN_SHOOTING_TOWER   = "Cyan shooting tower";
    public static final String YELLOW_SHOOTING_TOWER = "Yellow shooting tower";
    public static final String MAGENTA_SHOOTING_TOWER= "Magenta shooting tower";
    public static final String GRAY_SHOOTING_TOWER   = "Gray shooting tower";

    public ResourceStore() {
        // The field initializers already give empty maps; clear() is what fills recipes.
        this.clear();
    }

    /**
     * A single-color shooting tower costs 10. The gray one spreads 2+1+2+2+1+2 = 10 units over all
     * six colors, the same total.
     */
    private void initShootingTowerRecipes() {
        recipes.put(RED_SHOOTING_TOWER,     new Recipe(RED_SHOOTING_TOWER)    .red(10));
        recipes.put(GREEN_SHOOTING_TOWER,   new Recipe(GREEN_SHOOTING_TOWER)  .green(10));
        recipes.put(BLUE_SHOOTING_TOWER,    new Recipe(BLUE_SHOOTING_TOWER)   .blue(10));
        recipes.put(CYAN_SHOOTING_TOWER,    new Recipe(CYAN_SHOOTING_TOWER)   .cyan(10));
        recipes.put(YELLOW_SHOOTING_TOWER,  new Recipe(YELLOW_SHOOTING_TOWER) .yellow(10));
        recipes.put(MAGENTA_SHOOTING_TOWER, new Recipe(MAGENTA_SHOOTING_TOWER).magenta(10));
        recipes.put(GRAY_SHOOTING_TOWER,    new Recipe(GRAY_SHOOTING_TOWER)   .red(2).green(1).blue(2).cyan(2).yellow(1).magenta(2));
    }

    /**
     * A laser tower costs 6 of one color; gray takes 1 of each of six colors, again 6 in total.
     */
    private void initLaserTowerRecipes() {
        recipes.put(RED_LASER_TOWER,     new Recipe(RED_LASER_TOWER)     .red(6));
        recipes.put(GREEN_LASER_TOWER,   new Recipe(GREEN_LASER_TOWER)   .green(6));
        recipes.put(BLUE_LASER_TOWER,    new Recipe(BLUE_LASER_TOWER)    .blue(6));
        recipes.put(YELLOW_LASER_TOWER,  new Recipe(YELLOW_LASER_TOWER)  .yellow(6));
        recipes.put(CYAN_LASER_TOWER,    new Recipe(CYAN_LASER_TOWER)    .cyan(6));
        recipes.put(MAGENTA_LASER_TOWER, new Recipe(MAGENTA_LASER_TOWER) .magenta(6));
        recipes.put(GRAY_LASER_TOWER,    new Recipe(GRAY_LASER_TOWER)    .red(1).green(1).blue(1).yellow(1).cyan(1).magenta(1));
    }

    /**
     * A slowing tower costs 9 of one color; gray takes 2+2+2+1+1+1 = 9.
     */
    private void initSlowingTowerRecipes() {
        recipes.put(RED_SLOWING_TOWER,     new Recipe(RED_SLOWING_TOWER)    .red(9));
        recipes.put(GREEN_SLOWING_TOWER,   new Recipe(GREEN_SLOWING_TOWER)  .green(9));
        recipes.put(BLUE_SLOWING_TOWER,    new Recipe(BLUE_SLOWING_TOWER)   .blue(9));
        recipes.put(YELLOW_SLOWING_TOWER,  new Recipe(YELLOW_SLOWING_TOWER) .yellow(9));
        recipes.put(CYAN_SLOWING_TOWER,    new Recipe(CYAN_SLOWING_TOWER)   .cyan(9));
        recipes.put(MAGENTA_SLOWING_TOWER, new Recipe(MAGENTA_SLOWING_TOWER).magenta(9));
        recipes.put(GRAY_SLOWING_TOWER,    new Recipe(GRAY_SLOWING_TOWER)   .red(2).green(2).blue(2).yellow(1).cyan(1).magenta(1));
    }

    /**
     * An AOE tower costs 15 of one color; gray takes 3+3+3+2+2+2 = 15.
     */
    private void initAoeTowerRecipes() {
        recipes.put(RED_AOE_TOWER,     new Recipe(RED_AOE_TOWER)    .red(15));
        recipes.put(GREEN_AOE_TOWER,   new Recipe(GREEN_AOE_TOWER)  .green(15));
        recipes.put(BLUE_AOE_TOWER,    new Recipe(BLUE_AOE_TOWER)   .blue(15));
        recipes.put(YELLOW_AOE_TOWER,  new Recipe(YELLOW_AOE_TOWER) .yellow(15));
        recipes.put(CYAN_AOE_TOWER,    new Recipe(CYAN_AOE_TOWER)   .cyan(15));
        recipes.put(MAGENTA_AOE_TOWER, new Recipe(MAGENTA_AOE_TOWER).magenta(15));
        recipes.put(GRAY_AOE_TOWER,    new Recipe(GRAY_AOE_TOWER)   .red(3).green(3).blue(3).yellow(2).cyan(2).magenta(2));
    }

    /**
     * Every init method writes distinct keys, so the call order doesn't change the resulting map.
     */
    private void initRecipes() {
        initLaserTowerRecipes();
        initSlowingTowerRecipes();
        initAoeTowerRecipes();
        initShootingTowerRecipes();
    }

    /**
     * Empties the stock and replaces every recipe with a new instance. Recipe objects fetched
     * before the call are no longer the ones in the map.
     */
    public void clear() {
        recipes.clear();
        availableResources.clear();

        initRecipes();
    }

    /**
     * Does nothing when canBuy fails, so stock is never partly deducted. Example: with red stock
     * 12, a recipe needing red 10 leaves red 2.
     */
    public void buy(Recipe recipe) {
        if (canBuy(recipe)) {
            for (Map.Entry<GameColor, Integer> ingredient : recipe.ingredients.entrySet()) {
                // Each ingredient's color must have an entry here, as canBuy already required.
                availableResources.put(ingredient.getKey(), availableResources.get(ingredient.getKey()) - ingredient.getValue());
            }
        }
    }

    /**
     * Returns true when every ingredient amount is at most the stock, and stops at the first
     * shortfall. An exact match passes: red 10 against stock 10 is buyable and leaves 0. An empty
     * ingredient map returns true.
     */
    public boolean canBuy(Recipe recipe) {
        for (Map.Entry<GameColor, Integer> ingredient : recipe.ingredients.entrySet()) {
            // Throws NullPointerException, rather than returning false, when the color has no
            // stock entry.
            if (ingredient.getValue() > availableResources.get(ingredient.getKey())) {
                return false;
            }
        }

        return true;
    }

    /**
     * WHITE has no tower recipe and yields null, and a null gameColor throws when the switch reads
     * it. The final return is needed because Java doesn't treat an enum switch statement as
     * exhaustive.
     */
    public Recipe getLaserTowerRecipeByColor(GameColor gameColor) {
        switch (gameColor) {
            case RED:
                return recipes.get(RED_LASER_TOWER);
            case GREEN:
                return recipes.get(GREEN_LASER_TOWER);
            case BLUE:
                return recipes.get(BLUE_LASER_TOWER);
            case YELLOW:
                return recipes.get(YELLOW_LASER_TOWER);
            case CYAN:
                return recipes.get(CYAN_LASER_TOWER);
            case MAGENTA:
                return recipes.get(MAGENTA_LASER_TOWER);
            case GRAY:
                return recipes.get(GRAY_LASER_TOWER);
            case WHITE:
                return null;
        }
        return null;
    }

    /**
     * Same color mapping as getLaserTowerRecipeByColor, for slowing towers.
     */
    public Recipe getSlowingTowerRecipeByColor(GameColor gameColor) {
        switch (gameColor) {
            case RED:
                return recipes.get(RED_SLOWING_TOWER);
            case GREEN:
                return recipes.get(GREEN_SLOWING_TOWER);
            case BLUE:
                return recipes.get(BLUE_SLOWING_TOWER);
            case YELLOW:
                return recipes.get(YELLOW_SLOWING_TOWER);
            case CYAN:
                return recipes.get(CYAN_SLOWING_TOWER);
            case MAGENTA:
                return recipes.get(MAGENTA_SLOWING_TOWER);
            case GRAY:
                return recipes.get(GRAY_SLOWING_TOWER);
            case WHITE:
                return null;
        }
        return null;
    }

    /**
     * Same color mapping as getLaserTowerRecipeByColor, for AOE towers.
     */
    public Recipe getAoeTowerRecipeByColor(GameColor gameColor) {
        switch (gameColor) {
            case RED:
                return recipes.get(RED_AOE_TOWER);
            case GREEN:
                return recipes.get(GREEN_AOE_TOWER);
            case BLUE:
                return recipes.get(BLUE_AOE_TOWER);
            case YELLOW:
                return recipes.get(YELLOW_AOE_TOWER);
            case CYAN:
                return recipes.get(CYAN_AOE_TOWER);
            case MAGENTA:
                return recipes.get(MAGENTA_AOE_TOWER);
            case GRAY:
                return recipes.get(GRAY_AOE_TOWER);
            case WHITE:
                return null;
        }
        return null;
    }

    /**
     * Same color mapping as getLaserTowerRecipeByColor, for shooting towers.
     */
    public Recipe getShootingTowerRecipeByColor(GameColor gameColor) {
        switch (gameColor) {
            case RED:
                return recipes.get(RED_SHOOTING_TOWER);
            case GREEN:
                return recipes.get(GREEN_SHOOTING_TOWER);
            case BLUE:
                return recipes.get(BLUE_SHOOTING_TOWER);
            case CYAN:
                return recipes.get(CYAN_SHOOTING_TOWER);
            case YELLOW:
                return recipes.get(YELLOW_SHOOTING_TOWER);
            case MAGENTA:
                return recipes.get(MAGENTA_SHOOTING_TOWER);
            case GRAY:
                return recipes.get(GRAY_SHOOTING_TOWER);
            case WHITE:
                return null;
        }
        return null;
    }

    /**
     * Compares the exact class with equals, so a subclass of one of the four tower classes, or any
     * other Tower class, gets null. For example, (AoeTower.class, GRAY) yields the gray AOE recipe
     * costing 15 units in total.
     */
    public Recipe getTowerRecipeByClassAndColor(Class<? extends Tower> towerClass, GameColor gameColor) {
        if (towerClass.equals(LaserTower.class)) {
            return getLaserTowerRecipeByColor(gameColor);
        } else if (towerClass.equals(SlowingTower.class)) {
            return getSlowingTowerRecipeByColor(gameColor);
        } else if (towerClass.equals(AoeTower.class)) {
            return getAoeTowerRecipeByColor(gameColor);
        } else if (towerClass.equals(ShootingTower.class)) {
            return getShootingTowerRecipeByColor(gameColor);
        }

        return null;
    }

    /**
     * Adds amount to the color's stock. The color must already have an entry, or unboxing null
     * throws. A negative amount lowers the stock with no check against zero.
     */
    public void addResource(GameColor gc, Integer amount) {
        availableResources.put(gc, availableResources.get(gc) + amount);
    }
}
