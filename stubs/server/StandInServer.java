// Stand-in for the server: loads the plug-in, ticks every 50 ms and reads the console.
package server;

import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    private static int tasks;

    public static JavaPlugin load() throws Exception {
        Map<String, Object> description = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
        ScheduledExecutorService ticks = Executors.newScheduledThreadPool(2);
        Bukkit.setServer(() -> (plugin, task, delay, period) -> {
            // Ignores the plugin argument, whereas Bukkit rejects a null or disabled plugin.
            ticks.scheduleAtFixedRate(task, delay * 50, period * 50, TimeUnit.MILLISECONDS);
            return ++tasks;
        });
        return (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
    }

    public static void main(String[] args) throws Exception {
        JavaPlugin plugin = load();
        plugin.onEnable();
        Scanner console = new Scanner(System.in);
        String line;
        while (console.hasNextLine() && !(line = console.nextLine().trim()).equals("stop")) {
            String[] words = line.split(" +");
            // A false result is dropped; Bukkit would send the command's usage text.
            plugin.onCommand(System.out::println, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
        }
        plugin.onDisable();
        System.exit(0);
    }
}
