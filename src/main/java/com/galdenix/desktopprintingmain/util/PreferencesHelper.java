/*
 * Stores and reads single settings in the user-level Preferences node beedtp. Which typed
 * Preferences call is used depends on the runtime type of the value or the default, and the stored
 * values persist per user across runs.
 */
package com.galdenix.desktopprintingmain.util;

import java.util.prefs.Preferences;

public class PreferencesHelper {
    
    private static PreferencesHelper preferencesHelper;
    /**
     * Re-fetched at the start of every method, so no method depends on an earlier call.
     */
    private Preferences preferences;
    
    public static PreferencesHelper getInstance(){
        if(null == preferencesHelper)
            preferencesHelper = new PreferencesHelper();
        
        return preferencesHelper;
    }
    
    /**
     * A value of any other type, or null, is ignored and nothing is stored.
     */
    public void save(String field, Object data){
        preferences = Preferences.userRoot().node("beedtp");
        
        if(data instanceof String){
            preferences.put(field, (String)data);
        } else if(data instanceof Integer){
            preferences.putInt(field, (Integer)data);
        } else if(data instanceof Double){
            preferences.putDouble(field, (Double)data);
        } else if(data instanceof Boolean){
            preferences.putBoolean(field, (Boolean)data);
        } else if(data instanceof Long){
            preferences.putLong(field, (Long)data);
        } else if(data instanceof Float){
            preferences.putFloat(field, (Float)data);
        } else if(data instanceof byte[]){
            preferences.putByteArray(field, (byte[])data);
        }
    }
    
    /**
     * The default's type decides how the stored value is read and which boxed type is returned;
     * for example, get("n", 0) returns an Integer. A default of any other type, or null, returns
     * null without reading.
     */
    public Object get(String field, Object def){
        preferences = Preferences.userRoot().node("beedtp");
        
        if(def instanceof String){
            return preferences.get(field, (String)def);
        } else if(def instanceof Integer){
            return preferences.getInt(field, (Integer)def);
        } else if(def instanceof Double){
            return preferences.getDouble(field, (Double)def);
        }  else if(def instanceof Boolean){
            return preferences.getBoolean(field, (Boolean)def);
        }  else if(def instanceof Long){
            return preferences.getLong(field, (Long)def);
        }  else if(def instanceof Float){
            return preferences.getFloat(field, (Float)def);
        }  else if(def instanceof byte[]){
            return preferences.getByteArray(field, (byte[])def);
        } 
        
        return null;
    }
    
    /**
     * Removing a key that is absent has no effect.
     */
    public void delete(String field){
        preferences = Preferences.userRoot().node("beedtp");
        
        preferences.remove(field);
    }
}
