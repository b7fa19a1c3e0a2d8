/*
 * Holds direct references to the 58 views of the weather_station_add_expand_collapse_list_item
 * row. These include title-bar views, metric views grouped by name prefix (temperature, feels
 * like, rain rate, rain today, humidity, wind, gust, windchill, dewpoint, pressure, visibility),
 * an observation time label, and a floating action menu with two buttons. Static bind and inflate
 * overloads reach ViewDataBinding with that layout id, and the shorter ones supply
 * DataBindingUtil.getDefaultComponent(). The concrete subclass finds the views and passes them to
 * the constructor, which only stores them; no other state is kept here.
 */
package com.cysanex.windguru.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.cysanex.windguru.R;

/**
 * Fields and constructor parameters share one alphabetical order, which is the order in which the
 * subclass must supply views.
 */
public abstract class WeatherStationAddExpandCollapseListItemBinding extends ViewDataBinding {

    /**
     * Not part of any metric group, unlike the fields that follow.
     */
    public final TextView currentTitle;
    /**
     * Most metric groups combine a background, title, value and unit label, with a degree label
     * for dewpoint, feels like, temperature and windchill. The groups are not uniform: temperature
     * has no title field, and humidity has no unit label.
     */
    public final TextView dewpointBackground;
    public final TextView dewpointLegendDegree;
    public final TextView dewpointLegendUnit;
    public final TextView dewpointTitle;
    public final TextView dewpointValue;
    /**
     * Typed as a plain View, like gustBackground and windBackground, while every other background
     * is a TextView. Setting text on these three needs a cast.
     */
    public final View feelsLikeBackground;
    public final TextView feelsLikeLegendDegree;
    public final TextView feelsLikeLegendUnit;
    public final TextView feelsLikeTitle;
    public final TextView feelsLikeValue;
    public final View gustBackground;
    /**
     * The gust group also carries its direction as a title and value text, whereas wind direction
     * is shown through the ImageView windDirection.
     */
    public final TextView gustDirectionTitle;
    public final TextView gustDirectionValue;
    public final TextView gustLegendUnit;
    public final TextView gustTitle;
    public final TextView gustValue;
    public final TextView humidityBackground;
    public final TextView humidityTitle;
    public final TextView humidityValue;
    /**
     * The add and expand/collapse buttons come from the com.getbase floating action button
     * library, like the menu declared with them.
     */
    public final FloatingActionButton listItemAddFab;
    /**
     * Plain ImageButton in the title bar area, separate from the floating buttons.
     */
    public final ImageButton listItemButton;
    public final FloatingActionButton listItemExpandCollapseFab;
    /**
     * Menu view from the same library as the two floating buttons.
     */
    public final FloatingActionsMenu listItemFloatingactionmenu;
    /**
     * listItemLayout is a LinearLayout and listItemTitleLayout a RelativeLayout; both are stored
     * as their concrete classes, so code using them gets the class-specific methods without casts.
     */
    public final LinearLayout listItemLayout;
    public final TextView listItemTitle;
    public final RelativeLayout listItemTitleLayout;
    /**
     * Single label outside the metric groups, next to currentTitle.
     */
    public final TextView observationTime;
    public final TextView pressureBackground;
    public final TextView pressureLegendUnit;
    public final TextView pressureTitle;
    public final TextView pressureValue;
    /**
     * Rain is split into two groups, rate and today, each with background, unit, title and value.
     */
    public final TextView rainRateBackground;
    public final TextView rainRateLegendUnit;
    public final TextView rainRateTitle;
    public final TextView rainRateValue;
    public final TextView rainTodayBackground;
    public final TextView rainTodayLegendUnit;
    public final TextView rainTodayTitle;
    public final TextView rainTodayValue;
    public final TextView temperatureBackground;
    public final TextView temperatureLegendDegree;
    public final TextView temperatureLegendUnit;
    public final TextView temperatureValue;
    public final TextView visibilityBackground;
    public final TextView visibilityLegendUnit;
    public final TextView visibilityTitle;
    public final TextView visibilityValue;
    public final View windBackground;
    /**
     * The only ImageView among the metric fields.
     */
    public final ImageView windDirection;
    public final TextView windLegendUnit;
    public final TextView windTitle;
    public final TextView windValue;
    public final TextView windchillBackground;
    public final TextView windchillLegendDegree;
    public final TextView windchillLegendUnit;
    public final TextView windchillTitle;
    public final TextView windchillValue;

    /**
     * Takes all 58 views positionally after the three base arguments. Many neighbouring parameters
     * share the TextView type, so swapping two of them compiles and silently binds the wrong view.
     * Adding a view means changing the field list, this parameter list, the assignments and the
     * subclass's argument list together.
     */
    public WeatherStationAddExpandCollapseListItemBinding(Object bindingComponent, View root, int localFieldCount, TextView currentTitle, TextView dewpointBackground, TextView dewpointLegendDegree, TextView dewpointLegendUnit, TextView dewpointTitle, TextView dewpointValue, View feelsLikeBackground, TextView feelsLikeLegendDegree, TextView feelsLikeLegendUnit, TextView feelsLikeTitle, TextView feelsLikeValue, View gustBackground, TextView gustDirectionTitle, TextView gustDirectionValue, TextView gustLegendUnit, TextView gustTitle, TextView gustValue, TextView humidityBackground, TextView humidityTitle, TextView humidityValue, FloatingActionButton listItemAddFab, ImageButton listItemButton, FloatingActionButton listItemExpandCollapseFab, FloatingActionsMenu listItemFloatingactionmenu, LinearLayout listItemLayout, TextView listItemTitle, RelativeLayout listItemTitleLayout, TextView observationTime, TextView pressureBackground, TextView pressureLegendUnit, TextView pressureTitle, TextView pressureValue, TextView rainRateBackground, TextView rainRateLegendUnit, TextView rainRateTitle, TextView rainRateValue, TextView rainTodayBackground, TextView rainTodayLegendUnit, TextView rainTodayTitle, TextView rainTodayValue, TextView temperatureBackground, TextView temperatureLegendDegree, TextView temperatureLegendUnit, TextView temperatureValue, TextView visibilityBackground, TextView visibilityLegendUnit, TextView visibilityTitle, TextView visibilityValue, View windBackground, ImageView windDirection, TextView windLegendUnit, TextView windTitle, TextView windValue, TextView windchillBackground, TextView windchillLegendDegree, TextView windchillLegendUnit, TextView windchillTitle, TextView windchillValue) {
        // localFieldCount sizes the base class's table of observed fields.
        super(bindingComponent, root, localFieldCount);
        this.currentTitle = currentTitle;
        this.dewpointBackground = dewpointBackground;
        this.dewpointLegendDegree = dewpointLegendDegree;
        this.dewpointLegendUnit = dewpointLegendUnit;
        this.dewpointTitle = dewpointTitle;
        this.dewpointValue = dewpointValue;
        this.feelsLikeBackground = feelsLikeBackground;
        this.feelsLikeLegendDegree = feelsLikeLegendDegree;
        this.feelsLikeLegendUnit = feelsLikeLegendUnit;
        this.feelsLikeTitle = feelsLikeTitle;
        this.feelsLikeValue = feelsLikeValue;
        this.gustBackground = gustBackground;
        this.gustDirectionTitle = gustDirectionTitle;
        this.gustDirectionValue = gustDirectionValue;
        this.gustLegendUnit = gustLegendUnit;
        this.gustTitle = gustTitle;
        this.gustValue = gustValue;
        this.humidityBackground = humidityBackground;
        this.humidityTitle = humidityTitle;
        this.humidityValue = humidityValue;
        this.listItemAddFab = listItemAddFab;
        this.listItemButton = listItemButton;
        this.listItemExpandCollapseFab = listItemExpandCollapseFab;
        this.listItemFloatingactionmenu = listItemFloatingactionmenu;
        this.listItemLayout = listItemLayout;
        this.listItemTitle = listItemTitle;
        this.listItemTitleLayout = listItemTitleLayout;
        this.observationTime = observationTime;
        this.pressureBackground = pressureBackground;
        this.pressureLegendUnit = pressureLegendUnit;
        this.pressureTitle = pressureTitle;
        this.pressureValue = pressureValue;
        this.rainRateBackground = rainRateBackground;
        this.rainRateLegendUnit = rainRateLegendUnit;
        this.rainRateTitle = rainRateTitle;
        this.rainRateValue = rainRateValue;
        this.rainTodayBackground = rainTodayBackground;
        this.rainTodayLegendUnit = rainTodayLegendUnit;
        this.rainTodayTitle = rainTodayTitle;
        this.rainTodayValue = rainTodayValue;
        this.temperatureBackground = temperatureBackground;
        this.temperatureLegendDegree = temperatureLegendDegree;
        this.temperatureLegendUnit = temperatureLegendUnit;
        this.temperatureValue = temperatureValue;
        this.visibilityBackground = visibilityBackground;
        this.visibilityLegendUnit = visibilityLegendUnit;
        this.visibilityTitle = visibilityTitle;
        this.visibilityValue = visibilityValue;
        this.windBackground = windBackground;
        this.windDirection = windDirection;
        this.windLegendUnit = windLegendUnit;
        this.windTitle = windTitle;
        this.windValue = windValue;
        this.windchillBackground = windchillBackground;
        this.windchillLegendDegree = windchillLegendDegree;
        this.windchillLegendUnit = windchillLegendUnit;
        this.windchillTitle = windchillTitle;
        this.windchillValue = windchillValue;
    }

    /**
     * The view must be the root of this layout, because the result is cast to this type.
     */
    public static WeatherStationAddExpandCollapseListItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot false, root only supplies layout parameters and the caller attaches the
     * row itself.
     */
    public static WeatherStationAddExpandCollapseListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WeatherStationAddExpandCollapseListItemBinding bind(View view, Object bindingComponent) {
        // A binding of another type found for view fails the cast.
        return (WeatherStationAddExpandCollapseListItemBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.weather_station_add_expand_collapse_list_item);
    }

    @Deprecated
    public static WeatherStationAddExpandCollapseListItemBinding inflate(LayoutInflater inflater,
                                                                         ViewGroup root,
                                                                         boolean attachToRoot,
                                                                         Object bindingComponent) {
        // The layout id passed here selects which binding class is created; the cast depends on
        // it.
        return (WeatherStationAddExpandCollapseListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.weather_station_add_expand_collapse_list_item, root, attachToRoot, bindingComponent);
    }

    public static WeatherStationAddExpandCollapseListItemBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, through the overload below.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WeatherStationAddExpandCollapseListItemBinding inflate(LayoutInflater inflater,
                                                                         Object bindingComponent) {
        // A null root with attachToRoot false returns a detached tree; its top view gets no
        // parent-derived layout parameters.
        return (WeatherStationAddExpandCollapseListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.weather_station_add_expand_collapse_list_item, null, false, bindingComponent);
    }

}
