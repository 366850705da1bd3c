package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.eltator.gamesdk.net.model.LoginInfo;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The saved accounts, kept as a JSON array of LoginInfo ({"uname","pwd","loginType","is_yyb","s"})
 * in two stores: the inner store (a SharedPreferences file of this app) and the "SD card" store
 * (a file in the app's external files directory, or its files directory when there is no
 * external storage). Lists are ordered oldest first; a saved or updated account moves to the end.
 *
 * <p>The account logged in last is also kept under "eltator_account" / "eltator_password" of the
 * SDK preferences (see TwUtils.getStringKeyForValue), which auto-login reads.
 */
public class LoginInfoUtils {

    private static final String INNER_SP_NAME = "eltator_login_info";
    private static final String INNER_KEY = "login_info_list";
    private static final String FILE_NAME = "eltator_login_info.json";
    /** Folder of the public external storage where older versions kept the SD card store. */
    private static final String OLD_DIR = "eltator";
    private static final String DEFAULT_LOGIN_TYPE = "user";

    private static final Type LIST_TYPE = new TypeToken<List<LoginInfo>>() {
    }.getType();

    /**
     * Saves an account login of type "user" (see the 5-argument form).
     */
    public static void addLoginInfoToSDCard(Context context, String account, String password, boolean savePassword) {
        addLoginInfoToSDCard(context, account, password, null, savePassword);
    }

    /**
     * Adds account to both stores, or moves its entry to the end with the new values. The
     * password is kept only when savePassword is true. An empty loginType keeps the entry's
     * earlier type ("user" for a new entry). Also records the account as the last login.
     */
    public static synchronized void addLoginInfoToSDCard(Context context, String account, String password,
                                                         String loginType, boolean savePassword) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        List<LoginInfo> inner = getInnerLoginInfo(context);
        List<LoginInfo> sdCard = getLoginInfoFormSDCard(context);
        LoginInfo entry = new LoginInfo();
        entry.setU(account);
        entry.setP(savePassword && password != null ? password : "");
        entry.setS(savePassword);
        entry.setLoginType(DEFAULT_LOGIN_TYPE);
        int index = inner.indexOf(entry);
        LoginInfo old = index >= 0 ? inner.get(index) : null;
        if (old == null) {
            index = sdCard.indexOf(entry);
            old = index >= 0 ? sdCard.get(index) : null;
        }
        if (old != null) {
            entry.setIs_yyb(old.getIs_yyb());
            if (!TextUtils.isEmpty(old.getLoginType())) {
                entry.setLoginType(old.getLoginType());
            }
        }
        if (!TextUtils.isEmpty(loginType)) {
            entry.setLoginType(loginType);
        }
        moveToEnd(inner, entry);
        moveToEnd(sdCard, entry);
        saveInner(context, inner);
        saveSDCard(context, sdCard);

        TwUtils.setSharePreferences(context, "eltator_account", account);
        TwUtils.setSharePreferences(context, "eltator_password", entry.getP());
        TwUtils.setSharePreferences(context, "eltator_issave", savePassword);
    }

    /**
     * Removes account from both stores; forgets it as the last login when it was that.
     */
    public static synchronized void delAccountFormSDCard(Context context, String account) {
        LoginInfo key = new LoginInfo();
        key.setU(account);
        List<LoginInfo> inner = getInnerLoginInfo(context);
        inner.removeAll(Collections.singletonList(key));
        saveInner(context, inner);
        List<LoginInfo> sdCard = getLoginInfoFormSDCard(context);
        sdCard.removeAll(Collections.singletonList(key));
        saveSDCard(context, sdCard);
        if (account != null && account.equals(TwUtils.getStringKeyForValue(context, "eltator_account"))) {
            TwUtils.setSharePreferences(context, "eltator_account", "");
            TwUtils.setSharePreferences(context, "eltator_password", "");
        }
    }

    /**
     * The accounts of the inner store, oldest first; empty when none.
     */
    public static synchronized List<LoginInfo> getInnerLoginInfo(Context context) {
        String json = innerPreferences(context).getString(INNER_KEY, "");
        return parse(json);
    }

    /**
     * The accounts of the SD card store, oldest first; empty when none.
     */
    public static synchronized List<LoginInfo> getLoginInfoFormSDCard(Context context) {
        return parse(readFile(sdCardFile(context)));
    }

    /**
     * Moves the SD card store of older versions (public external storage, folder "eltator") into
     * the current file: accounts missing from the current store are added before the current
     * ones, then the old file is deleted. Nothing happens when there is no readable old file.
     */
    public static synchronized void moveOldLoginInfoToNewPath(Context context) {
        try {
            File oldFile = new File(new File(Environment.getExternalStorageDirectory(), OLD_DIR), FILE_NAME);
            File newFile = sdCardFile(context);
            if (!oldFile.exists() || !oldFile.canRead() || oldFile.equals(newFile)) {
                return;
            }
            List<LoginInfo> oldList = parse(readFile(oldFile));
            List<LoginInfo> current = getLoginInfoFormSDCard(context);
            List<LoginInfo> merged = new ArrayList<>();
            for (LoginInfo info : oldList) {
                if (!current.contains(info) && !merged.contains(info)) {
                    merged.add(info);
                }
            }
            merged.addAll(current);
            saveSDCard(context, merged);
            if (!oldFile.delete()) {
                LogUtil.e("old login info not deleted: " + oldFile);
            }
        } catch (Exception e) {
            LogUtil.e("move login info failed: " + e.getMessage());
        }
    }

    private static void moveToEnd(List<LoginInfo> list, LoginInfo entry) {
        list.removeAll(Collections.singletonList(entry));
        list.add(entry);
    }

    private static SharedPreferences innerPreferences(Context context) {
        return context.getSharedPreferences(INNER_SP_NAME, Context.MODE_PRIVATE);
    }

    private static void saveInner(Context context, List<LoginInfo> list) {
        innerPreferences(context).edit().putString(INNER_KEY, JsonUtils.toJson(list)).apply();
    }

    private static void saveSDCard(Context context, List<LoginInfo> list) {
        File file = sdCardFile(context);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            LogUtil.e("cannot create " + dir);
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(JsonUtils.toJson(list).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtil.e("save login info failed: " + e.getMessage());
        }
    }

    private static File sdCardFile(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, FILE_NAME);
    }

    private static String readFile(File file) {
        if (!file.exists()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.e("read login info failed: " + e.getMessage());
            return "";
        }
    }

    private static List<LoginInfo> parse(String json) {
        List<LoginInfo> list = null;
        if (!TextUtils.isEmpty(json)) {
            list = JsonUtils.fromJson(json, LIST_TYPE);
        }
        List<LoginInfo> result = new ArrayList<>();
        if (list != null) {
            for (LoginInfo info : list) {
                if (info != null && !TextUtils.isEmpty(info.getU())) {
                    result.add(info);
                }
            }
        }
        return result;
    }
}
