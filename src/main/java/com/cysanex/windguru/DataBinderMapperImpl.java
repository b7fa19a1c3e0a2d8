/*
 * Turns Android layout resource IDs and view tags into the matching data-binding class for each of
 * this app's layouts, and answers the reverse and name lookups that the data-binding framework
 * asks of a mapper. A resource ID is first translated through INTERNAL_LAYOUT_ID_LOOKUP into a
 * small local number from 1 to 28. The single-view getDataBinder switches on that number, then
 * uses the view's tag string to pick the exact binding class, including landscape and portrait
 * variants for three layouts. getLayoutId goes the other way, from tag string to resource ID,
 * through InnerLayoutIdLookup. convertBrIdToString names bindable property IDs through
 * InnerBrLookup. All tables are static and filled once when the class loads, before any method can
 * read them.
 */
package com.cysanex.windguru;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cysanex.windguru.databinding.AddListItemBindingImpl;
import com.cysanex.windguru.databinding.FragmentForecastMapLayoutBindingImpl;
import com.cysanex.windguru.databinding.FragmentNewMyForecastLayoutBindingImpl;
import com.cysanex.windguru.databinding.FragmentSearchTextListLayoutBindingImpl;
import com.cysanex.windguru.databinding.FragmentSearchWeatherStationLayoutBindingLandImpl;
import com.cysanex.windguru.databinding.FragmentSearchWeatherStationLayoutBindingPortImpl;
import com.cysanex.windguru.databinding.FragmentSettingsAccountLayoutBindingImpl;
import com.cysanex.windguru.databinding.FragmentSettingsForecastLayoutBindingImpl;
import com.cysanex.windguru.databinding.FragmentSettingsWeatherStationsLayoutBindingImpl;
import com.cysanex.windguru.databinding.FragmentTidesLayoutBindingImpl;
import com.cysanex.windguru.databinding.FragmentWeatherFavoritesLayoutBindingImpl;
import com.cysanex.windguru.databinding.FragmentWeatherForecastEwam5Gwam27LayoutBindingImpl;
import com.cysanex.windguru.databinding.FragmentWeatherForecastNww3100LayoutBindingImpl;
import com.cysanex.windguru.databinding.FragmentWeatherForecastNww350LayoutBindingImpl;
import com.cysanex.windguru.databinding.FragmentWeatherStationsLayoutBindingImpl;
import com.cysanex.windguru.databinding.FragmentWebcamsLayoutBindingImpl;
import com.cysanex.windguru.databinding.LeftDrawerLayoutBindingImpl;
import com.cysanex.windguru.databinding.SearchWeatherStationsListItemBindingImpl;
import com.cysanex.windguru.databinding.TextListItemBindingImpl;
import com.cysanex.windguru.databinding.TideAddExpandCollapseListItemBindingLandImpl;
import com.cysanex.windguru.databinding.TideAddExpandCollapseListItemBindingPortImpl;
import com.cysanex.windguru.databinding.TitleButtonListItemBindingImpl;
import com.cysanex.windguru.databinding.TitleListItemBindingImpl;
import com.cysanex.windguru.databinding.WeatherForecastEwam5Gwam27ListItemBindingImpl;
import com.cysanex.windguru.databinding.WeatherForecastMapInfoBindingImpl;
import com.cysanex.windguru.databinding.WeatherForecastNww3100ListItemBindingImpl;
import com.cysanex.windguru.databinding.WeatherForecastNww350ListItemBindingImpl;
import com.cysanex.windguru.databinding.WeatherStationAddExpandCollapseListItemBindingImpl;
import com.cysanex.windguru.databinding.WeatherStationInfoBindingImpl;
import com.cysanex.windguru.databinding.WebcamAddExpandCollapseListItemBindingLandImpl;
import com.cysanex.windguru.databinding.WebcamAddExpandCollapseListItemBindingPortImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local layout numbers start at 1 on purpose: SparseIntArray.get returns 0 for a key it does not
   * hold, so 0 can only mean "not a layout of this mapper", and getDataBinder depends on that with
   * its greater-than-zero check. Each constant must stay unique and match exactly one case label
   * in the switch below.
   */
  public static final int LAYOUT_ADDLISTITEM = 1;

  public static final int LAYOUT_FRAGMENTFORECASTMAPLAYOUT = 2;

  public static final int LAYOUT_FRAGMENTNEWMYFORECASTLAYOUT = 3;

  public static final int LAYOUT_FRAGMENTSEARCHTEXTLISTLAYOUT = 4;

  public static final int LAYOUT_FRAGMENTSEARCHWEATHERSTATIONLAYOUT = 5;

  public static final int LAYOUT_FRAGMENTSETTINGSACCOUNTLAYOUT = 6;

  public static final int LAYOUT_FRAGMENTSETTINGSFORECASTLAYOUT = 7;

  public static final int LAYOUT_FRAGMENTSETTINGSWEATHERSTATIONSLAYOUT = 8;

  public static final int LAYOUT_FRAGMENTTIDESLAYOUT = 9;

  public static final int LAYOUT_FRAGMENTWEATHERFAVORITESLAYOUT = 10;

  public static final int LAYOUT_FRAGMENTWEATHERFORECASTEWAM5GWAM27LAYOUT = 11;

  public static final int LAYOUT_FRAGMENTWEATHERFORECASTNWW3100LAYOUT = 12;

  public static final int LAYOUT_FRAGMENTWEATHERFORECASTNWW350LAYOUT = 13;

  public static final int LAYOUT_FRAGMENTWEATHERSTATIONSLAYOUT = 14;

  public static final int LAYOUT_FRAGMENTWEBCAMSLAYOUT = 15;

  public static final int LAYOUT_LEFTDRAWERLAYOUT = 16;

  public static final int LAYOUT_SEARCHWEATHERSTATIONSLISTITEM = 17;

  public static final int LAYOUT_TEXTLISTITEM = 18;

  public static final int LAYOUT_TIDEADDEXPANDCOLLAPSELISTITEM = 19;

  public static final int LAYOUT_TITLEBUTTONLISTITEM = 20;

  public static final int LAYOUT_TITLELISTITEM = 21;

  public static final int LAYOUT_WEATHERFORECASTEWAM5GWAM27LISTITEM = 22;

  public static final int LAYOUT_WEATHERFORECASTMAPINFO = 23;

  public static final int LAYOUT_WEATHERFORECASTNWW3100LISTITEM = 24;

  public static final int LAYOUT_WEATHERFORECASTNWW350LISTITEM = 25;

  public static final int LAYOUT_WEATHERSTATIONADDEXPANDCOLLAPSELISTITEM = 26;

  public static final int LAYOUT_WEATHERSTATIONINFO = 27;

  /**
   * Highest local number; the lookup table below is created with capacity 28, one slot per
   * constant from 1 up to this value.
   */
  public static final int LAYOUT_WEBCAMADDEXPANDCOLLAPSELISTITEM = 28;

  /**
   * Keyed by R.layout resource ID and valued by the local numbers above. A layout that has both a
   * land and a port variant still has a single resource ID, so one entry here covers both
   * orientations and the tag check in getDataBinder tells them apart.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(28);

  static {
    // Each put must pair a resource ID with the constant of the same layout. A wrong pairing would
    // send the view into another layout's case, where the tag comparison fails and an
    // IllegalArgumentException is thrown instead of a binding being built.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_list_item, LAYOUT_ADDLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_forecast_map_layout, LAYOUT_FRAGMENTFORECASTMAPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_my_forecast_layout, LAYOUT_FRAGMENTNEWMYFORECASTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_text_list_layout, LAYOUT_FRAGMENTSEARCHTEXTLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_weather_station_layout, LAYOUT_FRAGMENTSEARCHWEATHERSTATIONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings_account_layout, LAYOUT_FRAGMENTSETTINGSACCOUNTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings_forecast_layout, LAYOUT_FRAGMENTSETTINGSFORECASTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings_weather_stations_layout, LAYOUT_FRAGMENTSETTINGSWEATHERSTATIONSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tides_layout, LAYOUT_FRAGMENTTIDESLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_weather_favorites_layout, LAYOUT_FRAGMENTWEATHERFAVORITESLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_weather_forecast_ewam_5_gwam_27_layout, LAYOUT_FRAGMENTWEATHERFORECASTEWAM5GWAM27LAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_weather_forecast_nww3_100_layout, LAYOUT_FRAGMENTWEATHERFORECASTNWW3100LAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_weather_forecast_nww3_50_layout, LAYOUT_FRAGMENTWEATHERFORECASTNWW350LAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_weather_stations_layout, LAYOUT_FRAGMENTWEATHERSTATIONSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_webcams_layout, LAYOUT_FRAGMENTWEBCAMSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.left_drawer_layout, LAYOUT_LEFTDRAWERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_weather_stations_list_item, LAYOUT_SEARCHWEATHERSTATIONSLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.text_list_item, LAYOUT_TEXTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tide_add_expand_collapse_list_item, LAYOUT_TIDEADDEXPANDCOLLAPSELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.title_button_list_item, LAYOUT_TITLEBUTTONLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.title_list_item, LAYOUT_TITLELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.weather_forecast_ewam_5_gwam_27_list_item, LAYOUT_WEATHERFORECASTEWAM5GWAM27LISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.weather_forecast_map_info, LAYOUT_WEATHERFORECASTMAPINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.weather_forecast_nww3_100_list_item, LAYOUT_WEATHERFORECASTNWW3100LISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.weather_forecast_nww3_50_list_item, LAYOUT_WEATHERFORECASTNWW350LISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.weather_station_add_expand_collapse_list_item, LAYOUT_WEATHERSTATIONADDEXPANDCOLLAPSELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.weather_station_info, LAYOUT_WEATHERSTATIONINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.webcam_add_expand_collapse_list_item, LAYOUT_WEBCAMADDEXPANDCOLLAPSELISTITEM);
  }

  /**
   * Returns null when layoutId is not in the lookup table; otherwise it requires a tag and builds
   * the binding class matching both the local number and the tag. For example, layoutId
   * R.layout.text_list_item looks up to 18, the tag "layout/text_list_item_0" matches that case,
   * and a new TextListItemBindingImpl wraps the view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown resource ID yields 0 here, which skips the whole block and ends in the null
    // return at the bottom.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag string names the resource folder and the layout, followed by "_0", as the case
      // labels below show.
      Object tag = view.getTag();
      if(tag == null) {
        // A known layout without a tag throws instead of returning null, so the caller cannot
        // mistake a bad view for a layout this mapper does not handle.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ADDLISTITEM: {
          // equals is called on the literal, so a tag that is not a String simply fails the
          // comparison and reaches the throw below rather than causing a ClassCastException.
          if("layout/add_list_item_0".equals(tag)) {
            return new AddListItemBindingImpl(component, view);
          }
          // Reached when the view carries a tag, but not the one for this layout, for example a
          // tag belonging to a different layout file.
          throw new IllegalArgumentException("The tag for add_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORECASTMAPLAYOUT: {
          if("layout/fragment_forecast_map_layout_0".equals(tag)) {
            return new FragmentForecastMapLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_forecast_map_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNEWMYFORECASTLAYOUT: {
          if("layout/fragment_new_my_forecast_layout_0".equals(tag)) {
            return new FragmentNewMyForecastLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_my_forecast_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHTEXTLISTLAYOUT: {
          if("layout/fragment_search_text_list_layout_0".equals(tag)) {
            return new FragmentSearchTextListLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_text_list_layout is invalid. Received: " + tag);
        }
        // This layout has two variants: the "layout-land/" tag builds the Land class and the
        // "layout-port/" tag builds the Port class. A plain "layout/" tag matches neither and is
        // rejected.
        case  LAYOUT_FRAGMENTSEARCHWEATHERSTATIONLAYOUT: {
          if("layout-land/fragment_search_weather_station_layout_0".equals(tag)) {
            return new FragmentSearchWeatherStationLayoutBindingLandImpl(component, view);
          }
          if("layout-port/fragment_search_weather_station_layout_0".equals(tag)) {
            return new FragmentSearchWeatherStationLayoutBindingPortImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_weather_station_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGSACCOUNTLAYOUT: {
          if("layout/fragment_settings_account_layout_0".equals(tag)) {
            return new FragmentSettingsAccountLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings_account_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGSFORECASTLAYOUT: {
          if("layout/fragment_settings_forecast_layout_0".equals(tag)) {
            return new FragmentSettingsForecastLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings_forecast_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGSWEATHERSTATIONSLAYOUT: {
          if("layout/fragment_settings_weather_stations_layout_0".equals(tag)) {
            return new FragmentSettingsWeatherStationsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings_weather_stations_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTIDESLAYOUT: {
          if("layout/fragment_tides_layout_0".equals(tag)) {
            return new FragmentTidesLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tides_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEATHERFAVORITESLAYOUT: {
          if("layout/fragment_weather_favorites_layout_0".equals(tag)) {
            return new FragmentWeatherFavoritesLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_weather_favorites_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEATHERFORECASTEWAM5GWAM27LAYOUT: {
          if("layout/fragment_weather_forecast_ewam_5_gwam_27_layout_0".equals(tag)) {
            return new FragmentWeatherForecastEwam5Gwam27LayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_weather_forecast_ewam_5_gwam_27_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEATHERFORECASTNWW3100LAYOUT: {
          if("layout/fragment_weather_forecast_nww3_100_layout_0".equals(tag)) {
            return new FragmentWeatherForecastNww3100LayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_weather_forecast_nww3_100_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEATHERFORECASTNWW350LAYOUT: {
          if("layout/fragment_weather_forecast_nww3_50_layout_0".equals(tag)) {
            return new FragmentWeatherForecastNww350LayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_weather_forecast_nww3_50_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEATHERSTATIONSLAYOUT: {
          if("layout/fragment_weather_stations_layout_0".equals(tag)) {
            return new FragmentWeatherStationsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_weather_stations_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEBCAMSLAYOUT: {
          if("layout/fragment_webcams_layout_0".equals(tag)) {
            return new FragmentWebcamsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_webcams_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LEFTDRAWERLAYOUT: {
          if("layout/left_drawer_layout_0".equals(tag)) {
            return new LeftDrawerLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for left_drawer_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHWEATHERSTATIONSLISTITEM: {
          if("layout/search_weather_stations_list_item_0".equals(tag)) {
            return new SearchWeatherStationsListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_weather_stations_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TEXTLISTITEM: {
          if("layout/text_list_item_0".equals(tag)) {
            return new TextListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for text_list_item is invalid. Received: " + tag);
        }
        // Same two-variant choice as above: the folder prefix in the tag picks the Land or the
        // Port binding class.
        case  LAYOUT_TIDEADDEXPANDCOLLAPSELISTITEM: {
          if("layout-land/tide_add_expand_collapse_list_item_0".equals(tag)) {
            return new TideAddExpandCollapseListItemBindingLandImpl(component, view);
          }
          if("layout-port/tide_add_expand_collapse_list_item_0".equals(tag)) {
            return new TideAddExpandCollapseListItemBindingPortImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tide_add_expand_collapse_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TITLEBUTTONLISTITEM: {
          if("layout/title_button_list_item_0".equals(tag)) {
            return new TitleButtonListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for title_button_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TITLELISTITEM: {
          if("layout/title_list_item_0".equals(tag)) {
            return new TitleListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for title_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WEATHERFORECASTEWAM5GWAM27LISTITEM: {
          if("layout/weather_forecast_ewam_5_gwam_27_list_item_0".equals(tag)) {
            return new WeatherForecastEwam5Gwam27ListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for weather_forecast_ewam_5_gwam_27_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WEATHERFORECASTMAPINFO: {
          if("layout/weather_forecast_map_info_0".equals(tag)) {
            return new WeatherForecastMapInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for weather_forecast_map_info is invalid. Received: " + tag);
        }
        case  LAYOUT_WEATHERFORECASTNWW3100LISTITEM: {
          if("layout/weather_forecast_nww3_100_list_item_0".equals(tag)) {
            return new WeatherForecastNww3100ListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for weather_forecast_nww3_100_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WEATHERFORECASTNWW350LISTITEM: {
          if("layout/weather_forecast_nww3_50_list_item_0".equals(tag)) {
            return new WeatherForecastNww350ListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for weather_forecast_nww3_50_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WEATHERSTATIONADDEXPANDCOLLAPSELISTITEM: {
          if("layout/weather_station_add_expand_collapse_list_item_0".equals(tag)) {
            return new WeatherStationAddExpandCollapseListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for weather_station_add_expand_collapse_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WEATHERSTATIONINFO: {
          if("layout/weather_station_info_0".equals(tag)) {
            return new WeatherStationInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for weather_station_info is invalid. Received: " + tag);
        }
        // Third layout with orientation variants; as with the other two, any tag other than the
        // land or port form throws.
        case  LAYOUT_WEBCAMADDEXPANDCOLLAPSELISTITEM: {
          if("layout-land/webcam_add_expand_collapse_list_item_0".equals(tag)) {
            return new WebcamAddExpandCollapseListItemBindingLandImpl(component, view);
          }
          if("layout-port/webcam_add_expand_collapse_list_item_0".equals(tag)) {
            return new WebcamAddExpandCollapseListItemBindingPortImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for webcam_add_expand_collapse_list_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0, because every case above either returns a binding or
    // throws.
    return null;
  }

  /**
   * Returns null for a null or empty array. For a known layout it checks that the first view has a
   * tag and throws if it does not; otherwise it still returns null, since no case here builds a
   * binding from several root views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      // Only views[0] is inspected; the tags of the remaining views are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps a tag string back to its resource ID, with 0 for a null or unknown tag. For example,
   * "layout-port/webcam_add_expand_collapse_list_item_0" gives
   * R.layout.webcam_add_expand_collapse_list_item, the same ID its land tag gives.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // HashMap.get returns null for a missing key, so the check prevents a NullPointerException
    // when the Integer is unboxed.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Gives the name of a bindable property ID, for example 2 gives "userInfo". SparseArray.get
   * returns null for an ID outside 0 to 6, and that null is passed straight back to the caller.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on each call, holding a new instance of the base adapters library mapper,
   * so the framework also consults that mapper for layouts and IDs this one does not know. The
   * list capacity of 1 matches its single entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Property ID to name table with seven entries, 0 through 6; ID 0 is "_all", and the initial
   * capacity of 8 leaves room for all of them.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "favorites");
      sKeys.put(2, "userInfo");
      sKeys.put(3, "customs");
      sKeys.put(4, "logoImgSrc");
      sKeys.put(5, "userName");
      sKeys.put(6, "onlineStatusEnum");
    }
  }

  /**
   * Tag string to resource ID table used by getLayoutId. It holds 31 tags for 28 layouts, because
   * each of the three orientation-split layouts has both a land and a port tag, and the HashMap
   * initial capacity is set to 31 accordingly.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(31);

    static {
      sKeys.put("layout/add_list_item_0", R.layout.add_list_item);
      sKeys.put("layout/fragment_forecast_map_layout_0", R.layout.fragment_forecast_map_layout);
      sKeys.put("layout/fragment_new_my_forecast_layout_0", R.layout.fragment_new_my_forecast_layout);
      sKeys.put("layout/fragment_search_text_list_layout_0", R.layout.fragment_search_text_list_layout);
      // The land and port tags resolve to the same resource ID, so getLayoutId cannot tell the
      // orientations apart; only getDataBinder does, through the tag itself.
      sKeys.put("layout-land/fragment_search_weather_station_layout_0", R.layout.fragment_search_weather_station_layout);
      sKeys.put("layout-port/fragment_search_weather_station_layout_0", R.layout.fragment_search_weather_station_layout);
      sKeys.put("layout/fragment_settings_account_layout_0", R.layout.fragment_settings_account_layout);
      sKeys.put("layout/fragment_settings_forecast_layout_0", R.layout.fragment_settings_forecast_layout);
      sKeys.put("layout/fragment_settings_weather_stations_layout_0", R.layout.fragment_settings_weather_stations_layout);
      sKeys.put("layout/fragment_tides_layout_0", R.layout.fragment_tides_layout);
      sKeys.put("layout/fragment_weather_favorites_layout_0", R.layout.fragment_weather_favorites_layout);
      sKeys.put("layout/fragment_weather_forecast_ewam_5_gwam_27_layout_0", R.layout.fragment_weather_forecast_ewam_5_gwam_27_layout);
      sKeys.put("layout/fragment_weather_forecast_nww3_100_layout_0", R.layout.fragment_weather_forecast_nww3_100_layout);
      sKeys.put("layout/fragment_weather_forecast_nww3_50_layout_0", R.layout.fragment_weather_forecast_nww3_50_layout);
      sKeys.put("layout/fragment_weather_stations_layout_0", R.layout.fragment_weather_stations_layout);
      sKeys.put("layout/fragment_webcams_layout_0", R.layout.fragment_webcams_layout);
      sKeys.put("layout/left_drawer_layout_0", R.layout.left_drawer_layout);
      sKeys.put("layout/search_weather_stations_list_item_0", R.layout.search_weather_stations_list_item);
      sKeys.put("layout/text_list_item_0", R.layout.text_list_item);
      sKeys.put("layout-land/tide_add_expand_collapse_list_item_0", R.layout.tide_add_expand_collapse_list_item);
      sKeys.put("layout-port/tide_add_expand_collapse_list_item_0", R.layout.tide_add_expand_collapse_list_item);
      sKeys.put("layout/title_button_list_item_0", R.layout.title_button_list_item);
      sKeys.put("layout/title_list_item_0", R.layout.title_list_item);
      sKeys.put("layout/weather_forecast_ewam_5_gwam_27_list_item_0", R.layout.weather_forecast_ewam_5_gwam_27_list_item);
      sKeys.put("layout/weather_forecast_map_info_0", R.layout.weather_forecast_map_info);
      sKeys.put("layout/weather_forecast_nww3_100_list_item_0", R.layout.weather_forecast_nww3_100_list_item);
      sKeys.put("layout/weather_forecast_nww3_50_list_item_0", R.layout.weather_forecast_nww3_50_list_item);
      sKeys.put("layout/weather_station_add_expand_collapse_list_item_0", R.layout.weather_station_add_expand_collapse_list_item);
      sKeys.put("layout/weather_station_info_0", R.layout.weather_station_info);
      sKeys.put("layout-land/webcam_add_expand_collapse_list_item_0", R.layout.webcam_add_expand_collapse_list_item);
      sKeys.put("layout-port/webcam_add_expand_collapse_list_item_0", R.layout.webcam_add_expand_collapse_list_item);
    }
  }
}
