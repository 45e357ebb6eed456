/*
 * Parses a map-asset JSON payload inside one database transaction, then announces completion on
 * the event bus. The transaction work is delegated to a MapAssetDataProcessor, which receives this
 * job and uses its helpers. parseMapAsset applies version-gated updates and sets category flags.
 * attachToPost links an asset to the post that requested it, and findOrCreateStory reuses or
 * builds the story for an asset. The id-map constructor turns on handling of assets fetched by id.
 */
package com.cynefen.bimoo.jobs;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenMapAssetDao;
import com.cynefen.bimoo.events.MapAssetsStoredEvent;
import com.cynefen.bimoo.helpers.DateHelper;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.AssetStory;
import com.cynefen.bimoo.models.MapAsset;
import com.cynefen.bimoo.models.Post;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcessMapAssetDataJob extends BaseDataJob {

    /**
     * Keys are post ids and values are asset ids, as attachToPost reads them. Null when the job
     * was built from a time-point fetch.
     */
    private final HashMap<String,String> mIDs;
    boolean processMissingAssets;

    public ProcessMapAssetDataJob(String data) {
        super(data);
        mIDs=null;
        processMissingAssets=false;
    }

    public ProcessMapAssetDataJob(String data, HashMap<String,String> ids){
        super(data);
        // Fails fast, because attachToPost iterates this map without a null check.
        if(ids==null)throw new NullPointerException("Array of map asset ids needed");
        mIDs=ids;
        processMissingAssets=true;
    }

    @Override
    public void onRun() throws Exception {

        // All parsing runs in one database transaction; a true result posts MapAssetsStoredEvent.
        if (BimooApplication.getInstance().getDaoSession().callInTx(new MapAssetDataProcessor(this))) {
            // The event is posted only after the transaction returns true; if it returns false or
            // throws, nothing is posted.
            EventBus.getDefault().post(new MapAssetsStoredEvent());
        }
    }

	/**
	 * Finds the first post whose mapped asset id matches. The search is linear over the map, and
	 * which post wins among duplicates depends on HashMap order.
	 */
	void attachToPost(MapAsset mapAsset){
		String assetId=mapAsset.getId().toString();
		String postId=null;

		for(Map.Entry<String,String> entry:mIDs.entrySet()){
			if(entry.getValue().equals(assetId)){
				postId=entry.getKey();
				break;
			}
		}

		if(postId!=null){
			Post post=Post.parseAndLoadPost(postId);

			if(post!=null){
				// The asset takes the post's last activity time before being linked, and the post
				// is then saved.
				mapAsset.setLastActivity(post.getLastActivity());
				post.setMapAsset(mapAsset);
				post.update();
			}
		}
	}

	/**
	 * Returns null when the stored version is at least the incoming one. With stored version 3, an
	 * incoming 3 gives null and an incoming 4 updates the asset. A new asset counts as version 0,
	 * so an incoming version that is missing or 0 is also skipped.
	 */
	MapAsset parseMapAsset(JSONObject json) throws JSONException {
		long id = json.optLong(GenMapAssetDao.Properties.id.name);

		MapAsset mapAsset = MapAsset.findById(id);
		if (mapAsset == null) {
			mapAsset = new MapAsset();
		}

		int version = mapAsset.getVersion() == null ? 0 : mapAsset.getVersion();
		int newVersion = json.optInt(GenMapAssetDao.Properties.version.name);

		if (version >= newVersion) {
			mapAsset = null;
		}
		else {
			mapAsset.setId(id);
			mapAsset.setType(json.optInt("asset_type"));
			mapAsset.setTitle(optNullableString(json, GenMapAssetDao.Properties.title.name));
			mapAsset.setHidden(json.optBoolean(GenMapAssetDao.Properties.hidden.name, false));
			mapAsset.setVersion(newVersion);
			mapAsset.setLatitude(json.optDouble(GenMapAssetDao.Properties.latitude.name));
			mapAsset.setLongitude(json.optDouble(GenMapAssetDao.Properties.longitude.name));
			mapAsset.setAddress1(optNullableString(json, "first_address"));
			mapAsset.setAddress2(optNullableString(json, "second_address"));
			mapAsset.setParish(json.optInt(GenMapAssetDao.Properties.parish.name));
			mapAsset.setPhone(optNullableString(json, GenMapAssetDao.Properties.phone.name));
			mapAsset.setWebsite(optNullableString(json, GenMapAssetDao.Properties.website.name));
			mapAsset.setEmail(optNullableString(json, GenMapAssetDao.Properties.email.name));

			// These two keys are built from the DAO column names in lower case, not from property
			// names.
			mapAsset.setTagLine(optNullableString(json, GenMapAssetDao.Properties.tagLine.columnName.toLowerCase()));
			mapAsset.setWifiType(json.optInt(GenMapAssetDao.Properties.wifiType.columnName.toLowerCase()));

			// A missing timestamp reads as 0 seconds, which is passed to dateFromSeconds like any
			// other value.
			Date eventStart = DateHelper.dateFromSeconds(json.optLong("event_start"));
			Date eventEnd = DateHelper.dateFromSeconds(json.optLong("event_end"));

			mapAsset.setEventStart(eventStart);
			mapAsset.setEventEnd(eventEnd);

			applyCategories(mapAsset, json);
		}
		return mapAsset;
	}

	/**
	 * Returns the existing story for the asset or a new one, with its info replaced. It is not
	 * saved here.
	 */
	AssetStory findOrCreateStory(long id, String info) {
		AssetStory assetStory = AssetStory.findByMapAssetId(id);
		if (assetStory == null) {
			assetStory = new AssetStory();
		}
		assetStory.setInfo(info);
		return assetStory;
	}

	/**
	 * Flags are only ever set to true. A code missing from the array leaves the asset's existing
	 * flag unchanged, and a missing array changes nothing.
	 */
	void applyCategories(MapAsset mapAsset, JSONObject json) throws JSONException {
		JSONArray categories = json.optJSONArray("categories");
		if (categories != null) {
			int len = categories.length();
			for (int i = 0; i < len; i++) {
				// Non-numeric entries read as 0 and are then compared like any other code.
				int category = categories.optInt(i, 0);
				// Codes are compared with the ordinals of the dream experience enum, so reordering
				// that enum changes which flag each code sets.
				if (category == Account.DreamExperience.FREESTYLE.ordinal()) {
					mapAsset.setDreamFreeStyle(true);
				} else if (category == Account.DreamExperience.ADVENTURE.ordinal()) {
					mapAsset.setDreamAdventure(true);
				} else if (category == Account.DreamExperience.RELAXATION.ordinal()) {
					mapAsset.setDreamRelaxation(true);
				} else if (category == Account.DreamExperience.SOCIAL.ordinal()) {
					mapAsset.setDreamSocial(true);
				} else if (category == Account.DreamExperience.CULTURAL.ordinal()) {
					mapAsset.setDreamCultural(true);
				}

				// The fixed codes are checked independently of the ordinal match above; codes that
				// match neither are ignored.
				switch (category) {
					case 100:
						mapAsset.setBeachHasWaterSports(true);
						break;
					case 101:
						mapAsset.setBeachHasSurfing(true);
						break;
					case 102:
						mapAsset.setBeachHasDiving(true);
						break;
					case 103:
						mapAsset.setBeachHasFishing(true);
						break;
					case 104:
						mapAsset.setBeachHasCalmWaters(true);
						break;
					case 105:
						mapAsset.setBeachHasRelaxFriendly(true);
						break;
					case 200:
						mapAsset.setRestaurantServesCaribbean(true);
						break;
					case 201:
						mapAsset.setRestaurantServesItalian(true);
						break;
					case 202:
						mapAsset.setRestaurantServesMexican(true);
						break;
					case 203:
						mapAsset.setRestaurantServesAsian(true);
						break;
					case 204:
						mapAsset.setRestaurantServesVegetarian(true);
						break;
					case 205:
						mapAsset.setRestaurantServesMediterranean(true);
						break;
					case 220:
						mapAsset.setRestaurantMealtimeBreakfast(true);
						break;
					case 221:
						mapAsset.setRestaurantMealtimeLunch(true);
						break;
					case 222:
						mapAsset.setRestaurantMealtimeDinner(true);
						break;
				}
			}
		}
	}

}
