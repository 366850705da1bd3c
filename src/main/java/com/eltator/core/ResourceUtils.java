/*
 * Looks up resource ids of the host app from dotted names such as "R.layout.main", whose second
 * part is the resource type and third part the name. getResourceId goes through
 * Resources.getIdentifier. The array, integer and styleable lookups read static fields of the
 * app's generated R inner classes by reflection.
 */
package com.eltator.core;

import android.content.Context;
import android.util.Log;

import com.eltator.gamesdk.status.TwBaseInfo;

import java.lang.reflect.Field;

public class ResourceUtils {

    public static int getResourceId(Context context, String id){
        int resId = 0;
        if (id != null){
            // The limit of 3 keeps any later dots in the name, so "R.string.a.b" gives type
            // "string" and name "a.b"; any other part count returns 0.
            String[] split = id.split("\\.", 3);
            if (split.length == 3){
                String idName = split[2];
                String category = split[1];
                resId = context.getResources().getIdentifier(idName, category, context.getPackageName());
            }
        }
        return resId;
    }

    public static int[] getResourceIds(Context context, String id) {
        String[] split = id.split("\\.", 3);
        int[] result = null;
        if (split.length == 3) {
            String idName = split[2];
            String category = split[1];
            Object field = loadRField(context, idName, category);
            // A missing class or field yields an empty array rather than null.
            result = field == null ? new int[0] : (int[]) field;
        } else {
            result = new int[0];
        }
        return result;
    }


    public static  int getResourceInteger(Context context, String id){
        String[] split = id.split("\\.", 3);
        int result = 0;
        if (split.length == 3){
            String idName = split[2];
            String category = split[1];
            Object field = loadRField(context,idName, category);
            Integer obj = (Integer) field;
            Log.e("eltator", "(Integer) obj : " + obj);
            // A missing field returns 0; the value is logged before this check.
            if (field != null){
                result = (int) obj;
            }
        }
        return result;
    }

    private static Object loadRField(Context context, String name, String type){
        Class<?> clss;
        Log.e("eltator", "name : " + name + ",type : " + type);
        try {
            // The R class is found under the application's package name; any failure to load the
            // class or read the field is logged and returns null.
            clss = Class.forName(context.getPackageName() + ".R$" + type);
            Field field = clss.getField(name);
            return field.get(clss);
        } catch (Exception e) {
            Log.e("eltator", "缺少" + type + "文件!");
            e.printStackTrace();
        }
        return null;
    }

    public static int[] getStyleableAttrs(String name) {
        try {
            // Fields are scanned for an exact name match. No match, or any error, returns null,
            // unlike getResourceIds, which returns an empty array.
            Field[] fields = Class.forName(TwBaseInfo.gContext.getPackageName() + ".R$styleable").getFields();
            for (Field field : fields) {
                if (field.getName().equals(name)) {
                    int[] result = (int[]) field.get(null);
                    for (int i = 0; i < result.length; i++) {
                        Log.e("eltator", "第"+i+"个id : " + result[i]);
                    }
                    return result;
                }
            }
        } catch (Throwable e) {
            Log.e("eltator", e.getMessage());
            e.printStackTrace();
        }
        return null;
    }
}
