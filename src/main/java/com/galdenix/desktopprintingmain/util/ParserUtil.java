/*
 * Converts between a string map and its toString form, such as {a=1, b=2}, in both directions.
 */
package com.galdenix.desktopprintingmain.util;

import java.util.HashMap;
import java.util.Map;

public class ParserUtil {

    /**
     * Keys and values must not contain commas or braces. Only the first = splits an entry, so
     * k=a=b maps k to a=b.
     */
    public static Map<String, String> parseStringToMap(String mapString) {
        Map<String, String> map = new HashMap<>();

        mapString = mapString.replace("{", "").replace("}", "");
        String[] dataArray = mapString.split(",");
        for (String data : dataArray) {
            data = data.trim();
            if (data.isEmpty()) {
                continue;
            }
            String[] keyValue = data.split("=", 2);
            map.put(keyValue[0], keyValue[1]);
        }

        return map;
    }
    
    public static String parseMapToString(Map<String, String> map){
        return  map.toString();
    }
}
