// Stand-in for Minecraft's client: the client level, player, game mode, font, mouse and the open screen.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public final MouseHandler mouseHandler = new MouseHandler();
    @Nullable public ClientLevel level;
    @Nullable public Player player;
    @Nullable public MultiPlayerGameMode gameMode;
    @Nullable public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Opens a screen at the stand-in's GUI size, closing the one before. */
    public void setScreen(@Nullable Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    /** Joins the server player's level as its client: a client level, a client player and a game mode. */
    public Player connect(Player serverPlayer) {
        ServerLevel server = (ServerLevel) serverPlayer.level();
        ClientLevel clientLevel = server.getClient() != null ? server.getClient() : new ClientLevel(server);
        Player clientPlayer = new Player(clientLevel);
        clientPlayer.setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        serverPlayer.connect(clientPlayer);
        this.level = clientLevel;
        this.player = clientPlayer;
        this.gameMode = new MultiPlayerGameMode(serverPlayer);
        setScreen(null);
        return clientPlayer;
    }
}
