/*
 * Declares the map backend's HTTP endpoints as a Retrofit service interface. Each method returns a
 * Call that a caller must execute or enqueue, and its path is resolved against the base URL the
 * Retrofit instance was built with. Most lookups are GETs whose filters come in a string map and
 * go out as query parameters, with keys and values exactly as put in the map. A few take no
 * parameters, and the community detail takes a single communityid. The Retrofit converter parses
 * each body into the model type named in its Call, and follow state is checked, added and removed
 * through three GETs that share one response type.
 */
package cordova.plugin.bakaan.tmsfmap;

import cordova.plugin.bakaan.tmsfmap.model.AdviserBean;
import cordova.plugin.bakaan.tmsfmap.model.CQSQBKBean;
import cordova.plugin.bakaan.tmsfmap.model.CommunityBean;
import cordova.plugin.bakaan.tmsfmap.model.FloorBean;
import cordova.plugin.bakaan.tmsfmap.model.FollerBean;
import cordova.plugin.bakaan.tmsfmap.model.HotSearchBean;
import cordova.plugin.bakaan.tmsfmap.model.ScreenBean;
import cordova.plugin.bakaan.tmsfmap.model.SearchData;
import cordova.plugin.bakaan.tmsfmap.model.SearchData2;
import cordova.plugin.bakaan.tmsfmap.model.SubwayAllModel;
import cordova.plugin.bakaan.tmsfmap.model.SubwayStationCountModel;
import cordova.plugin.bakaan.tmsfmap.model.XiaoQuBean;
import cordova.plugin.bakaan.tmsfmap.nets.BaseResponseListModel;
import cordova.plugin.bakaan.tmsfmap.nets.BaseResponseModel;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit的接口信息类
 * 统一管理接口信息
 */

public interface MyApi {
    /**顾问*/
    @GET("tmj3/map_gwlist.jspx")
    Call<AdviserBean> getAdviserData(@QueryMap Map<String, String> map);

    /**区域*/
    @GET("tmj3/map_arealist.jspx")
    Call<CQSQBKBean> getCQSQBKData(@QueryMap Map<String, String> map);
    /**楼盘*/
    @GET("tmj3/map_propertylist.jspx")
    Call<FloorBean> getFloor(@QueryMap Map<String, String> map);
    /**热门搜索*/
    @GET("tmj3/map_keywordhottag.jspx")
    Call<HotSearchBean> getHotsearch();

    /**搜索*/
    @GET("tmj3/map_keyword.jspx")
    Call<BaseResponseListModel<SearchData>> getSearchData(@QueryMap Map<String, String> map);
    /**搜索页面数据*/
    @GET("tmj3/map_keyword.jspx")
    Call<SearchData2> getSearchData2(@QueryMap Map<String, String> map);
    /**筛选*/
    @GET("tmj3/map_paramslist.jspx")
    Call<ScreenBean> getScreenListData();
    /**地铁线路选择*/
    @GET("tmj3/map_subway.jspx")
    Call<SubwayAllModel> getSubwaySelectData();
    /**地铁站点数量*/
    @GET("tmj3/map_subwaycount.jspx")
    Call<SubwayStationCountModel> getSubwayLineData(@QueryMap Map<String, String> map);
    /**小区*/
    @GET("tmj3/map_communitylist.jspx")
    Call<CommunityBean> getXQData(@QueryMap Map<String, String> map);
    /**小区详情*/
    @GET("tmj3/map_communitydetail.jspx")
    Call<CommunityBean> getXQDetailsData(@Query("communityid") String communityid);

    /**
     * Hits the same path as getXQData with the same kind of query map, but parses the body into a
     * generic BaseResponseModel wrapping a list of XiaoQuBean, so the converter must accept that
     * shape for the call to succeed.
     */
    @GET("tmj3/map_communitylist.jspx")
    Call<BaseResponseModel<List<XiaoQuBean>>> getQueryFwcountByCommunity(@QueryMap Map<String, String> map);
    /**房屋关注请求*/
    @GET("tmj3/map_orderCheck.jspx")
    Call<FollerBean> orderCheck(@QueryMap Map<String, String> map);
    /**新增关注*/
    @GET("tmj3/map_orderDo.jspx")
    Call<FollerBean> orderDo(@QueryMap Map<String, String> map);
    /**取消关注*/
    @GET("tmj3/map_orderUndo.jspx")
    Call<FollerBean> orderUndo(@QueryMap Map<String, String> map);
    /**
     * Form-encoded POST to the relative path "api"; the token argument is sent as field "code" and
     * json as field "json". A Call<String> needs a Retrofit converter that can produce String, or
     * creating the call fails.
     */
    @FormUrlEncoded
    @POST("api")
    Call<String> successRequest(@Field("code") String token, @Field("json") String json);
}
