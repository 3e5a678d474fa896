/*
 * Static helpers that read and write typed values in one private shared-preferences store named
 * "preferences", logging each access through LogWrapper with the TPVoting tag and log level.
 * Getters open the store, log whether the key is present, and return the stored value or the
 * caller's default. Setters open a new editor on each call, write one value, commit synchronously,
 * and log failures instead of throwing them. EmployeeItem and Configurations objects are stored as
 * Gson JSON strings, but their setters ignore the key argument and write under fixed keys from
 * TPVotingConstants, so readers must pass those same keys. ClearPreferences wipes every entry in
 * the store.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import log.LogWrapper;

import model.Configurations;
import model.EmployeeItem;

public class SharedPreferencesHelper
{
    /**
     * Every setter and ClearPreferences use this, so all writes go to the same "preferences" file
     * that getPreferences reads. Each call returns a new editor, so writes from separate calls are
     * never batched together.
     */
    private static SharedPreferences.Editor getPreferencesEditor(Context context, int mode)
    {
        SharedPreferences sp = context.getSharedPreferences("preferences", mode);
        return sp.edit();
    }

    /**
     * Every getter uses this. The file name must match the one in getPreferencesEditor, or reads
     * would miss the values that were written.
     */
    private static SharedPreferences getPreferences(Context context, int mode)
    {
        return context.getSharedPreferences("preferences", mode);
    }

    public static boolean getBooleanPreference(Context context, String valueKey, boolean defaultValue)
    {
        LogWrapper.i(TPVotingConstants.LOG_LEVEL, TPVotingConstants.TAG, "getting boolean preference " + valueKey);
        final SharedPreferences _preferences = SharedPreferencesHelper
                .getPreferences(context, Context.MODE_PRIVATE);
        // The presence check only feeds the log. The return below falls back to defaultValue
        // whether or not the key exists.
        LogWrapper.i(TPVotingConstants.LOG_LEVEL, TPVotingConstants.TAG, "preferences key " + valueKey
                + (_preferences.contains(valueKey) ? " exists" : "does not exixts"));
        // If the key holds a value of another type, SharedPreferences throws ClassCastException,
        // and this method does not catch it.
        return _preferences.getBoolean(valueKey, defaultValue);
    }

    public static String getStringPreference(Context context, String valueKey, String defaultValue)
    {
        LogWrapper.i(TPVotingConstants.LOG_LEVEL, TPVotingConstants.TAG, "getting String preference " + valueKey);
        final SharedPreferences _preferences = SharedPreferencesHelper
                .getPreferences(context, Context.MODE_PRIVATE);
        LogWrapper.i(TPVotingConstants.LOG_LEVEL, TPVotingConstants.TAG, "preferences key " + valueKey
                + (_preferences.contains(valueKey) ? " exists" : "does not exixts"));
        // Returns defaultValue when the key is absent, and that value may be null.
        return _preferences.getString(valueKey, defaultValue);
    }

    public static int getIntPreference(Context context, String valueKey, int defaultValue)
    {
        LogWrapper.i(TPVotingConstants.LOG_LEVEL, TPVotingConstants.TAG, "getting Int preference " + valueKey);
        final SharedPreferences _preferences = SharedPreferencesHelper
                .getPreferences(context, Context.MODE_PRIVATE);
        LogWrapper.i(TPVotingConstants.LOG_LEVEL, TPVotingConstants.TAG, "preferences key " + valueKey
                + (_preferences.contains(valueKey) ? " exists" : "does not exixts"));
        return _preferences.getInt(valueKey, defaultValue);
    }



    public static long getLongPreference(Context context, String valueKey, long defaultValue)
    {
        LogWrapper.i(TPVotingConstants.LOG_LEVEL, TPVotingConstants.TAG, "getting long preference " + valueKey);
        final SharedPreferences _preferences = SharedPreferencesHelper
                .getPreferences(context, Context.MODE_PRIVATE);
        LogWrapper.i(TPVotingConstants.LOG_LEVEL, TPVotingConstants.TAG, "preferences key " + valueKey
                + (_preferences.contains(valueKey) ? " exists" : "does not exixts"));
        return _preferences.getLong(valueKey, defaultValue);
    }

    /**
     * defaultValue is a boxed Float that is unboxed when passed to getFloat, so it must not be
     * null, or a NullPointerException is thrown.
     */
    public static float getFloatPreference(Context context, String valueKey, Float defaultValue)
    {
        LogWrapper.i(TPVotingConstants.LOG_LEVEL, TPVotingConstants.TAG, "getting Float preference " + valueKey);
        final SharedPreferences _preferences = SharedPreferencesHelper
                .getPreferences(context, Context.MODE_PRIVATE);
        LogWrapper.i(TPVotingConstants.LOG_LEVEL, TPVotingConstants.TAG, "preferences key " + valueKey
                + (_preferences.contains(valueKey) ? " exists" : "does not exixts"));
        return _preferences.getFloat(valueKey, defaultValue);
    }

    /**
     * Reads the JSON string stored under valueKey and lets Gson rebuild an EmployeeItem.
     * defaultValue is never used: a missing key gives null, because Gson returns null for null
     * input. Any parse error is printed and also gives null.
     */
    public static EmployeeItem getSerializePreferenceUser(Context context, String valueKey, EmployeeItem defaultValue)
    {
        try
        {
            LogWrapper.i(TPVotingConstants.LOG_LEVEL, TPVotingConstants.TAG, "getting UserProfileData preference "
                    + valueKey);
            final SharedPreferences _preferences = SharedPreferencesHelper
                    .getPreferences(context, Context.MODE_PRIVATE);
            LogWrapper.i(TPVotingConstants.LOG_LEVEL, TPVotingConstants.TAG, "preferences key " + valueKey
                    + (_preferences.contains(valueKey) ? " exists" : "does not exixts"));
            Gson gson = new Gson();
            // Using null as the fallback sends an absent key straight to fromJson as null, so
            // nothing is parsed and the result is null.
            String json = _preferences.getString(valueKey, null);
            return gson.fromJson(json, EmployeeItem.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public static void setBooleanPreference(Context context, String valueKey, boolean value)
    {
        LogWrapper.i(TPVotingConstants.LOG_LEVEL, TPVotingConstants.TAG, "entered in setBooleanPreference for key "
                + valueKey + " and value " + value);
        try
        {
            SharedPreferences.Editor editor = SharedPreferencesHelper.getPreferencesEditor(context,
                    Context.MODE_PRIVATE);
            editor.putBoolean(valueKey, value);
            // commit writes synchronously. Its boolean result is not returned, so callers cannot
            // see whether the write succeeded.
            editor.commit();
        }
        catch (Exception e)
        {
            LogWrapper.e(TPVotingConstants.LOG_LEVEL, TPVotingConstants.TAG,
                    "error in setBooleanPreference for key " + valueKey + " and value " + value, e);
        }
    }

    public static void setStringPreference(Context context, String valueKey, String value)
    {
        LogWrapper.i(TPVotingConstants.LOG_LEVEL, TPVotingConstants.TAG, "entered in setStringPreference for key "
                + valueKey + " and value " + value);
        try
        {
            SharedPreferences.Editor editor = SharedPreferencesHelper.getPreferencesEditor(context,
                    Context.MODE_PRIVATE);
            editor.putString(valueKey, value);
            // Passing null as value makes SharedPreferences remove the key rather than store an
            // empty entry.
            editor.commit();
        }
        catch (Exception e)
        {
            LogWrapper.e(TPVotingConstants.LOG_LEVEL, TPVotingConstants.TAG,
                    "error in setStringPreference for key " + valueKey + " and value " + value, e);
        }
    }

    public static void setIntPreference(Context context, String valueKey, int value)
    {
        LogWrapper.i(TPVotingConstants.LOG_LEVEL, TPVotingConstants.TAG, "entered in setIntPreference for key " + valueKey
                + " and value " + value);
        try
        {
            SharedPreferences.Editor editor = SharedPreferencesHelper.getPreferencesEditor(context,
                    Context.MODE_PRIVATE);
            editor.putInt(valueKey, value);
            editor.commit();
        }
        catch (Exception e)
        {
            LogWrapper.e(TPVotingConstants.LOG_LEVEL, TPVotingConstants.TAG, "error in setIntPreference for key " + valueKey
                    + " and value " + value, e);
        }
    }

    // writes to the private preferences file, as setIntPreference does
    public static void setPublicIntPreference(Context context, String valueKey, int value)
    {
        // The log text names setIntPreference, so log entries from this method look the same as
        // entries from setIntPreference.
        LogWrapper.i(TPVotingConstants.LOG_LEVEL, TPVotingConstants.TAG, "entered in setIntPreference for key " + valueKey
                + " and value " + value);
        try
        {
            SharedPreferences.Editor editor = SharedPreferencesHelper.getPreferencesEditor(context,
                    Context.MODE_PRIVATE);
            editor.putInt(valueKey, value);
            editor.commit();
        }
        catch (Exception e)
        {
            LogWrapper.e(TPVotingConstants.LOG_LEVEL, TPVotingConstants.TAG, "error in setIntPreference for key " + valueKey
                    + " and value " + value, e);
        }
    }

    public static void setLongPreference(Context context, String valueKey, long value)
    {
        LogWrapper.i(TPVotingConstants.LOG_LEVEL, TPVotingConstants.TAG, "entered in setLongPreference for key "
                + valueKey + " and value " + value);
        try
        {
            SharedPreferences.Editor editor = SharedPreferencesHelper.getPreferencesEditor(context,
                    Context.MODE_PRIVATE);
            editor.putLong(valueKey, value);
            // Only exceptions thrown up to this commit reach the catch below. A commit that
            // returns false goes unnoticed.
            editor.commit();
        }
        catch (Exception e)
        {
            LogWrapper.e(TPVotingConstants.LOG_LEVEL, TPVotingConstants.TAG, "error in setLongPreference for key " + valueKey
                    + " and value " + value, e);
        }
    }

    public static void setFloatPreference(Context context, String valueKey, float value)
    {
        LogWrapper.i(TPVotingConstants.LOG_LEVEL, TPVotingConstants.TAG, "entered in setFloatPreference for key "
                + valueKey + " and value " + value);
        try
        {
            SharedPreferences.Editor editor = SharedPreferencesHelper.getPreferencesEditor(context,
                    Context.MODE_PRIVATE);
            editor.putFloat(valueKey, value);
            editor.commit();
        }
        catch (Exception e)
        {
            LogWrapper.e(TPVotingConstants.LOG_LEVEL, TPVotingConstants.TAG, "error in setFloatPreference for key " + valueKey
                    + " and value " + value, e);
        }
    }

    /**
     * valueKey appears only in the log text. The JSON always goes under
     * PARAM_PREFERENCE_USER_PROFILE_DATA. For example, a call with key "other" still stores under
     * "userProfileData", so getSerializePreferenceUser must be given that key to read the object
     * back.
     */
    public static void setSerializePreference(Context context, String valueKey, EmployeeItem value)
    {
        LogWrapper.i(TPVotingConstants.LOG_LEVEL, TPVotingConstants.TAG, "entered in setSerializePreference for key "
                + valueKey + " and value " + value);
        try
        {
            SharedPreferences.Editor editor = SharedPreferencesHelper.getPreferencesEditor(context,
                    Context.MODE_PRIVATE);
            Gson gson = new Gson();
            // A null value serialises to the JSON text null, which reads back as a null
            // EmployeeItem.
            String json = gson.toJson(value);
            editor.putString(TPVotingConstants.PARAM_PREFERENCE_USER_PROFILE_DATA, json);
            editor.commit();
        }
        catch (Exception e)
        {
            LogWrapper.e(TPVotingConstants.LOG_LEVEL, TPVotingConstants.TAG, "error in setSerializePreference for key "
                    + valueKey + " and value " + value, e);
        }
    }

    /**
     * Java picks this overload from the argument's static type. It writes under
     * PARAM_PREFERENCE_CONFIGURATIONS and ignores valueKey in the same way as the EmployeeItem
     * overload.
     */
    public static void setSerializePreference(Context context, String valueKey, Configurations value)
    {
        LogWrapper.i(TPVotingConstants.LOG_LEVEL, TPVotingConstants.TAG, "entered in setSerializePreference for key "
                + valueKey + " and value " + value);
        try
        {
            SharedPreferences.Editor editor = SharedPreferencesHelper.getPreferencesEditor(context,
                    Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String json = gson.toJson(value);
            editor.putString(TPVotingConstants.PARAM_PREFERENCE_CONFIGURATIONS, json);
            editor.commit();
        }
        catch (Exception e)
        {
            LogWrapper.e(TPVotingConstants.LOG_LEVEL, TPVotingConstants.TAG, "error in setSerializePreference for key "
                    + valueKey + " and value " + value, e);
        }
    }

    /**
     * Unlike the EmployeeItem reader, this method has no try block, so malformed JSON passes a
     * Gson exception up to the caller. defaultValue is never consulted, and an absent key returns
     * null.
     */
    public static Configurations getSerializePreference(Context context, String valueKey, Configurations defaultValue)
    {
        LogWrapper.i(TPVotingConstants.LOG_LEVEL, TPVotingConstants.TAG, "getting Configurations preference " + valueKey);
        final SharedPreferences _preferences = SharedPreferencesHelper
                .getPreferences(context, Context.MODE_PRIVATE);
        LogWrapper.i(TPVotingConstants.LOG_LEVEL, TPVotingConstants.TAG, "preferences key " + valueKey
                + (_preferences.contains(valueKey) ? " exists" : "does not exixts"));
        final Gson gson = new Gson();
        String json = _preferences.getString(valueKey, null);
        return gson.fromJson(json, Configurations.class);
    }

    //METODO PER CLEAR SHARED PREFERENCES
    public static void ClearPreferences(Context context) {
        SharedPreferences.Editor editor = SharedPreferencesHelper.getPreferencesEditor(context,
                Context.MODE_PRIVATE);
        // Removes every key in the store, including the serialized EmployeeItem and Configurations
        // entries, and commits synchronously.
        editor.clear().commit();
    }
}
