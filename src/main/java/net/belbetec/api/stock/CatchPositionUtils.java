package net.belbetec.api.stock;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Util class.
 * Converts position.
 */

public class CatchPositionUtils {

    static List<String> testList = new ArrayList<>();

    public static String getPositionVideo(String position){
/*
*       returns the part after the last ':',
*       e.g. "last_played:10000" gives "10000"
*/
        String [] result = position.split(":");

        // A string with no ':' is returned whole; a null position throws.
        return result[result.length-1];
    }
}
