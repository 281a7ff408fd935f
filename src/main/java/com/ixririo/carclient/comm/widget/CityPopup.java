/*
 * Lets the user pick a place in a two-level grid: provinces first, then the cities of a chosen
 * province, with an optional history grid on top. The history key given to the constructor selects
 * which preference string is loaded, decoded and shown. Each final pick is reported through
 * CityPickerListener, appended to the history strings, saved back under a key and followed by
 * dismiss. The province grid and the city grid share one adapter. The back button's visibility
 * tells the click handler which level is showing.
 */
package com.ixririo.carclient.comm.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.utils.PreferenceUtils;
import com.ixririo.carclient.comm.utils.StringUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.homepage.adapter.CityAdapter;
import com.ixririo.carclient.homepage.model.CityBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 城市选择器组件
 */

public class CityPopup extends BasePopupWindow implements BaseQuickAdapter.OnItemClickListener{
    /**
     * Top-level data. Province clicks resolve against it and BackClickListener refills the grid
     * from it; after setProvinceData it is the caller's own list.
     */
    private List<CityBean.DataBean> provinceList = new ArrayList<>();
    /**
     * Second-level data, set by setCityData and read only when a click arrives while backView is
     * visible.
     */
    private List<CityBean.DataBean> cityList = new ArrayList<>();
    TextView backView;
    TextView triggerView;
    TextView selectCityView;
    RecyclerView cityRecyclerView;
    @Nullable
    private CityPickerListener cityChangedListener;
    /**
     * -1 means no province is highlighted. It tracks the last province tapped, not the city, so
     * returning to provinces can restore that highlight.
     */
    int selectedPosition = -1;
    CityAdapter cityAdapter;
    /**
     * Raw JSON strings, one per saved entry, for the loaded history key; each pick rejoins them
     * with ";" and writes them back.
     */
    ArrayList<String> historyItems = new ArrayList<>();
    String historyType;
    CityAdapter historyAdapter;
    View popupView;
    /**
     * Of these four lists, only the one matching the constructor's key is ever assigned, and only
     * when that key has stored text; the other three stay null.
     */
    private List<CityBean.DataBean> homeStartList;
    private List<CityBean.DataBean> homeArriveList;
    private List<CityBean.DataBean> searchStartList;
    private List<CityBean.DataBean> searchArriveList;
    /**
     * Kept for the preference writes made from click callbacks after construction.
     */
    private Context context2;

    public CityPopup(Context context, View view, int width, int height,String history) {
        super(context, view, width, height);
        context2 = context;
        popupView = getContainer();
        //当前地区弹窗历史记录
        historyType = history;
        // Each of the four known keys reads its own preference. Any other value, or a known key
        // with empty stored text, hides the history block and leaves historyAdapter null.
        switch (history){
            case "homeStartHistory":
                if(!TextUtils.isEmpty(PreferenceUtils.getString2(context,"homeStartHistory"))){
                    view.findViewById(R.id.linear_history).setVisibility(View.VISIBLE);
                    RecyclerView historyView = view.findViewById(R.id.rv_history);
                    ViewUtils.initLayoutManager(context, historyView, 4);
                    historyView.addItemDecoration(new GridSpacingItemDecoration(12));
                    historyItems.clear();
                    homeStartList = new ArrayList<>();
                    // Stored history is JSON objects joined with ";". Splitting gives one object
                    // per element, and ArrayList.toString wraps them as "[a, b]", which is JSON
                    // array text. For example "{a};{b}" becomes ["{a}", "{b}"], then "[{a}, {b}]",
                    // which Gson reads as a two-element list.
                    historyItems = new ArrayList<>(Arrays.asList(PreferenceUtils.getString2(context, "homeStartHistory").split(";")));
                    String param = historyItems.toString();
                    Gson gson = new Gson();
                    // The decoded list backs the history adapter directly, and onItemClick later
                    // indexes it by the tapped position.
                    homeStartList = gson.fromJson(param, new TypeToken<List<CityBean.DataBean>>() {
                    }.getType());
                    historyAdapter = new CityAdapter(R.layout.recycler_item_city, homeStartList);
                    historyView.setAdapter(historyAdapter);
                }else{
                    view.findViewById(R.id.linear_history).setVisibility(View.GONE);
                }
                break;
            case "homeArriveHistory":
                if(!TextUtils.isEmpty(PreferenceUtils.getString2(context,"homeArriveHistory"))) {
                    view.findViewById(R.id.linear_history).setVisibility(View.VISIBLE);
                    RecyclerView historyView = view.findViewById(R.id.rv_history);
                    ViewUtils.initLayoutManager(context, historyView, 4);
                    historyView.addItemDecoration(new GridSpacingItemDecoration(12));
                    historyItems.clear();
                    homeArriveList = new ArrayList<>();
                    historyItems = new ArrayList<>(Arrays.asList(PreferenceUtils.getString2(context, "homeArriveHistory").split(";")));
                    String param = historyItems.toString();
                    Gson gson = new Gson();
                    homeArriveList = gson.fromJson(param, new TypeToken<List<CityBean.DataBean>>() {
                    }.getType());
                    historyAdapter = new CityAdapter(R.layout.recycler_item_city, homeArriveList);
                    historyView.setAdapter(historyAdapter);
                }else{
                    view.findViewById(R.id.linear_history).setVisibility(View.GONE);
                }
                break;
            case "searchStartHistory":
                if(!TextUtils.isEmpty(PreferenceUtils.getString2(context,"searchStartHistory"))) {
                    view.findViewById(R.id.linear_history).setVisibility(View.VISIBLE);
                    RecyclerView historyView = view.findViewById(R.id.rv_history);
                    ViewUtils.initLayoutManager(context, historyView, 4);
                    historyView.addItemDecoration(new GridSpacingItemDecoration(12));
                    historyItems.clear();
                    searchStartList = new ArrayList<>();
                    historyItems = new ArrayList<>(Arrays.asList(PreferenceUtils.getString2(context, "searchStartHistory").split(";")));
                    String param = historyItems.toString();
                    Gson gson = new Gson();
                    searchStartList = gson.fromJson(param, new TypeToken<List<CityBean.DataBean>>() {
                    }.getType());
                    historyAdapter = new CityAdapter(R.layout.recycler_item_city, searchStartList);
                    historyView.setAdapter(historyAdapter);
                }else{
                    view.findViewById(R.id.linear_history).setVisibility(View.GONE);
                }
                break;
            case "searchArriveHistory":
                if(!TextUtils.isEmpty(PreferenceUtils.getString2(context,"searchArriveHistory"))) {
                    view.findViewById(R.id.linear_history).setVisibility(View.VISIBLE);
                    RecyclerView historyView = view.findViewById(R.id.rv_history);
                    ViewUtils.initLayoutManager(context, historyView, 4);
                    historyView.addItemDecoration(new GridSpacingItemDecoration(12));
                    historyItems.clear();
                    searchArriveList = new ArrayList<>();
                    historyItems = new ArrayList<>(Arrays.asList(PreferenceUtils.getString2(context, "searchArriveHistory").split(";")));
                    String param = historyItems.toString();
                    Gson gson = new Gson();
                    searchArriveList = gson.fromJson(param, new TypeToken<List<CityBean.DataBean>>() {
                    }.getType());
                    historyAdapter = new CityAdapter(R.layout.recycler_item_city, searchArriveList);
                    historyView.setAdapter(historyAdapter);
                }else{
                    view.findViewById(R.id.linear_history).setVisibility(View.GONE);
                }
                break;
            default:
                view.findViewById(R.id.linear_history).setVisibility(View.GONE);
                break;
        }

        backView = view.findViewById(R.id.tv_back);//返回按钮
        // Starting hidden puts the grid at the province level. The click handler in
        // setProvinceData reads this visibility to tell provinces (GONE) from cities (VISIBLE).
        backView.setVisibility(View.GONE);
        selectCityView = view.findViewById(R.id.tv_select_city);//选择当前市标题
        cityRecyclerView = ButterKnife.findById(view, R.id.rv_city);//弹窗内容
        ViewUtils.initLayoutManager(context, cityRecyclerView, 4);
        cityRecyclerView.addItemDecoration(new GridSpacingItemDecoration(12));
        //添加监听事件
        backView.setOnClickListener(new BackClickListener());
        // Only non-null when one of the four keys loaded history, so taps reaching onItemClick
        // always carry one of those keys in historyType.
        if(historyAdapter!=null) {
            historyAdapter.setOnItemClickListener(this);
        }
    }

    /**
     * Handles taps on the history grid. The listener gets the position with isHistory true, so it
     * must index getHistoryList, not the city list. The tapped entry is re-serialized and passed
     * to StringUtils.addToHistory, whose result replaces historyItems and is saved under the same
     * key.
     */
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        switch (historyType) {
            case "homeStartHistory":
                if (cityChangedListener != null) {
                    cityChangedListener.onCityChanged(i, true);
                }
                Gson gsonOne = new Gson();
                String paramOne = gsonOne.toJson(homeStartList.get(i));
                historyItems = StringUtils.addToHistory(paramOne, historyItems);
                PreferenceUtils.saveString(context2, "homeStartHistory", StringUtils.join(historyItems, ";"));
                break;
            case "homeArriveHistory":
                if (cityChangedListener != null) {
                    cityChangedListener.onCityChanged(i, true);
                }
                Gson gsonTwo = new Gson();
                String paramTwo = gsonTwo.toJson(homeArriveList.get(i));
                historyItems = StringUtils.addToHistory(paramTwo, historyItems);
                PreferenceUtils.saveString(context2, "homeArriveHistory", StringUtils.join(historyItems, ";"));
                break;
            case "searchStartHistory":
                if (cityChangedListener != null) {
                    cityChangedListener.onCityChanged(i, true);
                }
                Gson gsonThree = new Gson();
                String paramThree = gsonThree.toJson(searchStartList.get(i));
                historyItems = StringUtils.addToHistory(paramThree, historyItems);
                PreferenceUtils.saveString(context2, "searchStartHistory", StringUtils.join(historyItems, ";"));
                break;
            case "searchArriveHistory":
                if (cityChangedListener != null) {
                    cityChangedListener.onCityChanged(i, true);
                }
                Gson gsonFour = new Gson();
                String paramFour = gsonFour.toJson(searchArriveList.get(i));
                historyItems = StringUtils.addToHistory(paramFour, historyItems);
                PreferenceUtils.saveString(context2, "searchArriveHistory", StringUtils.join(historyItems, ";"));
                break;
            default:
                if (cityChangedListener != null) {
                    cityChangedListener.onCityChanged(i, false);
                }
                break;
        }
        // Every branch closes the popup, which re-enables the trigger view and, if a listener came
        // through setOnDismissListener, clears the cached lists.
        dismiss();
    }

    /**
     * 地区选择回调
     */
    public interface CityPickerListener {
        /**
         * position indexes the history list when isHistory is true and the city list otherwise.
         */
        void onCityChanged(int position, boolean isHistory);

        /**
         * Fired for a province that is not a municipality while the popup stays open. City-level
         * taps then index cityList, so setCityData has to supply the cities.
         */
        void onProvinceChanged(int position);

        /**
         * Fired from the province grid, with isHistory false, when the province has getIsCentral()
         * == 1; the popup then closes without a city step.
         */
        void onMunicipalityChanged(int position, boolean isHistory);
    }

    /**
     * Null is accepted; every callback site checks for it.
     */
    public void setOnCityChangedListener(@Nullable CityPickerListener listener) {
        this.cityChangedListener = listener;
    }

    /**
     * 设置选中的省份位置
     */
    public void setSelectedPosition(int selectedPosition) {
        // setProvinceData hands this value to the new adapter, so call this first for the initial
        // highlight. Later calls only change the field, which the back button applies.
        this.selectedPosition = selectedPosition;
    }

    /**
     * 设置省份数据，并在选择后保存历史记录
     */
    public void setProvinceData(List<CityBean.DataBean> list,String historyType) {
        // The caller's list is kept as is, not copied, so the clears on dismiss also empty it.
        provinceList = list;
        // A new adapter is built on each call, so calling again replaces the click handler and the
        // highlight along with the data.
        cityAdapter = new CityAdapter(R.layout.recycler_item_city, provinceList);//省份
        cityAdapter.setSelectedPosition(selectedPosition);
        cityRecyclerView.setAdapter(cityAdapter);
        // The switches below read the method's historyType argument, which shadows the field used
        // by onItemClick and getHistoryList. Picks here are saved under the argument's key, using
        // historyItems as the constructor loaded them.
        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // GONE means the grid shows provinces; VISIBLE means it shows the cities from
                // setCityData.
                if (backView.getVisibility() == View.GONE) {
                    if (provinceList.get(position).getIsCentral() == 1) {
                        //点击的是直辖市
                        if (cityChangedListener != null) {
                            //选择了直辖市
                            cityChangedListener.onMunicipalityChanged(position, false);
                        }
                        // A key matching no case means the pick is reported but not saved; the
                        // city-level switch below behaves the same.
                        switch (historyType) {
                            case "homeStartHistory":
                                Gson gsonOne = new Gson();
                                String paramOne = gsonOne.toJson(provinceList.get(position));
                                historyItems = StringUtils.addToHistory(paramOne, historyItems);
                                PreferenceUtils.saveString(context2, "homeStartHistory", StringUtils.join(historyItems, ";"));
                                break;
                            case "homeArriveHistory":
                                Gson gsonTwo = new Gson();
                                String paramTwo = gsonTwo.toJson(provinceList.get(position));
                                historyItems = StringUtils.addToHistory(paramTwo, historyItems);
                                PreferenceUtils.saveString(context2, "homeArriveHistory", StringUtils.join(historyItems, ";"));
                                break;
                            case "searchStartHistory":
                                Gson gsonThree = new Gson();
                                String paramThree = gsonThree.toJson(provinceList.get(position));
                                historyItems = StringUtils.addToHistory(paramThree, historyItems);
                                PreferenceUtils.saveString(context2, "searchStartHistory", StringUtils.join(historyItems, ";"));
                                break;
                            case "searchArriveHistory":
                                Gson gsonFour = new Gson();
                                String paramFour = gsonFour.toJson(provinceList.get(position));
                                historyItems = StringUtils.addToHistory(paramFour, historyItems);
                                PreferenceUtils.saveString(context2, "searchArriveHistory", StringUtils.join(historyItems, ";"));
                                break;
                        }
                        // The municipality is recorded as the selected province, the same
                        // bookkeeping as the other branch, before the popup closes.
                        selectedPosition = position;
                        cityAdapter.setSelectedPosition(selectedPosition);
                        cityAdapter.notifyDataSetChanged();
                        dismiss();
                    } else {
                        // Showing the back button flips the level test above for later taps. The
                        // grid still lists provinces until setCityData swaps the adapter's data.
                        backView.setVisibility(View.VISIBLE);
                        selectedPosition = position;
                        cityAdapter.setSelectedPosition(selectedPosition);
                        cityAdapter.notifyDataSetChanged();
                        if (cityChangedListener != null) {
                            cityChangedListener.onProvinceChanged(position);
                        }
                    }
                } else {
                    // A city tap reports its position within cityList with isHistory false and
                    // saves that city's JSON, not the province's.
                    if (cityChangedListener != null) {
                        cityChangedListener.onCityChanged(position, false);
                    }
                    switch (historyType) {
                        case "homeStartHistory":
                            Gson gsonOne = new Gson();
                            String paramOne = gsonOne.toJson(cityList.get(position));
                            historyItems = StringUtils.addToHistory(paramOne, historyItems);
                            PreferenceUtils.saveString(context2, "homeStartHistory", StringUtils.join(historyItems, ";"));
                            break;
                        case "homeArriveHistory":
                            Gson gsonTwo = new Gson();
                            String paramTwo = gsonTwo.toJson(cityList.get(position));
                            historyItems = StringUtils.addToHistory(paramTwo, historyItems);
                            PreferenceUtils.saveString(context2, "homeArriveHistory", StringUtils.join(historyItems, ";"));
                            break;
                        case "searchStartHistory":
                            Gson gsonThree = new Gson();
                            String paramThree = gsonThree.toJson(cityList.get(position));
                            historyItems = StringUtils.addToHistory(paramThree, historyItems);
                            PreferenceUtils.saveString(context2, "searchStartHistory", StringUtils.join(historyItems, ";"));
                            break;
                        case "searchArriveHistory":
                            Gson gsonFour = new Gson();
                            String paramFour = gsonFour.toJson(cityList.get(position));
                            historyItems = StringUtils.addToHistory(paramFour, historyItems);
                            PreferenceUtils.saveString(context2, "searchArriveHistory", StringUtils.join(historyItems, ";"));
                            break;
                    }
                    dismiss();
                }
            }
        });
    }

    /**
     * 设置城市数据
     */
    public void setCityData(List<CityBean.DataBean> list) {
        // Swaps data in the existing province adapter instead of creating one. It clears the
        // highlight with -1, while selectedPosition keeps the province for the back button. Before
        // setProvinceData there is no adapter, and only the field changes.
        cityList = list;
        if (cityAdapter != null) {
            cityAdapter.setSelectedPosition(-1);
            cityAdapter.setNewData(list);
        }
    }

    /**
     * 当前类型对应的历史记录
     */
    public List<CityBean.DataBean> getHistoryList() {
        // Returns null when the key is unknown, or when its stored history was empty, since the
        // list is then never assigned.
        switch (historyType) {
            case "homeStartHistory":
                return homeStartList;
            case "homeArriveHistory":
                return homeArriveList;
            case "searchStartHistory":
                return searchStartList;
            case "searchArriveHistory":
                return searchArriveList;
            default:
                return null;
        }
    }

    public TextView getBackView() {
        return backView;
    }

    public TextView getSelectCityView() {
        return selectCityView;
    }

    /**
     * 弹窗关闭时会重新启用该控件
     */
    public void setTriggerView(TextView view) {
        // Held until the next dismiss, which re-enables it and drops the reference.
        this.triggerView = view;
    }

    @Override
    public void setOnDismissListener(final PopupWindow.OnDismissListener onDismissListener) {
        // The caller's listener runs before the clearing, so it can still read the lists. Clearing
        // happens only when a listener has been installed through this method.
        super.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
                clearCachedLists();
            }
        });
    }

    private void clearCachedLists() {
        // Once the popup is dismissed, every cached list is emptied, including the caller's
        // province and city lists and the decoded history lists. Positions reported to later
        // callbacks then index empty lists until data is set again.
        historyItems.clear();
        provinceList.clear();
        cityList.clear();
        if (homeStartList != null) {
            homeStartList.clear();
        }
        if (homeArriveList != null) {
            homeArriveList.clear();
        }
        if (searchStartList != null) {
            searchStartList.clear();
        }
        if (searchArriveList != null) {
            searchArriveList.clear();
        }
    }

    @Override
    public void dismiss() {
        // The trigger view is re-enabled once and the reference dropped, so a repeated dismiss
        // leaves that view alone.
        super.dismiss();
        if (triggerView != null) {
            triggerView.setEnabled(true);
        }
        triggerView = null;
    }

    /**
     * Returns from cities to provinces. It resets the title, hides the back button so taps are
     * read as provinces again, and refills the shared adapter with provinceList, highlighting
     * selectedPosition. It uses cityAdapter, so setProvinceData must have run first.
     */
    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            selectCityView.setText(selectCityView.getContext().getText(R.string.str_pop_city));
            backView.setVisibility(View.GONE);
            cityAdapter.setSelectedPosition(selectedPosition);
            cityAdapter.setNewData(provinceList);
        }
    }
}
