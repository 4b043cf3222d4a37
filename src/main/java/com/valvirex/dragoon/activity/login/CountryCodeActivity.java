/*
 * Resolves a phone area code and country name from resource string arrays whose entries read
 * "code,country", and lists those entries for selection. detectAreaCode maps the SIM country ISO
 * to a code through StandCountryCodes and falls back to a default string resource. getCountryName
 * and getCountryCode then look that code up in CountryCodes. onCreate turns CountryCodes into one
 * map per entry for CountryCodeAdapter and routes taps to CountryItemClickListener.
 */
package com.valvirex.dragoon.activity.login;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.valvirex.dragoon.R;
import com.valvirex.dragoon.adapter.CountryCodeAdapter;
import com.valvirex.android.activity.BaseMobileActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryCodeActivity extends BaseMobileActivity{

	/**
	 * Result extra key; ForgetPwdActivity reads the chosen country name from a result under this
	 * key.
	 */
	public static final String COUNTRY_CODE_KEY = "country_code_param_key";
	
	/**
	 * One map per CountryCodes entry, with keys "country" and "code".
	 */
	List<Map<String, Object>> countryList;
	private CountryCodeAdapter adapter;
	
	/**
	 * Each array entry must contain a comma, or index 1 is out of bounds. For example, an entry
	 * "1,US" matches a SIM ISO of "us", because the ISO is upper-cased and both sides are trimmed.
	 * The first field is returned without trimming.
	 */
	private static String detectAreaCode(Context context) {
		String areaCode = null;
		TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String simCountry = telManager.getSimCountryIso();
		if (simCountry != null) {
			simCountry = simCountry.toUpperCase();
			String[] standCountryCode = context.getResources().getStringArray(R.array.StandCountryCodes);
			for (int i = 0; i < standCountryCode.length; i++) {
				//0=code,1=country
				String[] countryCodes = standCountryCode[i].split(",");
				if (countryCodes[1].trim().equals(simCountry.trim())) {
					areaCode = countryCodes[0];
					break;
				}
			}
		}
		// Reached when there is no SIM country or no entry matches.
		if (areaCode == null) {
			areaCode = context.getResources().getString(R.string.default_area_code_china);
		}
		return areaCode;
	}
	
	/**
	 * Matches the detected code against the trimmed first field of CountryCodes. A detected code
	 * that is absent from that array yields null.
	 */
	public static String getCountryName(Context context) {
		String defaultCode = detectAreaCode(context);
		String[] standCountryCode = context.getResources().getStringArray(R.array.CountryCodes);
		for (int i = 0; i < standCountryCode.length; i++) {
			//0=code,1=country
			String[] countryCodes = standCountryCode[i].split(",");
			if (countryCodes[0].trim().equals(defaultCode)) {
				return countryCodes[1];
			}
		}
		return null;
	}
	
	/**
	 * Returns the matching entry's untrimmed first field, or null when the detected code is not in
	 * CountryCodes.
	 */
	public static String getCountryCode(Context context) {
		String defaultCode = detectAreaCode(context);
		String[] standCountryCode = context.getResources().getStringArray(R.array.CountryCodes);
		for (int i = 0; i < standCountryCode.length; i++) {
			//0=code,1=country
			String[] countryCodes = standCountryCode[i].split(",");
			if (countryCodes[0].trim().equals(defaultCode)) {
				return countryCodes[0];
			}
		}
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.country_code_list);
		
		this.countryList = loadCountryList();
		adapter = new CountryCodeAdapter(this, this.countryList);
		ListView listView = (ListView) this.findViewById(R.id.country_code_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CountryItemClickListener(this));
	}

	/**
	 * The list order follows the resource array, so adapter positions line up with CountryCodes
	 * indices.
	 */
	private List<Map<String, Object>> loadCountryList() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String[] standCountryCode = this.getResources().getStringArray(R.array.CountryCodes);
		for (int i = 0; i < standCountryCode.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			//0=code,1=country
			String[] countryCodes = standCountryCode[i].split(",");
			map.put("country", countryCodes[1]);
			map.put("code", countryCodes[0]);
			list.add(map);
		}
		return list;
	}

}
