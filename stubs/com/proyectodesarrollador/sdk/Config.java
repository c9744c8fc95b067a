/* Stand-in for the remote configuration SDK's Config (com.proyectodesarrollador.sdk): the values kept for a developer id. */
package com.proyectodesarrollador.sdk;

import android.content.SharedPreferences;

public class Config {
    private final SharedPreferences values;

    Config(SharedPreferences values) {
        this.values = values;
    }

    public boolean isValid() {
        return !values.getAll().isEmpty();
    }

    public String getString(String key, String defaultValue) {
        return values.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return values.getBoolean(key, defaultValue);
    }
}
