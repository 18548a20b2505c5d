package com.belnodor.sekjun9878.ServerPerformanceMonitor;

import static org.junit.Assert.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.command.Command;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Test;

import server.StandInServer;
import server.StatsHandler;

public class MainTest {
    private final long maxMem = Runtime.getRuntime().maxMemory() / (1024 * 1024);
    private final List<String> lines = new CopyOnWriteArrayList<>();

    @Test
    public void memstatSendsTheFiguresAndOtherCommandsAreUnhandled() throws Exception {
        JavaPlugin plugin = StandInServer.load();
        assertTrue(plugin.onCommand(lines::add, new Command("MemStat"), "memstat", new String[0]));
        assertEquals("\u00a7cServer Memory Status", lines.get(0));
        assertEquals("Maximum Memory: " + maxMem, lines.get(2));
        // Free, Used and Total must follow in that order after the maximum line, each a whole
        // number.
        assertTrue(String.join("|", lines).matches(".*\\|Free Memory: \\d+\\|.*\\|Used Memory: \\d+\\|Total Memory: \\d+"));
        assertFalse(plugin.onCommand(lines::add, new Command("stop"), "stop", new String[0]));
        assertEquals(5, lines.size());
    }

    @Test
    public void enableReportsToTheHandlerAndLogsItsReply() throws Exception {
        StatsHandler.main(new String[] {"8642"});
        // Each HTTP request the plug-in makes goes through a proxy on port 8642, so the local
        // handler answers it.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "8642");
        JavaPlugin plugin = StandInServer.load();
        // The filter only records messages; add returns true, so records still log.
        plugin.getLogger().setFilter(record -> lines.add(record.getMessage()));
        plugin.onEnable();
        // Reports run on a scheduled thread, so this waits up to ten seconds for eight logged
        // lines.
        for (int i = 0; i < 100 && lines.size() < 8; i++) {
            Thread.sleep(100);
        }
        assertEquals("[SPM] ServID=123456", lines.get(3));
        assertEquals("[SPM] MaxMem=" + maxMem, lines.get(4));
    }
}
