/*
 * Bukkit plugin that reports JVM memory figures, in whole megabytes, to a remote HTTP handler and
 * to players. On enable it schedules an async repeating task that packs the figures into a query
 * string, sends a GET request and logs each response line. The memstat command sends the same four
 * figures to whoever runs it, computed directly rather than reused from the task.
 */
package com.belnodor.sekjun9878.ServerPerformanceMonitor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    @Override
    public void onEnable() {
        getLogger().info("[SPM] ServerPerformanceMonitor Enabled!");
        getLogger().info("[SPM] Now accepting [all] requests from remote servers");
        // Report memory figures (in MB) to the remote handler after 60 ticks, then every 1200 ticks
        Bukkit.getServer().getScheduler().scheduleAsyncRepeatingTask(this, new Runnable()
        {
            public void run() {
                Runtime runtime = Runtime.getRuntime();
                // freeMemory() returns long; dividing by 1024*1024 is integer division, so the MB
                // value is already floored before it is widened to float for Math.round(float),
                // which returns an int, e.g. 1,572,864 bytes gives 1.
                int freemem = Math.round(runtime.freeMemory() / (1024 * 1024));
                int maxMem = Math.round(runtime.maxMemory() / (1024 * 1024));
                // Used memory is floored total minus floored free, so it can differ by one from
                // floored (total minus free): total 2.5 MB and free 1.6 MB give 2 minus 1 = 1,
                // although the real difference, 0.9 MB, floors to 0.
                int usedMem = Math.round(runtime.totalMemory() / (1024 * 1024)) - Math.round(runtime.freeMemory() / (1024 * 1024));
                int totalMem = Math.round(runtime.totalMemory() / (1024 * 1024)); 
                
                // The query string is joined by plain concatenation; every value is an int, so
                // nothing needs URL encoding.
                String URL = "http://spm-stats.example/SSPMRemote/SSPMRemoteServInfoHandler.php?ServID=123456" +
                    "&MaxMem=" + maxMem + "&" + "FreeMem=" + freemem + "&" + "UsedMem=" + usedMem + "&" + "TotalMem=" + totalMem;
                
                getLogger().info("[SPM] Now sending HandlerServ Server Stats.");
                
                // Try-with-resources closes the reader whether reading finishes or throws, and the
                // loop logs each response line.
                try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(URL).openStream()))) {
                    String str;
                    while ((str = in.readLine()) != null) {
                        getLogger().info("[SPM] " + str);
                    }
                } 
                catch (MalformedURLException e) {
                    // Exceptions are caught and printed, so run returns normally and the next
                    // scheduled run still happens.
                    e.printStackTrace();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, 60L, 1200L);
    }
    
    @Override
    public void onDisable() {
        getLogger().info("[SPM] ServerPerformanceMonitor Disabled!");
        getLogger().info("[SPM] Now ignoring [all] requests from remote servers");
    }

    @Override
	public boolean onCommand(CommandSender sender, Command cmd, String            commandLabel, String[] args) {
    	// Returns false for any other command, which makes Bukkit show that command's usage
    	// message.
    	if (cmd.getName().equalsIgnoreCase("memstat")) {
    		Runtime runtime = Runtime.getRuntime();
    		sender.sendMessage(ChatColor.RED + "Server Memory Status");
    		sender.sendMessage("Free Memory: " + runtime.freeMemory() / (1024 * 1024));
    		sender.sendMessage("Maximum Memory: " + runtime.maxMemory() / (1024 * 1024));
    		// Same floored subtraction as the async task, so both report the same used-memory
    		// figure.
    		sender.sendMessage("Used Memory: " + (runtime.totalMemory() / (1024 * 1024) - runtime.freeMemory() / (1024 * 1024)));
    		sender.sendMessage("Total Memory: " + runtime.totalMemory() / (1024 * 1024));
    		return true;
    		}
        
    	return false;
    }	
}
