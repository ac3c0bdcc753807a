/*
 * Prints spleef statistics to a CommandSender in reply to chat commands. Each method hands its
 * work to a plugin task runner, and inside the task it queries the stats manager or achievement
 * manager and sends localized lines built with the message handler. Page and size arguments are
 * parsed leniently, falling back to defaults on bad input. The top list scores each player by
 * knockout wins plus achievement values and ranks them with ValueComparer.
 */
package de.bellarel.bcspleef.stats;

import de.bellarel.bccore.achievement.BCAchievement;
import de.bellarel.bccore.achievement.BCAchievementEntry;
import de.bellarel.bcspleef.BCSpleefPlugin;
import de.bellarel.bcspleef.SpleefMessage;
import de.bellarel.bcspleef.game.Game;
import de.bellarel.bcspleef.game.Knockout;
import de.bellarel.bcspleef.game.RunningGame;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class StatsDisplayTools
{
	public static void showPlayerStats(final BCSpleefPlugin plugin, final CommandSender cs, final String of)
	{
		plugin.runStatsTask(new Runnable()
		{
			@Override
			public void run()
			{
				// Looks up the player by the given name, whether or not they are online.
				OfflinePlayer p = plugin.getServer().getOfflinePlayer(of);

				SpleefPlayerData data = plugin.getStatsManager().getPlayerData(p);
				// Null covers both a player without played games and a storage error in the YAML
				// manager.
				if(data == null)
				{
					plugin.getMessageHandler().sendInfoMsg(SpleefMessage.PLAYER_NO_STATS, cs);
				}
				else
				{
					cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getPrefix() + ChatColor.AQUA + " --- " + plugin.getMessageHandler().getTextValue(SpleefMessage.PLAYERSTATS_OF, of) + " ---");
					cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.KNOCKOUTS) + ": " + ChatColor.WHITE + data.getKnockouts());
					cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.PLAYED_GAMES) + ": " + ChatColor.WHITE + data.getPlayedGames());
					// SpleefStatsYamlManager returns data only when played games is at least 1, so
					// this floating-point division has a non-zero divisor; 7 knockouts in 4 games
					// shows 1.75.
					cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.KNOCKOUTS_PER_GAME) + ": " + ChatColor.WHITE + ((double) data.getKnockouts() / data.getPlayedGames()));
					cs.sendMessage("");
					// The achievement line is shown only when an achievement manager is present.
					if(plugin.getAchievementManager()!=null)
					{
						// Counts distinct achievements earned, the size of the count map, not how
						// many times they were earned.
						int gotAchievements = plugin.getAchievementManager().getAchievementCounts(p).size();
						int maxAchievements = plugin.getAchievementManager().getKnownAchievements().length;
						cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.ACHIEVEMENTS) + ": " + ChatColor.WHITE + gotAchievements + " / " + maxAchievements);
						cs.sendMessage("");

					}
					cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.WINS) + ": " + ChatColor.WHITE + data.getWins());
					cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.SECOND_PLACES) + ": " + ChatColor.WHITE + data.getSecondPlaces());
					cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.THIRD_PLACES) + ": " + ChatColor.WHITE + data.getThirdPlaces());
				}
			}
		});
	}

    public static void showAchievements(final BCSpleefPlugin plugin, final CommandSender cs, final String of)
    {
        plugin.runAchievementTask(new Runnable()
        {
            @Override
            public void run()
            {
                // Maps each earned achievement to how often the player earned it; achievements
                // missing from the map are unearned.
                Map<BCAchievement,Integer> achievements = plugin.getAchievementManager().getAchievementCounts(plugin.getServer().getOfflinePlayer(of));

                cs.sendMessage(ChatColor.GOLD+"[Spleef] "+ChatColor.AQUA+"--- "+ plugin.getMessageHandler().getTextValue(SpleefMessage.ACHIEVEMENTS)+" ---");
                for(BCAchievement achievement : plugin.getAchievementManager().getKnownAchievements())
                {
                    // Earned achievements print green and unearned ones red; a count of 3 appends
                    // " (x3)", and a count of 1 appends nothing.
                    cs.sendMessage(
                            (achievements.containsKey(achievement) ? ChatColor.GREEN : ChatColor.RED)
                            +plugin.getMessageHandler().getTextValue(achievement.getTitle())+": "+ plugin.getMessageHandler().getTextValue(achievement.getMessage())
                            +(achievements.containsKey(achievement) && achievements.get(achievement)>1 ? " (x"+achievements.get(achievement)+")" : ""));

                }
            }
        });
    }


	public static void showTopPlayers(final BCSpleefPlugin plugin, final CommandSender cs, final String[] args)
	{
		plugin.runStatsTask(new Runnable()
		{
			@Override
			public void run()
			{
				Map<OfflinePlayer, Integer> unsorted = plugin.getStatsManager().getPlayerKnockoutCounts();
                if(plugin.getAchievementManager()!=null)
                {
                    // Adds the value of every achievement entry's type to the player's knockout
                    // count; 4 knockouts and two entries worth 10 each give 24 points. Only
                    // players already in the knockout map are scored, and replacing a value for an
                    // existing key does not change the key set being iterated.
                    for (OfflinePlayer p : unsorted.keySet())
                    {
                        for (BCAchievementEntry e : plugin.getAchievementManager().getAchievements(p))
                        {
                            unsorted.put(p, e.getType().getValue() + unsorted.get(p));
                        }
                    }
                }
				// ValueComparer reads scores from unsorted, and putAll copies from that same map,
				// so every key compared has a value.
				TreeMap<OfflinePlayer, Integer> sortedMap = new TreeMap<>(new ValueComparer(unsorted));
				sortedMap.putAll(unsorted);

				int page = 1;
				int showCount = 5;
				// The first argument sets how many rows to show and the second the page;
				// unparsable values keep the defaults 5 and 1, and values below 1 become 1.
				if(args.length == 1 || args.length == 2)
				{
					try
					{
						showCount = Integer.parseInt(args[0]);
						if(showCount < 1)
						{
							showCount = 1;
						}
					}
					catch(Exception ex)
					{

					}
				}
				if(args.length == 2)
				{
					try
					{
						page = Integer.parseInt(args[1]);
						if(page < 1)
						{
							page = 1;
						}
					}
					catch(Exception ex)
					{

					}
				}

				// A page never lists more than 15 rows, whatever size was asked for.
				int rows = showCount > 15 ? 15 : showCount;
				//Show anything?
				if((page - 1) * rows >= sortedMap.size())
				{
					// For example, 12 players with 5 rows per page on page 4 gives a start index
					// of 15, which is past the end, so nothing is listed.
					plugin.getMessageHandler().sendInfoMsg(SpleefMessage.NOTHING_FOUND, cs);
				}
				else
				{
					cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getPrefix() + ChatColor.AQUA + " --- " + plugin.getMessageHandler().getTextValue(SpleefMessage.TOP_PLAYERS_PAGE, showCount + "", page + "") + " ---");

					// Both lists come from the same sorted map, so index i pairs each player with
					// their own score.
					ArrayList<OfflinePlayer> keys = new ArrayList<>();
					keys.addAll(sortedMap.keySet());
					ArrayList<Integer> values = new ArrayList<>();
					values.addAll(sortedMap.values());

					// A page holds min(showCount, 15) rows. For example, showCount 5 on page 2 lists
					// ranks 6 to 10.
					for(int i = (page - 1) * rows; i < page * rows && i < sortedMap.keySet().size(); i++)
					{
						// Ranks are 1-based, so index 0 is shown as rank 1.
						cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.RANK) + " " + (i + 1) + ": " + ChatColor.WHITE + keys.get(i).getName() + " (" + values.get(i) + " "+plugin.getMessageHandler().getTextValue(SpleefMessage.POINTS)+")");
					}
				}
			}
		});
	}

	// Orders keys by their map value, highest first; never returns 0, so players with equal values are all kept
	private static class ValueComparer implements Comparator<OfflinePlayer>
	{
		private Map<OfflinePlayer, Integer> data = null;

		public ValueComparer(Map<OfflinePlayer, Integer> data)
		{
			this.data = data;
		}

		@Override
		public int compare(OfflinePlayer o1, OfflinePlayer o2)
		{
			// Every compared key must have a value in data, because unboxing a missing value
			// throws NullPointerException.
			int e1 = data.get(o1);
			int e2 = data.get(o2);
			// A lower first value returns 1 and puts the higher value first; scores of 10 and 7
			// compare as -1, so 10 ranks above 7.
			if(e1 < e2)
			{
				return 1;
			}
			return -1;
		}
	}

	public static void showGameHistory(final BCSpleefPlugin plugin, final CommandSender cs, final String[] args)
	{
		plugin.runStatsTask(new Runnable()
		{
			@Override
			public void run()
			{
				// A missing first argument or a non-number falls back to page 1.
				int page;
				try
				{
					page = Integer.parseInt(args[0]);
				}
				catch(Exception ex)
				{
					page = 1;
				}
				if(page < 1)
				{
					page = 1;
				}
				// Pages are 15 games each, so page 3 skips the first 30 games returned.
				int skip = (page - 1) * 15;
				List<Game> history = plugin.getStatsManager().getGame(15, skip);

				// An empty result covers a page past the end, no stored games and a storage error.
				if(!history.isEmpty())
				{
					cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getPrefix() + ChatColor.AQUA + " --- "+plugin.getMessageHandler().getTextValue(SpleefMessage.GAMEHISTORY, page + "")+" --- ");
					for(Game game : history)
					{
						cs.sendMessage(
							ChatColor.GOLD + "" + game.getId() + ": " + ChatColor.WHITE +
							plugin.getMessageHandler().getTextValue(SpleefMessage.ARENA) + " " + game.getArenaId() + ", " +
							game.getPlayerCount() + " "+plugin.getMessageHandler().getTextValue(SpleefMessage.PLAYERS)+", " +
							plugin.getMessageHandler().getTextValue(RunningGame.getGamemodeName(game.getMode())));
					}

				}
				else
				{
					plugin.getMessageHandler().sendInfoMsg(SpleefMessage.NOTHING_FOUND, cs);
				}
			}
		});
	}

	public static void getGameInfo(final BCSpleefPlugin plugin, final CommandSender cs, final String gameId)
	{
		plugin.runStatsTask(new Runnable()
		{
			@Override
			public void run()
			{
				// An id that is not a number is passed on as -1.
				int id = -1;
				try
				{
					id = Integer.parseInt(gameId);
				}
				catch(NumberFormatException e)
				{

				}
				Game game = plugin.getStatsManager().getOneGame(id);
				if(game != null)
				{
					// The header echoes the id exactly as typed, not the parsed number.
					cs.sendMessage(ChatColor.GOLD + "[Spleef] " + ChatColor.AQUA + " --- "+ plugin.getMessageHandler().getTextValue(SpleefMessage.GAME)+":  #" + gameId + " ---");
					cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.ARENA) + ": " + ChatColor.WHITE + game.getArenaId());
					cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.GAMEMODE) + ": " + ChatColor.WHITE + plugin.getMessageHandler().getTextValue(RunningGame.getGamemodeName(game.getMode())));
					// The starting player and each place may be null and are then shown as "-".
					cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.STARTED_BY) + ": " + ChatColor.WHITE + ((game.getStartPlayer() != null) ? game.getStartPlayer().getName() : "-"));
					cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.PLAYERCOUNT) + ": " + ChatColor.WHITE + game.getPlayerCount());
					cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.FIRST_PLACE) + ": " + ChatColor.WHITE + ((game.getPlace1() != null) ? game.getPlace1().getName() : "-"));
					cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.SECOND_PLACE) + ": " + ChatColor.WHITE + ((game.getPlace2() != null) ? game.getPlace2().getName() : "-"));
					cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.THIRD_PLACE) + ": " + ChatColor.WHITE + ((game.getPlace3() != null) ? game.getPlace3().getName() : "-"));
					cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.STOP_REASON) + ": " + ChatColor.WHITE + game.getStopReason());
				}
				else
				{
					plugin.getMessageHandler().sendErrorMsg(SpleefMessage.GAME_NOT_FOUND, cs);
				}
			}
		});
	}

	public static void showKnockoutHistory(final BCSpleefPlugin plugin, final CommandSender cs, final String[] args)
	{
		plugin.runStatsTask(new Runnable()
		{
			@Override
			public void run()
			{
				// Uses the same paging as the game history: page 1 on bad input, 15 knockouts per
				// page.
				int page;
				try
				{
					page = Integer.parseInt(args[0]);
				}
				catch(Exception ex)
				{
					page = 1;
				}
				if(page < 1)
				{
					page = 1;
				}
				int skip = (page - 1) * 15;
				List<Knockout> history = plugin.getStatsManager().getKnockouts(15, skip);
				if(!history.isEmpty())
				{
					cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getPrefix() + ChatColor.AQUA + " --- "+plugin.getMessageHandler().getTextValue(SpleefMessage.KNOCKOUTHISTORY, page + "")+" --- ");
					for(Knockout k : history)
					{
						// Each line reads as the game number, then the loser "by" the winner, with
						// "-" for a missing player.
						cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.GAME)+" #"+k.getGameId() + ": " + ChatColor.WHITE + ((k.getLoser() != null) ? k.getLoser().getName() : "-") + " "+plugin.getMessageHandler().getTextValue(SpleefMessage.BY)+" " + ((k.getWinner() != null) ? k.getWinner().getName() : "-"));
					}
				}
				else
				{
					plugin.getMessageHandler().sendInfoMsg(SpleefMessage.NOTHING_FOUND, cs);
				}
			}
		});
	}
}
