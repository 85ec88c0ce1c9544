/*
 * Turns JSON text from the work-ticket and hot-work-ticket services into objects with fastjson.
 * Every method catches any exception and returns null, so a caller gets null for unparsable text
 * and for a missing part.
 */
package net.telvonix.gdhbsz.http.util.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Description: 工作票、动火票数据解析
 */
public class WorkbillParser {

    public <T> T parseJsonToClass(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public <T> List<T> parseJsonToList(String json, String key, Class<T> clazz) {
        try {
            // The array under key is written back to a JSON string and parsed again as a list of
            // clazz. A missing key or non-object text throws inside the chain, and the catch then
            // returns null.
            return JSON.parseArray(JSON.parseObject(json).getJSONArray(key).toJSONString(), clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public Boolean parseBoolResp(String json) {
        try {
            JSONObject obj = JSON.parseObject(json);
            // getBooleanValue gives false when "success" is absent, so null here comes only from
            // text that parses to nothing or fails to parse.
            return obj == null ? null : obj.getBooleanValue("success");
        } catch (Exception e) {
            return null;
        }
    }
}
