// Stand-in for the unserved JPush SDK's JPushInterface: a registration id per install and the alias last set, kept on the device.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    private static final String PREFS = "jpush_standin";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_ALIAS = "alias";

    /** 本机的推送注册 id（首次取时生成，此后不变） */
    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        return id;
    }

    /** 设置别名，覆盖之前的别名 */
    public static void setAlias(Context context, int sequence, String alias) {
        // The sequence argument is ignored here. JPush matches its asynchronous alias result to
        // the call by this sequence.
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
    }

    /** 读回当前别名，未设置时为 null */
    public static String getAlias(Context context) {
        return prefs(context).getString(KEY_ALIAS, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
