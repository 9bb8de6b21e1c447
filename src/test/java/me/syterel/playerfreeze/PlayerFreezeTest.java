/*
 * Drives the plug-in end to end through StandInServer and asserts on the exact text it prints.
 * Each test starts a server over an empty temporary plugins folder, where Steve may freeze and
 * reload, Mod may only freeze, and Alex may do neither. run clears the captured output first, so
 * each call returns only what its own lines printed. Tests that edit the YAML files then call
 * start again or send /freeze reload before checking the change.
 */
package me.syterel.playerfreeze;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class PlayerFreezeTest {
    /**
     * Message prefix from the default Prefix.yml, with its colour codes already turned into
     * section signs.
     */
    private static final String PREFIX = "§6EasyPlayerFreeze §8>> §f";
    private static final String PANE = " BLACK_STAINED_GLASS_PANE \"\";";

    @TempDir
    Path plugins;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;

    @BeforeEach
    void start() throws Exception {
        // A second call to start builds a new server over the same folder and its files.
        server = new StandInServer(plugins.toFile(), new PrintStream(out, true, UTF_8));
        run("join Steve easyplayerfreeze.freeze easyplayerfreeze.reload", "join Alex", "join Mod easyplayerfreeze.freeze");
    }

    private String run(String... lines) {
        out.reset();
        for (String line : lines) server.line(line);
        return out.toString(UTF_8);
    }

    private void edit(String file, String from, String to) throws IOException {
        Path path = plugins.resolve("PlayerFreeze/" + file);
        Files.writeString(path, Files.readString(path).replace(from, to));
    }

    private String freezeAlexSilently() {
        // Slot 12 confirms, then slot 14 of the Announce menu freezes without a broadcast.
        return run("Steve /freeze Alex griefing", "Steve click 12", "Steve click 14");
    }

    @Test
    void enableWritesDefaultsThatSurviveRestart() throws Exception {
        assertEquals(6, Files.readAllLines(plugins.resolve("PlayerFreeze/Config.yml")).size());
        edit("Prefix.yml", "EasyPlayerFreeze", "Frost");
        // The new server reads the edited Prefix.yml instead of writing defaults over it.
        start();
        assertEquals("[Steve] message: §6Frost §8>> §fNo such player exists!\n", run("Steve /freeze Nobody x"));
    }

    @Test
    void freezeOpensConfirmMenu() {
        // Chest.toString joins equal neighbouring slots into ranges, so panes fill every slot but
        // 12 (confirm) and 14 (cancel).
        assertEquals("[Steve] opened \"§bConfirm Freeze\", 27 slots: 0-11" + PANE + " 12 LIME_WOOL \"§aConfirm Freeze\"; 13" + PANE
                + " 14 RED_WOOL \"§cCancel Freeze\"; 15-26" + PANE + "\n", run("Steve /freeze Alex griefing spawn"));
    }

    @Test
    void confirmMenuLeadsOnOrCancels() {
        run("Steve /freeze Alex griefing spawn");
        assertEquals("[Steve] click cancelled\n", run("Steve click 3"));
        assertTrue(run("Steve click 12").contains("[Steve] opened \"§bAnnounce\", 27 slots:"));
        run("Steve /freeze Alex griefing spawn");
        assertEquals("[Steve] closed \"§bConfirm Freeze\"\n[Steve] click cancelled\n[Alex] move allowed\n",
                run("Steve click 14", "Alex move"));
    }

    @Test
    void announceMenuFreezesWithOrWithoutBroadcast() {
        String shown = freezeAlexSilently();
        assertTrue(shown.contains("[Alex] title: §nYou Have Been Frozen! / By Steve\n"));
        assertFalse(shown.contains("message:"));

        shown = run("Steve /freeze Alex", "Steve /freeze Alex griefing spawn", "Mod /freeze Alex x", "Steve click 12", "Steve click 12");
        // The reason arrives with a space on each side, so "For %s" shows two spaces after For.
        assertTrue(shown.contains("[Mod] message: §b------------------\n[Mod] message: §8>> §f§lAlex Has Been Frozen\n"
                + "[Mod] message: §8>> §f§lFrozen By Steve\n[Mod] message: §8>> §f§lFor  griefing spawn \n"));
        // Three copies, one for each joined player (Steve, Alex and Mod); split leaves a piece
        // after every match because more broadcast lines follow it, so pieces minus one is the
        // count.
        assertEquals(3, shown.split("Has Been Frozen\n").length - 1);
    }

    @Test
    void frozenPlayerIsHeldOthersMove() {
        freezeAlexSilently();
        // join Alex builds a new player object with the same name-based UUID, and Alex is still
        // held.
        assertEquals("[Alex] move cancelled\n[Steve] move allowed\n[Alex] joined\n[Alex] move cancelled\n",
                run("Alex move", "Steve move", "join Alex", "Alex move"));
    }

    @Test
    void freezeOnFrozenPlayerUnfreezesWithOrWithoutReason() {
        freezeAlexSilently();
        // /freeze with no reason on a frozen player unfreezes at once, with no menu opened.
        assertEquals("[Alex] title: §nYou Have Been Unfrozen / By Steve\n[Steve] message: " + PREFIX + "Alex Has Been Unfrozen\n"
                + "[Alex] move allowed\n", run("Steve /freeze Alex", "Alex move"));
        freezeAlexSilently();
        assertTrue(run("Steve /freeze Alex again", "Alex move").endsWith("[Alex] move allowed\n"));
    }

    @Test
    void reloadRereadsTheFilesOnlyWithPermission() throws Exception {
        edit("Config.yml", "For %s", "&eBecause %s");
        edit("Prefix.yml", "EasyPlayerFreeze", "Frost");
        edit("GuiConfig.yml", "§aConfirm Freeze\n      material: LIME_WOOL", "Sure\n      material: ORANGE_WOOL");
        // Mod lacks the reload permission, and the refusal still shows the old prefix, so nothing
        // has been reread yet.
        assertEquals("[Mod] message: " + PREFIX + "You do not have permission!\n", run("Mod /freeze reload"));
        assertEquals("[Steve] message: " + PREFIX + "Successfully reloaded config!\n", run("Steve /freeze reload"));
        assertTrue(run("Steve /freeze Alex griefing").contains(" 12 ORANGE_WOOL \"Sure\";"));
        // &e from Config.yml reaches chat as §e, so colour codes in that file are translated.
        assertTrue(run("Steve click 12", "Steve click 12").contains("[Mod] message: §8>> §f§l§eBecause  griefing \n"));
        assertEquals("[Steve] message: §6Frost §8>> §fNo such player exists!\n", run("Steve /freeze Nobody x"));
    }

    @Test
    void refusalsLeaveEveryoneFree() {
        assertEquals("[Steve] message: " + PREFIX + "No such player exists!\n", run("Steve /freeze Nobody x"));
        // Neither a reasonless /freeze on an unfrozen player nor one from Alex, who lacks
        // permission, freezes anyone.
        assertEquals("[Alex] move allowed\n[Steve] move allowed\n",
                run("Steve /freeze Alex", "Alex /freeze Steve x", "Alex move", "Steve move"));
    }
}
