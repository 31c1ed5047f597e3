/*
 * Runs a full-screen Baidu map for house hunting in four modes, type 0 to 3, chosen by the tabs or
 * by the host through Tmsfmap, alongside a Cordova web view and an embedded WebView for detail
 * pages. Each finished map move calls refreshZoomData, which picks a marker layer from the zoom
 * level and mode and fetches it through Retrofit when no cached list exists. Each item then
 * becomes a MarkerOptions by filling a shared inflated layout and taking a bitmap of it. Overlays
 * are kept in one list per kind, and clearMarkers empties them before a new layer is drawn. Marker
 * taps zoom one level deeper, open the floor banner or a detail page, or hand a JSON string to a
 * Tmsfmap callback and move the task to the back. The filter map currentScreen, the current subway
 * line and station, and copyOverlay are shared by all fetches and decide what each refresh sends
 * and whether it runs at all.
 */
package cordova.plugin.bakaan.tmsfmap;

import android.Manifest;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tmsf.zhuhaiyoufang.R;
import com.tmsf.zhuhaiyoufang.databinding.ActivityTmsfmapBinding;
import com.tmsf.zhuhaiyoufang.databinding.MakerAdviserLayoutBinding;
import com.tmsf.zhuhaiyoufang.databinding.MakerCircularLayoutBinding;
import com.tmsf.zhuhaiyoufang.databinding.MakerTextviewLayoutBinding;

import cordova.plugin.bakaan.tmsfmap.adapter.BannerHolder;
import cordova.plugin.bakaan.tmsfmap.dialog.LoadingDialog;
import cordova.plugin.bakaan.tmsfmap.inf.OnH5BroadcastCallBack;
import cordova.plugin.bakaan.tmsfmap.model.AdviserBean;
import cordova.plugin.bakaan.tmsfmap.model.CQSQBKBean;
import cordova.plugin.bakaan.tmsfmap.model.CommunityBean;
import cordova.plugin.bakaan.tmsfmap.model.FloorBean;
import cordova.plugin.bakaan.tmsfmap.model.ScreenBean;
import cordova.plugin.bakaan.tmsfmap.model.SearchData2;
import cordova.plugin.bakaan.tmsfmap.model.SubwayAllModel;
import cordova.plugin.bakaan.tmsfmap.model.SubwayStationCountModel;
import cordova.plugin.bakaan.tmsfmap.nets.MyBaseResponseCallBack;
import cordova.plugin.bakaan.tmsfmap.nets.RetrofitUtils;
import cordova.plugin.bakaan.tmsfmap.utils.CommenUtils;
import cordova.plugin.bakaan.tmsfmap.utils.LogUtil;
import cordova.plugin.bakaan.tmsfmap.utils.PermissionHelper;
import cordova.plugin.bakaan.tmsfmap.utils.StringUtils;
import cordova.plugin.bakaan.tmsfmap.utils.TmsfmapActivityHelp;
import cordova.plugin.bakaan.tmsfmap.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;

public class TmsfmapActivity extends CordovaActivity {
    /**
     * Request code for the search screen; onActivityResult acts on a result only when it comes
     * back with this code and carries extras.
     */
    private static final int REQUEST_CODE = 2000;
    /**
     * The TYPE_ strings are stored under the "type" key of each marker's extra bundle, and both
     * the marker click handler and copyMarker branch on them.
     */
    private static final String TYPE_COMMUNITY = "type_community";
    private static final String TYPE_FLOOR = "type_floor";
    private static final String TYPE_CQ = "type_cq";
    private static final String TYPE_SQ = "type_sq";
    private static final String TYPE_ADVISER = "type_adviser";
    /**
     * Zoom thresholds read by refreshZoomData: below 15 the cq layer shows, from 15 up to 17 the
     * sq or bk layer, from 17 floors or communities, and from 19 advisers in mode 3. In subway
     * mode 17 splits line counts from station listings. For example zoom 16.4 in mode 0 with
     * bklist filled draws bk markers, and zoom 16.4 in mode 1 draws sq markers.
     */
    public static final float MAP_AREA_COMMUNITY_BORDER = 17f;
    public static final float MAP_SUBWAY_BORDER = 17f;
    public static final float MAP_AREA_SQ_BORDER = 15f;
    public static final float MAP_ADVISER = 19f;
    private static final String TYPE_SUBWAY_STATION = "type_cq_search_subway";


    private TmsfmapActivityHelp tmsfmapActivityHelp;
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    /**
     * Anchor for the located or default position; drawPoint removes the old overlay before adding
     * a new one, so only one anchor is on the map at a time.
     */
    private Overlay mAnchorMarker;
    /**
     * Centre marker drawn after each adviser fetch; clearMarkers removes it together with the data
     * layers.
     */
    private Overlay mAnchorBlueMarker;
    private ActivityTmsfmapBinding mBinding;
    private PermissionHelper mPermissionHelper;
    /**
     * Highlighted duplicate of a tapped floor marker. While it is non-null refreshZoomData returns
     * at once, so a map tap, which removes it, is needed before layers reload after a move.
     */
    private Overlay copyOverlay;

    /**
     * Kept equal to type on every tab selection; the launch broadcast compares against it so the
     * current tab is not reselected.
     */
    private int tabType;//切换到了哪个table
    private OptionsPickerView subwaySelectDialog;
    /**
     * Picker positions of the last subway choice, applied when the picker is first built.
     */
    private int subSelectOptions1;
    private int subSelectOptions2;

    /**
     * One list of overlays per marker kind. The floor, community, cq and sq lists are filled from
     * io threads while holding the list's own lock, so any code that walks or empties them must
     * synchronize on the list, as clearMarkers(List) does.
     */
    private ArrayList<Overlay> floorMarkers = new ArrayList<>();/*楼盘*/
    private ArrayList<Overlay> communitymarkers = new ArrayList<>();/*小区*/
    private ArrayList<Overlay> cqmarkers = new ArrayList<>();/*辖区*/
    private ArrayList<Overlay> sqmarkers = new ArrayList<>();/*商圈 */
    private ArrayList<Overlay> subWayMarkers = new ArrayList<>();/*地铁*/
    private ArrayList<Overlay> adviserMarkers = new ArrayList<>(); /*经纪人*/


    /**
     * Fallback map centre, x as longitude and y as latitude, used before the first location fix
     * and whenever a fix falls outside the box accepted in startLocation.
     */
    private double defaultX = 113.583533;
    private double defaultY = 22.276826;
    /**
     * Last known centre; updated by location fixes, station moves and each finished map move.
     */
    private Double lat = 0.0;
    private Double lng = 0.0;

    /**
     * Active filter values keyed by request parameter name. Every fetch merges it into its
     * parameters; an empty map means no filter, which also lets buildCommunityMarker keep
     * communities whose count is zero.
     */
    private HashMap<String, String> currentScreen = new HashMap<>();/*当前筛选项*/

    /**
     * Each binding is inflated once and reused for every marker of its kind. The icon bitmap is
     * taken right after the fields are set, so filling and snapshotting must stay together on the
     * main thread or one marker would show another's text.
     */
    private MakerCircularLayoutBinding circularMakerView;/*商圈马克标*/
    private MakerAdviserLayoutBinding makerAdviserLayout;/*经纪人马克标*/
    private MakerTextviewLayoutBinding makerTextView;

    /**
     * Only printed in the status-change log; no branch reads it.
     */
    private boolean enableMapStatusChangeListener = false;
    private boolean isShowSubway = false;/*地铁显示状态*/
    /**
     * True until a data load has followed the first location fix, so a fix loads data by itself
     * only once; later fixes just move the map and let the status listener refresh.
     */
    private boolean isFirst = true;
    /**
     * Current mode, equal to the selected tab position; the marker builders and the count label
     * read it to pick which count and unit to show.
     */
    private int type = 0;/*默认新房0，二手房1，租赁2，经纪人3*/
    private int type_new = 0;/*地图默认启动显示第一个模块*/
    private int type_second = 1;/*地图默认启动显示第二个模块*/
    private int type_renting = 2;/*地图默认启动显示第三个模块*/
    private int type_adviser = 3;/*地图默认启动显示第四个模块*/

    private AdviserBean currentAdviserBean;/*当前经纪人数据*/
    /**
     * Pending community requests; loadCommunity cancels them before sending a new one.
     */
    private ArrayList<Call> callCommunitylist = new ArrayList<>();
    private SubwayAllModel subwayAllModel;
    /**
     * Station-count caches per line, used by getSubwayStationCount in place of a new request;
     * changeSelectData empties them because the counts depend on the filters.
     */
    private List<SubwayStationCountModel.ListBean> subwayLine1 = new ArrayList<>();
    private List<SubwayStationCountModel.ListBean> subwayLine1Linping = new ArrayList<>();
    private List<SubwayStationCountModel.ListBean> subwayLine1All = new ArrayList<>();
    private List<SubwayStationCountModel.ListBean> subwayLine2 = new ArrayList<>();
    private List<SubwayStationCountModel.ListBean> subwayLine4 = new ArrayList<>();
    /**
     * A station whose subname is "全部" stands for the whole line rather than one stop.
     */
    private SubwayAllModel.SubwaymapBean.ListBean currentSubway;/*当前选中地铁站*/
    private SubwayAllModel.SubwaymapBean currentSubwayLine;/*当前选中地铁线*/
    private ArrayList<CQSQBKBean.CqlistBean> cqlist = new ArrayList<>();/*辖区集合*/
    private ArrayList<CQSQBKBean.SqlistBean> sqlist = new ArrayList<>();/*商圈集合*/
    private ArrayList<CQSQBKBean.BklistBean> bklist = new ArrayList<>();/*板块集合*/
    private ScreenBean screenData;/*筛选数据*/
    private ArrayList<FloorBean.ListBean> currentFloorList = new ArrayList<>(); /*楼盘轮播数据*/
    private LoadingDialog loadingDialog;

    /**
     * onActivityResult sets it to false before selecting a tab; onTabSelected then skips the reset
     * and sets it back to true.
     */
    boolean userSwitch = true; /*当前切换tab是否是用户选择，还是系统控制*/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The binding must exist before the helper and initMap, which read views from it.
        // initAddTabLayout runs before initView adds the tab listener, so its initial tab
        // selection triggers no refresh.
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_tmsfmap);
        tmsfmapActivityHelp = new TmsfmapActivityHelp(this, mBinding);
        mPermissionHelper = new PermissionHelper(this);

        initMap();
        initWebView();
        initAddTabLayout();
        initView();
        initDrawer();
        initData();

        // Host messages: "close" sends the task to the back, and "launch" may carry a JSON string
        // whose maptype picks the tab. Messages with other names are ignored.
        Tmsfmap.addOnH5BroadcastCallBack(new OnH5BroadcastCallBack() {
            @Override
            public void callBack(String messageName, JSONArray jsonArray) {
                if (TextUtils.equals("close", messageName)) {
                    moveTaskToBack(true);
                }
                /*启动地图之后，可能调用配置地图类型*/
                if (TextUtils.equals("launch", messageName)) {
                    try {
                        String json = jsonArray.getString(0);
                        if (!TextUtils.isEmpty(json)) {
                            if (json.contains("maptype")) {
                                JSONObject config = JSONObject.parseObject(json);
                                // maptype is one-based while tabs are zero-based; for example
                                // maptype 2 becomes tab 1, and the tab is reselected only when
                                // this differs from tabType.
                                int maptype = config.getIntValue("maptype")-1;
                                /*
                                 *切换到对应的tab
                                 * */
                                if (tabType != maptype) {
                                    tabType = maptype;
                                    initTabSelect();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or index error is printed and the launch message is otherwise
                        // ignored.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Posted to the UI thread so the tab change happens there whoever calls it. For positions 1 to
     * 3 the tab is selected when it exists, else the last tab; getTabCount still counts tabs whose
     * views are hidden, so with all four tabs added the requested one is chosen. Values outside 0
     * to 3 select nothing. Selecting a different tab runs onTabSelected with userSwitch true,
     * which clears filters and markers and redraws.
     */
    private void initTabSelect() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (tabType) {
                    case 0:
                        mBinding.tlTitle.getTabAt(tabType).select();
                        break;
                    case 1:
                        /*判断当前有没有这个模块*/
                        if ((mBinding.tlTitle.getTabCount() - 1) >= tabType) {
                            mBinding.tlTitle.getTabAt(tabType).select();
                        } else {
                            /*如果没有，就显示调起最后一个页面*/
                            mBinding.tlTitle.getTabAt(mBinding.tlTitle.getTabCount() - 1).select();
                        }
                        break;
                    case 2:
                        /*判断当前有没有这个模块*/
                        if ((mBinding.tlTitle.getTabCount() - 1) >= tabType) {
                            mBinding.tlTitle.getTabAt(tabType).select();
                        } else {
                            /*如果没有，就显示调起最后一个页面*/
                            mBinding.tlTitle.getTabAt(mBinding.tlTitle.getTabCount() - 1).select();
                        }
                        break;
                    case 3:
                        /*判断当前有没有这个模块*/
                        if ((mBinding.tlTitle.getTabCount() - 1) >= tabType) {
                            mBinding.tlTitle.getTabAt(tabType).select();
                        } else {
                            /*如果没有，就显示调起最后一个页面*/
                            mBinding.tlTitle.getTabAt(mBinding.tlTitle.getTabCount() - 1).select();
                        }
                        break;
                }
            }
        });
    }

    /**
     * 点击返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.E("点击了物理按钮" + keyCode);
        // Back reports the close state and moves the task to the back instead of finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendCloseMapH5();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView follows the activity's lifecycle, so resume, pause and destroy are forwarded
        // to it.
        mMapView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        //activity 暂停时同时暂停地图控件
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        // The location layer is turned off and the MapView destroyed and set to null; the location
        // callback checks for that null and stops. The host callback is removed before Cordova's
        // own teardown.
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        Tmsfmap.clearOnH5BroadcastCallBack();
        super.onDestroy();
    }

    @Override
    protected CordovaWebView makeWebView() {
        // Cordova runs on the web view declared in the layout (tutorialView) through the system
        // engine instead of a view it creates itself.
        return new CordovaWebViewImpl(new SystemWebViewEngine(mBinding.tutorialView));
    }

    /**
     * Left empty so the content view set by DataBindingUtil in onCreate stays in place.
     */
    @Override
    protected void createViews() {

    }

    /**
     * Zoom is limited to 8 through 21, and the overlook gesture and compass are off. On first
     * entry the map starts at the default point at zoom 17 and loads the layer for
     * Tmsfmap.mapType: 0 and unknown values load floors, 3 loads advisers, 1 and 2 load
     * communities. startLocation may then move and reload once a fix arrives, and the listeners
     * are attached last.
     */
    private void initMap() {
        mMapView = mBinding.mapView;
        /*默认打开是不显示的*/
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMaxAndMinZoomLevel(21, 8);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //是否禁用图俯瞰手势
        UiSettings uiSettings = mBaiduMap.getUiSettings();
        uiSettings.setOverlookingGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);

        if (isFirst) {
            drawPoint(defaultY, defaultX);
            changeMapZoom(defaultY, defaultX, MAP_AREA_COMMUNITY_BORDER);

            type = Tmsfmap.mapType;
            /*顺序 新房-0,二手房1,租房2，经纪人3*/
            if (type == type_new) {
                getFloorData();
            } else if (type == type_adviser) {
                getAdviserData();
            } else if (type == type_second || type == type_renting) {
                loadCommunity();
            } else {
                getFloorData();
            }
        }
        startLocation();

        addMapListener();
    }

    /**
     * @Description 初始化布局
     */
    private void initView() {
        // The back icon reports the close state the same way the hardware back key does.
        mBinding.flBack.setOnClickListener(v -> sendCloseMapH5());
        // Selecting a tab sets type and tabType, fetches filter data if it is still missing, and
        // for tabs 0 and 1 restores the bottom panel and fills the drawer with that mode's groups;
        // other tabs keep the panels as they are. A user switch also resets the filter icon and
        // filters and redraws at the current zoom, while a switch made by onActivityResult keeps
        // them.
        mBinding.tlTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TmsfmapActivity.this.type = tab.getPosition();
                tabType = type;
                LogUtil.E("切换找房模式" + TmsfmapActivity.this.type);
                // When the first filter request failed, it is sent again here; until it arrives
                // the drawer below gets null groups.
                if (screenData == null) {
                    getDrawerData();
                }
                switch (type) {
                    case 0://新房
                        mBinding.floorBanner.setVisibility(View.GONE);
                        mBinding.llFloorList.setVisibility(View.GONE);
                        mBinding.rlAdviser.setVisibility(View.GONE);
                        mBinding.llSubwayBottom.setVisibility(View.VISIBLE);
                        tmsfmapActivityHelp.initDrawer(screenData != null ? screenData.getPropertyparamslist() : null);
                        break;
                    case 1://二手房
                        mBinding.floorBanner.setVisibility(View.GONE);
                        mBinding.llFloorList.setVisibility(View.GONE);
                        mBinding.rlAdviser.setVisibility(View.GONE);
                        mBinding.llSubwayBottom.setVisibility(View.VISIBLE);
                        tmsfmapActivityHelp.initDrawer(screenData != null ? screenData.getCommunityparamslist() : null);
                        break;
                }
                //不是用户主动切换时，不清理也不刷新
                if (userSwitch) {
                    //切换之后判断当前的所在的位置进行 加载点
                    mBinding.ivFilter.setImageResource(R.drawable.filter);
                    currentScreen.clear();
                    clearMarkers();
                    refreshZoomData();
                } else {
                    userSwitch = true;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // A reselected tab gets no onTabSelected call, so the flag set by onActivityResult
                // is reset here too.
                userSwitch = true;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        // Re-runs location; after the first fix this only recentres, and the status listener
        // redraws when the animation ends.
        mBinding.cvLocation.setOnClickListener(v -> {
            //点击定位
            startLocation();
        });

        // The search screen receives the current mode and returns its hit to onActivityResult.
        mBinding.flSearch.setOnClickListener(v -> {
            Intent intent = new Intent(TmsfmapActivity.this, TmsfmapSearchActivity.class);
            intent.putExtra("type", type);
            TmsfmapActivity.this.startActivityForResult(intent, REQUEST_CODE);
        });
        mBinding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the adviser filter groups in the drawer, none before screenData is loaded.
                tmsfmapActivityHelp.initDrawer(screenData != null ? screenData.getGwparamslist() : null);
            }
        });
        // The first tap fetches the line data and opens the picker when it arrives; later taps
        // reuse the cached model.
        mBinding.cvSubway.setOnClickListener(v -> {
            if (subwayAllModel == null) {
                getSubwayStationList(true);
            } else {
                initSubwayDialog();
            }
        });
        // Calls the phone number of the community in the last adviser response, after the call
        // permission check.
        mBinding.llAdviser.setOnClickListener(v -> {
            if (currentAdviserBean != null) {
                permissionRequest(currentAdviserBean.getCommunity().getUsermobile());
            }
        });
        // Leaves subway mode: label, close icon and the current line and station are reset, then
        // the normal zoom layers are redrawn.
        mBinding.ivClose.setOnClickListener(v -> {
            isShowSubway = false;
            mBinding.tvSubway.setText("地铁找房");
            mBinding.ivClose.setVisibility(View.GONE);
            currentSubway = null;
            currentSubwayLine = null;
            clearMarkers();
            refreshZoomData();
        });
        /*楼盘回退操作*/
        mBinding.ivFloorList.setOnClickListener(v -> {
            // Hides the detail web page and shows the bottom bar again, as a tap on empty map also
            // does.
            mBinding.llFloorList.setVisibility(View.GONE);
            mBinding.llSubwayBottom.setVisibility(View.VISIBLE);
        });
    }

    /**
     * @Description 新建tab
     */
    private void initAddTabLayout() {
        // Each tag holds the same number as the tab's position; onActivityResult matches search
        // results against the tags.
        TabLayout.Tab tab = mBinding.tlTitle.newTab();
        tab.setText("新房");
        tab.setTag(0);
        TabLayout.Tab tab1 = mBinding.tlTitle.newTab();
        tab1.setText("二手房");
        tab1.setTag(1);
        TabLayout.Tab tab2 = mBinding.tlTitle.newTab();
        tab2.setText("租房");
        tab2.setTag(2);
        TabLayout.Tab tab3 = mBinding.tlTitle.newTab();
        tab3.setText("经纪人");
        tab3.setTag(3);

        mBinding.tlTitle.addTab(tab);
        mBinding.tlTitle.addTab(tab1);
        mBinding.tlTitle.addTab(tab2);
        mBinding.tlTitle.addTab(tab3);

        ((ViewGroup) mBinding.tlTitle.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        ((ViewGroup) mBinding.tlTitle.getChildAt(0)).getChildAt(3).setVisibility(View.GONE);
        // Views 2 and 3 of the tab strip are hidden, but the tabs stay, so getTabCount is still 4.
        // The starting tab comes from Tmsfmap.mapType; no listener exists yet, so this selection
        // loads nothing.
        mBinding.tlTitle.getTabAt(Tmsfmap.mapType).select();
    }

    /**
     * Bridge methods called by scripts in webFloorList. WebView calls them off the main thread, so
     * each posts its work with runOnUiThread, passes the ids as a JSON string to the matching
     * Tmsfmap callback, and sends the task to the back.
     */
    @JavascriptInterface
    public void gotoCommunitydetail(String communityid) {
        Log.i("webtag", "html调用客户端:" + communityid);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> info = new HashMap<String, String>();
                info.put("communityid", communityid);
                Tmsfmap.markerCommunityClickCallBack(StringUtils.getRequestJsonString(info));
                moveTaskToBack(true);
            }
        });
    }

    @JavascriptInterface
    public void gotoFydetail(String fwcode, String communityid) {
        Log.i("webtag", "html调用客户端:" + fwcode);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                /*
                 * 点击房源时调用
                 *         communityid：楼盘ID
                 *         fwcode：房源编码
                 */
                Map<String, String> info = new HashMap<String, String>();
                info.put("communityid", communityid);
                info.put("fwcode", fwcode);
                Tmsfmap.markerFyClickCallBack(StringUtils.getRequestJsonString(info));
                moveTaskToBack(true);
            }
        });
    }

    /**
     * Only asks for the call permission and dials; the map stays in front.
     */
    @JavascriptInterface
    public void gotoCallPhone(String phoneNum) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                permissionRequest(phoneNum);
            }
        });
    }

    @JavascriptInterface
    public void gotoChat(String id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                /*
                 * 点击聊天时调用
                 *         id：聊天ID
                 */
                Map<String, String> info = new HashMap<String, String>();
                info.put("id", id);
                Tmsfmap.markerChatClickCallBack(StringUtils.getRequestJsonString(info));
                moveTaskToBack(true);
            }
        });
    }

    private void initWebView() {
        // The activity itself is exposed to page scripts under the name "android", which is how
        // the @JavascriptInterface methods are reached.
        mBinding.webFloorList.addJavascriptInterface(this, "android");

        //告诉WebView使用我们自定义的WebViewClient，而不是浏览器内核自带的WebViewClient。
        mBinding.webFloorList.setWebChromeClient(webChromeClient);
        mBinding.webFloorList.setWebViewClient(webViewClient);

        WebSettings webSettings = mBinding.webFloorList.getSettings();
        webSettings.setJavaScriptEnabled(true);  //允许加载js

        /**
         * 开启js后，不允许获取文件，本地图片等也需要使用file形式可加载
         * 用于解决跨域
         */
        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowFileAccessFromFileURLs(true);
        // 页面只读assets里的文件：其它本地文件一概不许读
        webSettings.setAllowFileAccess(false);
        // The universal file-URL setter is looked up and called through reflection on API 16 and
        // above; if lookup or call fails the error is printed and the other settings still apply.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Class<?> clazz = mBinding.webFloorList.getSettings().getClass();
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(mBinding.webFloorList.getSettings(), true);
                    mBinding.webFloorList.getSettings().setAllowFileAccessFromFileURLs(true);
                }
            }
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }catch (NoSuchMethodException e){
            e.printStackTrace();
        }catch (IllegalAccessException e){
            e.printStackTrace();
        }catch (InvocationTargetException e){
            e.printStackTrace();
        }


        //设置WebView不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //设置webview 使用view 缩放功能
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        //隐藏原生的缩放控制按钮。
        webSettings.setDisplayZoomControls(false);
    }

    /**
     * @Description 初始化筛选条件
     */
    private void initDrawer() {
        // The filter button toggles the right-hand drawer open or closed.
        mBinding.flFilter.setOnClickListener(v -> {
            if (mBinding.dlLayout.isDrawerOpen(mBinding.llRightDrawerLayout)) {
                mBinding.dlLayout.closeDrawer(mBinding.llRightDrawerLayout);
            } else {
                mBinding.dlLayout.openDrawer(mBinding.llRightDrawerLayout);
            }
        });
        // Confirm replaces the filter map with the one the drawer built, and clear empties it;
        // both redraw through changeSelectData.
        tmsfmapActivityHelp.setDrawerListener(new TmsfmapActivityHelp.OnDrawerLayoutListener() {
            @Override
            public void confirm(HashMap screen) {
                /*获取当前的筛选条件*/
                currentScreen = screen;
                changeSelectData();
            }

            @Override
            public void clear() {
                currentScreen.clear();
                changeSelectData();
            }
        });
    }

    /**
     * Cached subway counts and the cq, sq and bk lists were fetched with the old filters, so they
     * are dropped and the next refresh requests them again with currentScreen. Markers are removed
     * too, so addCqMarkers cannot keep markers drawn under the old filters.
     */
    private void changeSelectData() {
        /*切换筛选时清空数据*/
        subwayLine1.clear();
        subwayLine1Linping.clear();
        subwayLine1All.clear();
        subwayLine2.clear();
        subwayLine4.clear();
        cqlist.clear();
        sqlist.clear();
        bklist.clear();
        clearMarkers();
        /*刷新地图数据显示*/
        refreshZoomData();
    }


    /*获取楼盘数据--新房使用*/
    private void getFloorData() {
        // Sends the visible bounds and centre, a distance of 1.5, the device ANDROID_ID as uuid,
        // then the filters, which override any earlier key of the same name, and the subway ids
        // when a station is chosen.
        Map<String, String> params = new HashMap<>();
        params.putAll(getCurrentCoordinate());
        params.put("distance", "1.5");
        params.put("uuid", Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID));
        params.putAll(currentScreen);
        if (currentSubway != null) {
            params.put("subid", currentSubway.getSubid() + "");
            params.put("psubid", currentSubway.getPsubid() + "");
        }
        Call<FloorBean> call = RetrofitUtils.createApi(MyApi.class).getFloor(params);
        // The loading dialog shown here is closed in onFinish, after success or failure alike.
        showLoadingDialog();
        call.enqueue(new MyBaseResponseCallBack<FloorBean>(TmsfmapActivity.this) {
            @Override
            protected void onReqFailure(String errorCode, String errorMsg) {

            }

            @Override
            protected void onSuccess(FloorBean floorBean, String des) {
                // A non-empty list is kept for the banner and drawn; an empty one only shows a
                // toast and leaves the earlier markers on the map.
                if (floorBean != null && floorBean.getList().size() > 0) {
                    currentFloorList = (ArrayList<FloorBean.ListBean>) floorBean.getList();
                    addFloorMarkers(floorBean.getList());
                } else {
                    ToastUtil.show(TmsfmapActivity.this, "暂无楼盘信息");
                }

            }

            @Override
            protected void onFinish() {
                dismissLoadingDialog();
            }
        });
    }

    /*显示楼盘轮播，并选中点击的楼盘*/
    private void initFloorBanner(List<FloorBean.ListBean> list, FloorBean.ListBean bean) {
        //点击监听
        mBinding.floorBanner.setBannerPageClickListener((banner, position) -> {
            // The banner position indexes currentFloorList, the list of the last floor fetch, and
            // that floor's propertyid and siteid go to the host before the task moves back.
            Map<String, String> info = new HashMap<String, String>();
            info.put("propertyid", currentFloorList.get(position).getPropertyid() + "");
            info.put("siteid", currentFloorList.get(position).getSiteid() + "");
            Tmsfmap.markerPropertyClickCallBack(StringUtils.getRequestJsonString(info));
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            moveTaskToBack(true);


        });

        //只保留本次楼盘列表的监听
        mBinding.floorBanner.getViewPager().clearOnPageChangeListeners();
        // Swiping to a page highlights that floor's marker through copyMarker, replacing the
        // previous copy.
        mBinding.floorBanner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                /*不用处理*/
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.E("pppppp楼盘列表选中" + position);
                FloorBean.ListBean bean = list.get(position);
                copyMarker(TYPE_FLOOR, bean);
            }
        });

        // With looping off and no indicator, page i is list item i, which the search below relies
        // on.
        mBinding.floorBanner.setIndicatorVisible(false);
        mBinding.floorBanner.setCanLoop(false);
        mBinding.floorBanner.setPages(list, () -> new BannerHolder());

        // The tapped bean is found by reference, not by value; if no item matches, the pager keeps
        // its current page.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == bean) {
                mBinding.floorBanner.getViewPager().setCurrentItem(i);
            }
        }
        mBinding.floorBanner.setVisibility(View.VISIBLE);
        mBinding.mapView.setVisibility(View.VISIBLE);
    }

    /**
     * Filter groups, subway lines without opening the picker, and the cq, sq and bk lists are
     * fetched up front so later taps and refreshes can use them.
     */
    private void initData() {
        getDrawerData();
        getSubwayStationList(false);
        loadcqsqbk();
    }

    /**
     * Stores the filter groups for all modes, then fills the drawer for modes 0, 1 and 3; mode 2
     * gets no drawer here. Any exception while preselecting, such as a null group list, is
     * swallowed and the drawer is still filled.
     */
    private void getDrawerData() {
        RetrofitUtils.createApi(MyApi.class).getScreenListData().enqueue(new MyBaseResponseCallBack<ScreenBean>(this) {
            @Override
            protected void onSuccess(ScreenBean s, String des) {
                LogUtil.E("获取筛选数据成功");
                screenData = s;
                try {
                    // The first option of every group with options is preselected.
                    for (ScreenBean.SearcChildBean sb : screenData.getCommunityparamslist()) {
                        if (!sb.getParammap().isEmpty()) {
                            sb.getParammap().get(0).setSelected(true);
                        }
                    }
                    for (ScreenBean.SearcChildBean sb : screenData.getGwparamslist()) {
                        if (!sb.getParammap().isEmpty()) {
                            sb.getParammap().get(0).setSelected(true);
                        }
                    }
                    for (ScreenBean.SearcChildBean sb : screenData.getPropertyparamslist()) {
                        if (!sb.getParammap().isEmpty()) {
                            sb.getParammap().get(0).setSelected(true);
                        }
                    }
                    for (ScreenBean.SearcChildBean sb : screenData.getRentparamslist()) {
                        if (!sb.getParammap().isEmpty()) {
                            sb.getParammap().get(0).setSelected(true);
                        }
                    }
                } catch (Exception e) {

                }
                if (type == type_new) {
                    tmsfmapActivityHelp.initDrawer(s.getPropertyparamslist());
                } else if (type == type_second) {
                    tmsfmapActivityHelp.initDrawer(s.getCommunityparamslist());
                } else if (type == type_adviser) {
                    tmsfmapActivityHelp.initDrawer(s.getGwparamslist());
                }
            }

            @Override
            protected void onReqFailure(String errorCode, String errorMsg) {

            }

            @Override
            protected void onFinish() {

            }
        });
    }

    /*根据级别刷新具体地图显示，放到监听里面*/
    private void refreshZoomData() {
        if (copyOverlay != null) {
            //复制的点还在时不刷新
            return;
        }
        float zoom = mBaiduMap.getMapStatus().zoom;
        Log.e("zoom", "" + zoom);
        if (isShowSubway) {
            if (zoom >= MAP_SUBWAY_BORDER) {
                // The label shows the station name unless the chosen entry is the whole line.
                if (currentSubway != null && !TextUtils.equals("全部", currentSubway.getSubname())) {
                    mBinding.tvSubway.setText(currentSubway.getSubname());
                }
                if (type == type_new) {
                    getFloorData();
                } else {
                    loadCommunity();
                }
            } else {
                if (currentSubway != null) {
                    if (currentSubwayLine != null) {
                        mBinding.tvSubway.setText(currentSubwayLine.getSubwayname());
                    } else {
                        mBinding.tvSubway.setText(currentSubway.getSubname());
                    }
                }
                getSubwayStationCount(currentSubwayLine, true);
            }
            return;
        }

        if (zoom < MAP_AREA_SQ_BORDER) {
            /*加载辖区*/
            if (cqlist != null && cqlist.size() > 0) {
                addCqMarkers(cqlist);
            } else {
                loadcqsqbk();
            }
        } else if (zoom >= MAP_AREA_SQ_BORDER && zoom < MAP_AREA_COMMUNITY_BORDER) {
            /*新房切换压板块，二手房或者租房压商圈，如果板块数据没有，加载商圈*/
            if (type == type_new && bklist != null && bklist.size() > 0) {
                addSqMarkers(bklist);//压板块
            } else if (sqlist != null && sqlist.size() > 0) {
                addSqMarkers(sqlist);//压商圈
            } else {
                loadcqsqbk();/*如果没有数据，则重新请求数据，*/
            }
        } else if (zoom >= MAP_AREA_COMMUNITY_BORDER) {
            /*加载楼盘或者小区*/
            if (type == type_new) {
                getFloorData();
            } else if (zoom >= MAP_ADVISER && type == type_adviser) {
                getAdviserData();
            } else if (zoom < MAP_ADVISER && type == type_adviser) {
                loadCommunity();
            } else if (type == type_second || type == type_renting) {
                loadCommunity();
            }

        }

        // The adviser panel shows only in mode 3 at zoom 19 or more, and then hides the floor
        // banner.
        if (zoom >= MAP_ADVISER) {
            if (this.type == type_adviser) {
                mBinding.rlAdviser.setVisibility(View.VISIBLE);
                mBinding.floorBanner.setVisibility(View.GONE);
            } else {
                mBinding.rlAdviser.setVisibility(View.GONE);
            }
        } else {
            this.mBinding.rlAdviser.setVisibility(View.GONE);
        }

    }

    /**
     * 获取全部地铁数据
     */
    private void getSubwayStationList(boolean isShow) {
        // isShow true means a user tap is waiting, so the loading dialog runs and the picker opens
        // on success; with false the model is only cached. Failures leave subwayAllModel null, so
        // the next subway tap fetches again.
        Call<SubwayAllModel> call = RetrofitUtils.createApi(MyApi.class).getSubwaySelectData();
        if (isShow) {
            showLoadingDialog();
        }
        call.enqueue(new MyBaseResponseCallBack<SubwayAllModel>(TmsfmapActivity.this) {
            @Override
            protected void onReqFailure(String errorCode, String errorMsg) {
            }

            @Override
            protected void onSuccess(SubwayAllModel subwayAllModel, String des) {
                TmsfmapActivity.this.subwayAllModel = subwayAllModel;
                if (isShow) {
                    initSubwayDialog();
                }
            }

            @Override
            protected void onFinish() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * The picker is built once and reshown afterwards. A choice stores the picker positions, the
     * line and the station, then moves the map through subway().
     */
    private void initSubwayDialog() {
        if (subwaySelectDialog != null) {
            subwaySelectDialog.show();
            return;
        }

        subwaySelectDialog = tmsfmapActivityHelp.getSubwayDialog(
                TmsfmapActivity.this,
                subwayAllModel,
                new TmsfmapActivityHelp.SubwayDialogSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v, SubwayAllModel.SubwaymapBean line, SubwayAllModel.SubwaymapBean.ListBean station) {
                        subSelectOptions1 = options1;
                        subSelectOptions2 = options2;
                        currentSubwayLine = line;
                        currentSubway = station;
                        subway(currentSubway);
                    }
                });
        subwaySelectDialog.setSelectOptions(subSelectOptions1, subSelectOptions2);
        subwaySelectDialog.show();

    }


    /**
     * 定位
     */
    private void startLocation() {
        // A fix outside longitude 113.03 to 114.19 and latitude 21.48 to 22.27 is replaced by the
        // default point; for example a fix at 113.5, 22.0 is kept, and one at 120.1, 30.2 falls
        // back. The map then centres there at zoom 17, and only the first fix loads data itself,
        // chosen by mode as in initMap.
        tmsfmapActivityHelp.startLocation(this, mBinding.mapView, new TmsfmapActivityHelp.LocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null) {
                    // After onDestroy the view is null, so a late fix is ignored.
                    if (mMapView == null) {
                        return;
                    }
                    lat = location.getLatitude();
                    lng = location.getLongitude();
                    LogUtil.E("定位成功真实位置:" + "lat:" + lat + "lng:" + lng);
                    if (!(lng > 113.03 && lng < 114.19 && lat < 22.27 && lat > 21.48)) {
                        /*切换到默认位置*/
                        lat = defaultY;
                        lng = defaultX;
                    }
                    drawPoint(lat, lng);
                    changeMapZoom(lat, lng, MAP_AREA_COMMUNITY_BORDER);
                    if (isFirst) {
                        if (type == type_new) {
                            getFloorData();
                        } else if (type == type_adviser) {
                            getAdviserData();
                        } else if (type == type_second || type == type_renting) {
                            loadCommunity();
                        } else {
                            getFloorData();
                        }
                        isFirst = false;
                    }
                }
            }
        });
    }

    /*画一个定位点*/
    private void drawPoint(double lat, double lng) {
        // The previous anchor is removed first, so repeated fixes never stack anchors.
        if (mAnchorMarker != null) {
            mAnchorMarker.remove();
        }
        LatLng latLng = new LatLng(lat, lng);
        //定义Maker坐标点
        //构建Marker图标
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.tmsfmapanchormarker));
        markerOptions.period(1);
        //在地图上添加Marker，并显示
        mAnchorMarker = mBaiduMap.addOverlay(markerOptions);
    }

    /*画一个中心点*/
    private void drawBluePoint(double lat, double lng) {
        // Same replace-then-add pattern as drawPoint, for the centre marker of the adviser view.
        if (mAnchorBlueMarker != null) {
            mAnchorBlueMarker.remove();
        }
        LatLng latLng = new LatLng(lat, lng);
        //定义Maker坐标点
        //构建Marker图标
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.ceenter_maker));
        markerOptions.period(1);
        //在地图上添加Marker，并显示
        mAnchorBlueMarker = mBaiduMap.addOverlay(markerOptions);
    }

    /*缩放*/
    private void changeMapZoom(double lat, double lng, float zoomLvl) {
        Log.e("changeMapZoom()", "level=" + zoomLvl);

        LatLng latLng = new LatLng(lat, lng);
        // 对地图的中心点和缩放比例状态进行描述
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(latLng)
                .zoom(zoomLvl).build();
        // 将地图的状态更新到当前的地图中
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
        mBaiduMap.animateMapStatus(mMapStatusUpdate);
    }

    /**
     * 动态权限申请  打电话权限
     */
    private void permissionRequest(final String phoneNum) {
        mPermissionHelper.requestPermissions(new PermissionHelper.PermissionListener() {
            @Override
            public void doAfterGrand(String... permission) {
                CommenUtils.callPhone(TmsfmapActivity.this, phoneNum);
            }

            @Override
            public void doAfterDenied(String... permission) {
                ToastUtil.show(TmsfmapActivity.this, getString(R.string.no_phone_permission));
            }
        }, Manifest.permission.CALL_PHONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionHelper != null) {
            mPermissionHelper.handleRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {
        /**
         * 是否拦截url请求
         * @param view
         * @param url
         * @return true=拦截,false=不拦截
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("webtag", "拦截url:" + url);
            // Only this exact URL is stopped with a toast; every other URL takes the default
            // handling.
            if (url.equals("http://www.google.com/")) {
                Toast.makeText(TmsfmapActivity.this, "国内不能访问google,拦截该url", Toast.LENGTH_LONG).show();
                return true;//表示我已经处理过了
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // Any certificate error cancels the load.
            handler.cancel();
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Alerts are confirmed at once and true is returned, so no dialog appears and the
            // script carries on.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i("webtag", "网页标题:" + title);
        }
    };


    /*拿到地图的边界的经纬度*/
    private Map<String, String> getCurrentCoordinate() {
        //获取矩形
        LatLngBounds latLngBounds = mBaiduMap.getMapStatus().bound;
        // Returns the visible bounds as strings under neLat, neLng, swLat and swLng and the centre
        // under lat and lng; callers merge these into request parameters.
        LatLng northeast = latLngBounds.northeast;   //获取东北角点
        LatLng southwest = latLngBounds.southwest;   //获取西南角点
        LatLng center = latLngBounds.getCenter();//获取中心点
        /*北纬(latitude)和东经 左下角是西南角*/
        Map<String, String> params = new HashMap<>();
        params.put("neLat", "" + northeast.latitude);
        params.put("neLng", "" + northeast.longitude);
        params.put("swLat", "" + southwest.latitude);
        params.put("swLng", "" + southwest.longitude);
        params.put("lat", "" + center.latitude);
        params.put("lng", "" + center.longitude);
        return params;
    }

    /*添加楼盘*/
    private void addFloorMarkers(List<FloorBean.ListBean> list) {
        // The count shown is the number of floors returned, with the unit for the current mode.
        showTotalCommunityCount(list.size());
        clearMarkers();/*不管怎么样，清理所有的*/

        // The map step renders views into bitmaps, so it is subscribed on the main thread.
        // addOverlay then runs on an io thread, and the list is filled under its lock, as
        // clearMarkers empties it. An error in any item ends the stream, so later floors get no
        // marker.
        Observable.fromIterable(list).subscribeOn(AndroidSchedulers.mainThread())
                .map(bean -> buildFloorMarker(bean)).observeOn(Schedulers.io())
                .subscribe(options -> {
                    if (options != null) {
                        Overlay overlay = mBaiduMap.addOverlay(options);
                        synchronized (floorMarkers) {
                            floorMarkers.add(overlay);
                        }
                    }
                }, e -> {
                    LogUtil.E("小区添加maker错误-会终止剩余事件的发送:" + e.getMessage());
                });
    }

    /**
     * Any extra argument selects the highlighted style with a second line: presel180 followed by
     * ㎡, or 暂无价格 when presel180 is zero or below; for example 15800 gives "15800㎡". Without it the
     * plain style hides the second line. The bean is stored under "data" for the click handler.
     */
    private MarkerOptions buildFloorMarker(FloorBean.ListBean bean, boolean... selected) {
        String name = bean.getPropertyname();
        double lat = bean.getPrjy();
        double lng = bean.getPrjx();
        LatLng latLng = new LatLng(lat, lng);
        if (makerTextView == null) {
            makerTextView = DataBindingUtil.inflate(getLayoutInflater(), R.layout.maker_textview_layout, null, false);
        }
        if (selected.length > 0) {
            /*选中的复制点，显示价格*/
            makerTextView.llRoot.setBackgroundResource(R.drawable.maker_round_rect);
            makerTextView.name.setTextColor(getResources().getColor(R.color.white));
            String priceText;
            if (bean.getPresel180() <= 0) {
                priceText = "暂无价格";
            } else {
                priceText = bean.getPresel180() + "㎡";
            }
            makerTextView.name.setText(name);
            makerTextView.nameBottom.setTextColor(getResources().getColor(R.color.white));
            makerTextView.nameBottom.setVisibility(View.VISIBLE);
            makerTextView.nameBottom.setText(priceText);
        } else {
            /*普通楼盘点*/
            makerTextView.llRoot.setBackgroundResource(R.drawable.maker_round_rect_un);
            makerTextView.name.setText(name);
            makerTextView.name.setTextColor(getResources().getColor(R.color.white));
            makerTextView.nameBottom.setVisibility(View.GONE);
        }

        BitmapDescriptor mBitmap = BitmapDescriptorFactory.fromView(makerTextView.getRoot());
        Bundle extra = new Bundle();
        extra.putString("type", TYPE_FLOOR);
        extra.putSerializable("data", bean);
        return new MarkerOptions().position(latLng).extraInfo(extra).icon(mBitmap);
    }

    /*添加小区*/
    private void addCommunityMarkers(List<CommunityBean.ListBean> list) {
        /* 算出集合当前的点数量,然后给起始段进行显示*/
        long count = 0;
        // The total sums the per-mode count over all items: cscount in mode 1, czcount in mode 2,
        // gwcount in mode 3, zero in mode 0. For example two communities with cscount 3 and 5 in
        // mode 1 show 8.
        for (int i = 0; i < list.size(); i++) {
            CommunityBean.ListBean bean = list.get(i);
            int singleCount = 0;
            if (type == type_new) {
                singleCount = 0;
            } else if (type == type_second) {
                singleCount = bean.getCscount();
            } else if (type == type_renting) {
                singleCount = bean.getCzcount();
            } else if (type == type_adviser) {
                singleCount = bean.getGwcount();
            }
            count += singleCount;
        }
        showTotalCommunityCount(count);
        clearMarkers();/*不管怎么样，清理所有的*/
        // Uses the same thread split as addFloorMarkers.
        Observable.fromIterable(list).subscribeOn(AndroidSchedulers.mainThread())
                .map(bean -> buildCommunityMarker(bean)).observeOn(Schedulers.io())
                .onErrorResumeNext(new Observable<MarkerOptions>() {
                    @Override
                    protected void subscribeActual(Observer<? super MarkerOptions> observer) {
                    }
                })
                .subscribe(options -> {
                    // Options without extra info are the empty ones buildCommunityMarker returns
                    // for hidden communities, so they are skipped.
                    if (options != null && options.getExtraInfo() != null) {
                        Overlay overlay = mBaiduMap.addOverlay(options);
                        synchronized (communitymarkers) {
                            communitymarkers.add(overlay);
                        }
                    }
                }, e -> {
                    LogUtil.E("小区添加maker错误:" + e.getMessage());
                });
    }

    /*根据类型判断，显示样式*/
    private void showTotalCommunityCount(long size) {
        // The unit text follows the mode, and the helper shows the number with it.
        if (type == type_new) {
            mBinding.tvUnit.setText("个楼盘");
        } else if (type == type_second) {
            mBinding.tvUnit.setText("套房源");
        } else if (type == type_renting) {
            mBinding.tvUnit.setText("套房源");
        } else if (type == type_adviser) {
            mBinding.tvUnit.setText("位顾问");
        }
        TmsfmapActivityHelp.showTotalCommunityCount(mBinding.llCount, mBinding.tvCount, size);
    }

    /**
     * The label adds the count and unit for modes 1 to 3. With filters set, a zero count in modes
     * 1 and 2 returns empty options, which addCommunityMarkers drops. communitytype 2 gets the
     * orange background, any other value the plain one.
     */
    private MarkerOptions buildCommunityMarker(CommunityBean.ListBean bean) {
        int number = 0;
        if (makerTextView == null) {
            makerTextView = DataBindingUtil.inflate(getLayoutInflater(), R.layout.maker_textview_layout, null, false);
        }

        String name = bean.getCommunityname();
        float lat = (float) bean.getPrjy();
        float lng = (float) bean.getPrjx();
        makerTextView.nameBottom.setVisibility(View.GONE);
        if (type == type_new) {
            makerTextView.name.setText(name);
        } else if (type == type_second) {
            number = bean.getCscount();
            makerTextView.name.setText(name + " " + number + "套");
        } else if (type == type_renting) {
            number = bean.getCzcount();
            makerTextView.name.setText(name + " " + number + "套");
        } else if (type == type_adviser) {
            number = bean.getGwcount();
            makerTextView.name.setText(name + " " + number + "位");
        }
        /*有筛选条件时，数量为零则不显示*/
        if (number <= 0 && currentScreen.size() > 0) {
            if (type == type_renting || type == type_second) {
                return new MarkerOptions();
            }
        }

        LatLng latLng = new LatLng(lat, lng);
        if (bean.getCommunitytype() == 2) {
            makerTextView.llRoot.setBackgroundResource(R.drawable.maker_round_rect_orange);
        } else {
            makerTextView.llRoot.setBackgroundResource(R.drawable.maker_round_rect_un);
        }
        makerTextView.name.setTextColor(getResources().getColor(R.color.white));
        BitmapDescriptor mBitmap = BitmapDescriptorFactory.fromView(makerTextView.getRoot());
        Bundle extra = new Bundle();
        extra.putString("type", TYPE_COMMUNITY);
        extra.putSerializable("data", bean);
        return new MarkerOptions().position(latLng).extraInfo(extra).icon(mBitmap);
    }

    /**
     * 加载区县商圈板块
     */
    private void loadcqsqbk() {
        // When cqlist already holds data this only redraws. Otherwise all three lists are
        // requested with the current filters and the map redraws when they arrive; failures are
        // ignored, so the next refresh asks again.
        if (cqlist != null && cqlist.size() > 0) {
            refreshZoomData();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.putAll(currentScreen);
        RetrofitUtils.createApi(MyApi.class).getCQSQBKData(params).enqueue(new MyBaseResponseCallBack<CQSQBKBean>(TmsfmapActivity.this) {
            @Override
            protected void onSuccess(CQSQBKBean cqsqbkBean, String des) {
                cqlist = (ArrayList<CQSQBKBean.CqlistBean>) cqsqbkBean.getCqlist();
                sqlist = (ArrayList<CQSQBKBean.SqlistBean>) cqsqbkBean.getSqlist();
                bklist = (ArrayList<CQSQBKBean.BklistBean>) cqsqbkBean.getBklist();
                /*加载辖区*/
                refreshZoomData();
            }

            protected void onReqFailure(String code, String error) {

            }

            @Override
            protected void onFinish() {

            }
        });
    }

    /**
     * 显示商圈标记
     */
    private <T> void addSqMarkers(ArrayList<T> list) {
        // Takes sq or bk items, which buildSqMarker tells apart by class. The layer is cleared and
        // rebuilt on every call.
        clearMarkers();
        Observable.fromIterable(list).subscribeOn(AndroidSchedulers.mainThread())
                .map(bean -> buildSqMarker(bean)).observeOn(Schedulers.io())
                .subscribe(options -> {
                    Overlay overlay = mBaiduMap.addOverlay(options);
                    synchronized (sqmarkers) {
                        sqmarkers.add(overlay);
                    }
                });
    }

    /**
     * 显示区县标记
     */
    private void addCqMarkers(ArrayList<CQSQBKBean.CqlistBean> list) {
        // When cq markers are already drawn they are kept and only the other layers are cleared,
        // so moving within the cq band does not redraw them.
        if (cqmarkers.size() > 0) {
            /*防止重复添加*/
            clearMarkersExcept(cqmarkers);
            return;
        }
        clearMarkers();
        Observable.fromIterable(list).subscribeOn(AndroidSchedulers.mainThread())
                .map(bean -> buildCqMarker(bean)).observeOn(Schedulers.io())
                .subscribe(options -> {
                    Overlay overlay = mBaiduMap.addOverlay(options);
                    synchronized (cqmarkers) {
                        cqmarkers.add(overlay);
                    }
                });
    }

    /**
     * The marker sits at gisy and gisx, but the click target stored in the bundle is nextgisy and
     * nextgisx in mode 0 and the same point otherwise; a tap zooms there at 15. The count and unit
     * follow the mode.
     */
    private MarkerOptions buildCqMarker(CQSQBKBean.CqlistBean bean, boolean... b) {
        LatLng latLng = new LatLng(bean.getGisy(), bean.getGisx());
        double lat = bean.getGisy();
        double lng = bean.getGisx();
        /*添加辖区点*/
        if (circularMakerView == null) {
            circularMakerView = DataBindingUtil.inflate(getLayoutInflater(), R.layout.maker_circular_layout, null, false);
        }
        circularMakerView.name.setText(bean.getCqmc());
        if (type == type_new) {
            long count = bean.getPropertynum();
            /*当前展示的是楼盘数量，点击后定位到下一级位置*/
            lat = bean.getNextgisy();
            lng = bean.getNextgisx();
            circularMakerView.number.setText(count + "个");
        } else if (type == type_second) {
            long count = bean.getSellnum();
            circularMakerView.number.setText(count + "套");
        } else if (type == type_renting) {
            long count = bean.getRentnum();
            circularMakerView.number.setText(count + "套");
        } else if (type == type_adviser) {
            long count = bean.getGwnum();
            circularMakerView.number.setText(count + "位");
        }

        BitmapDescriptor mBitmap = BitmapDescriptorFactory.fromView(circularMakerView.getRoot());
        Bundle extra = new Bundle();
        extra.putString("type", TYPE_CQ);
        extra.putDouble("lat", lat);
        extra.putDouble("lng", lng);

        return new MarkerOptions().position(latLng).extraInfo(extra).icon(mBitmap);
    }

    /**
     * For sq items the click target is the marker's own point and areaid is the sqid in mode 1
     * only. For bk items the target is nextgisy and nextgisx, areaid stays 0 and the count is the
     * property number. A tap zooms to the target at 17.
     */
    private <T> MarkerOptions buildSqMarker(T t) {
        if (circularMakerView == null) {
            circularMakerView = DataBindingUtil.inflate(getLayoutInflater(), R.layout.maker_circular_layout, null, false);
        }
        double lat = 0, lng = 0, lat1 = 0, lng1 = 0;
        String name = "";
        int areaid = 0;
        if (t instanceof CQSQBKBean.SqlistBean) {
            CQSQBKBean.SqlistBean bean = (CQSQBKBean.SqlistBean) t;
            lat = bean.getGisy();
            lng = bean.getGisx();
            name = bean.getSqmc();
            lat1 = bean.getGisy();
            lng1 = bean.getGisx();
            if (type == type_new) {
            } else if (type == type_second) {
                areaid = bean.getSqid();
                int count = bean.getSellnum();
                circularMakerView.number.setText(count + "套");
            } else if (type == type_renting) {
                int count = bean.getRentnum();
                circularMakerView.number.setText(count + "套");
            } else if (type == type_adviser) {
                int count = bean.getGwnum();
                circularMakerView.number.setText(count + "位");
            }
        } else if (t instanceof CQSQBKBean.BklistBean) {
            CQSQBKBean.BklistBean bean = (CQSQBKBean.BklistBean) t;
            lat = bean.getGisy();
            lng = bean.getGisx();
            name = bean.getBkmc();
            /*当前展示的是楼盘*/
            long count = bean.getPropertynum();
            lat1 = bean.getNextgisy();
            lng1 = bean.getNextgisx();
            circularMakerView.number.setText(count + "个");
        }
        //构建Marker图标
        LatLng latLng = new LatLng(lat, lng);
        circularMakerView.name.setText(name);

        BitmapDescriptor mBitmap = BitmapDescriptorFactory.fromView(circularMakerView.getRoot());
        Bundle extra = new Bundle();
        extra.putString("type", TYPE_SQ);
        extra.putDouble("lat", lat1);
        extra.putDouble("lng", lng1);
        extra.putInt("areaid", areaid);
        return new MarkerOptions().position(latLng).extraInfo(extra).icon(mBitmap);
    }

    /**
     * 移动到线路上
     */
    private void moveToSubwayLine(SubwayAllModel.SubwaymapBean.ListBean items, boolean change) {
        if (items == null) {
            return;
        }
        // Turns subway mode on; change true animates to the line's point at zoom 15, and false
        // draws the line's stations at once.
        isShowSubway = true;
        // The position comes from currentSubwayLine, not from items. items only guards against
        // null.
        double lat = currentSubwayLine.getPrjy();
        double lng = currentSubwayLine.getPrjx();
        if (change) {
            // The business-area zoom is below the subway border, so the refresh after the animation
            // loads the line's station counts.
            changeMapZoom(lat, lng, MAP_AREA_SQ_BORDER);
        } else {
            getSubwayStationCount(currentSubwayLine, true);
        }
    }

    /**
     * Shows the close icon and routes on the station name: the whole-line entry clears markers,
     * labels the line and moves to it; any other name labels the station and zooms to it.
     * currentSubwayLine must already be set for a whole-line entry, since its name and point are
     * read.
     */
    private void subway(SubwayAllModel.SubwaymapBean.ListBean items) {
        currentSubway = items;
        mBinding.ivClose.setVisibility(View.VISIBLE);
        if (TextUtils.equals(currentSubway.getSubname(), "全部")) {
            //显示整个地铁线
            clearMarkers();
            if (currentSubway != null) {
                mBinding.tvSubway.setText(currentSubwayLine.getSubwayname());//地铁线路
                moveToSubwayLine(items, true);
            }
        } else {
            mBinding.tvSubway.setText(currentSubway.getSubname());//地铁名字
            moveToSubwayStation(items);
        }
    }

    /*移动到地铁站*/
    private void moveToSubwayStation(SubwayAllModel.SubwaymapBean.ListBean items) {
        isShowSubway = true;
        // The refresh after the animation loads listings near this station.
        changeMapZoom(items.getPrjy(), items.getPrjx(), MAP_SUBWAY_BORDER);
        // The stored centre is set to the station before the animation ends, matching where the
        // map is heading.
        lat = items.getPrjy();
        lng = items.getPrjx();
    }

    /**
     * 获取地铁线路数据
     */
    private void getSubwayStationCount(SubwayAllModel.SubwaymapBean subwayLine, boolean isShow) {
        // A null line does nothing. A filled cache for the line's psubid is drawn without a
        // request. Otherwise counts are requested for that psubid with a distance of 1 and the
        // filters, the list is stored in the field chosen by the tag in the switch, and it is
        // drawn when isShow is true.
        if (subwayLine == null) {
            return;
        }
        /*如果有数据就直接是用本地的,直接显示不进行网络请求了*/
        if (TextUtils.equals(subwayLine.getPsubid(), "1") && subwayLine1.size() > 0) {
            addSubwayLineMarkers(subwayLine1);
            return;
        } else if (TextUtils.equals(subwayLine.getPsubid(), "1_1") && subwayLine1Linping.size() > 0) {
            addSubwayLineMarkers(subwayLine1Linping);
        } else if (TextUtils.equals(subwayLine.getPsubid(), "2") && subwayLine2.size() > 0) {
            addSubwayLineMarkers(subwayLine2);
            return;
        } else if (TextUtils.equals(subwayLine.getPsubid(), "4") && subwayLine4.size() > 0) {
            addSubwayLineMarkers(subwayLine4);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("psubid", subwayLine.getPsubid() + "");
        params.put("distance", "1");
        params.putAll(currentScreen);
        RetrofitUtils.createApi(MyApi.class).getSubwayLineData(params).enqueue(new MyBaseResponseCallBack<SubwayStationCountModel>(this) {
            @Override
            protected void onReqFailure(String errorCode, String errorMsg) {
            }

            @Override
            protected void onSuccess(SubwayStationCountModel subwayStationCountModel, String des) {
                String tag = subwayLine.getPsubid();
                switch (tag) {
                    case "-1":
                        subwayLine1 = subwayStationCountModel.getList();
                        LogUtil.E("pppppp一号线成功-数据长度为:" + subwayLine1.size());
                        break;
                    case "-2":
                        subwayLine1Linping = subwayStationCountModel.getList();
                        LogUtil.E("pppppp一号线临平成功-数据长度为:" + subwayLine1Linping.size());
                        break;
                    case "2":
                        subwayLine2 = subwayStationCountModel.getList();
                        LogUtil.E("pppppp2号线临平成功-数据长度为:" + subwayLine2.size());
                        break;
                    case "4":
                        subwayLine4 = subwayStationCountModel.getList();
                        LogUtil.E("pppppp4号线成功-数据长度为:" + subwayLine4.size());
                        break;
                    case "1":
                        subwayLine1All = subwayStationCountModel.getList();
                        LogUtil.E("pppppp一号线全部数据长度为:" + subwayLine1Linping.size());
                        break;
                }
                if (isShow) {
                    addSubwayLineMarkers(subwayStationCountModel.getList());
                }
            }

            @Override
            protected void onFinish() {
                Log.e(CordovaActivity.TAG, "onFinish: pppppp  地铁请求完成或失败了一次");
            }
        });
    }

    private void addSubwayLineMarkers(List<SubwayStationCountModel.ListBean> list) {
        // While station markers are shown this returns at once, so a line is not drawn twice;
        // clearMarkers empties the list and allows a redraw.
        if (subWayMarkers.size() > 0) {
            return;
        }
        // All options are built first, then old markers are cleared and the new ones added in one
        // addOverlays call.
        ArrayList<OverlayOptions> option = new ArrayList<>();
        for (SubwayStationCountModel.ListBean bean : list) {
            option.add(buildSubWayMarker(bean));
        }

        clearMarkers();/*不管怎么样，清理所有的*/
        subWayMarkers = (ArrayList<Overlay>) mBaiduMap.addOverlays(option);
    }

    /**
     * The station bean is stored under "mode", not "data", and the click handler reads it from
     * there to build a station for subway().
     */
    private MarkerOptions buildSubWayMarker(SubwayStationCountModel.ListBean bean) {
        String name = bean.getSubname();
        double lat = bean.getPrjy();
        double lng = bean.getPrjx();
        LatLng latLng = new LatLng(lat, lng);
        /*添加地铁站点*/
        if (circularMakerView == null) {
            circularMakerView = DataBindingUtil.inflate(getLayoutInflater(), R.layout.maker_circular_layout, null, false);
        }
        circularMakerView.name.setText(name);
        if (type == type_new) {
            /*当前展示的是楼盘数量 */
            int count = bean.getPropertycount();
            circularMakerView.number.setText(count + "个");
        } else if (type == type_second) {
            int count = bean.getFycount();
            circularMakerView.number.setText(count + "套");
        } else if (type == type_renting) {
            int count = bean.getRentcount();
            circularMakerView.number.setText(count + "套");
        } else if (type == type_adviser) {
            int count = bean.getGwcount();
            circularMakerView.number.setText(count + "套");
        }
        //构建Marker图标
        BitmapDescriptor mBitmap = BitmapDescriptorFactory.fromView(circularMakerView.getRoot());
        Bundle extra = new Bundle();
        extra.putString("type", TYPE_SUBWAY_STATION);
        extra.putSerializable("mode", bean);
        return new MarkerOptions().extraInfo(extra).position(latLng).icon(mBitmap);
    }

    /**
     * 添加map地图监听事件
     */
    private void addMapListener() {
        // Only the finish callback acts: it stores the new centre and calls refreshZoomData. The
        // other callbacks only log.
        BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                Log.e(TAG, "onMapStatusChangeStart: 111111111");
            }

            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
                Log.e(TAG, "onMapStatusChangeStart: 22222222222222");

            }

            public void onMapStatusChange(MapStatus mapStatus) {
                Log.e(TAG, "onMapStatusChangeStart改变中: 33333333333333333" + enableMapStatusChangeListener);
            }

            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                Log.e(TAG, "onMapStatusChangeStart改变完成: 444444444444444444444");

                // Storing the centre here keeps lat and lng in step with the map whatever moved
                // it.
                lat = mapStatus.target.latitude;
                lng = mapStatus.target.longitude;
                //切换之后判断当前的所在的位置进行 加载点
                refreshZoomData();
            }
        };
        BaiduMap.OnMapClickListener onMapClickListener = new BaiduMap.OnMapClickListener() {

            // A tap on empty map closes the highlighted copy, the banner and the detail page;
            // removing the copy lets refreshZoomData run again.
            @Override
            public void onMapClick(LatLng latLng) {
                //销毁copy maker
                if (copyOverlay != null) {
                    copyOverlay.remove();
                    copyOverlay = null;
                }
                if (mBinding.floorBanner.getVisibility() == View.VISIBLE) {
                    mBinding.floorBanner.setVisibility(View.GONE);
                }
                if (mBinding.llFloorList.getVisibility() == View.VISIBLE) {
                    mBinding.llFloorList.setVisibility(View.GONE);
                    mBinding.llSubwayBottom.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }

        };
        mBaiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
        mBaiduMap.setOnMapClickListener(onMapClickListener);
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Bundle bundle = marker.getExtraInfo();
                // Markers without a bundle, such as the anchor and centre points, return false so
                // the map handles the tap itself.
                if (bundle == null) {
                    return false;
                }
                String markerType = bundle.getString("type");
                /*只要有tag 就直接进行复制钉一个点上去*/
                Object obj = bundle.getSerializable("data");
                // The copy is made before the type-specific handling. Only floor markers produce a
                // copy; the others fall through copyMarker unchanged.
                copyMarker(markerType, obj);
                /*根据不同的类型判断执行的切换*/
                //1.区县点过多,点击之后放大地图
                if (TYPE_CQ.equals(markerType)) {
                    // A cq tap zooms to 15, so the following refresh draws the sq or bk layer; an
                    // sq or bk tap zooms to 17, where listings load.
                    changeMapZoom(bundle.getDouble("lat"), bundle.getDouble("lng"), MAP_AREA_SQ_BORDER);
                }
                //1.商圈过多，点击之后放大地图
                else if (TYPE_SQ.equals(markerType)) {
                    changeMapZoom(bundle.getDouble("lat"), bundle.getDouble("lng"), MAP_AREA_COMMUNITY_BORDER);
                } else if (TYPE_SUBWAY_STATION.equals(markerType)) {
                    //2.地铁类型
                    SubwayStationCountModel.ListBean stationModel = (SubwayStationCountModel.ListBean) bundle.getSerializable("mode");
                    // Copies the station's point, ids and name into the picker's station type so a
                    // tapped station is handled like a picker choice.
                    SubwayAllModel.SubwaymapBean.ListBean station = new SubwayAllModel.SubwaymapBean.ListBean();
                    station.setPrjy(stationModel.getPrjy());
                    station.setPrjx(stationModel.getPrjx());
                    station.setSubid(stationModel.getSubid());
                    station.setPsubid(stationModel.getPsubid());
                    station.setSubname(stationModel.getSubname());
                    subway(station);
                } else if (TYPE_COMMUNITY.equals(markerType)) {
                    // Mode 0 reloads floors, mode 1 opens the asset detail page for the
                    // communityid, mode 3 zooms to 19 where advisers load, and mode 2 reports the
                    // community to the host and moves back.
                    if (type == type_new) {
                        getFloorData();
                    } else if (type == type_second) {
                        /*二手房显示小区详情*/
                        mBinding.llFloorList.setVisibility(View.VISIBLE);
                        mBinding.llSubwayBottom.setVisibility(View.GONE);
                        CommunityBean.ListBean houseBean = (CommunityBean.ListBean) bundle.getSerializable("data");
                        mBinding.webFloorList.loadUrl("file:///android_asset/www/tmsfmap/communitydetail.html?communityid=" + houseBean.getCommunityid());
                    } else if (type == type_adviser) {
                        /*地图中的数据点切换成经纪人显示*/
                        CommunityBean.ListBean houseBean = (CommunityBean.ListBean) bundle.getSerializable("data");
                        changeMapZoom(houseBean.getPrjy(), houseBean.getPrjx(), MAP_ADVISER);
                    } else if (type == type_renting) {
                        CommunityBean.ListBean houseBean = (CommunityBean.ListBean) bundle.getSerializable("data");
                        Map<String, String> info = new HashMap<String, String>();
                        info.put("communityid", houseBean.getCommunityid() + "");
                        info.put("communityname", houseBean.getCommunityname() + "");
                        Tmsfmap.markerRentClickCallBack(StringUtils.getRequestJsonString(info));
                        moveTaskToBack(true);
                    }
                } else if (TYPE_FLOOR.equals(markerType)) {
                    // The banner shows the last floor list with the tapped floor selected.
                    FloorBean.ListBean houseBean = (FloorBean.ListBean) bundle.getSerializable("data");
                    initFloorBanner(currentFloorList, houseBean);
                } else if (TYPE_ADVISER.equals(markerType)) {
                    // The whole adviser bean is sent to the host as JSON.
                    AdviserBean.ListBean houseBean = (AdviserBean.ListBean) bundle.getSerializable("data");
                    Tmsfmap.markerGwClickCallBack(StringUtils.getRequestJsonString(houseBean));
                    moveTaskToBack(true);
                }
                // True marks the tap as handled for every marker that carries a bundle.
                return true;
            }
        });
    }

    /*点击之后放copy Marker -切换地址*/
    private <T> void copyMarker(String type, T data) {
        // Only floors get a copy: the highlighted marker replaces any earlier copy and, while it
        // exists, blocks refreshZoomData. Other types, null and unknown ones do nothing.
        if (TYPE_CQ.equals(type) || TYPE_SQ.equals(type) || TYPE_SUBWAY_STATION.equals(type) || TYPE_COMMUNITY.equals(type)) {
            /*区县、商圈、地铁、小区点击不复制点*/
        } else if (TYPE_FLOOR.equals(type)) {
            /*楼盘复制点*/
            MarkerOptions optionsCopy = buildFloorMarker((FloorBean.ListBean) data, true);
            if (copyOverlay != null) {
                copyOverlay.remove();
            }
            copyOverlay = mBaiduMap.addOverlay(optionsCopy);
        }

    }

    /*
     *获取经纪人数据
     * */
    private void getAdviserData() {
        // Coordinates are merged after the filters here, so they win on shared keys, the reverse
        // order of getFloorData.
        HashMap<String, String> params = new HashMap<>();
        params.putAll(currentScreen);/*查询条件*/
        params.putAll(getCurrentCoordinate());
        // A radius of "1" is sent together with the visible bounds and centre from
        // getCurrentCoordinate.
        params.put("distance", "1");/*半径*/
        RetrofitUtils.createApi(MyApi.class).getAdviserData(params).enqueue(new MyBaseResponseCallBack<AdviserBean>(TmsfmapActivity.this) {
            @Override
            protected void onSuccess(AdviserBean adviserBean, String des) {
                // On success the markers and the panel text come from the response; the blue
                // centre point is drawn at the map centre even when the body is null.
                if (adviserBean != null) {
                    currentAdviserBean = adviserBean;
                    addAdviserMarkers(adviserBean.getList());
                    /*更新覆盖物信息*/
                    AdviserBean.CommunityBean communityBean = adviserBean.getCommunity();
                    mBinding.tvCommunityName.setText(communityBean.getCommunityname());
                    mBinding.tvCommunityAddress.setText(communityBean.getCommunityaddr());
                    mBinding.tvAdviserNumber.setText("附近有" + adviserBean.getList().size() + "位靠谱的金领顾问");
                }
                drawBluePoint(mBaiduMap.getMapStatus().target.latitude, mBaiduMap.getMapStatus().target.longitude);
            }

            @Override
            protected void onReqFailure(String errorCode, String errorMsg) {

            }

            @Override
            protected void onFinish() {

            }
        });
    }

    private void addAdviserMarkers(List<AdviserBean.ListBean> list) {
        // Old markers are cleared at once, but new ones appear only as each image finishes
        // loading.
        clearMarkers();/*不管怎么样，清理所有的*/

        for (int i = 0; i < list.size(); i++) {
            AdviserBean.ListBean bean = list.get(i);
            String name = bean.getRealname();
            double lat = bean.getPrjy();
            double lng = bean.getPrjx();
            LatLng point = new LatLng(lat, lng);
            if (makerAdviserLayout == null) {
                makerAdviserLayout = DataBindingUtil.inflate(getLayoutInflater(), R.layout.maker_adviser_layout, null, false);
            }
            // The avatar is cropped to a circle, with the default photo as placeholder and as
            // error image.
            RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop())
                    .placeholder(R.drawable.photo_default)
                    .error(R.drawable.photo_default);
            // Each adviser marker is added when its head image arrives, or with the default photo
            // when it fails, in arrival order. The shared layout is filled and snapshotted inside
            // the callback, so each snapshot shows that adviser's own data.
            Glide.with(TmsfmapActivity.this).load(MyConfig.imgBaseUrl + bean.getHeadimage()).apply(options).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    makerAdviserLayout.ivLogo.setImageDrawable(resource);
                    // For example a cscount of 4 gives the name followed by 在售4套.
                    makerAdviserLayout.name.setText(name + "在售" + bean.getCscount() + "套");
                    makerAdviserLayout.llRoot.setBackgroundResource(R.drawable.maker_round_rect_un);
                    makerAdviserLayout.name.setTextColor(getResources().getColor(R.color.white));

                    BitmapDescriptor mBitmap = BitmapDescriptorFactory.fromView(makerAdviserLayout.getRoot());
                    Bundle extra = new Bundle();
                    extra.putString("type", TYPE_ADVISER);
                    extra.putSerializable("data", bean);
                    MarkerOptions option = new MarkerOptions().position(point).extraInfo(extra).icon(mBitmap);
                    Overlay overlay = mBaiduMap.addOverlay(option);
                    adviserMarkers.add(overlay);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // 头像加载失败时用默认头像
                    onResourceReady(errorDrawable, null);
                }
            });


        }

    }

    /**
     * 传递数据给h5
     */
    private String getH5JsonStr(String xqid, String xqmc, String communityType) {
        // Builds {"result": {...}} with the community type, xqid and xqmc, every filter pair, the
        // subway ids, empty strings when no station is chosen, and rp "30". Filter keys named
        // type, xqid or xqmc overwrite the first three.
        org.json.JSONObject jsonBase = new org.json.JSONObject();
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("type", communityType);
            json.put("xqid", xqid);
            json.put("xqmc", xqmc);

            for (Map.Entry<String, String> entry : currentScreen.entrySet()) {
                // 获得key
                json.put(entry.getKey(), entry.getValue());
            }
            json.put("subway", currentSubway != null ? currentSubway.getSubid() : "");
            json.put("psubway", currentSubway != null ? currentSubway.getPsubid() : "");
            json.put("rp", "30");

            jsonBase.put("result", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonBase.toString();
    }

    /*拿到数据封装返回给H5
     * isMapShow  1 表示在地图模式
     * */

    private void sendCloseMapH5() {
        // isMapShow is "1" when the map layout is visible and "0" when the Cordova view is shown
        // instead. The activity is moved to the back, not finished, so its map state remains for
        // the next time it is brought forward.
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("isMapShow", mBinding.dlLayout.getVisibility() == View.VISIBLE ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Tmsfmap.listenMapCloseHouseList(json.toString());
        moveTaskToBack(true);
    }

    /**
     * showMap and showWebView swap the map layout and the Cordova view, leaving exactly one of
     * them visible.
     */
    public void showMap() {
        mBinding.dlLayout.setVisibility(View.VISIBLE);
        mBinding.tutorialView.setVisibility(View.GONE);
    }

    public void showWebView() {
        mBinding.dlLayout.setVisibility(View.GONE);
        mBinding.tutorialView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search result type is matched against the tab tags, which equal the tab positions 0
        // to 3. userSwitch is set to false before select() so the tab listener keeps the current
        // filters and markers. The listener resets the flag itself, for a reselected tab too.
        if (REQUEST_CODE == requestCode && data != null && data.getExtras() != null) {
            // The hit's coordinates drive every branch below; the type extra defaults to -1, which
            // matches no tab, so the tab then stays as it is.
            SearchData2.ListBean bean = (SearchData2.ListBean) data.getSerializableExtra("data");//Serializable类型的值
            int type = data.getIntExtra("type", -1);
            for (int i = 0; i < mBinding.tlTitle.getTabCount(); i++) {
                if (type == (Integer) mBinding.tlTitle.getTabAt(i).getTag()) {
                    userSwitch = false;
                    mBinding.tlTitle.getTabAt(i).select();
                }
            }
            // resultCode picks the kind of search hit. A floor or a community goes to zoom 17. A
            // district goes to zoom 14 (17 − 3), which is the district band. A plate or a business
            // area goes to the business-area band. A subway line shows the line. An adviser goes to
            // zoom 19.
            if (resultCode == TmsfmapSearchActivity.RETURN_TYPE_FLOOR) {
                changeMapZoom(bean.getPrjy(), bean.getPrjx(), MAP_AREA_COMMUNITY_BORDER);
                getFloorData();
            } else if (resultCode == TmsfmapSearchActivity.RETURN_TYPE_COMMUNITY) {
                changeMapZoom(bean.getPrjy(), bean.getPrjx(), MAP_AREA_COMMUNITY_BORDER);
                loadCommunity();
            } else if (resultCode == TmsfmapSearchActivity.RETURN_TYPE_CQ) {
                changeMapZoom(bean.getPrjy(), bean.getPrjx(), MAP_AREA_COMMUNITY_BORDER - 3);
                loadcqsqbk();
            } else if (resultCode == TmsfmapSearchActivity.RETURN_TYPE_BK) {
                changeMapZoom(bean.getPrjy(), bean.getPrjx(), MAP_AREA_SQ_BORDER);
                loadcqsqbk();
            } else if (resultCode == TmsfmapSearchActivity.RETURN_TYPE_SQ) {
                changeMapZoom(bean.getPrjy(), bean.getPrjx(), MAP_AREA_SQ_BORDER);
                loadcqsqbk();
            } else if (resultCode == TmsfmapSearchActivity.RETURN_TYPE_SUBWAY_STATION) {
                // A subway hit becomes a whole-line entry: the line takes the hit's name, point
                // and linkid as psubid, and the station shares that point. subway() moves to the
                // line, and the counts are then requested and drawn directly.
                mBinding.ivClose.setVisibility(View.VISIBLE);
                /*根据linkID填写地铁线路*/
                SubwayAllModel.SubwaymapBean.ListBean station = new SubwayAllModel.SubwaymapBean.ListBean();
                station.setSubname("全部");
                station.setPrjx(bean.getPrjx());
                station.setPrjy(bean.getPrjy());
                SubwayAllModel.SubwaymapBean line = new SubwayAllModel.SubwaymapBean();
                line.setSubwayname(bean.getName());
                line.setPrjx(bean.getPrjx());
                line.setPrjy(bean.getPrjy());
                line.setPsubid(bean.getLinkid());
                currentSubway = station;
                currentSubwayLine = line;
                subway(currentSubway);
                getSubwayStationCount(currentSubwayLine, true);
            } else if (resultCode == TmsfmapSearchActivity.RETURN_TYPE_SUBWAY_ADVISER) {
                // The adviser fetch starts at once with the current bounds; the refresh after the
                // zoom animation loads again at 19.
                changeMapZoom(bean.getPrjy(), bean.getPrjx(), MAP_ADVISER);
                getAdviserData();
                drawPoint(bean.getPrjy(), bean.getPrjx());
                /*显示经纪人*/
                mBinding.rlAdviser.setVisibility(View.VISIBLE);
                mBinding.floorBanner.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Cancels earlier community requests, then sends the bounds, rp 100, the mode as searchtype,
     * the filters, and for a chosen station its psubid with distance 1.
     */
    private void loadCommunity() {
        /*取消之前的小区请求，防止重复添加*/
        if (callCommunitylist.size() > 0) {
            for (int i = 0; i < callCommunitylist.size(); i++) {
                callCommunitylist.get(i).cancel();
                callCommunitylist.remove(i);
            }
        }
        Map<String, String> params = new HashMap<>();
        params.putAll(getCurrentCoordinate());
        params.put("rp", "100");
        params.put("searchtype", String.valueOf(type));

        params.putAll(currentScreen);/*筛选条件*/
        if (currentSubway != null) {
            params.put("psubid", currentSubway.getPsubid() + "");
            params.put("distance", "1");
        }
        Call<CommunityBean> call = RetrofitUtils.createApi(MyApi.class).getXQData(params);
        // The call is kept so the next load can cancel it if it is still pending.
        callCommunitylist.add(call);
        call.enqueue(new MyBaseResponseCallBack<CommunityBean>(TmsfmapActivity.this) {
            @Override
            protected void onSuccess(CommunityBean communityBean, String des) {
                LogUtil.E("ppppppp小区成功");
                // In mode 1 with a non-empty webaccountid, a JSON object is filled from the filter
                // keys ending in zoom; org.json drops entries whose value is null, so filters that
                // are not set are left out.
                if (type == type_second) {
                    /*二手房模式*/
                    if (!"".equals(Tmsfmap.webaccountid)) {
                        org.json.JSONObject result = new org.json.JSONObject();
                        try {
                            result.put("tmsf_userID", Tmsfmap.webaccountid);
                            result.put("tmj_fy_xqy_cx", params.get("fwcxzoom"));
                            result.put("tmj_fy_age", params.get("fanglingzoom"));
                            result.put("tmj_fy_qy", "");
                            result.put("tmj_fy_hx", params.get("hxszoom"));
                            result.put("tmj_fy_area", params.get("jzmjzoom"));
                            result.put("tmj_fy_floor", params.get("szlczoom"));
                            result.put("tmj_fy_zd", params.get("ratezoom"));
                            result.put("tmj_fy_total_price", params.get("pricezoom"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Markers are redrawn on every success, in any mode.
                addCommunityMarkers(communityBean.getList());
            }

            @Override
            protected void onReqFailure(String errorCode, String errorMsg) {
                LogUtil.E("ppppppp小区失败" + errorMsg);
            }

            @Override
            protected void onFinish() {
                LogUtil.E("ppppppp小区完成");
            }
        });
    }

    /**
     * 清除地图标记
     */
    private void clearMarkers() {
        // Removes every data layer, the copy and the blue centre point; the location anchor stays.
        clearMarkers(communitymarkers);
        clearMarkers(cqmarkers);
        clearMarkers(sqmarkers);
        clearMarkers(subWayMarkers);
        clearMarkers(adviserMarkers);
        clearMarkers(floorMarkers);
        if (copyOverlay != null) {
            copyOverlay.remove();
            copyOverlay = null;
        }
        if (mAnchorBlueMarker != null) {
            mAnchorBlueMarker.remove();
            mAnchorBlueMarker = null;
        }
    }

    /*清理除传入集合外的其他标记*/
    private void clearMarkersExcept(ArrayList<Overlay> markers) {
        // Each branch clears every list except the one given, plus the copy, and an unknown list
        // clears them all. Unlike clearMarkers, the blue centre point is left in place.
        if (markers == communitymarkers) {
            /*小区的点*/
            clearMarkers(cqmarkers);
            clearMarkers(sqmarkers);
            clearMarkers(subWayMarkers);
            clearMarkers(adviserMarkers);
            clearMarkers(floorMarkers);
            if (copyOverlay != null) {
                copyOverlay.remove();
                copyOverlay = null;
            }
        } else if (markers == cqmarkers) {
            /*区县的点*/
            clearMarkers(communitymarkers);
            clearMarkers(sqmarkers);
            clearMarkers(subWayMarkers);
            clearMarkers(adviserMarkers);
            clearMarkers(floorMarkers);
            if (copyOverlay != null) {
                copyOverlay.remove();
                copyOverlay = null;
            }
        } else if (markers == sqmarkers) {
            /*商圈的点*/
            clearMarkers(communitymarkers);
            clearMarkers(cqmarkers);
            clearMarkers(subWayMarkers);
            clearMarkers(adviserMarkers);
            clearMarkers(floorMarkers);
            if (copyOverlay != null) {
                copyOverlay.remove();
                copyOverlay = null;
            }
        } else if (markers == subWayMarkers) {
            /*地铁线的点*/
            clearMarkers(communitymarkers);
            clearMarkers(cqmarkers);
            clearMarkers(sqmarkers);
            clearMarkers(adviserMarkers);
            clearMarkers(floorMarkers);
            if (copyOverlay != null) {
                copyOverlay.remove();
                copyOverlay = null;
            }
        } else if (markers == adviserMarkers) {
            /*经纪人*/
            clearMarkers(communitymarkers);
            clearMarkers(cqmarkers);
            clearMarkers(sqmarkers);
            clearMarkers(subWayMarkers);
            clearMarkers(floorMarkers);
            if (copyOverlay != null) {
                copyOverlay.remove();
                copyOverlay = null;
            }
        } else if (markers == floorMarkers) {
            /*楼盘*/
            clearMarkers(communitymarkers);
            clearMarkers(cqmarkers);
            clearMarkers(sqmarkers);
            clearMarkers(subWayMarkers);
            clearMarkers(adviserMarkers);
            if (copyOverlay != null) {
                copyOverlay.remove();
                copyOverlay = null;
            }
        } else {
            /*其他的*/
            clearMarkers(communitymarkers);
            clearMarkers(cqmarkers);
            clearMarkers(sqmarkers);
            clearMarkers(subWayMarkers);
            clearMarkers(adviserMarkers);
            clearMarkers(floorMarkers);
            if (copyOverlay != null) {
                copyOverlay.remove();
                copyOverlay = null;
            }
        }
    }


    private void clearMarkers(List<Overlay> overlays) {
        if (overlays != null) {
            // Each overlay is removed from the map first; the list is then emptied so size checks
            // such as cqmarkers.size() see no markers. The io threads that fill the lists take
            // the same lock.
            synchronized (overlays) {
                for (int i = 0; i < overlays.size(); i++) {
                    overlays.get(i).remove();
                }
                overlays.clear();
            }
        }
    }


    public void dismissLoadingDialog() {
        // Both dialog methods do nothing once the activity is finishing, and each acts only when
        // the showing state would change.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.closeDialog();
        }
    }

    public void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        // The dialog is created on first use and reused by every later fetch.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.showDialog();
        }
    }

}
