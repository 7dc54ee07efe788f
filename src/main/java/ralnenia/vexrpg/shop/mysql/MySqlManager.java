/*
 * Lazily created singleton that holds one JDBC connection to the MySQL database configured in
 * FileData.mysql. enableMySQL must run before the data methods: it connects, creates the table if
 * needed and sets Main.enableMySql. When MySQL is disabled or the connection fails, the flag is
 * left untouched and the console reports Yaml storage. setData, delData and selData run the
 * SqlCommand statements on that connection and print exceptions instead of throwing them.
 */
package ralnenia.vexrpg.shop.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import ralnenia.vexrpg.shop.Main;
import ralnenia.vexrpg.shop.data.FileData;

import org.bukkit.Bukkit;

public class MySqlManager {
	private Connection connection;
	private static MySqlManager instance = null;

	public static MySqlManager get() {
		return instance == null ? (instance = new MySqlManager()) : instance;
	}

	public void enableMySQL() {
		boolean enable = FileData.mysql.getBoolean("enable");
		if(enable) {
			try {
				String url = FileData.mysql.getString("url");
				String user = FileData.mysql.getString("user");
				String password = FileData.mysql.getString("password");
				// A query string is appended to the configured url, so the url should not carry
				// one of its own.
				connection = DriverManager.getConnection(url + "?autoReconnect=true", user, password);
				String cmd = SqlCommand.create_table.toString();
				PreparedStatement ps = connection.prepareStatement(cmd);
				ps.executeUpdate();
				Main.enableMySql = true;
				Bukkit.getConsoleSender().sendMessage("§6VexRPG-Shop §7> §fMySql§a连接成功§f,现在将使用§aMySql§f存储购买数据.");
			} catch (Exception e) {
				Bukkit.getConsoleSender().sendMessage("§6VexRPG-Shop §7> §fMySql§c连接失败§f,现在将使用§aYaml§f存储购买数据.");
			}
		}
		else {
			Bukkit.getConsoleSender().sendMessage("§6VexRPG-Shop §7> §fMySql§c未启用§f,现在将使用§aYaml§f存储购买数据.");
		}
	}

	public void shutdown() {
		try {
			connection.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setData(String name, String data) {
		try {
			PreparedStatement ps = connection.prepareStatement(SqlCommand.set_data.toString());
			ps.setString(1, name);
			// The value is bound twice, once for the insert and once for the update clause taken
			// when the name already exists, so the call inserts or overwrites.
			ps.setString(2, data);
			ps.setString(3, data);
			ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void delData(String name) {
		try {
			PreparedStatement ps = connection.prepareStatement(SqlCommand.delete_data.toString());
			ps.setString(1, name);
			ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String selData(String name) {
		try {
			PreparedStatement ps = connection.prepareStatement(SqlCommand.select_data.toString());
			ps.setString(1, name);
			ResultSet rs = ps.executeQuery();
			// A missing row and a failed query both return null, so callers cannot tell them
			// apart.
			if(!rs.next()) {
				return null;
			}
			return rs.getString("data");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
