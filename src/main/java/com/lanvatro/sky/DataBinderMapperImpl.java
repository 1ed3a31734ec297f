/*
 * Maps Android layout resource ids and root-view tags to the binding class for each of 35
 * data-bound layouts, and maps binding-variable ids to their names. A caller passes an inflated
 * root view and its layout id to getDataBinder. That method turns the resource id into a small
 * internal number through INTERNAL_LAYOUT_ID_LOOKUP, switches on that number and checks the view's
 * tag string before building the binding. getLayoutId goes the other way, from a tag string back
 * to a resource id through InnerLayoutIdLookup, so its result can be fed straight into
 * getDataBinder. All lookup tables are static, filled once in static initializers and afterwards
 * only read by the shown methods, and collectDependencies adds one more mapper from the
 * data-binding base adapters library.
 */
package com.lanvatro.sky;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvatro.sky.databinding.ActivityCameraTestBindingImpl;
import com.lanvatro.sky.databinding.ActivityFindMyDroneBindingImpl;
import com.lanvatro.sky.databinding.ActivityFlightBindingImpl;
import com.lanvatro.sky.databinding.ActivityFlightLogsBindingImpl;
import com.lanvatro.sky.databinding.ActivityFlightWpactivityBindingImpl;
import com.lanvatro.sky.databinding.ActivityManageAccountBindingImpl;
import com.lanvatro.sky.databinding.ActivityMissionPatternsBindingImpl;
import com.lanvatro.sky.databinding.ActivityPlanMissionBindingImpl;
import com.lanvatro.sky.databinding.ActivityPreferencesBindingImpl;
import com.lanvatro.sky.databinding.ContentMainActivityBindingImpl;
import com.lanvatro.sky.databinding.DialogPrepareFlightBindingImpl;
import com.lanvatro.sky.databinding.DialogPrepareWpFlightBindingImpl;
import com.lanvatro.sky.databinding.FlightDjiLayer2BindingImpl;
import com.lanvatro.sky.databinding.FlightDjiLayer2WpBindingImpl;
import com.lanvatro.sky.databinding.FragmentCompassCalibrationBindingImpl;
import com.lanvatro.sky.databinding.FragmentFmdConnected1BindingImpl;
import com.lanvatro.sky.databinding.FragmentFmdConnected2BindingImpl;
import com.lanvatro.sky.databinding.FragmentFmdMapVideoBindingImpl;
import com.lanvatro.sky.databinding.FragmentFmdVideoMapBindingImpl;
import com.lanvatro.sky.databinding.LayoutPlanLinearMissionBindingImpl;
import com.lanvatro.sky.databinding.LayoutPlanMissionLayersBindingImpl;
import com.lanvatro.sky.databinding.LayoutPlanPointsMissionBindingImpl;
import com.lanvatro.sky.databinding.LoginPageLayoutBindingImpl;
import com.lanvatro.sky.databinding.LoginPageLayoutBindingLandImpl;
import com.lanvatro.sky.databinding.PoiCalculateRouteMessageBindingImpl;
import com.lanvatro.sky.databinding.PreCheckFlightFragmentBindingImpl;
import com.lanvatro.sky.databinding.ScoutingMissionFragmentBindingImpl;
import com.lanvatro.sky.databinding.SettingsValuesLayoutBindingImpl;
import com.lanvatro.sky.databinding.SettingsValuesLayoutLinearPatternBindingImpl;
import com.lanvatro.sky.databinding.SettingsValuesLayoutMappingPatternBindingImpl;
import com.lanvatro.sky.databinding.SettingsValuesLayoutPointsPatternBindingImpl;
import com.lanvatro.sky.databinding.SettingsValuesLayoutSquaresPatternBindingImpl;
import com.lanvatro.sky.databinding.TakePhotoDialogBindingImpl;
import com.lanvatro.sky.databinding.TermsAndConditionsLayoutBindingImpl;
import com.lanvatro.sky.databinding.VhItemLayerDateBindingImpl;
import com.lanvatro.sky.databinding.WpTakePhotoDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adding a layout means changing five spots in step: an import, a LAYOUT_ constant, a put in
 * INTERNAL_LAYOUT_ID_LOOKUP, a switch case in getDataBinder and a tag entry in
 * InnerLayoutIdLookup. Without the lookup put, getDataBinder returns null for that layout, and
 * without the tag entry, getLayoutId returns 0 for its tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers start at 1 and run without gaps to 35. SparseIntArray.get returns 0 for an
   * absent key, and getDataBinder treats 0 as not one of this mapper's layouts, so a layout given
   * the value 0 could never be reached.
   */
  private static final int LAYOUT_ACTIVITYCAMERATEST = 1;

  private static final int LAYOUT_ACTIVITYFINDMYDRONE = 2;

  private static final int LAYOUT_ACTIVITYFLIGHT = 3;

  private static final int LAYOUT_ACTIVITYFLIGHTLOGS = 4;

  private static final int LAYOUT_ACTIVITYFLIGHTWPACTIVITY = 5;

  private static final int LAYOUT_ACTIVITYMANAGEACCOUNT = 6;

  private static final int LAYOUT_ACTIVITYMISSIONPATTERNS = 7;

  private static final int LAYOUT_ACTIVITYPLANMISSION = 8;

  private static final int LAYOUT_ACTIVITYPREFERENCES = 9;

  private static final int LAYOUT_CONTENTMAINACTIVITY = 10;

  private static final int LAYOUT_DIALOGPREPAREFLIGHT = 11;

  private static final int LAYOUT_DIALOGPREPAREWPFLIGHT = 12;

  private static final int LAYOUT_FLIGHTDJILAYER2 = 13;

  private static final int LAYOUT_FLIGHTDJILAYER2WP = 14;

  private static final int LAYOUT_FRAGMENTCOMPASSCALIBRATION = 15;

  private static final int LAYOUT_FRAGMENTFMDCONNECTED1 = 16;

  private static final int LAYOUT_FRAGMENTFMDCONNECTED2 = 17;

  private static final int LAYOUT_FRAGMENTFMDMAPVIDEO = 18;

  private static final int LAYOUT_FRAGMENTFMDVIDEOMAP = 19;

  private static final int LAYOUT_LAYOUTPLANLINEARMISSION = 20;

  private static final int LAYOUT_LAYOUTPLANMISSIONLAYERS = 21;

  private static final int LAYOUT_LAYOUTPLANPOINTSMISSION = 22;

  private static final int LAYOUT_LOGINPAGELAYOUT = 23;

  private static final int LAYOUT_POICALCULATEROUTEMESSAGE = 24;

  private static final int LAYOUT_PRECHECKFLIGHTFRAGMENT = 25;

  private static final int LAYOUT_SCOUTINGMISSIONFRAGMENT = 26;

  private static final int LAYOUT_SETTINGSVALUESLAYOUT = 27;

  private static final int LAYOUT_SETTINGSVALUESLAYOUTLINEARPATTERN = 28;

  private static final int LAYOUT_SETTINGSVALUESLAYOUTMAPPINGPATTERN = 29;

  private static final int LAYOUT_SETTINGSVALUESLAYOUTPOINTSPATTERN = 30;

  private static final int LAYOUT_SETTINGSVALUESLAYOUTSQUARESPATTERN = 31;

  private static final int LAYOUT_TAKEPHOTODIALOG = 32;

  private static final int LAYOUT_TERMSANDCONDITIONSLAYOUT = 33;

  private static final int LAYOUT_VHITEMLAYERDATE = 34;

  /**
   * 35 is the highest number, matching the initial capacity of INTERNAL_LAYOUT_ID_LOOKUP. Each
   * value must stay unique, since two layouts sharing a number would land in the same switch case
   * and one of them would always fail its tag check.
   */
  private static final int LAYOUT_WPTAKEPHOTODIALOG = 35;

  /**
   * Keyed by R.layout resource id and valued by the LAYOUT_ numbers above; 35 is only the initial
   * size, and the array still grows if more entries are put.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(35);

  static {
    // Each put pairs one resource id with one internal number, and a repeated key would overwrite
    // the earlier value, so every layout appears exactly once. Example: R.layout.activity_flight
    // maps to 3, which selects the LAYOUT_ACTIVITYFLIGHT case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_camera_test, LAYOUT_ACTIVITYCAMERATEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_find_my_drone, LAYOUT_ACTIVITYFINDMYDRONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_flight, LAYOUT_ACTIVITYFLIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_flight_logs, LAYOUT_ACTIVITYFLIGHTLOGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_flight_wpactivity, LAYOUT_ACTIVITYFLIGHTWPACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_manage_account, LAYOUT_ACTIVITYMANAGEACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mission_patterns, LAYOUT_ACTIVITYMISSIONPATTERNS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_plan_mission, LAYOUT_ACTIVITYPLANMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_preferences, LAYOUT_ACTIVITYPREFERENCES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_main_activity, LAYOUT_CONTENTMAINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_prepare_flight, LAYOUT_DIALOGPREPAREFLIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_prepare_wp_flight, LAYOUT_DIALOGPREPAREWPFLIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.flight_dji_layer_2, LAYOUT_FLIGHTDJILAYER2);
    // The _wp layout is a separate resource with its own number, 14, and its own binding class;
    // similar names never share an entry.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.flight_dji_layer_2_wp, LAYOUT_FLIGHTDJILAYER2WP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_compass_calibration, LAYOUT_FRAGMENTCOMPASSCALIBRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fmd_connected1, LAYOUT_FRAGMENTFMDCONNECTED1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fmd_connected2, LAYOUT_FRAGMENTFMDCONNECTED2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fmd_map_video, LAYOUT_FRAGMENTFMDMAPVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fmd_video_map, LAYOUT_FRAGMENTFMDVIDEOMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_plan_linear_mission, LAYOUT_LAYOUTPLANLINEARMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_plan_mission_layers, LAYOUT_LAYOUTPLANMISSIONLAYERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_plan_points_mission, LAYOUT_LAYOUTPLANPOINTSMISSION);
    // Both login_page_layout variants share one resource id, so this single entry serves the
    // default and landscape versions, and the switch case tells them apart by tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_page_layout, LAYOUT_LOGINPAGELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.poi_calculate_route_message, LAYOUT_POICALCULATEROUTEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pre_check_flight_fragment, LAYOUT_PRECHECKFLIGHTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scouting_mission_fragment, LAYOUT_SCOUTINGMISSIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_values_layout, LAYOUT_SETTINGSVALUESLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_values_layout_linear_pattern, LAYOUT_SETTINGSVALUESLAYOUTLINEARPATTERN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_values_layout_mapping_pattern, LAYOUT_SETTINGSVALUESLAYOUTMAPPINGPATTERN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_values_layout_points_pattern, LAYOUT_SETTINGSVALUESLAYOUTPOINTSPATTERN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_values_layout_squares_pattern, LAYOUT_SETTINGSVALUESLAYOUTSQUARESPATTERN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.take_photo_dialog, LAYOUT_TAKEPHOTODIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.terms_and_conditions_layout, LAYOUT_TERMSANDCONDITIONSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vh_item_layer_date, LAYOUT_VHITEMLAYERDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wp_take_photo_dialog, LAYOUT_WPTAKEPHOTODIALOG);
  }

  /**
   * Resolves a binding for a single root view: the layout id picks a case, and the view's tag must
   * equal the exact string that case accepts. Returns null when layoutId is not one of the 35
   * layouts here. Throws RuntimeException when a known layout's view has no tag, and
   * IllegalArgumentException when the tag does not match. Example: R.layout.activity_flight gives
   * 3, the tag must be "layout/activity_flight_0", and a new ActivityFlightBindingImpl is
   * returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An absent key yields 0 here instead of an exception.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive numbers belong to this mapper, and the tag is not read for any other id, so a
    // tagless view of an unknown layout still gets null instead of an exception.
    if(localizedLayoutId > 0) {
      // The tag is compared by calling equals on String literals, so a tag that is not a String
      // fails every match and reaches the case's throw.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is no default branch because every positive value the lookup can return has a case,
      // and each case either returns or throws, so control never falls into the next case.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCAMERATEST: {
          // Only this exact string is accepted; a view tagged for a different layout, for example
          // because the wrong layout id was passed, falls to the throw below.
          if ("layout/activity_camera_test_0".equals(tag)) {
            return new ActivityCameraTestBindingImpl(component, view);
          }
          // The message includes the received tag, which shows which layout the view really came
          // from when it disagrees with the layout id passed in.
          throw new IllegalArgumentException("The tag for activity_camera_test is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFINDMYDRONE: {
          if ("layout/activity_find_my_drone_0".equals(tag)) {
            return new ActivityFindMyDroneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_find_my_drone is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFLIGHT: {
          if ("layout/activity_flight_0".equals(tag)) {
            return new ActivityFlightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_flight is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFLIGHTLOGS: {
          if ("layout/activity_flight_logs_0".equals(tag)) {
            return new ActivityFlightLogsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_flight_logs is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFLIGHTWPACTIVITY: {
          if ("layout/activity_flight_wpactivity_0".equals(tag)) {
            return new ActivityFlightWpactivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_flight_wpactivity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMANAGEACCOUNT: {
          if ("layout/activity_manage_account_0".equals(tag)) {
            return new ActivityManageAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_manage_account is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMISSIONPATTERNS: {
          if ("layout/activity_mission_patterns_0".equals(tag)) {
            return new ActivityMissionPatternsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mission_patterns is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPLANMISSION: {
          if ("layout/activity_plan_mission_0".equals(tag)) {
            return new ActivityPlanMissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_plan_mission is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPREFERENCES: {
          if ("layout/activity_preferences_0".equals(tag)) {
            return new ActivityPreferencesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_preferences is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTMAINACTIVITY: {
          if ("layout/content_main_activity_0".equals(tag)) {
            return new ContentMainActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_main_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPREPAREFLIGHT: {
          if ("layout/dialog_prepare_flight_0".equals(tag)) {
            return new DialogPrepareFlightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_prepare_flight is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPREPAREWPFLIGHT: {
          if ("layout/dialog_prepare_wp_flight_0".equals(tag)) {
            return new DialogPrepareWpFlightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_prepare_wp_flight is invalid. Received: " + tag);
        }
        case  LAYOUT_FLIGHTDJILAYER2: {
          if ("layout/flight_dji_layer_2_0".equals(tag)) {
            return new FlightDjiLayer2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for flight_dji_layer_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FLIGHTDJILAYER2WP: {
          if ("layout/flight_dji_layer_2_wp_0".equals(tag)) {
            return new FlightDjiLayer2WpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for flight_dji_layer_2_wp is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMPASSCALIBRATION: {
          if ("layout/fragment_compass_calibration_0".equals(tag)) {
            return new FragmentCompassCalibrationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_compass_calibration is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFMDCONNECTED1: {
          if ("layout/fragment_fmd_connected1_0".equals(tag)) {
            return new FragmentFmdConnected1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fmd_connected1 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFMDCONNECTED2: {
          if ("layout/fragment_fmd_connected2_0".equals(tag)) {
            return new FragmentFmdConnected2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fmd_connected2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFMDMAPVIDEO: {
          if ("layout/fragment_fmd_map_video_0".equals(tag)) {
            return new FragmentFmdMapVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fmd_map_video is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFMDVIDEOMAP: {
          if ("layout/fragment_fmd_video_map_0".equals(tag)) {
            return new FragmentFmdVideoMapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fmd_video_map is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPLANLINEARMISSION: {
          if ("layout/layout_plan_linear_mission_0".equals(tag)) {
            return new LayoutPlanLinearMissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_plan_linear_mission is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPLANMISSIONLAYERS: {
          if ("layout/layout_plan_mission_layers_0".equals(tag)) {
            return new LayoutPlanMissionLayersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_plan_mission_layers is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPLANPOINTSMISSION: {
          if ("layout/layout_plan_points_mission_0".equals(tag)) {
            return new LayoutPlanPointsMissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_plan_points_mission is invalid. Received: " + tag);
        }
        // This is the only layout with two accepted tags. The default-folder tag builds
        // LoginPageLayoutBindingImpl, and the layout-land tag, Android's landscape resource
        // folder, builds LoginPageLayoutBindingLandImpl, so each variant gets its own binding
        // class under one shared layout id.
        case  LAYOUT_LOGINPAGELAYOUT: {
          if ("layout/login_page_layout_0".equals(tag)) {
            return new LoginPageLayoutBindingImpl(component, view);
          }
          // Tested only after the default tag fails; the two strings differ, so the order of the
          // checks does not change the result.
          if ("layout-land/login_page_layout_0".equals(tag)) {
            return new LoginPageLayoutBindingLandImpl(component, view);
          }
          // Reached when the tag matches neither login variant.
          throw new IllegalArgumentException("The tag for login_page_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_POICALCULATEROUTEMESSAGE: {
          if ("layout/poi_calculate_route_message_0".equals(tag)) {
            return new PoiCalculateRouteMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for poi_calculate_route_message is invalid. Received: " + tag);
        }
        case  LAYOUT_PRECHECKFLIGHTFRAGMENT: {
          if ("layout/pre_check_flight_fragment_0".equals(tag)) {
            return new PreCheckFlightFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pre_check_flight_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SCOUTINGMISSIONFRAGMENT: {
          if ("layout/scouting_mission_fragment_0".equals(tag)) {
            return new ScoutingMissionFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scouting_mission_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSVALUESLAYOUT: {
          if ("layout/settings_values_layout_0".equals(tag)) {
            return new SettingsValuesLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_values_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSVALUESLAYOUTLINEARPATTERN: {
          if ("layout/settings_values_layout_linear_pattern_0".equals(tag)) {
            return new SettingsValuesLayoutLinearPatternBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_values_layout_linear_pattern is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSVALUESLAYOUTMAPPINGPATTERN: {
          if ("layout/settings_values_layout_mapping_pattern_0".equals(tag)) {
            return new SettingsValuesLayoutMappingPatternBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_values_layout_mapping_pattern is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSVALUESLAYOUTPOINTSPATTERN: {
          if ("layout/settings_values_layout_points_pattern_0".equals(tag)) {
            return new SettingsValuesLayoutPointsPatternBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_values_layout_points_pattern is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSVALUESLAYOUTSQUARESPATTERN: {
          if ("layout/settings_values_layout_squares_pattern_0".equals(tag)) {
            return new SettingsValuesLayoutSquaresPatternBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_values_layout_squares_pattern is invalid. Received: " + tag);
        }
        case  LAYOUT_TAKEPHOTODIALOG: {
          if ("layout/take_photo_dialog_0".equals(tag)) {
            return new TakePhotoDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for take_photo_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_TERMSANDCONDITIONSLAYOUT: {
          if ("layout/terms_and_conditions_layout_0".equals(tag)) {
            return new TermsAndConditionsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for terms_and_conditions_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VHITEMLAYERDATE: {
          if ("layout/vh_item_layer_date_0".equals(tag)) {
            return new VhItemLayerDateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vh_item_layer_date is invalid. Received: " + tag);
        }
        // Last case; 35 is the highest value the lookup can return.
        case  LAYOUT_WPTAKEPHOTODIALOG: {
          if ("layout/wp_take_photo_dialog_0".equals(tag)) {
            return new WpTakePhotoDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wp_take_photo_dialog is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP, because every known id
    // returns or throws inside the switch.
    return null;
  }

  /**
   * Variant for layouts whose root is several views. It returns null for a null or empty array and
   * for every other input too, since no case here builds a binding from several views. Its only
   * other visible effect is the RuntimeException when a known layout's first view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Guards the views[0] read below; without it an empty array would throw
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; a null element at index 0 would throw
      // NullPointerException here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Turns a root tag back into its layout resource id, returning 0 for a null tag or for any tag
   * not in InnerLayoutIdLookup. Example: "layout-land/login_page_layout_0" and
   * "layout/login_page_layout_0" both give R.layout.login_page_layout. Passing that id to
   * getDataBinder with the same view then selects the matching login binding class by tag.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value an unknown tag gives.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup runs its static initializer, so the tag table is
    // built on the first call here and not at class load of this mapper.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so a missing tag is turned into 0
    // explicitly.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name for a binding-variable id from 0 to 21, or null for any other id, because
   * SparseArray.get returns null for an absent key. Example: 4 gives "flightViewModel".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As with the tag table, InnerBrLookup is initialized on the first call that reaches this
    // line.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new one-element list on each call, holding a fresh mapper from the base adapters
   * library, so the caller gets that library's mapper alongside this one; nothing is cached
   * between calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Written fully qualified because the library class has the same simple name,
    // DataBinderMapperImpl, as this class, and an import would clash with it.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class, so the id-to-name table is built only when convertBrIdToString first
   * touches sKeys. The JVM runs the static initializer once, and the shown code only reads the
   * table after that.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 22 matches the ids 0 through 21 put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(22);

    static {
      // Id 0 is "_all", and the names after it follow ASCII order with ascending ids, so uppercase
      // sorts before lowercase: flightViewModel (4) comes before flightsLogsActivity (5).
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "findMyDroneActivity");
      sKeys.put(3, "findMyDroneViewModel");
      sKeys.put(4, "flightViewModel");
      sKeys.put(5, "flightsLogsActivity");
      sKeys.put(6, "homeFragment");
      sKeys.put(7, "homeViewModel");
      sKeys.put(8, "loginFragment");
      sKeys.put(9, "loginViewModel");
      sKeys.put(10, "mainViewModel");
      sKeys.put(11, "manageAccountActivity");
      sKeys.put(12, "missionPlanViewModel");
      sKeys.put(13, "missionsPatternsActivity");
      sKeys.put(14, "missionsPatternsViewModel");
      sKeys.put(15, "name");
      sKeys.put(16, "planMissionViewModel");
      sKeys.put(17, "preCheckFragment");
      sKeys.put(18, "preCheckViewModel");
      sKeys.put(19, "preferencesActivity");
      sKeys.put(20, "selectableDate");
      sKeys.put(21, "viewModel");
    }
  }

  /**
   * Tag-to-layout-id table, also a nested holder so it is built on the first getLayoutId call. It
   * has 36 entries for 35 resource ids because the login layout has two tags.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The initial capacity of 36 equals the number of entries put below.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(36);

    static {
      // Every key must match, character for character, a tag string tested in getDataBinder;
      // otherwise getLayoutId and getDataBinder disagree about that view.
      sKeys.put("layout/activity_camera_test_0", R.layout.activity_camera_test);
      sKeys.put("layout/activity_find_my_drone_0", R.layout.activity_find_my_drone);
      sKeys.put("layout/activity_flight_0", R.layout.activity_flight);
      sKeys.put("layout/activity_flight_logs_0", R.layout.activity_flight_logs);
      sKeys.put("layout/activity_flight_wpactivity_0", R.layout.activity_flight_wpactivity);
      sKeys.put("layout/activity_manage_account_0", R.layout.activity_manage_account);
      sKeys.put("layout/activity_mission_patterns_0", R.layout.activity_mission_patterns);
      sKeys.put("layout/activity_plan_mission_0", R.layout.activity_plan_mission);
      sKeys.put("layout/activity_preferences_0", R.layout.activity_preferences);
      sKeys.put("layout/content_main_activity_0", R.layout.content_main_activity);
      sKeys.put("layout/dialog_prepare_flight_0", R.layout.dialog_prepare_flight);
      sKeys.put("layout/dialog_prepare_wp_flight_0", R.layout.dialog_prepare_wp_flight);
      sKeys.put("layout/flight_dji_layer_2_0", R.layout.flight_dji_layer_2);
      sKeys.put("layout/flight_dji_layer_2_wp_0", R.layout.flight_dji_layer_2_wp);
      sKeys.put("layout/fragment_compass_calibration_0", R.layout.fragment_compass_calibration);
      sKeys.put("layout/fragment_fmd_connected1_0", R.layout.fragment_fmd_connected1);
      sKeys.put("layout/fragment_fmd_connected2_0", R.layout.fragment_fmd_connected2);
      sKeys.put("layout/fragment_fmd_map_video_0", R.layout.fragment_fmd_map_video);
      sKeys.put("layout/fragment_fmd_video_map_0", R.layout.fragment_fmd_video_map);
      sKeys.put("layout/layout_plan_linear_mission_0", R.layout.layout_plan_linear_mission);
      sKeys.put("layout/layout_plan_mission_layers_0", R.layout.layout_plan_mission_layers);
      sKeys.put("layout/layout_plan_points_mission_0", R.layout.layout_plan_points_mission);
      sKeys.put("layout/login_page_layout_0", R.layout.login_page_layout);
      // A second key for the same resource id: the landscape tag resolves to the shared login id,
      // and getDataBinder then uses the tag itself to choose the landscape binding class.
      sKeys.put("layout-land/login_page_layout_0", R.layout.login_page_layout);
      sKeys.put("layout/poi_calculate_route_message_0", R.layout.poi_calculate_route_message);
      sKeys.put("layout/pre_check_flight_fragment_0", R.layout.pre_check_flight_fragment);
      sKeys.put("layout/scouting_mission_fragment_0", R.layout.scouting_mission_fragment);
      sKeys.put("layout/settings_values_layout_0", R.layout.settings_values_layout);
      sKeys.put("layout/settings_values_layout_linear_pattern_0", R.layout.settings_values_layout_linear_pattern);
      sKeys.put("layout/settings_values_layout_mapping_pattern_0", R.layout.settings_values_layout_mapping_pattern);
      sKeys.put("layout/settings_values_layout_points_pattern_0", R.layout.settings_values_layout_points_pattern);
      sKeys.put("layout/settings_values_layout_squares_pattern_0", R.layout.settings_values_layout_squares_pattern);
      sKeys.put("layout/take_photo_dialog_0", R.layout.take_photo_dialog);
      sKeys.put("layout/terms_and_conditions_layout_0", R.layout.terms_and_conditions_layout);
      sKeys.put("layout/vh_item_layer_date_0", R.layout.vh_item_layer_date);
      sKeys.put("layout/wp_take_photo_dialog_0", R.layout.wp_take_photo_dialog);
    }
  }
}
