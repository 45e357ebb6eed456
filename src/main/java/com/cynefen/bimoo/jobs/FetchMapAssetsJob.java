/*
 * Downloads map assets from the server, either as every asset changed since the last stored time
 * point or as an explicit set of ids. Responses are read through the raw adapter and handed to a
 * callback that matches the mode.
 */
package com.cynefen.bimoo.jobs;

import com.cynefen.bimoo.models.Resource;
import com.cynefen.bimoo.models.Resource.ResourceType;
import com.cynefen.bimoo.service.DownloadMapAssetClient;

import java.util.HashMap;

public class FetchMapAssetsJob extends QueryNetworkJob<DownloadMapAssetClient> {

    private final AssetFetchMode fetchMode;
    /**
     * Only the map's values, which are asset ids, are sent; the keys are not read in this class.
     */
    HashMap<String,String> ids;


    public FetchMapAssetsJob(){
        this(AssetFetchMode.TIME_POINT);
        ids=null;
    }

    public FetchMapAssetsJob(HashMap<String,String> ids){
        this(AssetFetchMode.IDS);
        this.ids=ids;
    }

    private FetchMapAssetsJob(AssetFetchMode fetchMode){
        super(DownloadMapAssetClient.class);
        this.fetchMode=fetchMode;
        // Both public constructors pass through here, so raw mode is always on for this job.
        setUseRawAdapter(true);
    }

    @Override
    protected ResourceType getResourceType() {
        return ResourceType.MAP_ASSET;
    }

    @Override
    public void onRun() throws Exception {
        super.onRun();

        if(fetchMode==AssetFetchMode.TIME_POINT)
            fetchByTimePoint();
        else
            fetchByIds();
    }

    //Fetch by modification time stamp
    private void fetchByTimePoint(){
        // The stored time point for MAP_ASSET marks the start of the incremental fetch.
        double timePoint = Resource.findByType(ResourceType.MAP_ASSET).getLastTimePoint();
        client.fetch(getAcceptHeader(), timePoint, new MapAssetsFetchCallback(this));

    }

    //Fetch by id list
    private void fetchByIds(){
        // The values are copied into an array in HashMap iteration order, so the request order is
        // not fixed. Requires ids to be non-null, which holds only for the map constructor.
        String[] iDs=new String[ids.size()];
        ids.values().toArray(iDs);
        client.fetch(getAcceptHeader(),iDs, new MapAssetIdsFetchCallback(this));
    }

    public enum AssetFetchMode {

        TIME_POINT,
        IDS

    }

}
