/*
 * Lets the user search listings by keyword under one of four search types (0 to 3), then hands the
 * picked result back to the caller through setResult and finishes. The type comes from the "type"
 * intent extra or from the type popup. The type field is the shared state: it picks which stored
 * history string is read and written, which hot-search list is shown and which keywordtype each
 * search request sends. Each edit to a non-blank keyword fires a search whose results fill the
 * result list. Tapping a result or a history entry records it first in that type's history and
 * returns it. History is kept as a JSON array string through SPUtilHelper and is parsed and
 * written back with fastjson.
 */
package cordova.plugin.bakaan.tmsfmap;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tmsf.zhuhaiyoufang.R;
import com.tmsf.zhuhaiyoufang.databinding.ActivityTmsfmapSearchBinding;

import cordova.plugin.bakaan.tmsfmap.adapter.HotSearchAdapter;
import cordova.plugin.bakaan.tmsfmap.adapter.TmsfmapSearchAdapter;
import cordova.plugin.bakaan.tmsfmap.adapter.TmsfmapSearchHistoryAdapter;
import cordova.plugin.bakaan.tmsfmap.model.HotSearchBean;
import cordova.plugin.bakaan.tmsfmap.model.SearchData2;
import cordova.plugin.bakaan.tmsfmap.model.SearchData2.ListBean;
import cordova.plugin.bakaan.tmsfmap.model.SwitchSearchTypeBean;
import cordova.plugin.bakaan.tmsfmap.nets.MyBaseResponseCallBack;
import cordova.plugin.bakaan.tmsfmap.nets.RetrofitUtils;
import cordova.plugin.bakaan.tmsfmap.popup.SwitchSearchTypePop;
import cordova.plugin.bakaan.tmsfmap.utils.SPUtilHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 搜索页面
 */
public class TmsfmapSearchActivity extends BaseActivity {

    private ActivityTmsfmapSearchBinding mBinding;

    //返回楼盘
    public static final int RETURN_TYPE_FLOOR = 1;
    //返回小区
    public static final int RETURN_TYPE_COMMUNITY = 2;
    //返回城区
    public static final int RETURN_TYPE_CQ = 3;
    //返回板块
    public static final int RETURN_TYPE_BK = 4;
    //返回商圈
    public static final int RETURN_TYPE_SQ = 5;
    //返回地铁站
    public static final int RETURN_TYPE_SUBWAY_STATION = 6;
    //返回地铁顾问
    public static final int RETURN_TYPE_SUBWAY_ADVISER = 7;

    /**
     * Search type 0 to 3, read from the intent in onCreate and replaced by the type popup; every
     * history, hot-list and request branch tests it, and a value outside 0..3 matches none of
     * them.
     */
    private int type;
    private TmsfmapSearchAdapter mTmsfmapSearchAdapter;

    private TmsfmapSearchHistoryAdapter mTmsfmapSearchHistoryAdapter;
    /**
     * Shared by reference with the history adapter, so it is changed in place with clear, addAll
     * and remove rather than reassigned; assigning a new list would leave the adapter showing the
     * old one.
     */
    public List<ListBean> historyList = new ArrayList<>();
    private HotSearchAdapter hotAdapter;

    /**
     * Last hot-search response, cached so that switching type can rebuild the hot grid without a
     * new request; null until initHotData succeeds.
     */
    private HotSearchBean currentHotSearchData;
    /**
     * Built lazily on the first tap of the type label and reused on later taps.
     */
    private SwitchSearchTypePop typeSelectPop;
    /**
     * Last non-blank text typed, handed to the search adapter when any response arrives, so it can
     * be newer than the keyword that response was requested for.
     */
    private String keyword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this,R.layout.activity_tmsfmap_search);
        if(getIntent() != null){
            // A missing extra defaults to 0 and shows the type-0 label; a value above 3 leaves the
            // label text as laid out while type keeps that value.
            type = getIntent().getIntExtra("type",0);
            switch (type){
                case 0:mBinding.tvTypeSelect.setText("新房");break;
                case 1:mBinding.tvTypeSelect.setText("二手房");break;
                case 2:mBinding.tvTypeSelect.setText("租房");break;
                case 3:mBinding.tvTypeSelect.setText("顾问");break;
                default:break;

            }
        }

        // Order matters: initAdapter creates the history adapter that initHistory notifies, and
        // initHistory must run after type is read from the intent so the matching stored history
        // loads.
        initView();
        initAdapter();
        initHistory();
        initHotData();
        initOnClick();

    }

    private void initOnClick() {
        mBinding.tvTypeSelect.setOnClickListener((view) -> {
            if(typeSelectPop == null){
                SwitchSearchTypeBean bean0 = new SwitchSearchTypeBean();
                bean0.setTitle("新房");
                bean0.setType(0);
                SwitchSearchTypeBean bean1 = new SwitchSearchTypeBean();
                bean1.setTitle("二手房");
                bean1.setType(1);
                SwitchSearchTypeBean bean2 = new SwitchSearchTypeBean();
                bean2.setTitle("租房");
                bean2.setType(2);
                SwitchSearchTypeBean bean3 = new SwitchSearchTypeBean();
                bean3.setTitle("顾问");
                bean3.setType(3);

                ArrayList<SwitchSearchTypeBean> dataList = new ArrayList<>();
                dataList.add(bean0);
                dataList.add(bean1);
                dataList.add(bean2);
                dataList.add(bean3);
                typeSelectPop = new SwitchSearchTypePop(this);
                typeSelectPop.setData(dataList);
                typeSelectPop.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                // On a pick, the new type reloads that type's history and rebuilds the hot grid
                // from the cached response; the results already shown are not requested again.
                typeSelectPop.setSelectListener(data -> {
                    mBinding.tvTypeSelect.setText(data.getTitle());
                    type = data.getType();
                    initHistory();
                    initHotAdapter(currentHotSearchData);
                });
            }
            typeSelectPop.showPopupWindow(mBinding.tvTypeSelect);
        });
    }

    private void initHotData(){
        Call<HotSearchBean> call = RetrofitUtils.createApi(MyApi.class).getHotsearch();
        // onFinish hides this dialog whether the call succeeds or fails; a failure does nothing
        // else, so the hot section keeps its layout state.
        showLoadingDialog();
        call.enqueue(new MyBaseResponseCallBack<HotSearchBean>(this) {
            @Override
            protected void onSuccess(HotSearchBean data, String successMsg) {
                currentHotSearchData = data;
                initHotAdapter(currentHotSearchData);
            }
            @Override
            protected void onReqFailure(String errorCode, String errorMsg) {

            }
            @Override
            protected void onFinish() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Shows the hot section and rebuilds the grid adapter from the list that matches type; for
     * example, type 2 uses getZflist. It returns with no change while no response has arrived.
     */
    private void initHotAdapter(HotSearchBean data) {

        if(data == null) return;

        mBinding.llHot.setVisibility(View.VISIBLE);

        if(type == 0){
            hotAdapter = new HotSearchAdapter(data.getXflist());
        }else if(type == 1){
            hotAdapter = new HotSearchAdapter(data.getEsflist());
        }else if(type == 2){
            hotAdapter = new HotSearchAdapter(data.getZflist());
        }else if(type == 3){
            hotAdapter = new HotSearchAdapter(data.getGwlist());
        }

        // Hot tags are laid out three per row.
        mBinding.rvHot.setLayoutManager(new GridLayoutManager(this, 3,GridLayoutManager.VERTICAL,false));
        mBinding.rvHot.setAdapter(hotAdapter);

        // Setting the text already triggers afterTextChanged, which searches for a non-blank tag
        // name; the direct call below sends another request for the same name.
        hotAdapter.setOnItemClickListener((adapter, view, position) -> {
            HotSearchBean.ListBean tag = hotAdapter.getItem(position);
            mBinding.etKeyword.setText(tag.getTagname());
            // Moves the cursor to the end of the inserted tag.
            mBinding.etKeyword.setSelection(mBinding.etKeyword.getText().length());
            getSearchData(tag.getTagname());
        });
    }

    private void initView(){
        // Clearing the text runs the watcher's blank branch, which hides the results panel and
        // this button.
        mBinding.ivDeleteKeyword.setOnClickListener((view) -> mBinding.etKeyword.setText(""));
        
        mBinding.etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Blank or whitespace-only text hides the panel and the clear button but leaves
                // the old results in the adapter. Any other text is searched untrimmed, so " abc"
                // and "abc" are sent as different keywords.
                if(TextUtils.isEmpty(editable.toString().trim())){
                    mBinding.llSearch.setVisibility(View.GONE);
                    mBinding.ivDeleteKeyword.setVisibility(View.GONE);
                }else {
                    mBinding.llSearch.setVisibility(View.VISIBLE);
                    mBinding.ivDeleteKeyword.setVisibility(View.VISIBLE);
                    keyword = editable.toString();
                    // Each edit sends its own request, and the list is replaced in whatever order
                    // the responses arrive.
                    getSearchData(editable.toString());
                }
            }
        });

        mBinding.tvCancel.setOnClickListener((view) -> finish());

        //删除历史记录
        mBinding.ivDeleteHistory.setOnClickListener((view) -> {
            // Writes an empty array for the current type only; the histories of the other types
            // stay stored.
            addHistoryJson(new ArrayList<>());
            historyList.clear();
            mTmsfmapSearchHistoryAdapter.notifyDataSetChanged();
            mBinding.llHistory.setVisibility(View.GONE);
        });
    }
    
    private void initAdapter() {
        mBinding.rvSearch.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // Turning off change animations stops DefaultItemAnimator cross-fading rows when they are
        // updated.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) mBinding.rvSearch.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        // Starts empty; replaceData in getSearchData fills it.
        mTmsfmapSearchAdapter = new TmsfmapSearchAdapter(null);
        mBinding.rvSearch.setAdapter(mTmsfmapSearchAdapter);
        // setResultData calls finish(), but finish only schedules the close, so addHistory below
        // still runs and saves the item.
        mTmsfmapSearchAdapter.setOnItemClickListener((adapter, view, position) -> {
            ListBean item = mTmsfmapSearchAdapter.getItem(position);
            setResultData(item);
            addHistory(item);
        });


        mBinding.rvHistory.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        DefaultItemAnimator itemAnimator1 = (DefaultItemAnimator) mBinding.rvHistory.getItemAnimator();
        itemAnimator1.setSupportsChangeAnimations(false);
        mTmsfmapSearchHistoryAdapter = new TmsfmapSearchHistoryAdapter(historyList);
        mBinding.rvHistory.setAdapter(mTmsfmapSearchHistoryAdapter);
        // Moves the tapped entry to the front of the stored history before returning it.
        mTmsfmapSearchHistoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            ListBean item = mTmsfmapSearchHistoryAdapter.getItem(position);
            addHistory(item);
            setResultData(item);
        });
        mTmsfmapSearchHistoryAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                if (view.getId() == R.id.iv_delete) {
                    // Removes the entry from the in-memory list, then persists the shorter list
                    // for the current type.
                    historyList.remove(position);
                    mTmsfmapSearchHistoryAdapter.notifyItemChanged(position);
                    mTmsfmapSearchHistoryAdapter.notifyDataSetChanged();
                    // Saves the remaining entries under the current type's key.
                    addHistoryJson(historyList);
                }
        });
    }

    /**
     * Reloads historyList from the current type's stored string. An empty string leaves the list
     * empty; otherwise the string is parsed as a JSON array. The section is shown even when the
     * list is empty.
     */
    private void initHistory(){

        String searchHistoryList = "";
        if(type == 0){
            searchHistoryList = SPUtilHelper.getSearchNewHistory();
        }else if(type == 1){
            searchHistoryList = SPUtilHelper.getSearchSecondHistory();
        }else if(type == 2){
            searchHistoryList = SPUtilHelper.getSearchRentingHistory();
        }else if(type == 3){
            searchHistoryList = SPUtilHelper.getSearchAdviserHistory();
        }

        historyList.clear();
        if(!TextUtils.isEmpty(searchHistoryList)){
            List<ListBean> list = JSONArray.parseArray(searchHistoryList, ListBean.class);
            historyList.addAll(list);
        }
        mBinding.llHistory.setVisibility(View.VISIBLE);
        mTmsfmapSearchHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * Puts bean at the front of the current type's stored history, matching entries by name.
     * Example: with [A,B,C] stored, a tap on B gives [B,A,C], keeping the stored B rather than the
     * tapped object. A tap on a new D gives [D,A,B,C]. Only a new entry can push the size past 10,
     * and then the first 10 are kept. It changes stored data only, not historyList.
     */
    private void addHistory(ListBean bean){
        // The flag is set on the passed object itself, which is the adapter's own item.
        bean.setHostry(true);
        String historyJson = "";
        if(type == 0){
            historyJson = SPUtilHelper.getSearchNewHistory();
        }else if(type == 1){
            historyJson = SPUtilHelper.getSearchSecondHistory();
        }else if(type == 2){
            historyJson = SPUtilHelper.getSearchRentingHistory();
        }else if(type == 3){
            historyJson = SPUtilHelper.getSearchAdviserHistory();
        }
        if(!TextUtils.isEmpty(historyJson)){
            List<ListBean> list = JSONArray.parseArray(historyJson, ListBean.class);
            // Because the method returns right after remove and add at index i, the loop never
            // continues on a shifted list, and only the first name match is moved.
            for (int i = 0; i < list.size(); i++) {
                ListBean historyBean = list.get(i);
                if(TextUtils.equals(bean.getName(),historyBean.getName())){
                    list.remove(i);
                    list.add(0,historyBean);

                    addHistoryJson(list);
                    return;
                }
            }

            list.add(0,bean);
            // Example: 10 stored plus a new entry makes 11, and subList(0,10) drops the oldest one
            // at the end.
            if(list.size() > 10){
                addHistoryJson(list.subList(0,10));
            }else {
                addHistoryJson(list);
            }

        }else {
            List<ListBean> list = new ArrayList<>();
            list.add(bean);

            addHistoryJson(list);
        }


    }

    /**
     * Serialises the list to JSON, parses it back into a JSONArray and serialises that again, then
     * stores the string under the current type's key. A type outside 0..3 stores nothing.
     */
    private void addHistoryJson(List<ListBean> list){
        if(type == 0){
            SPUtilHelper.setSearchNewHistory(JSONArray.parseArray(JSON.toJSONString(list)).toJSONString());
        }else if(type == 1){
            SPUtilHelper.setSearchSecondHistory(JSONArray.parseArray(JSON.toJSONString(list)).toJSONString());
        }else if(type == 2){
            SPUtilHelper.setSearchRentingHistory(JSONArray.parseArray(JSON.toJSONString(list)).toJSONString());
        }else if(type == 3){
            SPUtilHelper.setSearchAdviserHistory(JSONArray.parseArray(JSON.toJSONString(list)).toJSONString());
        }
    }

    /**
     * The keyword parameter hides the field of the same name; the request uses the parameter,
     * while onSuccess passes the field to the adapter.
     */
    private void getSearchData(String keyword){
        Map<String,String> req = new HashMap<>();
        req.put("keyword",keyword);
        // 11: 新房楼盘  12: 二手房 7：顾问
        if(type == 0)req.put("keywordtype","11");
        if(type == 1)req.put("keywordtype","12");
        if(type == 2)req.put("keywordtype","12");
        if(type == 3)req.put("keywordtype","7");
        Call<SearchData2> call = RetrofitUtils.createApi(MyApi.class).getSearchData2(req);
        // A failure or a null body leaves the current results unchanged.
        call.enqueue(new MyBaseResponseCallBack<SearchData2>(this) {
            @Override
            protected void onReqFailure(String errorCode, String errorMsg) {
            }

            @Override
            protected void onSuccess(SearchData2 data, String successMsg) {
                if(data != null){
                    mTmsfmapSearchAdapter.setKeyword(TmsfmapSearchActivity.this.keyword);
                    mTmsfmapSearchAdapter.replaceData(data.getList());
                }

            }
            @Override
            protected void onFinish() {
            }
        });
    }

    /**
     * Puts the item and the current type into the result intent. Each case passes the value it
     * matched, so for linktype 1 to 7 the result code equals the linktype. Any other linktype sets
     * no result, so the caller gets the default result code, and the activity still finishes.
     */
    private void setResultData(ListBean item){
        Intent data = new Intent();
        data.putExtra("data",item);
        data.putExtra("type",type);
        switch (item.getLinktype()){
            case RETURN_TYPE_FLOOR:setResult(RETURN_TYPE_FLOOR,data);break;
            case RETURN_TYPE_COMMUNITY:setResult(RETURN_TYPE_COMMUNITY,data);break;
            case RETURN_TYPE_CQ:setResult(RETURN_TYPE_CQ,data);break;
            case RETURN_TYPE_BK:setResult(RETURN_TYPE_BK,data);break;
            case RETURN_TYPE_SQ:setResult(RETURN_TYPE_SQ,data);break;
            case RETURN_TYPE_SUBWAY_STATION:setResult(RETURN_TYPE_SUBWAY_STATION,data);break;
            case RETURN_TYPE_SUBWAY_ADVISER:setResult(RETURN_TYPE_SUBWAY_ADVISER,data);break;
            default:break;
        }
        finish();
    }
}
