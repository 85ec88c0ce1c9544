/*
 * Converts server JSON arrays of user objects with id and name fields into parallel id and name
 * lists or into Participant objects. It also joins ids into a comma-separated string and merges
 * user lists without repeating ids.
 */
package net.telvonix.gdhbsz.util;

import java.util.ArrayList;

import net.telvonix.gdhbsz.ui.plan_management.Participant;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理服务器返回的userJsonObject
 */
public class UserUtil {

	/**
	 * json 数组转化为 string数组
	 * @param json   json数组结构字符串
     * @param selectuserid   返回的用户的id
	 * @param selectusername   返回的用户名
     */
	public static void parseJsonArray2List(String json   ,ArrayList<String> selectuserid, ArrayList<String> selectusername) {
		// Parsing stops at the first element that is not an object with id and name; entries added
		// before it stay in the lists.
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String id = jsonObject.getString("id");
				String name = jsonObject.getString("name");
				selectuserid.add(id);
				selectusername.add(name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取要返回的用户字符串
	 * @param selectuserid
     * @return
     */
	public static String getUserid(ArrayList<String> selectuserid){
		String result = "";
		// Joins the ids with commas, so [a, b, c] gives "a,b,c" and an empty list gives an empty
		// string.
		for(int i = 0; i<selectuserid.size(); i++){
			if(i == 0){
				result = selectuserid.get(0);
			} else {
				result = result + "," + selectuserid.get(i);
			}
		}
		return result;
	}

	/**
	 * 转化为实体类
	 * @param json
     * @return
     */
	public static ArrayList<Participant> parseJsonArray2ParticipantList(String json){
		ArrayList<Participant> parts = new ArrayList<Participant>();
		try {
			parts.clear();
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				Participant participant = new Participant();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				participant.setUserid( jsonObject.getString("id"));
				participant.setUsername(jsonObject.getString("name"));
				parts.add(participant);
			}
		} catch (Exception e) {
			// On a parse error the users read so far are still returned, and the list is never
			// null.
			e.printStackTrace();
		}
		return parts;
	}

	/**
	 * 根据selectuserid 过滤 fromuserid里面的值，得到新的selectuserid和 selectusername
	 * @param fromuserid
	 * @param fromusername
	 * @param selectuserid
     * @param selectusername
     */
	public static  void filterUser(ArrayList<String> fromuserid, ArrayList<String> fromusername, ArrayList<String> selectuserid, ArrayList<String> selectusername){
		// 过滤掉已经添加了的用户
		for (int i = 0; i < fromuserid.size(); i++) {
			// Each candidate is checked by a linear scan of selectuserid. Ids appended earlier in
			// the loop are scanned too, so a duplicate id within fromuserid is added only once.
			boolean has = false;
			for (String userid : selectuserid) {
				has = fromuserid.get(i).equals(userid);
				if(has) {
					break;
				}
			}
			if (!has) {
				selectuserid.add(fromuserid.get(i));
				// The name is taken at the same index, so fromusername must be at least as long as
				// fromuserid. For example, from [1, 2, 3] with select [2] gives select [2, 1, 3].
				selectusername.add(fromusername.get(i));
			}
		}
	}
}
