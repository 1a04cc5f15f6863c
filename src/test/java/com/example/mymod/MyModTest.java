/*
 * Runs the mod in Main's line-driven harness and checks the captured standard output: each test
 * boots the two players, sends command, key, frame and wait lines through run, and matches the
 * printed fill, text and blit lines. Expected positions follow from the stub window of 480x270 and
 * the stub font of 6 pixels per character.
 */
package com.example.mymod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Мод в заглушке хоста: Steve — локальный игрок, Alex — игрок без клиента в этом процессе
class MyModTest {
    private static final Path CONFIG = Path.of("config", "pm-common.toml");
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final PrintStream console = System.out;

    @BeforeEach
    void start() throws Exception {
        // UTF-8 keeps the Russian feedback intact, and autoflush puts each println in the buffer
        // before run reads it.
        System.setOut(new PrintStream(output, true, StandardCharsets.UTF_8));
        MyMod.setShowMessage(false); // сообщение прошлого теста не показываем
        Main.start(MyMod.class, "Steve", "Alex");
    }

    @AfterEach
    void stop() throws Exception {
        System.setOut(console);
        // Removes the file written by logSwitchOffLogsNothingAndNOpensNothing so later starts find
        // no config; in other tests there is nothing to delete.
        Files.deleteIfExists(CONFIG);
    }

    private String run(String... lines) throws Exception {
        output.reset();
        for (String line : lines) {
            Main.run(line);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    // Y последней строки text с этим текстом
    private static int lastY(String frames, String text) {
        // The text goes into the pattern as is; for a line text "two " at X,110 the group gives
        // 110, each later match overwrites it, and no match leaves -1.
        Matcher matcher = Pattern.compile("text \"" + text + "\" at \\d+,(\\d+)").matcher(frames);
        int y = -1;
        while (matcher.find()) {
            y = Integer.parseInt(matcher.group(1));
        }
        return y;
    }

    @Test
    void showMessageReachesEachTargetAndIsLogged() throws Exception {
        String sent = run("/showmessage @a \"Hi\" 5 true");
        assertTrue(sent.contains("Message sent to 2 players and logged.\n"));
        assertTrue(sent.matches("(?s).*to Alex: [^\n]*Hi\n.*"));
        // 234 is (480 - 12) / 2, the two letters of "Hi" at 6 pixels each centred on the 480-wide
        // window, so the trailing space of the drawn text is not part of the centring.
        assertTrue(run("frame").contains("text \"Hi \" at 234,186 color 00FFFFFF\n"));
        assertTrue(run("key 78", "frame").contains("text \"Hi \" at 234,70 color 00FFFFFF shadow\n"));
    }

    @Test
    void durationOutsideOneToSixtyIsRefused() throws Exception {
        // 0 and 61 fail the 1 to 60 range of the duration argument, so neither command sends,
        // nothing is drawn and key 78 then finds the log empty.
        String out = run("/showmessage @s \"x\" 0 true", "/showmessage @s \"x\" 61 true", "frame", "key 78");
        assertTrue(out.contains("Integer must not be less than 1, found 0"));
        assertTrue(out.contains("Integer must not be more than 60, found 61"));
        assertFalse(out.contains("Message sent") || out.contains("text "));
        assertTrue(out.contains("[action bar] Message log is empty!"));
    }

    @Test
    void unicodeEscapesInTheMessageAreDecoded() throws Exception {
        // The command line holds two backslashes before u0041; the quoted-string reader keeps one,
        // so the mod gets a backslash, u0041 and b, and the frame must show them decoded to "Ab ".
        assertTrue(run("/showmessage @s \"\\\\u0041b\" 5 false", "frame").contains("text \"Ab \""));
    }

    @Test
    void clearMessagesEmptiesTheLog() throws Exception {
        run("/showmessage @s \"x\" 5 true");
        String out = run("/clearmessages", "key 78");
        assertTrue(out.contains("All messages successfully cleared!"));
        assertTrue(out.contains("[action bar] Message log is empty!"));
        assertTrue(out.contains("to Alex: .....\n")); // пустой журнал и другим клиентам
    }

    @Test
    void playerLoggingInReceivesTheLog() throws Exception {
        run("/showmessage @s \"first\" 5 true", "/showmessage @s \"second\" 5 true");
        assertTrue(run("join Bob").matches("(?s).*to Bob: [^\n]*first[^\n]*second\n.*"));
    }

    @Test
    void keyNOpensAndClosesTheLogWindow() throws Exception {
        assertEquals("[action bar] Message log is empty!\n", run("key 78", "frame"));
        run("/showmessage @s \"one\" 1 true");
        String open = run("key 78", "frame");
        // The background covers the whole 480x270 window, and "one " at 231 is (480 - 18) / 2 for
        // three letters.
        assertTrue(open.contains("blit mymod:textures/gui/window_background.png at 0,0 size 480x270\n"));
        assertTrue(open.contains("text \"one \" at 231,70 color 00FFFFFF shadow\n"));
        assertFalse(run("key 78", "frame").contains("blit"));
        run("key 78");
        // click grabs the mouse again, and the frame after it draws no window, so regrabbing the
        // mouse closes the reopened log.
        assertFalse(run("click", "frame").contains("blit"));
    }

    @Test
    void hudMessageKeepsColoursFadesAndEnds() throws Exception {
        run("/showmessage @s \"Hello &cworld\" 3 false");
        String first = run("frame");
        // 11 characters make 66 pixels, so x 207 is (480 - 66) / 2. The box from 202 to 278 and
        // from 181 to 200 adds 5 around the text and around its 9-pixel line at 186. The shader
        // colour is set back to opaque white before the text is drawn.
        assertTrue(first.contains("fill 202,181 to 278,200 color 20000000\nshader colour 1.0 1.0 1.0 1.0\n"));
        assertTrue(first.contains("text \"Hello \" at 207,186 color 00FFFFFF\n"));
        assertTrue(first.contains("text \"world \" at 243,186 color 00FF5555\n"));
        String fading = run("wait 1500", "frame");
        // After 1.5 of its 3 seconds the box alpha is below the starting hex 20 but still above
        // 00.
        assertTrue(fading.matches("(?s).*fill 202,181 to 278,200 color (0[1-9A-F]|1[0-9A-F])000000\n.*"));
        assertTrue(fading.contains("text \"world \""));
        assertEquals("", run("wait 1600", "frame"));
    }

    @Test
    void logSwitchOffLogsNothingAndNOpensNothing() throws Exception {
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, "enableMessageLog = false\n");
        // Starts again so the mod loads with the file in place; the start before this test ran
        // when no file existed.
        Main.start(MyMod.class, "Steve", "Alex");
        String out = run("/showmessage @s \"x\" 5 true", "key 78", "frame");
        assertFalse(out.contains("to Alex"));
        assertFalse(out.contains("[action bar]") || out.contains("blit"));
    }

    @Test
    void russianClientGetsRussianFeedback() throws Exception {
        String out = run("lang ru_ru", "/showmessage @s \"x\" 5 false", "key 78", "/clearmessages");
        assertTrue(out.contains("Сообщение отправлено 1 игрокам и не записано в лог.\n"));
        assertTrue(out.contains("[action bar] Журнал сообщений пуст!\n"));
        assertTrue(out.contains("Все сообщения успешно очищены!\n"));
        assertTrue(run("as Alex /clearmessages").contains("All messages successfully cleared!\n"));
    }

    @Test
    void pageKeysAndWheelScrollTheOpenWindow() throws Exception {
        run("/showmessage @s \"one\" 1 true", "/showmessage @s \"two\" 1 true", "/showmessage @s \"three\" 1 true");
        assertEquals("", run("key 267")); // окно закрыто: не прокручиваем
        int top = lastY(run("key 78", "frame"), "two ");
        assertEquals(110, top);
        // With the window open, key 267 moves "two " above 110 within three frames.
        assertTrue(lastY(run("key 267", "frame", "frame", "frame"), "two ") < top);
        run("key 266");
        assertEquals(top, lastY(run(Collections.nCopies(20, "frame").toArray(String[]::new)), "two "));
        assertTrue(lastY(run("scroll -1", "frame", "frame", "frame"), "two ") < top);
    }
}
