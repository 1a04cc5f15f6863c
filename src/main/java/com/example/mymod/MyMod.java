/*
 * Shows timed messages that the server sends, and keeps a bounded message history that a key opens
 * as a scrollable window in the middle of the screen. The showmessage command sends a packet to
 * each target player over MyModNetwork.CHANNEL. If asked, it also appends the text to messageLog,
 * and the whole log is then resent to every player; a player who logs in receives the current log
 * too. On the client, key, mouse-scroll and overlay-render events share state: static fields hold
 * the active timed message and its timing, and instance fields hold the log, the window flag and
 * the scroll position. All drawn text goes through the same steps: '&' colour codes are parsed
 * into coloured fragments, and those are word-wrapped by pixel width into FormattedLine objects.
 */
package com.example.mymod;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;

/**
 * The MOD-bus subscription covers the static onRegisterKeyMappings handler; the instance handlers
 * for game events are registered separately in the constructor on MinecraftForge.EVENT_BUS.
 */
@Mod(MyMod.MODID)
@Mod.EventBusSubscriber(modid = MyMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class MyMod {
    /**
     * This id is used by both annotations and the load log line; the texture location and key
     * translation keys use their own "mymod" prefix instead of this value.
     */
    public static final String MODID = "pm";

    /**
     * Wrapped lines keyed by the raw message text, filled lazily by renderCenteredMessageLog.
     * Identical texts share one entry, and the wrap width of the first computation is kept for
     * later frames.
     */
    private final Map<String, List<FormattedLine>> messageCache = new ConcurrentHashMap<>();
    /**
     * Reads the config value on every call instead of caching it.
     */
    private boolean isMessageLogEnabled() {
        return Config.ENABLE_MESSAGE_LOG.get();
    }

    /**
     * Grows only through addClientLog, and getClientLog hands out this same list object rather
     * than a copy.
     */
    public static final List<String> CLIENT_LOG = new ArrayList<>();

    public static void addClientLog(String message) {
            CLIENT_LOG.add(message);
    }

    public static List<String> getClientLog() {
        return CLIENT_LOG;
    }

    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * State of the timed message, read each frame by onRenderGuiOverlay. messageStartTime is in
     * epoch milliseconds because it is compared against System.currentTimeMillis(), and
     * displayDuration is in milliseconds, so the default lasts 10 seconds.
     */
    private static boolean showMessage = false;
    /**
     * Per-instance flag for the history window; onKeyPress sets it and closeMessageWindow clears
     * it.
     */
    private boolean showMessageWindow = false;
    private static String customMessage = "";
    private static long messageStartTime = 0;
    private static long displayDuration = 10000;

    /**
     * Assigned in the constructor, so it is null until the mod object has been built.
     */
    public static MyMod INSTANCE;

    /**
     * Capped at maxMessages by addMessageToLog, and replaced in full by updateClientMessageLog
     * when a sync arrives.
     */
    private final List<String> messageLog = new CopyOnWriteArrayList<>(); // Общий для потоков сервера и клиента
    /**
     * When the log already holds 10 entries, adding another one evicts the oldest first.
     */
    private final int maxMessages = 10;
    /**
     * Captured once at construction; getMinecraftInstance throws if it is null.
     */
    private final Minecraft mc = Minecraft.m_91087_();

    /**
     * INSTANCE is published before bus registration, config and network setup, so handlers and
     * network code see a non-null instance.
     */
    public MyMod() {
        INSTANCE = this;
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.COMMON_CONFIG);
        MinecraftForge.EVENT_BUS.register(this);
        MyModNetwork.register();
        LOGGER.info("Мод {} успешно загружен!", MyMod.MODID);
    }

    /**
     * Fails with IllegalStateException instead of returning null.
     */
    public Minecraft getMinecraftInstance() {
        if (mc == null) {
            throw new IllegalStateException("Попытка получить Minecraft.getInstance() на сервере!");
        }
        return mc;
    }

    // Геттеры и сеттеры
    public static long getDisplayDuration() {
        return displayDuration;
    }

    public static long getMessageStartTime() {
        return messageStartTime;
    }

    public static String getCustomMessage() {
        return customMessage;
    }

    public static boolean isShowMessage() {
        return showMessage;
    }

    public static void setDisplayDuration(long duration) {
        displayDuration = duration;
    }

    public static void setMessageStartTime(long startTime) {
        messageStartTime = startTime;
    }

    public static void setCustomMessage(String message) {
        customMessage = message;
    }

    public static void setShowMessage(boolean show) {
        showMessage = show;
    }

    /**
     * Assigned only in onRegisterKeyMappings, and onKeyPress dereferences it on every key event.
     */
    private static KeyMapping toggleMessageWindowKey;

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // Defaults to the N key, under the mod's own key category for the controls screen.
        toggleMessageWindowKey = new KeyMapping("key.mymod.toggle_message_window", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_N, "key.categories.mymod");
        event.register(toggleMessageWindowKey);
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Casts to ServerPlayer because the network channel needs a server-side player as the
        // packet target.
        ServerPlayer player = (ServerPlayer) event.getEntity();
        LOGGER.info("Игрок вошел в игру: " + player.m_7755_().getString());

        // Отправляем журнал сообщений новому игроку
        MyModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncMessageLogPacket(messageLog));
    }

    /**
     * Registers clearmessages through registerCommands, then builds showmessage as a chain of four
     * arguments. Only the deepest node has executes, so all four arguments are required: targets,
     * quoted message, duration from 1 to 60 seconds, and a boolean for logging.
     */
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        LOGGER.info("Регистрируем команды");
        registerCommands(event);
        // Регистрация команды showmessage
        event.getDispatcher().register(Commands.m_82127_("showmessage")
                // Разрешить всем игрокам использовать команду
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                        .then(Commands.m_82129_("message", StringArgumentType.string())
                                .then(Commands.m_82129_("duration", IntegerArgumentType.integer(1, 60))
                                        .then(Commands.m_82129_("logToHistory", BoolArgumentType.bool())
                                                .executes(context -> {
                                                    String message = decodeUnicode(StringArgumentType.getString(context, "message"));
                                                    // Converts seconds to milliseconds, for example 5
                                                    // gives 5000; the maximum of 60 gives 60000, which
                                                    // fits an int easily.
                                                    int duration = IntegerArgumentType.getInteger(context, "duration") * 1000;
                                                    boolean logToHistory = BoolArgumentType.getBool(context, "logToHistory");
                                                    Collection<ServerPlayer> players = EntityArgument.m_91477_(context, "targets");
                                                    // Sends one separate packet per resolved target
                                                    // player.
                                                    players.forEach(player ->
                                                            MyModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                                                                    new MessageShowCustomMessage(message, duration))
                                                    );
                                                    // Logging happens after all sends; addMessageToLog
                                                    // checks the config itself, so a true flag can still
                                                    // add nothing.
                                                    if (logToHistory) {
                                                        // Добавляем сообщение в журнал
                                                        addMessageToLog(message);
                                                    }
                                                    // Feedback is localised for the sender. With 3
                                                    // English-speaking targets and logging on, it reads
                                                    // "Message sent to 3 players and logged."
                                                    String language = getSenderLanguage(context.getSource());
                                                    context.getSource().m_288197_(
                                                            () -> Component.m_237113_(getLocalizedString("message.sent", language) + players.size() +
                                                                    getLocalizedString("players", language) +
                                                                    (logToHistory ? getLocalizedString("and.logged", language) : getLocalizedString("not.logged", language))),
                                                            false);
                                                    // Returns 1 as the command's success result to
                                                    // Brigadier.
                                                    return 1;
                                                }))))));
    }

    /**
     * Clears the flag first, so the next overlay frame stops drawing the window, then undoes the
     * call that onKeyPress makes on f_91067_ when it opens the window.
     */
    private void closeMessageWindow(Minecraft mc) {
        showMessageWindow = false;
        mc.f_91067_.m_91601_();
    }

    /**
     * clearmessages takes no arguments and sets no permission requirement; its feedback uses the
     * sender's language.
     */
    public void registerCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.m_82127_("clearmessages")
                        .executes(context -> {
                            clearMessageLog();
                            context.getSource().m_288197_(() -> Component.m_237113_(
                                    getLocalizedString("messages.cleared", getSenderLanguage(context.getSource()))), false);
                            return 1;
                        })
        );
    }

    /**
     * Empties both the text log and the flat cache of wrapped lines together, then broadcasts the
     * now-empty log so every client clears its copy.
     */
    public void clearMessageLog() {
        messageLog.clear();
        renderedMessageCache.clear();
        MyModNetwork.CHANNEL.send(PacketDistributor.ALL.noArg(), new SyncMessageLogPacket(messageLog));
    }

    /**
     * The string it compares is read from the client. Only an exact "ru_ru" gets Russian; anything
     * else falls back to English.
     */
    private String getLocalizedEmptyLogMessage() {
        String currentLanguage = Minecraft.m_91087_().m_91102_().m_264236_();
        if (currentLanguage.equals("ru_ru")) {
            return "Журнал сообщений пуст!";
        } else {
            return "Message log is empty!";
        }
    }

    /**
     * Does nothing unless the message log is enabled in config. Page Up and Page Down are handled
     * on the initial press only, not on repeat or release, and only while the window is open. This
     * happens before the toggle check, so both can act on the same event.
     */
    @SubscribeEvent
    public void onKeyPress(InputEvent.Key event) {
        Minecraft mc = Minecraft.m_91087_(); // Инициализируем mc здесь

        if(!Config.ENABLE_MESSAGE_LOG.get()) return;

        if (showMessageWindow && event.getAction() == GLFW.GLFW_PRESS) {
            // Обработка прокрутки с помощью клавиш Page Up и Page Down
            if (event.getKey() == GLFW.GLFW_KEY_PAGE_UP) {
                scrollUp();
            }
            if (event.getKey() == GLFW.GLFW_KEY_PAGE_DOWN) {
                scrollDown();
            }
        }

        // The toggle branch needs a non-null client and a non-null mc.f_91074_, and returns early
        // when mc.f_91080_ is non-null.
        if (toggleMessageWindowKey.m_90859_() && mc != null && mc.f_91074_ != null) {
            if (mc.f_91080_ != null) {
                return; // Не обрабатываем нажатие, если открыт другой интерфейс
            }

            // An empty log only blocks opening. If the log is cleared while the window is open,
            // the key still closes it.
            if (messageLog.isEmpty() && !showMessageWindow) {
                // Показываем игроку сообщение, если журнал сообщений пуст
                mc.f_91074_.m_5661_(Component.m_237113_(getLocalizedEmptyLogMessage()), true);
                return; // Не открываем окно, если журнал пуст
            }

            // Проигрываем звук при открытии или закрытии окна
            if (mc.f_91074_ != null) {
                // The same sound plays for both opening and closing, since it comes before the
                // branch.
                mc.f_91074_.m_5496_(SoundEvents.f_12497_, 1.0F, 1.0F);
            }

            // Переключаем окно с сообщениями
            if (showMessageWindow) {
                closeMessageWindow(mc);
            } else {
                showMessageWindow = true;
                mc.f_91067_.m_91602_();
            }
        }
    }

    /**
     * Runs after each GUI overlay render and draws the history window first, then the timed
     * message, so both can appear in one frame.
     */
    @SubscribeEvent
    public void onRenderGuiOverlay(RenderGuiOverlayEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();

        if (showMessageWindow) {
            // Returning here also skips the timed message for this frame whenever the window flag
            // is set but logging is disabled.
            if(!isMessageLogEnabled()) return;
            // When mc.f_91067_.m_91600_() is true the window is closed, and the return skips the
            // timed message for that frame.
            if (mc.f_91067_.m_91600_()) {
                closeMessageWindow(mc);
                return;
            } else {
                renderCenteredMessageLog(event.getGuiGraphics());
            }
        }

        if (showMessage) {
            long currentTime = System.currentTimeMillis();
            // Expiry is strict: with a start at 0 and a duration of 5000, the message still draws
            // at 5000 ms and is hidden from 5001 ms.
            if (currentTime - messageStartTime > displayDuration) {
                showMessage = false;
                return;
            }

            float backgroundFadeFactor = calculateBackgroundFadeFactor(currentTime);
            float textFadeFactor = calculateTextFadeFactor(currentTime);

            renderCustomMessage(event.getGuiGraphics(), customMessage, backgroundFadeFactor, textFadeFactor);
        }
    }

    /**
     * Replaces the contents instead of swapping the list object. scrollIndex jumps near the end (8
     * messages give 3, 3 give 0), but targetScrollPosition is not updated here, so the animated
     * offset stays put.
     */
    public void updateClientMessageLog(List<String> log) {
        messageLog.clear();
        messageLog.addAll(log);
        scrollIndex = Math.max(0, messageLog.size() - 5);
        LOGGER.info("Журнал сообщений обновлен: {}", String.join(", ", this.messageLog));
    }

    /**
     * Flat list of wrapped lines for every logged message, in log order, wrapped at 200 px.
     * Eviction in addMessageToLog relies on re-wrapping the removed text giving the same line
     * count as when it was added.
     */
    private final List<FormattedLine> renderedMessageCache = new ArrayList<>(); // Кэш отрендеренных сообщений

    /**
     * With 10 entries, adding an 11th removes index 0 and its leading block of cached lines,
     * appends the new text and its lines, and sets scrollIndex to 10 - 5 = 5. It then broadcasts
     * the full log to all players.
     */
    private void addMessageToLog(String message) {
        if(!isMessageLogEnabled()) return;
        if (messageLog.size() >= maxMessages) {
            String removedMessage = messageLog.remove(0);
            renderedMessageCache.subList(0, splitMessageIntoFormattedLines(removedMessage, 200).size()).clear();
        }
        messageLog.add(message);
        renderedMessageCache.addAll(splitMessageIntoFormattedLines(message, 200)); // Предварительно рендерим сообщение
        scrollIndex = Math.max(0, messageLog.size() - 5);
        MyModNetwork.CHANNEL.send(PacketDistributor.ALL.noArg(), new SyncMessageLogPacket(messageLog));
    }

    /**
     * Stretched over the whole screen by renderCenteredMessageLog.
     */
    private static final ResourceLocation WINDOW_BACKGROUND = new ResourceLocation("mymod", "textures/gui/window_background.png");

    /**
     * scrollIndex moves in whole steps, and targetScrollPosition copies it. Each frame
     * scrollPosition closes 20% of the remaining gap, so going from 0 toward 1 gives 0.2, 0.36,
     * 0.488 and so on.
     */
    private float scrollPosition = 0f;
    private float targetScrollPosition = 0f;
    private final float scrollSpeed = 0.2f;
    private int scrollIndex = 0;

    /**
     * Stops at 0, and the sound plays only when the index actually changed.
     */
    private void scrollUp() {
        if (scrollIndex > 0) {
            scrollIndex--;
            targetScrollPosition = scrollIndex;

            // Воспроизводим звук прокрутки
            Minecraft.m_91087_().f_91074_.m_5496_(SoundEvents.f_12490_.get(), 1.0F, 1.0F);
        }
    }

    /**
     * The upper bound is the log size plus 8; for 10 messages scrolling stops at index 18.
     */
    private void scrollDown() {
        int maxScrollIndex = Math.max(0, messageLog.size() + 8);
        if (scrollIndex < maxScrollIndex) {
            scrollIndex++;
            targetScrollPosition = scrollIndex;

            // Воспроизводим звук прокрутки
            Minecraft.m_91087_().f_91074_.m_5496_(SoundEvents.f_12490_.get(), 1.0F, 1.0F);
        }
    }

    /**
     * Cancels the event whenever the window is open, even for a zero delta, so no other handler
     * scrolls at the same time.
     */
    @SubscribeEvent
    public void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        if (!showMessageWindow) return;

        double scrollDelta = event.getScrollDelta();
        if (scrollDelta > 0) {
            scrollUp();
        } else if (scrollDelta < 0) {
            scrollDown();
        }

        event.setCanceled(true); // Отменяем событие, чтобы предотвратить прокрутку чата
    }

    private final int scrollOffset = 50;

    // Язык отправителя команды сообщает его клиент; у консоли — английский
    private String getSenderLanguage(CommandSourceStack source) {
        ServerPlayer sender = source.m_230896_();
        return sender != null ? sender.getLanguage() : "en_us";
    }

    /**
     * Only "ru_ru" selects Russian; any key not listed returns the word for "Unknown" in the
     * chosen language.
     */
    private String getLocalizedString(String key, String currentLanguage) {
        return switch (key) {
            case "players" -> (currentLanguage.equals("ru_ru")) ? " игрокам" : " players";
            case "messages.cleared" -> (currentLanguage.equals("ru_ru")) ? "Все сообщения успешно очищены!" : "All messages successfully cleared!";
            case "message.sent" -> (currentLanguage.equals("ru_ru")) ? "Сообщение отправлено " : "Message sent to ";
            case "players.for.duration" -> (currentLanguage.equals("ru_ru")) ? " игрокам на " : " players for ";
            case "seconds" -> (currentLanguage.equals("ru_ru")) ? " секунд." : " seconds.";
            case "and.logged" -> (currentLanguage.equals("ru_ru")) ? " и записано в лог." : " and logged.";
            case "not.logged" -> (currentLanguage.equals("ru_ru")) ? " и не записано в лог." : " and not logged.";
            case "scroll.up" -> (currentLanguage.equals("ru_ru")) ? "↑ Прокрутите вверх" : "↑ Scroll up";
            case "scroll.down" -> (currentLanguage.equals("ru_ru")) ? "↓ Прокрутите вниз" : "↓ Scroll down";
            default -> (currentLanguage.equals("ru_ru")) ? "Неизвестно" : "Unknown";
        };
    }

    /**
     * Draws the full-screen background, clips message boxes to the middle half of the screen, and
     * stacks them from the top, shifted by the animated scroll. After clipping ends it adds the
     * scroll hints.
     */
    private void renderCenteredMessageLog(GuiGraphics guiGraphics) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91062_ == null || messageLog.isEmpty()) return;

        // Если все сообщения помещаются на экране, сбрасываем прокрутку
        if (messageLog.size() <= 2) {
            // Two or fewer messages reset scrolling, so leftover scroll from a longer log cannot
            // push them out of view.
            scrollIndex = 0;
            targetScrollPosition = 0;
        }

        // Плавно анимируем прокрутку
        scrollPosition += (targetScrollPosition - scrollPosition) * scrollSpeed;

        // The scroll position eases once per rendered frame, so the scroll speed depends on frame
        // rate.
        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();

        // Рендерим фон окна
        RenderSystem.enableBlend();
        // Standard alpha blending, so the background texture's transparency shows the game behind
        // it.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        RenderSystem.setShaderTexture(0, WINDOW_BACKGROUND);
        guiGraphics.m_280163_(WINDOW_BACKGROUND, 0, 0, 0, 0, screenWidth, screenHeight, screenWidth, screenHeight);
        RenderSystem.disableBlend();

        int padding = 10; // Отступ внутри облачка сообщения
        int messageSpacing = 10; // Отступ между сообщениями
        int maxVisibleMessages = 2;

        int topOffset = 50; // Отступ сверху
        int bottomOffset = 50; // Отступ снизу
        int scrollAreaX = screenWidth / 4; // X-позиция слева
        int scrollAreaY = topOffset; // Y-позиция сверху
        int scrollAreaWidth = screenWidth / 2; // Ширина окна прокрутки
        // For a 480x270 GUI the area is x 120, width 240, y 50, height 170.
        int scrollAreaHeight = screenHeight - topOffset - bottomOffset; // Высота окна

        // Учитываем масштаб экрана для scissor test
        double scaleFactor = mc.m_91268_().m_85449_(); // Получаем масштаб GUI
        // GUI coordinates are scaled into framebuffer pixels, because the scissor box is set in
        // window pixels.
        int scissorX = (int) (scrollAreaX * scaleFactor); // Масштабируем координаты по X
        // The scissor origin is at the bottom-left, so Y is measured from the bottom edge: with
        // height 270, area bottom 220 and scale 2, this gives (270 - 220) * 2 = 100.
        int scissorY = (int) ((screenHeight - (scrollAreaY + scrollAreaHeight)) * scaleFactor); // Масштабируем координаты по Y
        int scissorWidth = (int) (scrollAreaWidth * scaleFactor); // Масштабируем ширину
        int scissorHeight = (int) (scrollAreaHeight * scaleFactor); // Масштабируем высоту

        // Включаем scissor test для обрезки содержимого
        RenderSystem.enableScissor(scissorX, scissorY, scissorWidth, scissorHeight);

        int currentY = scrollAreaY + padding;
        // Each whole scroll step moves the content up by f_92710_ + messageSpacing pixels, so a
        // scrollPosition of 2 shifts it by twice that.
        int offsetY = -(int) (scrollPosition * (mc.f_91062_.f_92710_ + messageSpacing));

        for (int i = 0; i < messageLog.size(); i++) {
            String message = messageLog.get(i);

            // Проверяем кэш форматированных строк
            int boxWidth = scrollAreaWidth - 2 * padding;
            // The wrap width is the scroll area minus the padding on both sides. Because the cache
            // key is the text alone, a later change of screen size does not re-wrap text that was
            // already cached.
            List<FormattedLine> formattedLines = messageCache.computeIfAbsent(message, msg -> splitMessageIntoFormattedLines(msg, boxWidth));

            // Вычисляем ширину блока сообщения на основе самой длинной строки
            int maxTextWidth = formattedLines.stream()
                    .mapToInt(line -> mc.f_91062_.m_92895_(line.text))
                    .max()
                    .orElse(0);

            int messageBoxWidth = maxTextWidth + 2 * padding; // Ширина блока равна ширине текста + отступы
            // Height is the line count times (f_92710_ + 1), plus padding above and below.
            int messageBoxHeight = formattedLines.size() * (mc.f_91062_.f_92710_ + 1) + 2 * padding;

            // Проверяем границы прокрутки
            if (currentY + offsetY + messageBoxHeight > scrollAreaY + scrollAreaHeight) {
                // The first box that would cross the bottom edge ends the loop, so later messages
                // are not drawn this frame.
                break;
            }

            // A box above the top is skipped, but offsetY grows by the same amount currentY would
            // have, so the boxes after it keep their positions.
            if (currentY + offsetY < scrollAreaY) {
                offsetY += messageBoxHeight + messageSpacing;
                continue;
            }

            // Centered on the whole screen, not on the scroll area; narrow boxes sit in the middle
            // either way.
            int messageBoxX = (screenWidth - messageBoxWidth) / 2; // Центрируем блок сообщения по середине экрана

            // An alpha byte of 0x30 is 48 of 255, about 19% opaque black.
            drawTransparentRectangle(guiGraphics, messageBoxX, currentY + offsetY, messageBoxX + messageBoxWidth, currentY + offsetY + messageBoxHeight, 0x30000000);

            int lineY = currentY + offsetY + padding;
            for (FormattedLine line : formattedLines) {
                int textX = messageBoxX + padding;
                for (ColoredTextFragment fragment : line.fragments) {
                    // Fragments are drawn left to right, and x advances by each fragment's
                    // measured width so the colours join up without gaps.
                    guiGraphics.m_280488_(mc.f_91062_, fragment.text, textX, lineY, fragment.color);
                    textX += mc.f_91062_.m_92895_(fragment.text);
                }
                lineY += mc.f_91062_.f_92710_ + 1;
            }

            currentY += messageBoxHeight + messageSpacing;
        }

        // Выключаем scissor test после обрезки
        RenderSystem.disableScissor();

        // Рисуем стрелочки прокрутки с локализованным текстом
        int maxScrollIndex = Math.max(0, messageLog.size() - 8);
        // The hints are drawn after the scissor is disabled, so they can appear 20 px above and 10
        // px below the clipped area. The down hint needs more than 8 messages and a scrollIndex
        // below size - 8.
        if (scrollIndex > 0) {
            String scrollUpText = getLocalizedString("scroll.up", mc.m_91102_().m_264236_());
            int textWidth = mc.f_91062_.m_92895_(scrollUpText);
            int centeredX = (screenWidth - textWidth) / 2; // Центрируем текст по центру экрана
            guiGraphics.m_280488_(mc.f_91062_, scrollUpText, centeredX, scrollAreaY - 20, 0xFFFFFF);
        }
        if (scrollIndex < maxScrollIndex) {
            String scrollDownText = getLocalizedString("scroll.down", mc.m_91102_().m_264236_());
            int textWidth = mc.f_91062_.m_92895_(scrollDownText);
            int centeredX = (screenWidth - textWidth) / 2; // Центрируем текст по центру экрана
            guiGraphics.m_280488_(mc.f_91062_, scrollDownText, centeredX, scrollAreaY + scrollAreaHeight + 10, 0xFFFFFF);
        }
    }

    /**
     * Cosine ease that maps 0 to 0, 0.5 to 0.5 and 1 to 1, slow at both ends.
     */
    private float easeInOut(float progress) {
        return (float) (0.5 * (1 - Math.cos(Math.PI * progress)));
    }

    /**
     * Stays fully opaque until the last 2000 ms, then eases to 0. For a duration of 5000, elapsed
     * 3500 gives progress 0.25 and ease(0.75), about 0.854. For a 1000 ms message the fade starts
     * at -1000, so it begins half faded.
     */
    private float calculateBackgroundFadeFactor(long currentTime) {
        long elapsedTime = currentTime - messageStartTime;

        if (elapsedTime < displayDuration - 2000) {
            return 1.0F;
        } else {
            float progress = (elapsedTime - (displayDuration - 2000)) / 2000.0F;
            return easeInOut(1.0F - progress);
        }
    }

    /**
     * Uses the same timing and curve as the background fade, so text and box fade together.
     */
    private float calculateTextFadeFactor(long currentTime) {
        long elapsedTime = currentTime - messageStartTime;
        long fadeOutStartTime = displayDuration - 2000;

        if (elapsedTime < fadeOutStartTime) {
            return 1.0F;
        } else {
            float progress = (elapsedTime - fadeOutStartTime) / 2000.0F;
            return easeInOut(1.0F - progress);
        }
    }

    /**
     * Rises from 0 to 1 over the first second; elapsed 500 gives ease(0.5) = 0.5.
     */
    private float calculateFadeInFactor(long currentTime) {
        long elapsedTime = currentTime - messageStartTime;
        if (elapsedTime > 1000) {
            return 1.0F;
        } else {
            float progress = elapsedTime / 1000.0F;
            return easeInOut(progress);
        }
    }

    /**
     * One run of text in a single 24-bit RGB colour; the colours produced by parseColoredText have
     * a zero alpha byte.
     */
    private static class ColoredTextFragment {
        public final String text;
        public final int color;

        public ColoredTextFragment(String text, int color) {
            this.text = text;
            this.color = color;
        }
    }

    /**
     * A colour lasts until the next valid code. "&cHi &ax" gives ("Hi ", 0xFF5555) and ("x",
     * 0x55FF55). An '&' followed by an unknown or uppercase code, or at the end of the text, is
     * kept as literal text.
     */
    private List<ColoredTextFragment> parseColoredText(String message) {
        List<ColoredTextFragment> fragments = new ArrayList<>();
        StringBuilder currentText = new StringBuilder();
        int currentColor = 0xFFFFFF; // Белый цвет по умолчанию

        for (int i = 0; i < message.length(); i++) {
            char c = message.charAt(i);
            if (c == '&' && i + 1 < message.length()) {
                char colorCode = message.charAt(i + 1);
                Integer newColor = getColorFromCode(colorCode);
                if (newColor != null) {
                    // Если накоплен текст, добавляем его как отдельный фрагмент
                    if (currentText.length() > 0) {
                        // Text gathered before a code becomes its own fragment, so two codes in a
                        // row create no empty fragment.
                        fragments.add(new ColoredTextFragment(currentText.toString(), currentColor));
                        currentText.setLength(0);
                    }
                    currentColor = newColor;
                    i++; // Пропускаем код цвета
                } else {
                    currentText.append(c);
                }
            } else {
                currentText.append(c);
            }
        }
        if (currentText.length() > 0) {
            fragments.add(new ColoredTextFragment(currentText.toString(), currentColor));
        }

        return fragments;
    }

    /**
     * The box is centered horizontally, with its bottom edge 70 px above the bottom of the screen.
     * Text wraps at 280 px, and each line is centered on its own using its trimmed text width.
     */
    private void renderCustomMessage(GuiGraphics guiGraphics, String message, float backgroundFadeFactor, float textFadeFactor) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91062_ == null || message.isEmpty()) return;

        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();

        int x = screenWidth / 2;
        int y = screenHeight - 70;
        int padding = 5;

        List<FormattedLine> lines = splitMessageIntoFormattedLines(message, 280);
        int boxWidth = 0;
        // Each line takes f_92710_ + padding, plus one extra padding at the top; 2 lines take 2 *
        // (f_92710_ + 5) + 5.
        int boxHeight = lines.size() * (mc.f_91062_.f_92710_ + padding) + padding;

        for (FormattedLine line : lines) {
            boxWidth = Math.max(boxWidth, mc.f_91062_.m_92895_(line.text));
        }
        boxWidth += 2 * padding;

        int boxX = x - boxWidth / 2;
        int boxY = y - boxHeight;

        // Only the alpha is scaled: 0x20 is 32, so a fade of 0.5 gives 16.
        int backgroundColor = applyFadeToColor(0x20000000, backgroundFadeFactor);
        drawTransparentRectangle(guiGraphics, boxX, boxY, boxX + boxWidth, boxY + boxHeight, backgroundColor);

        int currentY = boxY + padding;
        for (FormattedLine line : lines) {
            int currentX = x - mc.f_91062_.m_92895_(line.text) / 2;
            for (ColoredTextFragment fragment : line.fragments) {
                int textColor = applyFadeToColor(fragment.color, textFadeFactor);
                guiGraphics.m_280056_(mc.f_91062_, fragment.text, currentX, currentY, textColor, false);
                currentX += mc.f_91062_.m_92895_(fragment.text);
            }
            currentY += mc.f_91062_.f_92710_ + padding;
        }
    }

    /**
     * Greedy word wrap by pixel width, measuring each word with a trailing space. A word that
     * overflows starts a new line; if it is wider than maxLength on its own, it still gets a line
     * to itself. Splitting on single spaces turns runs of spaces into empty words, each of which
     * adds one space. It needs the client font, so it works only where Minecraft.m_91087_() has
     * one.
     */
    private List<FormattedLine> splitMessageIntoFormattedLines(String message, int maxLength) {
        Minecraft mc = Minecraft.m_91087_();

        List<FormattedLine> result = new ArrayList<>();
        List<ColoredTextFragment> fragments = parseColoredText(message);

        StringBuilder currentLine = new StringBuilder();
        int currentLineWidth = 0;
        List<ColoredTextFragment> lineFragments = new ArrayList<>();

        for (ColoredTextFragment fragment : fragments) {
            String[] words = fragment.text.split(" ");
            for (String word : words) {
                int wordWidth = mc.f_91062_.m_92895_(word + " ");
                if (currentLineWidth + wordWidth > maxLength) {
                    if (currentLine.length() > 0) {
                        // A copy is stored because lineFragments is cleared and reused for the
                        // next line; the final line below keeps the list itself, since nothing
                        // reuses it afterwards.
                        result.add(new FormattedLine(currentLine.toString().trim(), new ArrayList<>(lineFragments)));
                    }
                    currentLine.setLength(0);
                    lineFragments.clear();
                    currentLineWidth = 0;
                }
                currentLine.append(word).append(" ");
                lineFragments.add(new ColoredTextFragment(word + " ", fragment.color));
                currentLineWidth += wordWidth;
            }
        }
        if (currentLine.length() > 0) {
            result.add(new FormattedLine(currentLine.toString().trim(), lineFragments));
        }

        return result;
    }

    /**
     * text, trimmed and without colour codes, is used for measuring width; fragments, each a word
     * with its trailing space, are used for drawing.
     */
    private static class FormattedLine {
        public final String text;
        public final List<ColoredTextFragment> fragments;

        public FormattedLine(String text, List<ColoredTextFragment> fragments) {
            this.text = text;
            this.fragments = fragments;
        }
    }

    /**
     * null marks an unknown code, which makes parseColoredText keep the '&' as text; only
     * lowercase letters are matched.
     */
    private Integer getColorFromCode(char colorCode) {
        return switch (colorCode) {
            case '0' -> 0x000000;
            case '1' -> 0x0000AA;
            case '2' -> 0x00AA00;
            case '3' -> 0x00AAAA;
            case '4' -> 0xAA0000;
            case '5' -> 0xAA00AA;
            case '6' -> 0xFFAA00;
            case '7' -> 0xAAAAAA;
            case '8' -> 0x555555;
            case '9' -> 0x5555FF;
            case 'a' -> 0x55FF55;
            case 'b' -> 0x55FFFF;
            case 'c' -> 0xFF5555;
            case 'd' -> 0xFF55FF;
            case 'e' -> 0xFFFF55;
            case 'f' -> 0xFFFFFF;
            case 'k' -> 0x9ACD32;
            default -> null;
        };
    }

    /**
     * Scales only the alpha byte, clamped to 0..255, and leaves RGB unchanged: 0x20000000 at 0.5
     * becomes 0x10000000.
     */
    private int applyFadeToColor(int color, float fadeFactor) {
        int alpha = (color >>> 24) & 0xFF;
        int red = (color >>> 16) & 0xFF;
        int green = (color >>> 8) & 0xFF;
        int blue = color & 0xFF;

        alpha = Math.min(255, Math.max(0, (int) (alpha * fadeFactor)));

        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    /**
     * Sets the shader colour's alpha from the fill colour while drawing the rectangle, then
     * restores opaque white and turns blending off, so later draws are not tinted.
     */
    private void drawTransparentRectangle(GuiGraphics guiGraphics, int x1, int y1, int x2, int y2, int color) {
        RenderSystem.enableBlend();
        int alphaColor = applyAlphaToColor(color);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, extractAlpha(alphaColor));
        guiGraphics.m_280509_(x1, y1, x2, y2, alphaColor);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
    }

    /**
     * Puts the same alpha and RGB bits back together, so the result equals the input: 0x30000000
     * stays 0x30000000.
     */
    private int applyAlphaToColor(int color) {
        return (color & 0xFFFFFF) | ((color >>> 24) << 24);
    }

    /**
     * An alpha byte of 0x30 gives 48/255, about 0.188.
     */
    private float extractAlpha(int color) {
        return ((color >>> 24) & 0xFF) / 255.0F;
    }

    private String decodeUnicode(String rawMessage) {
        StringBuilder decodedMessage = new StringBuilder();
        for (int i = 0; i < rawMessage.length(); i++) {
            char c = rawMessage.charAt(i);

            if (c == '\\' && i + 1 < rawMessage.length() && rawMessage.charAt(i + 1) == 'u' && i + 5 < rawMessage.length()) {
                String hex = rawMessage.substring(i + 2, i + 6);
                try {
                    c = (char) Integer.parseInt(hex, 16);
                    // Adding 5 here plus the loop's own increment skips all six characters of the
                    // escape.
                    i += 5;
                } catch (NumberFormatException e) {
                }
            }

            decodedMessage.append(c);
        }
        return decodedMessage.toString();
    }

}
