/*
 * Lets the user create or edit a weather alert for one stored spot, with wind, wave, temperature
 * and rain conditions. onCreate reads the spot id and optional alert id from the arguments, loads
 * the spot, and fills the working fields from saved preferences (new alert) or from the stored
 * alert (edit). onCreateView binds the views, showing the wave section only for spots with waves,
 * and wires each switch, the marker view and the value dialogs to those shared fields. Dialogs
 * show values in the user's units but write them back in meters, knots and Celsius. The OK button
 * builds an Alert from the switches and fields, then adds or updates it and navigates back; the
 * embedded map is attached in onActivityCreated and configured in onResume.
 */
package com.cysanex.windguru;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.cysanex.common.util.LengthConverter;
import com.cysanex.common.util.SpeedConverter;
import com.cysanex.common.util.TemperatureConverter;
import com.cysanex.commonads.BaseFragment;
import com.cysanex.windguru.data.AlertSpot;
import com.cysanex.windguru.data.Database;
import com.cysanex.windguru.data.alert.Alert;
import com.cysanex.windguru.data.settings.ForecastSettings;
import com.cysanex.windguru.display.ArcView;
import com.cysanex.windguru.display.CustomNumberPicker;
import com.cysanex.windguru.display.MapWindWaveMarker;
import com.cysanex.windguru.display.DisplayCommon;

/**
 * The primitive fields hold the alert being edited, with heights in meters, speeds in knots and
 * temperatures in Celsius, because the converters read them with convertFromMeters,
 * convertFromKnots and convertFromCelsius. Switch listeners, marker callbacks and dialogs all
 * write these fields, and the OK handler reads them. Wave views stay null for spots without waves.
 */
public class FragmentNewAlert extends BaseFragment {
	
    /** Spot. */
    private AlertSpot spot;
    
    /** Database. */
    private Database database;

    /** Forecast units. */
    private ForecastSettings units;
    
    /** Alert ID. */
    private int alertId;

	/** Wind direction. */
	private int windDirection;

	/** Wind direction offset max. */
	private int windDirectionOffset;

	/** Wave direction. */
	private int waveDirection;

	/** Wave direction offset max. */
	private int waveDirectionOffset;

	/** Min. wave height. */
	private double waveHeightMin;

	/** Max wave height. */
	private double waveHeightMax;

	/** Min. temperature. */
	private double temperatureMin;

	/** Max temperature. */
	private double temperatureMax;

	/** Min. wind speed. */
	private double windSpeedMin;

	/** Max wind speed. */
	private double windSpeedMax;

	/** Is wave alert enabled. */
	private boolean waveEnabled;

	/** Is wind alert enabled. */
	private boolean windEnabled;

	/** Is temperature alert enabled. */
	private boolean temperatureEnabled;

	/** Is rain alert enabled. */
	private boolean rainEnabled;

	/** Alert name. */
	private String title;
    
	/** Alert name input. */
	private EditText alertNameEdit;
	
    /** Wave direction arc view. */
    private ArcView waveArc;
    
    /** Wind direction arc view. */
    private ArcView windArc;
	
	/** Min. wave height. */
	private TextView waveMinText;

	/** Max wave height. */
	private TextView waveMaxText;
	   
    /** Min. wind speed. */
    private TextView windMinText;
    
    /** Max wind speed. */
    private TextView windMaxText;
    
    /** Min. temperature. */
    private TextView temperatureMinText;
    
    /** Max temperature. */
    private TextView temperatureMaxText;

    /** Wave height alert switch. */
    private SwitchCompat waveSwitch;
    
    /** Wind alert switch. */
    private SwitchCompat windSwitch;
    
    /** Temperature alert switch. */
    private SwitchCompat temperatureSwitch;

    /** Rain alert switch. */
    private SwitchCompat noRainSwitch;

    /** Marker view. */
    private MapWindWaveMarker markerView;
    
    /** Spot GPS location. */
    private LatLng spotLocation;

	/** Google maps. */
	private GoogleMap googleMap;
	
    /** Map fragment. */
    private SupportMapFragment mapFragment;
    
    /** Satellite mode flag. */
    private boolean satelliteMode;

	/**
	 * Stores no alertId, so getAlertId returns -1 and the fragment runs in create mode.
	 */
	public static FragmentNewAlert newInstance(final int spotId) {
		FragmentNewAlert fragment = new FragmentNewAlert();
		final Bundle args = new Bundle();
		args.putInt("spotId", spotId);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Stores both ids, so onCreate loads the existing alert and the OK handler calls update
	 * instead of add.
	 */
	public static FragmentNewAlert newInstance(final int spotId, final int alertId) {
		FragmentNewAlert fragment = new FragmentNewAlert();
		final Bundle args = new Bundle();
		args.putInt("spotId", spotId);
		args.putInt("alertId", alertId);
		fragment.setArguments(args);
		return fragment;
	}

    /**
     * @return spot ID
     */
    private int getSpotId() {
        // Depends on the arguments bundle set by newInstance, and returns -1 when no spot id was
        // stored; onCreate treats that as fatal.
        return getArguments().getInt("spotId", -1);
    }
    
    /**
     * @return alert ID
     */
    private int getAlertId() {
        // -1 is the sentinel for a new alert; both onCreate and the OK handler branch on it.
        return getArguments().getInt("alertId", -1);
    }
	
	/**
	 * Must finish before onCreateView, which reads spot, the enabled flags and the direction and
	 * range fields set here.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Both the database and the unit settings come from the hosting activity's application
		// task manager, which is cast to the app class.
		database = ((Windguru)activity.applicationTaskManager).database;
		units = ((Windguru)activity.applicationTaskManager).forecastSettings;
		
        // fetch details
        final int spotId = getSpotId();
        // Leaves spot null when exiting, and onCreateView, onActivityCreated and onResume each
        // check for that and skip their work.
        if (spotId == -1) {
            Log.e(getClass().getName(), "Spot id=" + spotId + "!");
            activity.onBackPressed();
            return;
        }

        // read spot details
        spot = database.getSpot(spotId);
        // A missing row is handled the same way as a missing id: log, go back, and leave spot null
        // so the later lifecycle methods return early.
        if ( spot == null) {
            Log.e(getClass().getName(), "Could not read spot id=" + spotId + " from the db!");
            activity.onBackPressed();
            return;
        }

        // set location
        spotLocation = new LatLng(spot.latitude, spot.longitude);
        
        // onResume reads this flag to pick the map type; it starts as the normal map.
        satelliteMode = false;
        
        alertId = getAlertId();
        
        // New alert: thresholds come from preferences, falling back to the literal defaults. Wave
        // heights are read as floats and the others as ints, then widened into the double fields.
        // title stays null here, so the name field starts empty. All four sections start enabled.
        if ( alertId == -1 ) {
	        final SharedPreferences prefs = ((Windguru)activity.applicationTaskManager).preferences;
	        
	        waveDirection = prefs.getInt("wave_direction", 0);
	        waveDirectionOffset = prefs.getInt("wave_direction_offset", 35);
	        
			windDirection = prefs.getInt("wind_direction", 90);
			windDirectionOffset = prefs.getInt("wind_direction_offsetmax", 35);
			
			waveHeightMin = prefs.getFloat("wave_height_min", 0.5f);
	        waveHeightMax = prefs.getFloat("wave_height_max", 2);
			
	        windSpeedMin = prefs.getInt("wind_speed_min", 11);
			windSpeedMax = prefs.getInt("wind_speed_max", 30);
			
			temperatureMin = prefs.getInt("temperature_min", 12);
			temperatureMax = prefs.getInt("temperature_max", 35);
			
			waveEnabled = true;
			windEnabled = true;
			temperatureEnabled = true;
			rainEnabled = true;
        } else {
        	// Edit mode copies every threshold, direction and enabled flag from the stored alert,
        	// so saving unchanged writes the same values back.
        	Alert alert = database.alerts.getAlert(alertId);
        	
    		title = alert.title;
    		
            waveDirection = alert.waveDirection;
            waveDirectionOffset = alert.waveDirectionOffset;
            
    		windDirection = alert.windDirection;
    		windDirectionOffset = alert.windDirectionOffset;
    		
            waveHeightMin = alert.waveMin;
            waveHeightMax = alert.waveMax;
            
            windSpeedMin = alert.speedMin;
            windSpeedMax = alert.speedMax;
            
            temperatureMin = alert.temperatureMin;
            temperatureMax = alert.temperatureMax;
            
            waveEnabled = alert.waveEnabled;
            windEnabled = alert.windEnabled;
            temperatureEnabled = alert.temperatureEnabled;
            rainEnabled = alert.rainEnabled;
        }
	}
	
	/**
	 * Inflates one of two layouts depending on whether the spot has waves, then pushes the loaded
	 * fields into the views.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
	    
	    final View contentView;
	    
	    // onCreate exited early, so there is no spot to render.
	    if ( spot == null ) {
	        return null;
	    }
	    
	    // Only the wave layout has wave views, so waveArc, waveMinText, waveMaxText and waveSwitch
	    // are bound only in this branch. Later code that touches them checks spot.hasWaves first.
	    if ( spot.hasWaves) {
    	    contentView = inflater.inflate(R.layout.fragment_new_alert_wave_layout, container, false);

    	    markerView = (MapWindWaveMarker)contentView.findViewById(R.id.alert_marker_view);
    	    
    		waveArc = (ArcView)contentView.findViewById(R.id.alert_wave_direction);

            waveMinText = (TextView)contentView.findViewById(R.id.alert_wave_height_min);
            waveMaxText = (TextView)contentView.findViewById(R.id.alert_wave_height_max);
	        
	        waveSwitch = (SwitchCompat)contentView.findViewById(R.id.alert_wave_switch);
	        
            // The listener is attached before setChecked below, so the loaded flag goes through
            // the same path as a user toggle. That path updates the marker, the arc visibility and
            // the text fields.
            waveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    waveEnabled = isChecked;
                    
                    markerView.setIsWaveEnabled(waveEnabled);
                    
                    waveArc.setVisibility(waveEnabled ? View.VISIBLE : View.INVISIBLE);
                    
                    waveMinText.setEnabled(waveEnabled);
                    waveMaxText.setEnabled(waveEnabled);
                    
                    // When enabled, values and gradient backgrounds are redrawn from the fields.
                    // When disabled, the texts are blanked and made transparent but the fields
                    // keep their values, so turning the switch back on shows them again.
                    if ( waveEnabled ) {
                    	updateWaveViews();
                    } else {
            			waveMinText.setText("");
            			waveMinText.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            			
            			waveMaxText.setText("");
            			waveMaxText.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    }
                }
            });
            
            // This call is what applies the loaded waveEnabled to the views, through the listener
            // above.
            waveSwitch.setChecked(waveEnabled);
            
            // draw wave arc
            waveArc.setAngles(waveDirection - waveDirectionOffset - 90, waveDirectionOffset * 2);
    		// The arc above starts at direction minus offset, shifted back by 90, and spans twice
    		// the offset. For example, the default wave values 0 and 35 give a start of -125 and a
    		// sweep of 70. The marker receives the raw direction and offset instead.
    		markerView.setWaveAngle(waveDirection, waveDirectionOffset);
		
    		((TextView)contentView.findViewById(R.id.alert_wave_height_min_unit)).setText(units.waveUnitName);
    		((TextView)contentView.findViewById(R.id.alert_wave_height_max_unit)).setText(units.waveUnitName);

            // The arc and both height texts share one listener, so tapping any of them opens the
            // dialog that edits minimum and maximum together.
            waveArc.setClickable(true);
            waveMinText.setClickable(true);
            waveMaxText.setClickable(true);

            final View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    showWaveHeightDialog();
                }
            };

            waveArc.setOnClickListener(listener);
            waveMinText.setOnClickListener(listener);
            waveMaxText.setOnClickListener(listener);
	    } else {
    	    // The no-wave layout has only the marker view of the wave-related views, so the wave
    	    // fields are kept but never shown.
    	    contentView = inflater.inflate(R.layout.fragment_new_alert_no_wave_layout, container, false);
    	    
    	    markerView = (MapWindWaveMarker)contentView.findViewById(R.id.alert_marker_view);
	    }
	    
        // These views exist in both layouts and are bound unconditionally.
        alertNameEdit = (EditText)contentView.findViewById(R.id.alert_name);
        
        windSwitch = (SwitchCompat)contentView.findViewById(R.id.alert_wind_switch);
        
        windArc = (ArcView)contentView.findViewById(R.id.alert_wind_direction);
        
        windMinText = (TextView)contentView.findViewById(R.id.alert_wind_min);
        windMaxText = (TextView)contentView.findViewById(R.id.alert_wind_max);
        
        temperatureMinText = (TextView)contentView.findViewById(R.id.alert_temperature_min);
        temperatureMaxText = (TextView)contentView.findViewById(R.id.alert_temperature_max);
        
        temperatureSwitch = (SwitchCompat)contentView.findViewById(R.id.alert_temperature_switch);
        
        final TextView noRainText = (TextView)contentView.findViewById(R.id.alert_no_rain);
        noRainSwitch = (SwitchCompat)contentView.findViewById(R.id.alert_no_rain_switch);
        
        // title is null for a new alert and the stored name when editing.
        alertNameEdit.setText(title);
        
        // Same pattern as the wave switch: the field follows the switch, and the marker, arc and
        // texts are updated or blanked to match.
        windSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                windEnabled = isChecked;

                markerView.setIsWindEnabled(windEnabled);

                windArc.setVisibility(windEnabled ? View.VISIBLE : View.INVISIBLE);

                windMinText.setEnabled(windEnabled);
                windMaxText.setEnabled(windEnabled);
                
                if ( windEnabled ) {
                	updateWindViews();
                } else {
        			windMinText.setText("");
        			windMinText.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        			
        			windMaxText.setText("");
        			windMaxText.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }
            }
        });
        
        windSwitch.setChecked(windEnabled);
        
        // draw wind direction arc        
        windArc.setAngles(windDirection - windDirectionOffset - 90, windDirectionOffset * 2);
		// Uses the same arc formula as the wave section. The wind defaults 90 and 35 give a start
		// of -35 and a sweep of 70.
		markerView.setWindAngle(windDirection, windDirectionOffset);
		
		// Direction changes reported by the marker view are stored in the fields and redrawn on
		// the matching arc with the same start/sweep formula, so the saved alert uses whatever the
		// marker last reported.
		markerView.setOnChangeListener(new MapWindWaveMarker.OnChangeListener() {
			@Override
			public void onWindDirectionChange(final int direction, final int offset) {
				windDirection = direction;
				windDirectionOffset = offset;

				windArc.setAngles(direction - offset - 90, offset * 2);
			}

			@Override
			public void onWaveDirectionChange(final int direction, final int offset) {
				waveDirection = direction;
				waveDirectionOffset = offset;

				waveArc.setAngles(direction - offset - 90, offset * 2);
			}
		});
        
        // Temperature has no arc or marker part; the switch only enables, fills or blanks the two
        // text fields.
        temperatureSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                temperatureEnabled = isChecked;
                
                temperatureMinText.setEnabled(temperatureEnabled);
                temperatureMaxText.setEnabled(temperatureEnabled);
                
                if ( temperatureEnabled ) {
                	updateTemperatureViews();
                } else {
        			temperatureMinText.setText("");
        			temperatureMinText.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        			
        			temperatureMaxText.setText("");
        			temperatureMaxText.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }
            }
        });
        
        temperatureSwitch.setChecked(temperatureEnabled);
        
        // The rain text shows "0.0" while the switch is on and is empty otherwise; there is no
        // dialog for this value.
        noRainSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                rainEnabled = isChecked;
                
                if ( rainEnabled ) {
                	noRainText.setText("0.0");
                } else {
                	noRainText.setText("");
                }
            }
        });
        
        // Applies the loaded rainEnabled through the listener so the rain text matches it.
        noRainSwitch.setChecked(rainEnabled);
	    
		((TextView)contentView.findViewById(R.id.alert_wind_min_unit)).setText(units.speedUnitName);
		((TextView)contentView.findViewById(R.id.alert_wind_max_unit)).setText(units.speedUnitName);
		
		((TextView)contentView.findViewById(R.id.alert_temperature_min_unit)).setText(units.temperatureUnitName);
		((TextView)contentView.findViewById(R.id.alert_temperature_max_unit)).setText(units.temperatureUnitName);
		
		((TextView)contentView.findViewById(R.id.alert_rain_unit)).setText(units.rainfallUnitName);

        // Wind uses one listener for the arc and both speed texts, opening the combined min/max
        // speed dialog.
        windArc.setClickable(true);
        windMinText.setClickable(true);
        windMaxText.setClickable(true);

        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showWindSpeedDialog();
            }
        };

        windArc.setOnClickListener(listener);
        windMinText.setOnClickListener(listener);
        windMaxText.setOnClickListener(listener);

        temperatureMinText.setClickable(true);
        temperatureMaxText.setClickable(true);
        
        // Temperature has no arc, so only the two texts open the temperature dialog.
        final View.OnClickListener listener2 = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showTemperatureDialog();
            }
        };
        
        temperatureMinText.setOnClickListener(listener2);
        temperatureMaxText.setOnClickListener(listener2);
        
        final Button okButton = (Button)contentView.findViewById(R.id.alert_ok_button);
        
        // Saves and closes. The thresholds come from the fields, but the enabled flags are read
        // from the switches.
        okButton.setOnClickListener(new View.OnClickListener() {
        	
            @Override
            public void onClick(final View v) {
                // getText().toString() yields a string, so an empty name is the case that matters;
                // it falls back to the default alert name resource.
                String alertName = alertNameEdit.getText().toString();
                if ( alertName == null || alertName.length() == 0 ) {
                	alertName = getString(R.string.new_alert_activity_name);
                }
                
				// The wave flag is forced to false for spots without waves because waveSwitch was
				// never bound in that layout. The loaded alertId is passed through, so an edited
				// alert keeps its id.
				final Alert alert = Alert.create(
						FragmentNewAlert.this.spot.id,
						FragmentNewAlert.this.spot.name,
						alertId,
						alertName,
						true,
						FragmentNewAlert.this.spot.hasWaves ? waveSwitch.isChecked() : false,
						FragmentNewAlert.this.windSwitch.isChecked(),
						FragmentNewAlert.this.temperatureSwitch.isChecked(),
						FragmentNewAlert.this.noRainSwitch.isChecked());

				// Wave thresholds and directions are copied only for spots with waves.
				if (spot.hasWaves) {
					alert.waveDirection = waveDirection;
					alert.waveDirectionOffset = waveDirectionOffset;

	                alert.waveMin = waveHeightMin;
	                alert.waveMax = waveHeightMax;
				}

				// Wind and temperature values are copied even when their switches are off, so an
				// alert saved disabled keeps its ranges for later editing.
				alert.windDirection = windDirection;
				alert.windDirectionOffset = windDirectionOffset;

				alert.speedMin = windSpeedMin;
				alert.speedMax = windSpeedMax;

				alert.temperatureMin = temperatureMin;
				alert.temperatureMax = temperatureMax;
				
				// -1 means this fragment was opened with the spot-only newInstance, so the alert
				// is inserted; otherwise it replaces the loaded one.
				if ( alertId == -1 ) {
					database.alerts.add(alert);
				} else {
					database.alerts.update(alert);
				}
				
				// Leaves the screen right after saving; nothing here refreshes other views.
				activity.onBackPressed();
            }
        });
	       
        return contentView;
	}

    /**
     * Runs after onCreateView, so the map placeholder from the inflated layout already exists.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        // onCreate exited early, so there is no map or title to set up.
        if ( spot == null ) {
            return;
        }

        setTitle(getString(R.string.new_alert_activity_name));
        
        // Without this, onCreateOptionsMenu and onOptionsItemSelected below would not be called
        // for this fragment.
        setHasOptionsMenu(true);
        
        final FragmentManager fm = getChildFragmentManager();
        // Looking up the child fragment first reuses a map fragment restored by the child manager,
        // instead of adding a second one to the placeholder.
        mapFragment = (SupportMapFragment)fm.findFragmentById(R.id.alert_map_placeholder);
        if ( mapFragment == null ) {
            mapFragment = SupportMapFragment.newInstance();
            fm.beginTransaction().replace(R.id.alert_map_placeholder, mapFragment).commit();	
        }
    }
    
    /**
     * Keeps title in step with the typed name, so that if onCreateView runs again on this
     * instance, setText(title) restores what was typed instead of the loaded name.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
    	super.onSaveInstanceState(outState);
        this.title = alertNameEdit.getText().toString();
    }
    
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Clears items added earlier so that only this fragment's menu entries appear.
        menu.clear();
        inflater.inflate(R.menu.new_alert_menu, menu);
    }
    
    /**
     * Help is consumed without an action and home navigates back. Other ids return false so other
     * menu handlers can still process them.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean returnValue = true;
        
        switch (item.getItemId()) {
            case R.id.menu_help:
                break;
            case android.R.id.home:
                activity.onBackPressed();
                break;
            default:
                returnValue = false;
        }
        return returnValue;
    }
	
	/**
	 * getMapAsync runs on every resume, so the map type, camera and UI settings are applied again
	 * each time the fragment returns to the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// Null when onActivityCreated returned early because the spot could not be loaded.
		if ( mapFragment == null ) {
			return;
		}
		
		mapFragment.getMapAsync(new OnMapReadyCallback() {
			
			@Override
			public void onMapReady(final GoogleMap map) {
				googleMap = map;
		        // 2 and 1 are the maps library's satellite and normal map type values.
		        googleMap.setMapType(satelliteMode ? 2 : 1);
		
		        // Centers the camera on the spot's coordinates at zoom 12.
		        final CameraUpdate update = CameraUpdateFactory.newLatLngZoom(spotLocation, 12);
		        googleMap.moveCamera(update);
		        
		        // Returning true consumes the click, which skips the library's default marker
		        // behavior; the handler shows the info window itself.
		        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
		            @Override
		            public boolean onMarkerClick(final Marker markerArg) {
		                markerArg.showInfoWindow();
		                return true;
		            }
		        });
	
				googleMap.getUiSettings().setCompassEnabled(false);
				googleMap.getUiSettings().setZoomControlsEnabled(true);
			}
		});
	}
	
    /**
     * Colors are computed from the stored meter values and the texts from values converted to the
     * user's wave unit, rounded to one decimal. Arc, marker and both texts are redrawn together so
     * they never disagree.
     */
    private void updateWaveViews() {
		waveArc.setGradientColors(DisplayCommon.renderWaveHeightColor(155, waveHeightMin), DisplayCommon.renderWaveHeightColor(155, waveHeightMax));
		markerView.setWaveHeight(waveHeightMin, waveHeightMax);
		
		waveMinText.setText(DisplayCommon.getRoundedValueOneDigit(LengthConverter.convertFromMeters(waveHeightMin, units.waveUnit))); 
		waveMinText.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderWaveHeightColor(155, waveHeightMin)));
		
		waveMaxText.setText(DisplayCommon.getRoundedValueOneDigit(LengthConverter.convertFromMeters(waveHeightMax, units.waveUnit))); 
		waveMaxText.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderWaveHeightColor(155, waveHeightMax)));
    }
    
    /**
     * Same as the wave method, but speeds are converted from knots and rounded to whole numbers.
     */
    private void updateWindViews() {
		windArc.setGradientColors(DisplayCommon.renderWindSpeedColor(155, windSpeedMin), DisplayCommon.renderWindSpeedColor(155, windSpeedMax));
		markerView.setWindSpeed(windSpeedMin, windSpeedMax);
		
		windMinText.setText(DisplayCommon.getRoundedValue(SpeedConverter.convertFromKnots(windSpeedMin, units.windUnit)));
		windMinText.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderWindSpeedColor(155, windSpeedMin)));
		
		windMaxText.setText(DisplayCommon.getRoundedValue(SpeedConverter.convertFromKnots(windSpeedMax, units.windUnit)));
		windMaxText.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderWindSpeedColor(155, windSpeedMax)));
    }
    
    /**
     * The color lookup receives the Celsius value truncated to an int, so 12.7 is colored as 12
     * and -0.5 as 0. The text shows the converted, rounded value.
     */
    private void updateTemperatureViews() {
		temperatureMinText.setText(DisplayCommon.getRoundedValue(TemperatureConverter.convertFromCelsius(temperatureMin, units.temperatureUnit)));
		temperatureMinText.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderTemperatureColor(155, (int)temperatureMin)));
		
		temperatureMaxText.setText(DisplayCommon.getRoundedValue(TemperatureConverter.convertFromCelsius(temperatureMax, units.temperatureUnit)));
		temperatureMaxText.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderTemperatureColor(155, (int)temperatureMax)));
    }
	
    /**
     * Splits each height into a whole-unit picker (0 to 50) and a tenths picker (0 to 9), so the
     * dialog can enter values from 0.0 to 50.9 in the user's unit.
     */
    public void showWaveHeightDialog() {
        final View layout = activity.getLayoutInflater().inflate(R.layout.dialog_new_alert_wave_height_layout, null);

        ((TextView)layout.findViewById(R.id.dialog_alert_wave_height_min_unit)).setText(units.waveUnitName);
        ((TextView)layout.findViewById(R.id.dialog_alert_wave_height_max_unit)).setText(units.waveUnitName);

        final CustomNumberPicker minDigitsPicker = (CustomNumberPicker)layout.findViewById(R.id.dialog_alert_wave_height_min_digits);
        minDigitsPicker.setMinValue(0);
        minDigitsPicker.setMaxValue(50);
        
        // Parsing the one-decimal display string means the pickers start from exactly what the
        // text field shows. With a displayed 1.5, the whole picker gets 1 and the tenths picker
        // gets round((1.5 - 1) * 10) = 5; rounding keeps a float result like 4.999 from becoming
        // 4.
        final double minHeight = Double.parseDouble(DisplayCommon.getRoundedValueOneDigit(LengthConverter.convertFromMeters(waveHeightMin, units.waveUnit)));
        minDigitsPicker.setValue((int)minHeight);

        final CustomNumberPicker minDecimalPicker = (CustomNumberPicker)layout.findViewById(R.id.dialog_alert_wave_height_min_decimal);
        minDecimalPicker.setMinValue(0);
        minDecimalPicker.setMaxValue(9);
        minDecimalPicker.setValue((int)Math.round((minHeight - (int)minHeight) * 10));

        final CustomNumberPicker maxDigitsPicker = (CustomNumberPicker)layout.findViewById(R.id.dialog_alert_wave_height_max_digits);
        maxDigitsPicker.setMinValue(0);
        maxDigitsPicker.setMaxValue(50);

        final double maxHeight = Double.parseDouble(DisplayCommon.getRoundedValueOneDigit(LengthConverter.convertFromMeters(waveHeightMax, units.waveUnit)));
        maxDigitsPicker.setValue((int)maxHeight);

        final CustomNumberPicker maxDecimalPicker = (CustomNumberPicker)layout.findViewById(R.id.dialog_alert_wave_height_max_decimal);
        maxDecimalPicker.setMinValue(0);
        maxDecimalPicker.setMaxValue(9);
        maxDecimalPicker.setValue((int)Math.round((maxHeight - (int)maxHeight) * 10));

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.alert_dialog_style);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton(getString(R.string.dialog_box_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // Cancelling closes the dialog; the new values are computed from the pickers
                // afterwards.
                dialog.cancel();

                // Rebuilds the value in display units and converts it back to meters. Pickers at 1
                // and 5 give 1.5, which is then converted with the current wave unit.
                waveHeightMin = LengthConverter.convertToMeters(minDigitsPicker.getValue() + (minDecimalPicker.getValue() / 10.0), units.waveUnit);
                waveHeightMax = LengthConverter.convertToMeters(maxDigitsPicker.getValue() + (maxDecimalPicker.getValue() / 10.0), units.waveUnit);

                updateWaveViews();
            }
        });
        alertDialogBuilder.setView(layout);
        alertDialogBuilder.create().show();
    }

    /**
     * Speeds are whole numbers from 0 to 200 in the user's unit. The pickers start from the same
     * rounded text the fields show, which parseInt requires to be an integer string.
     */
    public void showWindSpeedDialog() {
        final View layout = activity.getLayoutInflater().inflate(R.layout.dialog_new_alert_wind_speed_layout, null);

        ((TextView)layout.findViewById(R.id.dialog_alert_wind_speed_min_unit)).setText(units.speedUnitName);
        ((TextView)layout.findViewById(R.id.dialog_alert_wind_speed_max_unit)).setText(units.speedUnitName);

        final CustomNumberPicker minPicker = (CustomNumberPicker)layout.findViewById(R.id.dialog_alert_wind_speed_min_digits);
        minPicker.setMinValue(0);
        minPicker.setMaxValue(200);
        minPicker.setValue(Integer.parseInt(DisplayCommon.getRoundedValue(SpeedConverter.convertFromKnots(windSpeedMin, units.windUnit))));

        final CustomNumberPicker maxPicker = (CustomNumberPicker)layout.findViewById(R.id.dialog_alert_wind_speed_max_digits);
        maxPicker.setMinValue(0);
        maxPicker.setMaxValue(200);
        maxPicker.setValue(Integer.parseInt(DisplayCommon.getRoundedValue(SpeedConverter.convertFromKnots(windSpeedMax, units.windUnit))));

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.alert_dialog_style);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton(getString(R.string.dialog_box_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.cancel();

                // Converting back to knots can give a fractional value, which the double fields
                // keep.
                windSpeedMin = SpeedConverter.convertToKnots(minPicker.getValue(), units.windUnit);
                windSpeedMax = SpeedConverter.convertToKnots(maxPicker.getValue(), units.windUnit);

                updateWindViews();
            }
        });
        alertDialogBuilder.setView(layout);
        alertDialogBuilder.create().show();
    }
    
    /**
     * Temperatures are entered as a sign picker plus a magnitude from 0 to 150 in the user's unit,
     * because the number pickers take only non-negative values.
     */
    public void showTemperatureDialog() {
        final View layout = activity.getLayoutInflater().inflate(R.layout.dialog_new_alert_temperature_layout, null);

        ((TextView)layout.findViewById(R.id.dialog_alert_temperature_min_unit)).setText(units.temperatureUnitName);
        ((TextView)layout.findViewById(R.id.dialog_alert_temperature_max_unit)).setText(units.temperatureUnitName);

        final int minTemperature = Integer.parseInt(DisplayCommon.getRoundedValue(TemperatureConverter.convertFromCelsius(temperatureMin, units.temperatureUnit)));
        
        final CustomNumberPicker minSignPicker = (CustomNumberPicker)layout.findViewById(R.id.dialog_alert_temperature_min_sign);
        minSignPicker.setMinValue(0);
        minSignPicker.setMaxValue(1);
        // Index 0 is "-" and index 1 is "+". The displayed values and the formatter both map the
        // picker index to that symbol.
        final String[] signs = new String[] { "-", "+" };
        minSignPicker.setDisplayedValues(signs);
        minSignPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(final int value) {
                return signs[value];
            }
        });
        
        // Zero and above get "+"; for example -3 gives sign index 0 and magnitude 3.
        if ( minTemperature >= 0 ) {
        	minSignPicker.setValue(1);
        } else {
        	minSignPicker.setValue(0);
        }
        
        final CustomNumberPicker minDigitsPicker = (CustomNumberPicker)layout.findViewById(R.id.dialog_alert_temperature_min_digits);
        minDigitsPicker.setMinValue(0);
        minDigitsPicker.setMaxValue(150);
        minDigitsPicker.setValue(Math.abs(minTemperature));

        final int maxTemperature = Integer.parseInt(DisplayCommon.getRoundedValue(TemperatureConverter.convertFromCelsius(temperatureMax, units.temperatureUnit)));
        
        final CustomNumberPicker maxSignPicker = (CustomNumberPicker)layout.findViewById(R.id.dialog_alert_temperature_max_sign);
        maxSignPicker.setMinValue(0);
        maxSignPicker.setMaxValue(1);
        maxSignPicker.setDisplayedValues(signs);
        maxSignPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(final int value) {
                return signs[value];
            }
        });
        
        if ( maxTemperature >= 0 ) {
        	maxSignPicker.setValue(1);
        } else {
        	maxSignPicker.setValue(0);
        }
        
        final CustomNumberPicker maxDigitsPicker = (CustomNumberPicker)layout.findViewById(R.id.dialog_alert_temperature_max_digits);
        maxDigitsPicker.setMinValue(0);
        maxDigitsPicker.setMaxValue(150);
        maxDigitsPicker.setValue(Math.abs(maxTemperature));

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.alert_dialog_style);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton(getString(R.string.dialog_box_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.cancel();
                
                // Applies the sign to the magnitude: sign index 0 with 3 gives -3, which is then
                // converted to Celsius. A magnitude of 0 gives 0 whatever the sign.
                final int sign1 = (minDigitsPicker.getValue() * (minSignPicker.getValue() == 0 ? - 1 : 1));
                temperatureMin = TemperatureConverter.convertToCelsius(sign1, units.temperatureUnit);

                final int sign2 = (maxDigitsPicker.getValue() * (maxSignPicker.getValue() == 0 ? - 1 : 1));
                temperatureMax = TemperatureConverter.convertToCelsius(sign2, units.temperatureUnit);

                updateTemperatureViews();
            }
        });
        alertDialogBuilder.setView(layout);
        alertDialogBuilder.create().show();
    }
}
