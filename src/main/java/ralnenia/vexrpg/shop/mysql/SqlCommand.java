/*
 * Holds the SQL statements, each built once at enum initialisation from the table setting in
 * FileData.mysql. That config must be loaded before first use, and later changes to the table
 * setting are not picked up.
 */
package ralnenia.vexrpg.shop.mysql;

import ralnenia.vexrpg.shop.data.FileData;

public enum SqlCommand {
	/**
	 * The primary key on name is what makes set_data's "on duplicate key update" act per name.
	 */
	create_table("create table if not exists " + FileData.mysql.getString("table") + " (name varchar(32) primary key,data text) engine=MyIsAM default charset = gbk"),
	set_data("insert into " + FileData.mysql.getString("table") + " (name,data) values (?,?) on duplicate key update data = ?"),
	delete_data("delete from " + FileData.mysql.getString("table")+ " where name = ?"),
	select_data("select * from " + FileData.mysql.getString("table")+ " where name = ?");

	private String command;

	SqlCommand(String command) {
		this.command = command;
	}

	@Override
	public String toString() {
		return command;
	}
}
