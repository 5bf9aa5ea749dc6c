/*
 * Holds the asset paths and one shared colour used across the game, as public static constants on
 * a final class that is never instantiated. Each path names a texture or font file: towers, a
 * barrel part, enemies, a bullet, resource tiles, damage, resource and tower-attribute icons, UI
 * pieces and a noise image. ALL_TEXTURES and ALL_FONTS gather those paths into arrays so a caller
 * can walk every asset of one kind in a single loop. COLOR_LIGHT_BLUE is a libGDX Color, which is
 * mutable, so any code that changes its components changes it for every other user.
 */
package games.colonier.ld40.game;

import com.badlogic.gdx.graphics.Color;

/**
 * Static Constants Class representing the resources (textures e.g.)
 */
public final class T {

    /**
     * Every texture path declared in this class also appears, by value, in ALL_TEXTURES, so a new
     * texture constant has to be added to that array as well.
     */
    public static final String CIRCLE = "textures/misc/circle.png";
    public static final String CROSSHAIR = "textures/misc/crosshair.png";

    // Towers
    public static final String TOWER_GUN_TOWER = "textures/tower/ice_tower.png";
    public static final String TOWER_METAL_MINER = "textures/tower/metal_miner.png";
    public static final String TOWER_OIL_MINER = "textures/tower/oil_miner.png";
    /**
     * This is the same path as TOWER_GUN_TOWER, so listing this one constant in ALL_TEXTURES also
     * covers TOWER_GUN_TOWER.
     */
    public static final String TOWER_ICE_TOWER = "textures/tower/ice_tower.png";
    public static final String TOWER_LASER_TOWER = "textures/tower/generic_laser_tower.png";
    public static final String TOWER_SLOWING = "textures/tower/generic_slowing_tower.png";
    public static final String TOWER_AOE_TOWER = "textures/tower/generic_aoe_tower.png";
    public static final String TOWER_PROJECTILE_TOWER = "textures/tower/generic_projectile_tower.png";

    //Parts
    public static final String BARREL = "textures/tower/barrel.png";

    // Enemies
    public static final String ENEMY_ZOMBIE = "textures/enemy/zombie.png";
    /**
     * Enemy textures, one file per enemy type; none of these paths is shared with another
     * constant.
     */
    public static final String ENEMY_CIRCLE = "textures/enemy/generic_circle_enemy.png";
    public static final String ENEMY_TRIANGLE = "textures/enemy/generic_triangle_enemy.png";
    public static final String ENEMY_ROMBUS = "textures/enemy/generic_rombus_enemy.png";

    //Projectiles
    public static final String PROJECTILE_BULLET = "textures/projectile/bullet.png";

    // Font Paths
    public static final String DEBUG_FONT = "fonts/proggycleantt-32/font.fnt";

    // Tiles
    public static final String TILE_METAL = "textures/tile/metal_reource2.png";
    /**
     * Tile textures for the three resources plus the base; the ICON_RESOURCE_* paths further down
     * are separate files for the same resources.
     */
    public static final String TILE_ENERGY = "textures/tile/energy_resource.png";
    public static final String TILE_OIL = "textures/tile/oil_resource3.png";
    public static final String TILE_BASE = "textures/tile/base1.png";

    //Icons
    public static final String ICON_DMG_CORROSION = "textures/icon/damage/corrosion.png";
    public static final String ICON_DMG_ELECTRICAL = "textures/icon/damage/electrical.png";
    public static final String ICON_DMG_FIRE = "textures/icon/damage/fire.png";
    public static final String ICON_DMG_ICE = "textures/icon/damage/ice.png";
    public static final String ICON_DMG_PHYSICAL = "textures/icon/damage/physical.png";

    public static final String ICON_RESOURCE_ENERGY = "textures/icon/resource/energy.png";
    public static final String ICON_RESOURCE_METAL = "textures/icon/resource/metal2.png";
    public static final String ICON_RESOURCE_OIL = "textures/icon/resource/oil.png";

    /**
     * Tower attribute icons, all six of which are listed in ALL_TEXTURES.
     */
    public static final String ICON_TWRATTR_DAMAGE = "textures/icon/tower_attribute/damage.png";
    public static final String ICON_TWRATTR_EFFECTIVITY = "textures/icon/tower_attribute/effectivity.png";
    public static final String ICON_TWRATTR_FIRERATE = "textures/icon/tower_attribute/fire_rate.png";
    public static final String ICON_TWRATTR_HEALTH = "textures/icon/tower_attribute/health.png";
    public static final String ICON_TWRATTR_RESISTANCE = "textures/icon/tower_attribute/resistance.png";
    public static final String ICON_TWRATTR_RANGE = "textures/icon/tower_attribute/range.png";

    //UI
    public static final String UI_BUTTON = "textures/ui/button.png";
    /**
     * Both button paths and both checkbox states are listed in ALL_TEXTURES.
     */
    public static final String UI_BUTTON_DIS = "textures/ui/button-dis.png";
    public static final String UI_HEXAGON = "textures/ui/hexagon.png";
    public static final String UI_CHECKBOX_TRUE = "textures/ui/checkbox-true.png";
    public static final String UI_CHECKBOX_FALSE = "textures/ui/checkbox-false.png";
    //Noise
    public static final String NOISE = "textures/misc/noise.png";

    //Colors
    public static final Color COLOR_LIGHT_BLUE = new Color(0.2f, 0.5f, 0.95f, 1f);

    /**
     * NOISE comes first, then the groups in declaration order, except that TOWER_GUN_TOWER is
     * omitted and UI_BUTTON_DIS follows UI_HEXAGON. Each path appears exactly once, so a loop over
     * this array sees no duplicates.
     */
    public static final String[] ALL_TEXTURES = {
            NOISE,
            CIRCLE, CROSSHAIR,
            TOWER_ICE_TOWER, TOWER_METAL_MINER, TOWER_OIL_MINER, TOWER_LASER_TOWER, TOWER_SLOWING, TOWER_AOE_TOWER, TOWER_PROJECTILE_TOWER, 
            BARREL,
            ENEMY_ZOMBIE, ENEMY_CIRCLE, ENEMY_TRIANGLE, ENEMY_ROMBUS, 
            PROJECTILE_BULLET, 
            TILE_METAL, TILE_ENERGY, TILE_OIL, TILE_BASE,
            ICON_DMG_CORROSION, ICON_DMG_ELECTRICAL, ICON_DMG_FIRE, ICON_DMG_ICE, ICON_DMG_PHYSICAL,
            ICON_RESOURCE_ENERGY, ICON_RESOURCE_METAL, ICON_RESOURCE_OIL,
            ICON_TWRATTR_DAMAGE, ICON_TWRATTR_EFFECTIVITY, ICON_TWRATTR_FIRERATE, ICON_TWRATTR_HEALTH, ICON_TWRATTR_RESISTANCE, ICON_TWRATTR_RANGE,
            UI_BUTTON, UI_HEXAGON, UI_BUTTON_DIS,
            UI_CHECKBOX_FALSE, UI_CHECKBOX_TRUE
    };

    /**
     * Font paths are held apart from ALL_TEXTURES, so code that iterates over textures never
     * receives a .fnt file.
     */
    public static final String[] ALL_FONTS = {
            DEBUG_FONT
    };

}
