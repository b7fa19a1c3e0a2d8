/*
 * Shows the alert list for either the favorite or the custom spots, chosen by the isCustoms
 * argument. loadAlerts resolves the spot records against the database and starts a forecast task
 * with id 31 for each spot found. When one finishes, onTaskDone copies the computed matching
 * results into the alerts, and showAlerts rebuilds the whole adapter on the UI thread. showAlerts
 * also starts an update task with id 10 per spot, and a result marked updated restarts the
 * forecast task for that spot. Expand states per spot live in alertStates and survive reloads,
 * while the alerts list is cleared and refilled on every load.
 */
package com.cysanex.windguru;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.cysanex.common.data.AlertRecord;
import com.cysanex.common.thread.TaskConsumer;
import com.cysanex.commonads.BaseFragment;
import com.cysanex.windguru.data.AlertSpot;
import com.cysanex.windguru.data.Database;
import com.cysanex.windguru.data.alert.Alert;
import com.cysanex.windguru.data.alert.AlertListItem;
import com.cysanex.windguru.data.entry.AlertEntry;
import com.cysanex.windguru.data.entry.AlertStatus;
import com.cysanex.windguru.data.settings.ForecastSettings;
import com.cysanex.windguru.tasks.AlertForecastTask;
import com.cysanex.windguru.tasks.AlertUpdateTask;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentAlerts extends BaseFragment {

  /**
   * The flag goes into the fragment arguments, which the framework restores when it recreates the
   * fragment.
   */
  public static FragmentAlerts newInstance(boolean customs) {
    final FragmentAlerts f = new FragmentAlerts();
    final Bundle args = new Bundle();
    args.putBoolean("isCustoms", customs);
    f.setArguments(args);
    return f;
  }

  /**
   * Falls back to the favorites list when there are no arguments or the flag is absent.
   */
  public boolean isCustoms() {
    Bundle args = getArguments();
    return (args != null) ? args.getBoolean("isCustoms", false) : false;
  }
  
  private com.cysanex.windguru.display.AlertsAdapter adapter;
  /**
   * Expanded state keyed by spot id. Missing entries count as collapsed; see isAlertEnabled.
   */
  private HashMap<Integer, Boolean> alertStates;
  private ListView listView;
  private Database dataService; 
  private ForecastSettings settings;
  private SharedPreferences preferences;
  /**
   * Kept so that the start dialog for an empty list is created at most once per fragment instance.
   */
  private ActivityMain.StartDialogFragment startDialog;
  /**
   * Spots loaded for this tab. loadAlerts clears and refills it, and showAlerts and the premium
   * check read it.
   */
  ArrayList<AlertSpot> alerts;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    alertStates = new HashMap<Integer, Boolean>(10);
    alerts = new ArrayList<AlertSpot>(10);
    // These casts require the application task manager to be a Windguru. The database, settings
    // and preferences are shared with the rest of the app, not owned here.
    dataService = ((Windguru)activity.applicationTaskManager).database;
    settings = ((Windguru)activity.applicationTaskManager).forecastSettings;
    preferences = ((Windguru)activity.applicationTaskManager).preferences;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_alerts_layout, container, false);
    listView = (ListView)view.findViewById(R.id.alert_list_view);
    TextView tv = (TextView)view.findViewById(R.id.weather_favorites_legend_wind_unit);
    // Legend units follow the user's forecast settings, while wave period and cloud cover use
    // fixed units.
    tv.setText(settings.windUnit);
    tv = (TextView)view.findViewById(R.id.weather_favorites_legend_gust_unit);
    tv.setText(settings.windUnit);
    tv = (TextView)view.findViewById(R.id.weather_favorites_legend_wave_height_unit);
    tv.setText(settings.waveHeightUnit);
    tv = (TextView)view.findViewById(R.id.weather_favorites_legend_wave_period_unit);
    tv.setText("s");
    tv = (TextView)view.findViewById(R.id.weather_favorites_temperature_unit);
    tv.setText(settings.temperatureUnit);
    tv = (TextView)view.findViewById(R.id.weather_favorites_cloud_cover_unit);
    tv.setText("%");
    tv = (TextView)view.findViewById(R.id.weather_favorites_precipitation_unit);
    tv.setText(settings.precipitationUnit);
    return view;    
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setTitle(getString(R.string.alerts_activity_name));
    setHasOptionsMenu(true);
    // The six callbacks given to the adapter are, in order: item popup menu, open spot, add alert,
    // toggle expand, re-enable alert, and open matching forecast.
    adapter = new com.cysanex.windguru.display.AlertsAdapter(activity, settings, !isCustoms(), 
        new TaskConsumer<AlertListItem>() {
          @Override
          public void process(final AlertListItem t) {
            PopupMenu popup = new PopupMenu(activity, t.anchorView);
            // Enabled and disabled alerts get different popup menus, so the disable entry is
            // offered only for enabled alerts.
            if(t.alert.enabled) {
              popup.getMenuInflater().inflate(R.menu.alert_drop_down_menu, popup.getMenu());
            } else {
              popup.getMenuInflater().inflate(R.menu.alert_drop_down_disable_removed_menu, popup.getMenu());          
            }
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
              @Override
              public boolean onMenuItemClick(MenuItem item) {
                boolean ret = false;
                switch(item.getItemId()) {
                  case R.id.menu_edit:
                    FragmentNewAlert f = FragmentNewAlert.newInstance(t.alert.spotId, t.alert.id);
                    activity.switchContentToBackStack(f);
                    ret = true;
                    break;
                  case R.id.menu_remove:
                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity, R.style.alert_dialog_style);
                    dialog.setTitle(String.format(getString(R.string.weather_remove_title), t.alert.name));
                    dialog.setPositiveButton(getString(R.string.dialog_yes), new DialogInterface.OnClickListener()  {
                      public void onClick(DialogInterface dialog, int whichButton) {
                        // Reloading only refills the spot list and starts forecast tasks. The rows
                        // are rebuilt when those tasks report back, so notifyDataSetChanged here
                        // just redraws the current content.
                        dataService.alertTable.removeAlert(t.alert.spotId, t.alert.id);
                        loadAlerts(isCustoms() ? settings.getCustoms() : settings.getFavorites());
                        adapter.notifyDataSetChanged();
                      }
                    });
                    dialog.setNegativeButton(getString(R.string.dialog_no),
                      new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.setIcon(android.R.drawable.ic_dialog_alert);
                    dialog.create().show();
                    ret = true;
                    break;
                  case R.id.menu_disable:
                    // Disabling keeps the alert stored; it is only flagged and written back, and
                    // it can be re-enabled through the fifth callback.
                    t.alert.enabled = false;
                    dataService.alertTable.updateAlert(t.alert);
                    loadAlerts(isCustoms() ? settings.getCustoms() : settings.getFavorites());
                    adapter.notifyDataSetChanged();
                    ret = true;
                    break;
                }
                return ret;
              }
            });
            popup.show();
          }
        },
        new TaskConsumer<AlertListItem>() {
          @Override
          public void process(AlertListItem t) {
            Windguru.openSpot(FragmentAlerts.this, dataService, new AlertSpot(t.spotId, t.spotName));
          }
        },
        new TaskConsumer<Alert>() {
          @Override
          public void process(Alert t) {
            if(!((ActivityMain)activity).isPremium) {
              boolean hasAlerts = false;
              // Only spots loaded in this tab are scanned, so alerts on the other tab's spots are
              // not counted here.
              for(AlertSpot spot : alerts) {
                if(spot.alerts != null && spot.alerts.size() > 0) {
                  hasAlerts = true;
                  break;
                }
              }
              // Without premium, no further alert can be added once one exists
              if(hasAlerts) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setMessage(getString(R.string.alert_become_premium)).setTitle(getString(R.string.alert_unlimited));
                dialog.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialogInterface, int whichButton) {
                    dialogInterface.dismiss();
                    FragmentPremium premium = FragmentPremium.newInstance();
                    activity.switchContent(premium);
                  }
                });
                dialog.setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialogInterface, int whichButton) {
                    dialogInterface.dismiss();
                  }
                });
                dialog.create().show();
                return;
              }
            }
            FragmentNewAlert f = FragmentNewAlert.newInstanceForSpot(t.spotId);
            activity.switchContentToBackStack(f);
            // The spot is marked expanded so that all of its alerts, the new one included, are
            // listed on return.
            alertStates.put(t.spotId, true);
          }
        },
        new TaskConsumer<Alert>() {
          @Override
          public void process(Alert t) {
            // Flips the spot between expanded and collapsed, then reloads so the row cap in
            // addAlertItems is applied again.
            alertStates.put(t.spotId, !isAlertEnabled(t.spotId));
            loadAlerts(isCustoms() ? settings.getCustoms() : settings.getFavorites());
            adapter.notifyDataSetChanged();
          }
        },
        new TaskConsumer<Alert>() {
          @Override
          public void process(Alert t) {
            // Re-enabling writes the flag back to the database before reloading, so the rebuilt
            // rows read the stored state.
            t.enabled = true;
            dataService.alertTable.updateAlert(t);
            loadAlerts(isCustoms() ? settings.getCustoms() : settings.getFavorites());
            adapter.notifyDataSetChanged();
          }
        },
        new TaskConsumer<Alert>() {
          @Override
          public void process(Alert t) {
            // Opens the forecast at the alert's matching forecast, passing the alert id along.
            FragmentWeatherForecast f = FragmentWeatherForecast.newInstance(t.spotId, t.matchingForecast, t.id);
            activity.switchContentToBackStack(f);
          }
        }
    );
  }
  
  /**
   * Null-safe lookup: a spot that was never toggled reads as collapsed.
   */
  final private Boolean isAlertEnabled(int spotId) {
    final Boolean b = alertStates.get(spotId);
    return (b == null) ? false : b;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Clearing first keeps items from being added twice when the options menu is rebuilt.
    menu.clear();
    inflater.inflate(R.menu.alerts_menu, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean isOk = false;
    switch (item.getItemId()) {
    case android.R.id.home:
      activity.onBackPressed();
      isOk = true;
      break;
    case R.id.menu_search:
      ((ActivityMain)activity).openSearch(ActivityMain.alertsSearchType);
      isOk = true;
      break;
    case R.id.menu_help:
      ((ActivityMain)activity).openUrl("http://www.app-vendor.example/help-category/alerts/");
      isOk = true;
      break;
    }
    // Unhandled items return false, so other handlers can still process them.
    return isOk;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloading on each resume makes changes made in FragmentNewAlert appear on return. The
    // adapter already exists because onActivityCreated runs before onResume.
    loadAlerts(isCustoms() ? settings.getCustoms() : settings.getFavorites());
    listView.setAdapter(adapter);
  }
  
  private void loadAlerts(AlertRecord[] alertRecords) {
    alerts.clear();
    // With no spot records, the start dialog is posted to the UI thread instead of showing a list,
    // and alerts stays empty.
    if(alertRecords == null || alertRecords.length == 0) {
      activity.uiHandler.post(new Runnable() {
        public void run() {
          if(startDialog == null) {
            startDialog = ActivityMain.StartDialogFragment.newInstance(ActivityMain.alertsSearchType);
            startDialog.show(activity.getSupportFragmentManager(), "startDialog");
          }
        }
      });
    } else {
      for(AlertRecord alertRecord : alertRecords) {
        final AlertSpot a;
        // Records whose spot the database cannot find are skipped and get no forecast task.
        a = dataService.findSpot(new AlertSpot(alertRecord.getId(), alertRecord.getName()));
        if(a != null) {
          alerts.add(a);
          // The forecast range in hours comes from the alerts_range preference. The result comes
          // back through onTaskDone under id 31.
          startNewThread(31,
            new AlertForecastTask(dataService, settings, a,
              FragmentSettingsAlerts.getForecastRangeInHours(preferences
                .getInt("alerts_range", 0)),
              getString(R.string.formatter_pattern_arrow_navigator)));
        }
      }
    }
  }
  
  private void showAlerts(ArrayList<AlertSpot> alerts) {
    boolean showAll;
    int maxAlerts;
    adapter.clear();
    // The alertsCount preference works like this. A value of 0 means no cap and lists only enabled
    // alerts. A value of 1 is uncapped too but also lists disabled alerts. A value n above 1 caps
    // a collapsed spot at n-1 alerts, so 4 allows 3. A negative value keeps a negative cap, so
    // collapsed spots get only the fallback rows added after the loop in addAlertItems.
    maxAlerts = preferences.getInt("alertsCount", 0);
    if(maxAlerts == 0) {
      showAll = true;
      maxAlerts = Integer.MAX_VALUE;
    } else if(maxAlerts == 1) {
      showAll = false;
      maxAlerts = Integer.MAX_VALUE;
    } else if(maxAlerts > 1) {
      showAll = false;
      maxAlerts--;
    } else {
      showAll = false;
    }
    // Each rebuild starts an update task with id 10 for every loaded spot.
    for (final AlertSpot a : alerts) {
      addAlertItems(a, showAll, maxAlerts);
      startNewThread(10,
        new AlertUpdateTask(dataService, a, null, false));
    }
  }
  
  /**
   * Adds a header row for the spot, then a group of rows for each shown alert, and finally turns
   * the last row into a footer carrying footerFlag. A spot with no alerts gets a single type 2 row
   * and no footer.
   */
  private void addAlertItems(final AlertSpot a, boolean showAll, int maxAlerts) {
    AlertListItem lastItem = null;
    adapter.add(AlertListItem.forSpot(a.id, a.name));
    if(a.alerts == null || a.alerts.size() == 0) {
      adapter.add(AlertListItem.forAlert(Alert.create(a.id, a.name), 2));
    } else {
      final int alertsCount = a.alerts.size();
      final boolean isEnable = isAlertEnabled(a.id);
      final int shownAlerts;
      // An expanded spot lists all its alerts regardless of the cap, and switching off show-all
      // makes its disabled alerts appear as well.
      if(isEnable) {
        shownAlerts = alertsCount;
        showAll = false;
      } else {
        // Example: with 5 alerts and a cap of 3, only the first 3 are listed.
        shownAlerts = (alertsCount < maxAlerts) ? alertsCount : maxAlerts;
      }
      for (int j=0; j < shownAlerts; j++) {
        final Alert alert = a.alerts.get(j);
        if (showAll) {
          if(alert.enabled) {
            // A matching alert gets a type 7 row and then one row per matching entry. Entries of
            // type 1 become type 6 rows carrying their status value, and all others become type 1
            // rows. index numbers the entries from 0. The last type 1 row becomes type 9 and keeps
            // the spot.
            if(alert.isMatching) {
                adapter.add(AlertListItem.forAlert(alert, 7));
                int i = 0;
                for(AlertEntry entry : alert.matchingEntries) {
                    if(entry.entryType == 1) {
                        AlertListItem ti = AlertListItem.forAlert(alert, 6);
                        ti.status = ((AlertStatus)entry).value;
                        ti.index = i++;
                        adapter.add(ti);                        
                    } else {
                        lastItem = AlertListItem.forAlert(alert, 1);
                        lastItem.index = i++;
                        adapter.add(lastItem);
                    }
                }
                lastItem.type = 9;
                lastItem.spot = a;
            } else {
              adapter.add(AlertListItem.forAlert(alert, 7));              
              lastItem = AlertListItem.forAlert(alert, 4);
              adapter.add(lastItem);
            }
          }
        } else {
          if(alert.enabled) {
              if(alert.isMatching) {
                  adapter.add(AlertListItem.forAlert(alert, 7));
                  int i = 0;
                  for(AlertEntry entry : alert.matchingEntries) {
                      if(entry.entryType == 1) {
                          AlertListItem ti = AlertListItem.forAlert(alert, 6);
                          ti.status = ((AlertStatus)entry).value;
                          ti.index = i++;
                          adapter.add(ti);                          
                      } else {
                          lastItem = AlertListItem.forAlert(alert, 1);
                          lastItem.index = i++;
                          adapter.add(lastItem);
                      }
                  }
                  lastItem.type = 9;
                  lastItem.spot = a;
              } else {
                adapter.add(AlertListItem.forAlert(alert, 7));                
                lastItem = AlertListItem.forAlert(alert, 4);
                adapter.add(lastItem);
              }
            } else {
                // Outside show-all mode, a disabled alert is still listed, as a type 7 row
                // followed by a type 8 row.
                adapter.add(AlertListItem.forAlert(alert, 7));
                lastItem = AlertListItem.forAlert(alert, 8);
                adapter.add(lastItem);
            }
        }
      }
      // When no alert produced a row (all alerts disabled in show-all mode, or a negative cap),
      // the first alert is listed as a disabled pair so the spot still ends in a footer row.
      if(lastItem == null) {
        adapter.add(AlertListItem.forAlert(a.alerts.get(0), 7));
        lastItem = AlertListItem.forAlert(a.alerts.get(0), 8);
        adapter.add(lastItem);
      }
      // Turn the last item of the spot into its footer variant
      switch(lastItem.type) {
        // Types map 1 to 3 and 9 to 3, both attaching the spot, 4 to 5 and 8 to 10. Any other type
        // stays as it is.
        case 1:
          lastItem.type = 3;
          lastItem.spot = a;
          break;
        case 4:
            lastItem.type = 5;
            break;
        case 8:
            lastItem.type = 10;
            break;
        case 9:
          lastItem.type = 3;
          lastItem.spot = a;
          break;
        }
      // footerFlag is 2 when every alert fits under the cap, which always holds with an uncapped
      // setting. It is 0 when an expanded spot exceeds the cap, and 1 when a collapsed spot hides
      // alerts. Example: a cap of 3 with 5 alerts gives 1, or 0 once expanded.
      if(alertsCount <= maxAlerts) {
        lastItem.footerFlag = 2;
      } else if (isEnable) {
        lastItem.footerFlag = 0;
      } else {
        lastItem.footerFlag = 1;
      }
    }
  }

  @Override
  public boolean onTaskDone(int id, final Object a) {
    // Handling is serialized on the activity and runs only when the base class accepts the result.
    // True is returned either way.
    synchronized(activity) {
      if(super.onTaskDone(id, a)) {
        switch(id) {
          case 31:
            // alert forecast computed for a spot
            for(Alert alert : ((AlertSpot)a).alerts) {
              // The task fills the computed fields. Copying them into the displayed fields here is
              // what makes the new match state visible to showAlerts.
              alert.isMatching = alert.computedIsMatching;
              alert.matchingForecast = alert.computedMatchingForecast;
              alert.matchingEntries = alert.computedMatchingEntries;
            }
            activity.uiHandler.post(new Runnable() {
              public void run() {
                // Each finished spot rebuilds the rows of all loaded spots, and so restarts their
                // update tasks.
                showAlerts(alerts);
                adapter.notifyDataSetChanged();
              }
            });            
            break;
          case 27:
            activity.uiHandler.post(new Runnable() {
              public void run() {
                // Id 27 triggers a full reload on the UI thread, which starts fresh forecast
                // tasks.
                loadAlerts(isCustoms() ? settings.getCustoms() : settings.getFavorites());
                adapter.notifyDataSetChanged();
              }
            });
            break;
          case 10:
            // alerts of a spot checked; recompute the forecast when they changed
            if(a != null) {
              // Only an update that changed the alerts restarts the forecast. Without this check,
              // forecast, rebuild and update would keep starting each other.
              if(((AlertUpdateTask.Result)a).updated) {
                startNewThread(31,
                    new AlertForecastTask(dataService, settings, ((AlertUpdateTask.Result)a).spot,
                    FragmentSettingsAlerts.getForecastRangeInHours(preferences.getInt("alerts_range", 0)),
                    getString(R.string.formatter_pattern_arrow_navigator)));
              }
            }
            break;
        }
      }
      return true;
    }
  }
}
