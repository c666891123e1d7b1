/*
 * Starts the launcher under Robolectric and checks that it opens on the menu, and that the app's
 * configuration and logo lookup give the shipped results.
 */
package com.obnomex.baseapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.obnomex.p4p.core.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import de.motorpresse.mountainbike.R;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  @Test
  public void launcherOpensOnTheMenuAndTheAppConfigHoldsTheShippedValues() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertTrue(activity.findViewById(R.id.menu_user_login).isShown());
    AppConfig config = CloneApp.getInstance().getAppConfig();
    // The eleven accessor values are compared in order as one list, so a failure shows every
    // mismatch at once.
    assertEquals(Arrays.asList("https://config.example/mb/", "mb", "mtb", "de", "MountainBIKE", "https://mountainbike.example/",
            "abo@example.com", "https://shop.example/", "MB_APP", "1", "mountainbike"),
        Arrays.asList(config.a(), config.b(), config.c(), config.d(), config.e(), config.f(), config.g(), config.h(), config.i(),
            config.j(), config.k()));
  }

  @Test
  public void logosFollowTheShortNames() {
    // names and logos are parallel arrays, and the unknown name xyz must fall back to
    // logo_missing.
    String[] names = {"adac", "cv", "karl", "klt", "mb", "od", "rb", "rw", "xyz"};
    int[] logos = {R.drawable.logo_adac, R.drawable.logo_cavallo, R.drawable.logo_karl, R.drawable.logo_klettern, R.drawable.logo_mountainbike,
        R.drawable.logo_outdoor, R.drawable.logo_roadbike, R.drawable.logo_runners_world, R.drawable.logo_missing};
    for (int i = 0; i < names.length; i++) {
      // The short name serves as the failure message, and each drawable is identified by the
      // resource it was created from.
      assertEquals(names[i], logos[i], shadowOf(CloneApp.getInstance().getLogoDrawable(names[i])).getCreatedFromResId());
    }
  }
}
