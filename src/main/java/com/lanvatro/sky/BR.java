/*
 * Fixed integer ids, one per data binding variable name, numbered 0 to 21 in the character order
 * of the names. Binding code can then refer to a variable by number instead of by string.
 */
package com.lanvatro.sky;

public class BR {
  /**
   * 0 is kept for _all, which data binding uses to mean every property of an object at once. It
   * comes before any single variable id.
   */
  public static final int _all = 0;

  public static final int activity = 1;

  public static final int findMyDroneActivity = 2;

  public static final int findMyDroneViewModel = 3;

  public static final int flightViewModel = 4;

  public static final int flightsLogsActivity = 5;

  public static final int homeFragment = 6;

  public static final int homeViewModel = 7;

  public static final int loginFragment = 8;

  public static final int loginViewModel = 9;

  public static final int mainViewModel = 10;

  public static final int manageAccountActivity = 11;

  public static final int missionPlanViewModel = 12;

  public static final int missionsPatternsActivity = 13;

  public static final int missionsPatternsViewModel = 14;

  public static final int name = 15;

  public static final int planMissionViewModel = 16;

  public static final int preCheckFragment = 17;

  public static final int preCheckViewModel = 18;

  public static final int preferencesActivity = 19;

  public static final int selectableDate = 20;

  public static final int viewModel = 21;
}
