/*
 * Parses the job's map asset JSON and stores each asset through the job's helpers, plus its story
 * when the item carries info data. When the job's processMissingAssets flag is off, as in a
 * regular sync, the batch ends by saving the response's time point for MAP_ASSET. When the flag is
 * on, each asset with a story is linked to its post and the time point is left alone.
 */
package com.cynefen.bimoo.jobs;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.GenAssetStoryDao;
import com.cynefen.bimoo.models.AssetStory;
import com.cynefen.bimoo.models.MapAsset;
import com.cynefen.bimoo.models.Resource;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MapAssetDataProcessor implements Callable<Boolean> {

    final ProcessMapAssetDataJob job;

    MapAssetDataProcessor(ProcessMapAssetDataJob job) {
        this.job = job;
    }

    @Override
    public Boolean call() throws JSONException {
        return processMapAssets();
    }

    public Boolean processMapAssets() throws JSONException {
        JSONObject jObject = new JSONObject(job.mData);
        // A missing map_assets key throws JSONException out of call, and nothing is saved.
        JSONArray assetsArray = jObject.getJSONArray("map_assets");

        int count = assetsArray.length();
        if (count == 0) {
            // An empty batch returns false before meta is read, so the stored time point stays as
            // it was.
            return false;
        }

        JSONObject jsonAsset;
        for (int i = 0; i < count; i++) {
            try {
                jsonAsset = assetsArray.getJSONObject(i);

                MapAsset mapAsset = job.parseMapAsset(jsonAsset);
                // A place that a regular fetch stored after a post asked for it is not newer, yet
                // that post still waits to be linked to it.
                if (mapAsset == null && job.processMissingAssets) {
                    mapAsset = MapAsset.findById(jsonAsset.optLong("id"));
                }
                // Saved before the story is built because findOrCreateStory is given the asset's
                // id.
                mapAsset.save();

                // An absent key also counts as null, so such items get no story.
                if (!jsonAsset.isNull(GenAssetStoryDao.Properties.infoProperty.name)) {
                    String infoData = jsonAsset.getString(GenAssetStoryDao.Properties.infoProperty.name);
                    AssetStory assetStory = job.findOrCreateStory(mapAsset.getId(), infoData);
                    assetStory.save();

                    mapAsset.setGenAssetStory(assetStory);
                    assetStory.setGenMapAsset(mapAsset);
                    if (job.processMissingAssets) {
                        job.attachToPost(mapAsset);
                    }
                    mapAsset.save();
                }
            } catch (JSONException e) {
                Crashlytics.logException(e);
            } catch (NullPointerException e) {
                Crashlytics.logException(e);
            }
        }

        if (!job.processMissingAssets) {
            JSONObject meta = jObject.getJSONObject("meta");
            double timePoint = meta.optDouble("time_point");
            Resource res = Resource.findByType(Resource.ResourceType.MAP_ASSET);
            res.setLastTimePoint(timePoint);
            res.updateResource();
        }
        return true;
    }
}
