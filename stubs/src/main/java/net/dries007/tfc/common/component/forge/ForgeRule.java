// Stand-in for TFC's ForgeRule: a kind of step required at a position among the last three steps, and the optimal plan search.
package net.dries007.tfc.common.component.forge;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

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

    /**
     * The fewest steps that go from 0 work to exactly the target, staying within 0..150, and end
     * with every rule met; -1 when no plan does. A breadth-first search over the work and the last
     * three steps.
     */
    public static int calculateOptimalStepsToTarget(int target, List<ForgeRule> rules) {
        if (target == 0 && rules.isEmpty()) return 0;
        ForgeStep[] steps = ForgeStep.VALUES;
        Set<Integer> seen = new HashSet<>();
        ArrayDeque<int[]> queue = new ArrayDeque<>();
        // A state is {work, third last, second last, last, depth}; a step is its ordinal + 1, or 0 for none.
        queue.add(new int[] {0, 0, 0, 0, 0});
        seen.add(0);
        while (!queue.isEmpty()) {
            int[] state = queue.poll();
            for (ForgeStep step : steps) {
                int work = state[0] + step.step();
                if (work < 0 || work > 150) continue;
                int[] next = {work, state[2], state[3], step.ordinal() + 1, state[4] + 1};
                if (work == target && meetsAll(rules, next)) return next[4];
                if (seen.add(((work * 9 + next[1]) * 9 + next[2]) * 9 + next[3])) queue.add(next);
            }
        }
        return -1;
    }

    private static boolean meetsAll(List<ForgeRule> rules, int[] state) {
        List<ForgeStep> last = new ArrayList<>(3);
        for (int i = 1; i <= 3; i++) if (state[i] > 0) last.add(ForgeStep.VALUES[state[i] - 1]);
        return rules.stream().allMatch(rule -> rule.matches(last));
    }
}
