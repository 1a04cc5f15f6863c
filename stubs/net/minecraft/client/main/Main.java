// Stand-in of the host (see README): Minecraft's client, its integrated server and Forge's mod loading.
package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Main {
    public static final List<ServerPlayer> PLAYERS = new ArrayList<>();
    public static ServerPlayer localPlayer;
    private static final List<KeyMapping> keyMappings = new ArrayList<>();
    private static CommandDispatcher<CommandSourceStack> dispatcher;

    // Arguments: the @Mod class, then the players' names, the local player first
    public static void main(String[] args) throws Exception {
        // Unlike the real client's main, which parses launch options and starts the game, this
        // starts the mod with the given names, or one player Dev, then runs each line of standard
        // input.
        start(Class.forName(args[0]), args.length > 1 ? Arrays.copyOfRange(args, 1, args.length) : new String[]{"Dev"});
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            run(line);
        }
    }

    /**
     * Each call makes a new event bus, Minecraft and command tree and clears players and key
     * mappings, so a second call builds the whole setup anew.
     */
    public static void start(Class<?> modClass, String... names) throws Exception {
        MinecraftForge.EVENT_BUS = new EventBus();
        PLAYERS.clear();
        keyMappings.clear();
        new Minecraft();
        ModLoadingContext.get().modId = modClass.getAnnotation(Mod.class).value();
        modClass.getConstructor().newInstance();
        EventBus modBus = new EventBus();
        Mod.EventBusSubscriber subscriber = modClass.getAnnotation(Mod.EventBusSubscriber.class);
        if (subscriber != null) {
            (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(modClass);
        }
        modBus.post(new RegisterKeyMappingsEvent(keyMappings));
        dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        for (String name : names) {
            join(name);
        }
    }

    // The players online with this name
    public static List<ServerPlayer> named(String name) {
        return PLAYERS.stream().filter(player -> player.m_7755_().getString().equals(name)).toList();
    }

    private static void join(String name) {
        ServerPlayer player = new ServerPlayer(name);
        if (PLAYERS.isEmpty()) {
            localPlayer = player;
            Minecraft.m_91087_().f_91074_ = new LocalPlayer();
        }
        PLAYERS.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /**
     * A line starting with a slash runs as the local player's command, with syntax errors printed
     * rather than thrown; any other unknown word is printed as Unknown line.
     */
    public static void run(String line) throws InterruptedException {
        String[] words = line.trim().split("\\s+", 2);
        String argument = words.length > 1 ? words[1] : "";
        Minecraft mc = Minecraft.m_91087_();
        switch (words[0]) {
            case "key" -> {
                int key = Integer.parseInt(argument);
                keyMappings.forEach(mapping -> mapping.click(key));
                MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, GLFW.GLFW_PRESS));
                MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, GLFW.GLFW_RELEASE));
            }
            case "scroll" -> MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(Double.parseDouble(argument)));
            case "frame" -> MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(new GuiGraphics()));
            case "wait" -> Thread.sleep(Long.parseLong(argument));
            case "join" -> join(argument);
            case "lang" -> mc.m_91102_().selected = localPlayer.language = argument;
            case "as" -> {
                String[] command = argument.split(" ", 2);
                execute(command[1], named(command[0]).get(0));
            }
            case "click" -> mc.f_91067_.m_91601_();
            default -> {
                if (!line.startsWith("/")) {
                    System.out.println("Unknown line: " + line);
                    return;
                }
                execute(line, localPlayer);
            }
        }
    }

    private static void execute(String line, ServerPlayer sender) {
        try {
            dispatcher.execute(line.substring(1), new CommandSourceStack(sender));
        } catch (CommandSyntaxException e) {
            System.out.println(e.getMessage());
        }
    }
}
