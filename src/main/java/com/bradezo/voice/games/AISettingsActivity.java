/*
 * Shows one checkbox for the Bluetooth setting and keeps it in step with the application's
 * SettingsManager. The box is set from the stored value before its listener is attached, so
 * restoring it writes nothing back. After that, each change is saved through setUseBluetooth,
 * whether it comes from the box or from a tap on its surrounding section.
 */
package com.bradezo.voice.games;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class AISettingsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	private CheckBox bluetoothSwitch;
	private SettingsManager settingsManager;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		
		settingsManager = ((AIApplication)getApplication()).getSettingsManager();
		
		findViewById(R.id.activity_settings_bluetooth_section).setOnClickListener(this);
		bluetoothSwitch = findViewById(R.id.activity_settings_bluetooth_swith);
		
		bluetoothSwitch.setChecked(settingsManager.isUseBluetooth());
		bluetoothSwitch.setOnCheckedChangeListener(this);
		
	}
	
	@Override
	public void onClick(final View v) {
		switch(v.getId()) {
			case R.id.activity_settings_bluetooth_section:
				// performClick toggles the checkbox, which fires onCheckedChanged and so saves the
				// new value.
				bluetoothSwitch.performClick();
				break;				
		}
	}	
	
	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		switch(buttonView.getId()) {
			case R.id.activity_settings_bluetooth_swith:
				settingsManager.setUseBluetooth(isChecked);
				break;
		}
	}
}
