// Stand-in for TFC's ForgeRule: a kind of step required at a position among the last three steps, and the optimal plan search.
package net.dries007.tfc.common.component.forge;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;

public record ForgeRule(Kind kind, Order order) {
    public enum Kind {
        HIT(ForgeStep.HIT_LIGHT, ForgeStep.HIT_MEDIUM, ForgeStep.HIT_HARD),
        DRAW(ForgeStep.DRAW),
        PUNCH(ForgeStep.PUNCH),
        BEND(ForgeStep.BEND),
        UPSET(ForgeStep.UPSET),
        SHRINK(ForgeStep.SHRINK);

        private final Set<ForgeStep> steps;

        Kind(ForgeStep... steps) {
            this.steps = Set.of(steps);
        }

        public boolean matches(ForgeStep step) {
            return steps.contains(step);
        }
    }

    public enum Order {
        LAST,
        SECOND_LAST,
        THIRD_LAST,
        NOT_LAST,
        ANY
    }

    /** Matches the last steps, oldest first, as a forging records them. */
    public boolean matches(List<ForgeStep> lastSteps) {
        int last = lastSteps.size() - 1;
        return switch (order) {
            case LAST -> at(lastSteps, last);
            case SECOND_LAST -> at(lastSteps, last - 1);
            case THIRD_LAST -> at(lastSteps, last - 2);
            case NOT_LAST -> at(lastSteps, last - 1) || at(lastSteps, last - 2);
            case ANY -> at(lastSteps, last) || at(lastSteps, last - 1) || at(lastSteps, last - 2);
        };
    }

    private boolean at(List<ForgeStep> steps, int index) {
        return index >= 0 && index < steps.size() && kind.matches(steps.get(index));
    }

    public int iconX() {
        return kind.ordinal() * 16;
    }

    public int iconY() {
        return 232;
    }

    public int overlayY() {
        return order.ordinal() * 22;
    }

    public Component getDescriptionId() {
        return Component.translatable("tfc.enum.forgerule." + (kind + "_" + order).toLowerCase(Locale.ROOT));
    }

    /** The length of the optimal plan, or -1 when no plan reaches the target. */
    public static int calculateOptimalStepsToTarget(int target, List<ForgeRule> rules) {
        List<ForgeStep> plan = optimalPlan(target, rules);
        return plan == null ? -1 : plan.size();
    }

    /**
     * The fewest steps that go from 0 work to exactly the target, staying within 0..150, and end
     * with every rule met; null when no plan does. A breadth-first search over the work and the
     * last three steps.
     */
    @Nullable
    public static List<ForgeStep> optimalPlan(int target, List<ForgeRule> rules) {
        if (target == 0 && rules.isEmpty()) return List.of();
        Set<List<Object>> seen = new HashSet<>();
        ArrayDeque<List<ForgeStep>> queue = new ArrayDeque<>(List.of(List.of()));
        while (!queue.isEmpty()) {
            List<ForgeStep> plan = queue.poll();
            int work = plan.stream().mapToInt(ForgeStep::step).sum();
            for (ForgeStep step : ForgeStep.VALUES) {
                int next = work + step.step();
                if (next < 0 || next > 150) continue;
                List<ForgeStep> longer = new ArrayList<>(plan);
                longer.add(step);
                List<ForgeStep> last = List.copyOf(longer.subList(Math.max(0, longer.size() - 3), longer.size()));
                if (next == target && rules.stream().allMatch(rule -> rule.matches(last))) return longer;
                if (seen.add(List.of(next, last))) queue.add(longer);
            }
        }
        return null;
    }
}
