/*
 * Connects the station-info table layout to the typed view fields of WeatherStationInfoBinding.
 * mapBindings uses the static id-to-slot table to gather the views into an array, and the
 * constructor passes each entry to the superclass by slot. The layout has no variables, so binding
 * only tracks a dirty flag. invalidateAll sets it and requests a rebind, executeBindings clears
 * it, and hasPendingBindings reports whether it is still set.
 */
package com.cysanex.windguru.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cysanex.windguru.R;

public class WeatherStationInfoBindingImpl extends WeatherStationInfoBinding  {

  public static final ViewDataBinding.IncludedLayouts sIncludes;
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slot 0 is kept for the root TableLayout, so the nine named views use slots 1 to 9 and
    // mapBindings is asked for 10 entries.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.id_title, 1);
    sViewsWithIds.put(R.id.id_value, 2);
    sViewsWithIds.put(R.id.city_value, 3);
    sViewsWithIds.put(R.id.state_row, 4);
    sViewsWithIds.put(R.id.state_value, 5);
    sViewsWithIds.put(R.id.country_value, 6);
    sViewsWithIds.put(R.id.longitude_value, 7);
    sViewsWithIds.put(R.id.latitude_value, 8);
    sViewsWithIds.put(R.id.distance_value, 9);
  }

  public WeatherStationInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  public WeatherStationInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count is 0 because no observable fields are watched. Each view is picked by
    // its slot: for example, id_title at slot 1 becomes idTitle.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TableLayout) bindings[0]
        , (android.widget.TableRow) bindings[4]
        , (android.widget.TextView) bindings[5]
        );
    // The root's tag is cleared before setRootTag stores this binding on it, and invalidateAll
    // then schedules the first pass.
    this.mapInfoLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
      return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
