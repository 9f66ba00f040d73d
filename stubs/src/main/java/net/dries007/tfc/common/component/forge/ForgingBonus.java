// Stand-in for TFC's ForgingBonus: grades of a finished piece; the fewer steps over the optimum, the better.
package net.dries007.tfc.common.component.forge;

public enum ForgingBonus {
    NONE(Float.POSITIVE_INFINITY),
    FAIR(2.0F),
    GOOD(1.6F),
    GREAT(1.3F),
    FLAWLESS(1.0F);

    private final float maxRatio;

    ForgingBonus(float maxRatio) {
        this.maxRatio = maxRatio;
    }

    /** The best grade whose bound the ratio of actual to optimal steps stays within. */
    public static ForgingBonus byRatio(float ratio) {
        ForgingBonus best = NONE;
        for (ForgingBonus bonus : values()) {
            if (ratio <= bonus.maxRatio) best = bonus;
        }
        return best;
    }
}
