/*
 * Both GetGPS and GetPoiSearch start a one-shot fix through the same startLocation, and every fix
 * lands in onLocationChanged, which always reports GetGPSResult. A POI request is stored in
 * mPendingQuery first, so the fix that follows also starts an asynchronous search around that
 * point, and onPoiSearched reports its outcome. Init must run before the first fix, because the
 * client is built with mContext. onDestroy releases the client, and the next request builds a new
 * one.
 */
package com.je.natives.amp;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.je.natives.CallUnityHelper;
import com.je.natives.LogHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AMap location: one fix per GetGPS, sent to Unity as JSON (GetGPSResult, code 0 or AMap's error
 * code). GetPoiSearch takes a fix and then searches POIs of the given types around it
 * (GetPoiSearchResult, code 1000 is AMap's success). The client is made on first use, after the
 * caller's AMap privacy calls.
 */
public class AmapLocation implements AMapLocationListener, PoiSearch.OnPoiSearchListener {
    /**
     * Radius of the search circle around the fix, in metres.
     */
    private static final int POI_SEARCH_RADIUS = 1000;

    private Context mContext;
    private AMapLocationClient mClient;
    /**
     * Taken by the next fix. A second GetPoiSearch before that fix replaces the first query.
     */
    private PoiSearch.Query mPendingQuery;

    public void Init(Context context) {
        mContext = context;
    }

    public void GetGPS() {
        startLocation();
    }

    public void GetPoiSearch(int page, int num, String types) {
        // The keyword is empty, so the search is by the types string alone.
        PoiSearch.Query query = new PoiSearch.Query("", types);
        query.setPageNum(page);
        query.setPageSize(num);
        mPendingQuery = query;
        startLocation();
    }

    public void onDestroy() {
        if (mClient != null) {
            mClient.onDestroy();
            mClient = null;
        }
    }

    /**
     * The client is built once and reused. setOnceLocation makes each startLocation call yield a
     * single callback.
     */
    private void startLocation() {
        try {
            if (mClient == null) {
                AMapLocationClient client = new AMapLocationClient(mContext);
                AMapLocationClientOption option = new AMapLocationClientOption();
                option.setOnceLocation(true);
                // Needed for the province, city, district and address fields reported on success.
                option.setNeedAddress(true);
                client.setLocationOption(option);
                client.setLocationListener(this);
                mClient = client;
            }
            mClient.startLocation();
        } catch (Exception e) {
            LogHelper.logE("AmapLocation start: " + e);
            AMapLocation failed = new AMapLocation("");
            failed.setErrorCode(-1);
            failed.setErrorInfo(String.valueOf(e.getMessage()));
            onLocationChanged(failed);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        JSONObject json = new JSONObject();
        try {
            // code is always present. Code 0 adds coordinates and address, and any other code adds
            // msg. A JSONException is logged, and whatever was already put is still sent.
            json.put("code", location.getErrorCode());
            if (location.getErrorCode() == 0) {
                json.put("latitude", location.getLatitude());
                json.put("longitude", location.getLongitude());
                json.put("province", location.getProvince());
                json.put("city", location.getCity());
                json.put("district", location.getDistrict());
                json.put("address", location.getAddress());
            } else {
                json.put("msg", location.getErrorInfo());
            }
        } catch (JSONException e) {
            LogHelper.logE("AmapLocation json: " + e);
        }
        CallUnityHelper.getInstance().CallBack("GetGPSResult", json.toString());

        // The query is taken and cleared before searching, so a later plain GetGPS does not run
        // the search again.
        PoiSearch.Query query = mPendingQuery;
        mPendingQuery = null;
        if (query == null) {
            return;
        }
        // A failed fix ends the POI request with the fix's error code and no items. The -1 case
        // above gives {"code":-1,"pois":[]}.
        if (location.getErrorCode() != 0) {
            onPoiSearched(null, location.getErrorCode());
            return;
        }
        // The search centres on the fix with POI_SEARCH_RADIUS. searchPOIAsyn returns at once, and
        // the result arrives in onPoiSearched.
        PoiSearch search = new PoiSearch(mContext, query);
        search.setBound(new PoiSearch.SearchBound(
                new LatLonPoint(location.getLatitude(), location.getLongitude()), POI_SEARCH_RADIUS));
        search.setOnPoiSearchListener(this);
        search.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        JSONObject json = new JSONObject();
        try {
            // rCode is passed through as given. Success is 1000 here, not the 0 used for fixes.
            json.put("code", rCode);
            JSONArray pois = new JSONArray();
            // A null result or a null list gives an empty pois array, so Unity always receives the
            // key.
            if (result != null && result.getPois() != null) {
                for (PoiItem item : result.getPois()) {
                    JSONObject poi = new JSONObject();
                    poi.put("name", item.getTitle());
                    poi.put("type", item.getTypeDes());
                    poi.put("address", item.getSnippet());
                    // distance is the item's distance from the search centre as AMap reports it.
                    poi.put("distance", item.getDistance());
                    poi.put("latitude", item.getLatLonPoint().getLatitude());
                    poi.put("longitude", item.getLatLonPoint().getLongitude());
                    pois.put(poi);
                }
            }
            json.put("pois", pois);
        } catch (JSONException e) {
            LogHelper.logE("AmapLocation json: " + e);
        }
        CallUnityHelper.getInstance().CallBack("GetPoiSearchResult", json.toString());
    }

    /**
     * Single-item searches are never started here, so this callback has nothing to do.
     */
    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
    }
}
