// Stand-in for TFC's AnvilBlockEntity: main and secondary inputs, recipe choice and remote blows on the main input.
package net.dries007.tfc.common.blockentities;

import javax.annotation.Nullable;

import net.dries007.tfc.common.blocks.devices.AnvilBlock;
import net.dries007.tfc.common.component.forge.ForgeStep;
import net.dries007.tfc.common.component.forge.Forging;
import net.dries007.tfc.common.component.forge.ForgingCapability;
import net.dries007.tfc.common.recipes.AnvilRecipe;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class AnvilBlockEntity extends BlockEntity {
    public static final BlockEntityType<AnvilBlockEntity> TYPE = BlockEntityType.Builder.of(AnvilBlockEntity::new).build(null);

    private final AnvilInventory inventory = new AnvilInventory();

    public AnvilBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }

    public AnvilInventory getInventory() {
        return inventory;
    }

    /** The main input's forging, or null with no main input. */
    @Nullable
    public Forging getMainInputForging() {
        return inventory.getMain().isEmpty() ? null : ForgingCapability.get(inventory.getMain());
    }

    public int getTier() {
        return getBlockState().getBlock() instanceof AnvilBlock anvil ? anvil.getTier() : 0;
    }

    /** Sets the recipe and its computed target on a main input not yet worked; an unknown id throws. */
    @SuppressWarnings("unchecked")
    public void chooseRecipe(ResourceLocation id) {
        RecipeHolder<AnvilRecipe> recipe = level.getRecipeManager().byKey(id)
            .filter(holder -> holder.value() instanceof AnvilRecipe)
            .map(holder -> (RecipeHolder<AnvilRecipe>) holder)
            .orElseThrow(() -> new IllegalArgumentException("Unknown anvil recipe " + id));
        Forging forging = getMainInputForging();
        if (forging != null && !forging.isWorked()) forging.setRecipe(recipe, recipe.value().computeTarget(inventory));
        markForSync();
    }

    /**
     * Works one blow of the step on the main input; on completion the main slot becomes the
     * recipe's result. The stand-in applies the step's own work; the game's strength and flag
     * arguments are not modelled. Answers whether a blow was worked.
     */
    public boolean workRemotely(ForgeStep step, int amount, boolean flag) {
        Forging forging = getMainInputForging();
        if (forging == null || forging.getRecipe() == null) return false;
        AnvilRecipe recipe = forging.getRecipe();
        forging.addStep(step);
        if (recipe.checkComplete(inventory)) inventory.setMain(recipe.getResultItem(level.registryAccess()).copy());
        markForSync();
        return true;
    }

    public void markForSync() {
        setChanged();
    }

    public final class AnvilInventory implements AnvilRecipe.Inventory {
        private ItemStack main = ItemStack.EMPTY;
        private ItemStack secondary = ItemStack.EMPTY;

        public ItemStack getMain() {
            return main;
        }

        public void setMain(ItemStack main) {
            this.main = main;
        }

        public ItemStack getSecondary() {
            return secondary;
        }

        public void setSecondary(ItemStack secondary) {
            this.secondary = secondary;
        }

        @Override
        public ItemStack getItem() {
            return main;
        }

        @Override
        public int getTier() {
            return AnvilBlockEntity.this.getTier();
        }

        @Override
        public long getSeed() {
            return level instanceof ServerLevel server ? server.getSeed() : 0L;
        }

        @Override
        public int size() {
            return 2;
        }

        @Override
        public ItemStack getItem(int slot) {
            return slot == 0 ? main : slot == 1 ? secondary : ItemStack.EMPTY;
        }
    }
}
