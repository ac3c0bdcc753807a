/*
 * Answers player statistics commands by running SpleefQuery statements through the plugin's
 * database manager and sending colored lines to the command sender. Each public method first
 * checks that a manager exists and is connected, then queries, formats and sends. Any
 * BCDatabaseException or SQLException is logged and turned into a database error message. The top
 * list merges two result sets into one name-to-points map and orders it with ValueComparer, while
 * both history views page through rows 15 at a time.
 */
package de.bellarel.bcspleef.stats;

import de.bellarel.bccore.io.database.BCDatabaseException;
import de.bellarel.bcspleef.BCSpleef;
import de.bellarel.bcspleef.SpleefMessage;
import de.bellarel.bcspleef.database.SpleefQuery;
import de.bellarel.bcspleef.game.GameManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class StatsManager {

	public static void showPlayerStats(BCSpleef plugin, CommandSender cs, String of)
	{

		// Without a connected manager the sender gets an error and no query runs.
		if(plugin.getDbManager() == null || !plugin.getDbManager().isConnected())
		{
			plugin.getMessageHandler().sendErrorMsg(SpleefMessage.NOT_AVAILABLE_DATABASE_NEEDED, cs);
			return;
		}

		try
		{

			PreparedStatement ps;
			ResultSet rs;

			// ps and rs are reused for each of the five counts, all bound to the same name.
			ps = plugin.getDbManager().prepare(SpleefQuery.SELECT_PLAYER_GOT_KNOCKOUTS_COUNT);
			ps.setString(1, of);
			rs = ps.executeQuery();
			// COUNT(*) with no GROUP BY always returns one row, so first() lands on it before the
			// read.
			rs.first();

			int gotKnockouts = rs.getInt("anzahl");

			ps = plugin.getDbManager().prepare(SpleefQuery.SELECT_PLAYER_GIVEN_KNOCKOUTS_COUNT);
			ps.setString(1, of);
			rs = ps.executeQuery();
			rs.first();

			int knockouts = rs.getInt("anzahl");

			ps = plugin.getDbManager().prepare(SpleefQuery.SELECT_PLAYER_PLACE1_COUNT);
			ps.setString(1, of);
			rs = ps.executeQuery();
			rs.first();

			int place1 = rs.getInt("anzahl");

			ps = plugin.getDbManager().prepare(SpleefQuery.SELECT_PLAYER_PLACE2_COUNT);
			ps.setString(1, of);
			rs = ps.executeQuery();
			rs.first();

			int place2 = rs.getInt("anzahl");

			ps = plugin.getDbManager().prepare(SpleefQuery.SELECT_PLAYER_PLACE3_COUNT);
			ps.setString(1, of);
			rs = ps.executeQuery();
			rs.first();

			int place3 = rs.getInt("anzahl");

			// A name with no rows at all gets a single info message instead of a table of zeros.
			if (gotKnockouts == 0 && knockouts == 0 && place1 == 0 && place2 == 0 && place3 == 0)
			{
				plugin.getMessageHandler().sendInfoMsg(SpleefMessage.PLAYER_NO_STATS, cs);
			} else
			{
				
				cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getPrefix() + ChatColor.AQUA + " --- " + plugin.getMessageHandler().getTextValue(SpleefMessage.PLAYERSTATS_OF, of) + " ---");
				cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.KNOCKOUTS) + ": " + ChatColor.WHITE + knockouts);
				// Played games are knockouts received plus wins, since a player either drops out
				// or wins. For example, 3 knockouts received and 2 wins give 5 games.
				cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.PLAYED_GAMES) + ": " + ChatColor.WHITE + (gotKnockouts + place1));
				// The division is done in double: 4 knockouts over 5 games prints 0.8. With 0
				// games it prints Infinity when knockouts is positive, and NaN when knockouts is 0
				// but a second or third place exists.
				cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.KNOCKOUTS_PER_GAME) + ": " + ChatColor.WHITE + (double) knockouts / (gotKnockouts + place1));
				cs.sendMessage("");
				cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.WINS) + ": " + ChatColor.WHITE + place1);
				cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.SECOND_PLACES) + ": " + ChatColor.WHITE + place2);
				cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.THIRD_PLACES) + ": " + ChatColor.WHITE + place3);
			}

		} catch (BCDatabaseException | SQLException ex)
		{
			// Logs under GameManager's logger name, then tells the sender.
			Logger.getLogger(GameManager.class.getName()).log(Level.SEVERE, null, ex);
			plugin.getMessageHandler().sendErrorMsg(SpleefMessage.DATABASE_ERROR, cs);
		}


	}

	public static void showTopPlayers(BCSpleef plugin, CommandSender cs, String args[]) {


		if(plugin.getDbManager() == null || !plugin.getDbManager().isConnected())
		{
			plugin.getMessageHandler().sendErrorMsg(SpleefMessage.NOT_AVAILABLE_DATABASE_NEEDED, cs);
			return;
		}



		try
		{

			PreparedStatement ps;
			ResultSet rs;

			// Maps each name to points: knockouts given plus, for wins, count times the average
			// players in those games.
			HashMap<String, Integer> players = new HashMap<>();

			ps = plugin.getDbManager().prepare(SpleefQuery.SELECT_ALL_PLAYERS_KNOCKOUT_COUNT);
			rs = ps.executeQuery();

			while (rs.next())
			{
				// Skips the null group from knockout rows without a player2.
				if (rs.getString("player") == null)
				{
					continue;
				}

				players.put(rs.getString("player"), rs.getInt("count"));
			}

			ps = plugin.getDbManager().prepare(SpleefQuery.SELECT_ALL_PLAYERS_PLACE1_COUNT);
			rs = ps.executeQuery();

			while (rs.next())
			{
				if (rs.getString("player") == null)
				{
					continue;
				}

				if (players.containsKey(rs.getString("player")) && rs.getString("player") != null)
				{
					// Adds win points to existing knockout points. For example, 2 wins averaging
					// 3.5 players gives (int) 7.0 = 7, so 4 knockouts plus those wins make 11.
					players.put(rs.getString("player"), players.get(rs.getString("player")) + ((int) (rs.getInt("count") * rs.getDouble("avg"))));
				} else
				{
					players.put(rs.getString("player"), ((int) (rs.getInt("count") * rs.getDouble("avg"))));
				}
			}

			// Orders names by descending points. The comparator never returns 0, so tied names
			// both stay, but lookups in sortedMap cannot match; points are read from players
			// instead.
			TreeMap sortedMap = new TreeMap(new ValueComparer(players));
			sortedMap.putAll(players);

			int page = 1;
			int showCount = 5;

			// One argument sets showCount, two set showCount then page. A non-numeric value keeps
			// the default, and anything below 1 becomes 1.
			if (args.length == 1 || args.length == 2)
			{
				try
				{
					showCount = Integer.parseInt(args[0]);
					if (showCount < 1)
					{
						showCount = 1;
					}
				} catch (Exception e)
				{
				}
			}

			if (args.length == 2)
			{
				try
				{
					page = Integer.parseInt(args[1]);
					if (page < 1)
					{
						page = 1;
					}
				} catch (Exception e)
				{
				}
			}

			// Pages are always 15 names apart whatever showCount is; page 2 starts at index 15.
			if ((page - 1) * 15 <= sortedMap.size())
			{
				
				cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getPrefix() + ChatColor.AQUA + " --- " + plugin.getMessageHandler().getTextValue(SpleefMessage.TOP_PLAYERS_PAGE, (showCount) + "", page + "") + " ---");

				ArrayList<String> keys = new ArrayList<>();
				keys.addAll(sortedMap.keySet());

				// Shows at most min(showCount, 15) names from the page start. For example,
				// showCount 20, page 2 and 40 names give ranks 16 to 30.
				for (int i = (page - 1) * 15; i < (page - 1) * 15 + (showCount > 15 ? 15 : showCount) && i < sortedMap.keySet().size(); i++)
				{
					cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.RANK) + " " + (i + 1) + ": " + ChatColor.WHITE + keys.get(i) + " (" + players.get(keys.get(i)) + " " + plugin.getMessageHandler().getTextValue(SpleefMessage.POINTS) + ")");
				}
			} else
			{
				plugin.getMessageHandler().sendInfoMsg(SpleefMessage.NOTHING_FOUND, cs);
			}
			
		} catch (BCDatabaseException | SQLException ex)
		{
			Logger.getLogger(GameManager.class.getName()).log(Level.SEVERE, null, ex);
			plugin.getMessageHandler().sendErrorMsg(SpleefMessage.DATABASE_ERROR, cs);
		}
	}

	/**
	 * Sorts keys by their value in the wrapped map, highest first.
	 */
	private static class ValueComparer implements Comparator {

		private Map _data = null;

		public ValueComparer(Map data)
		{
			_data = data;
		}

		public int compare(Object o1, Object o2)
		{
			// Unboxing needs every compared key to be present in _data.
			int e1 = (Integer) _data.get(o1);
			int e2 = (Integer) _data.get(o2);

			// Equal values return -1 rather than 0.
			if (e1 < e2)
			{
				return 1;
			} else
			{
				return -1;
			}
		}
	}

	public static void showGameHistory(BCSpleef plugin, CommandSender cs, String args[]) 
	{

		if(plugin.getDbManager() == null || !plugin.getDbManager().isConnected())
		{
			plugin.getMessageHandler().sendErrorMsg(SpleefMessage.NOT_AVAILABLE_DATABASE_NEEDED, cs);
			return;
		}

		try
		{

			int page = 1;

			try
			{
				// With no argument, or a non-numeric one, the exception is swallowed and page
				// stays 1.
				page = Integer.parseInt(args[0]);
			} catch (Exception e)
			{
			}

			if (page < 1)
			{
				page = 1;
			}

			// Offset of the first row: page 3 gives 30.
			int limit = (page - 1) * 15;

			PreparedStatement ps = plugin.getDbManager().prepare(SpleefQuery.SELECT_GAME_HISTORY);
			ps.setInt(1, limit);
			ResultSet rs = ps.executeQuery();

			// first() is only used to choose between the header and the nothing-found message.
			if (rs.first())
			{				
				cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getPrefix() + ChatColor.AQUA + " --- " + plugin.getMessageHandler().getTextValue(SpleefMessage.GAMEHISTORY, page + "") + " --- ");
			} else
			{
				plugin.getMessageHandler().sendInfoMsg(SpleefMessage.NOTHING_FOUND, cs);
			}
			// Rewinds so the loop below starts at the first row again instead of skipping it.
			rs.beforeFirst();

			while (rs.next())
			{
				
				cs.sendMessage(ChatColor.GOLD + rs.getString("id") + ": " + ChatColor.WHITE + plugin.getMessageHandler().getTextValue(SpleefMessage.ARENA) + " " + rs.getString("arenaId") + ", " + rs.getString("players") + " " + plugin.getMessageHandler().getTextValue(SpleefMessage.PLAYERS) + "");
			}


		} catch (BCDatabaseException | SQLException ex)
		{
			Logger.getLogger(GameManager.class.getName()).log(Level.SEVERE, null, ex);
			plugin.getMessageHandler().sendErrorMsg(SpleefMessage.DATABASE_ERROR, cs);
		}

	}

	public static void showKnockoutHistory(BCSpleef plugin, CommandSender cs, String args[]) 
	{
		
		if(plugin.getDbManager() == null || !plugin.getDbManager().isConnected())
		{
			plugin.getMessageHandler().sendErrorMsg(SpleefMessage.NOT_AVAILABLE_DATABASE_NEEDED, cs);
			return;
		}
		
		try
		{

			int page = 1;

			try
			{
				page = Integer.parseInt(args[0]);
			} catch (Exception e)
			{
			}

			if (page < 1)
			{
				page = 1;
			}

			int limit = (page - 1) * 15;

			PreparedStatement ps = plugin.getDbManager().prepare(SpleefQuery.SELECT_KNOCKOUT_HISTORY);
			ps.setInt(1, limit);
			ResultSet rs = ps.executeQuery();

			if (rs.first())
			{				
				cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getPrefix() + ChatColor.AQUA + " --- " + plugin.getMessageHandler().getTextValue(SpleefMessage.KNOCKOUTHISTORY, page + "") + " --- ");
			} else
			{
				plugin.getMessageHandler().sendInfoMsg(SpleefMessage.NOTHING_FOUND, cs);
			}
			// Rewinds as in showGameHistory so the first knockout is printed.
			rs.beforeFirst();

			while (rs.next())
			{
				
				// A null player2 is printed as the text null.
				cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.GAME) + " #" + rs.getString("gameId") + ": " + ChatColor.WHITE + rs.getString("player1") + " " + plugin.getMessageHandler().getTextValue(SpleefMessage.BY) +" " + rs.getString("player2"));
			}

			
		} catch (BCDatabaseException | SQLException ex)
		{
			Logger.getLogger(GameManager.class.getName()).log(Level.SEVERE, null, ex);
			plugin.getMessageHandler().sendErrorMsg(SpleefMessage.DATABASE_ERROR, cs);
		}

	}
}
