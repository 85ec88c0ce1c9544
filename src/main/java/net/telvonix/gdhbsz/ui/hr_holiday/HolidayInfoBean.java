/*
 * Holds a holiday balance reply: a result string and a list of items, each giving a leave type's
 * name with its total, used and unused amounts kept as strings such as "4.0".
 */
package net.telvonix.gdhbsz.ui.hr_holiday;

import java.util.List;

/**
 * example "name":"婚假","total":"4.0","used":"0.0","unused":"4.0",
 */
public class HolidayInfoBean {
	public String result;
	public List<Item> items;

	public HolidayInfoBean() {
	}

	public HolidayInfoBean(String result, List<Item> items) {
		this.result = result;
		this.items = items;
	}

	public static class Item {
		public String name;
		public String total;
		public String used;
		public String unused;

		public Item(String name, String total, String used, String unused) {
			this.name = name;
			this.total = total;
			this.used = used;
			this.unused = unused;
		}


		public Item() {
		}
	}
}
