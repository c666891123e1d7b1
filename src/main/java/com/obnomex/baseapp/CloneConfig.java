/*
 * Reads the raw JSON resource clone_config into a fresh CloneConfig and only then publishes it as
 * the shared values. Each public instance field takes the string stored under its own name.
 */
package com.obnomex.baseapp;

import com.obnomex.p4p.core.App;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;

import de.motorpresse.mountainbike.R;

/**
 * The app's configuration values, read from the shipped raw resource clone_config, whose keys are
 * the field names.
 */
public class CloneConfig {

  /**
   * Until load succeeds, every field here is null.
   */
  public static CloneConfig values = new CloneConfig();

  public String d, f, g, h, i, j, k, l, n, q, s;

  public static void load() {
    try (InputStream in = App.get().getResources().openRawResource(R.raw.clone_config)) {
      JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
      CloneConfig loaded = new CloneConfig();
      for (Field field : CloneConfig.class.getFields()) {
        if (!Modifier.isStatic(field.getModifiers())) {
          // A key missing from the JSON leaves that field null instead of failing.
          field.set(loaded, json.optString(field.getName(), null));
        }
      }
      // The new instance is published only after every field is set, so on failure values keeps
      // its previous instance.
      values = loaded;
    } catch (IOException | JSONException | IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }
}
