/*
 * List fragment with an optional filter bar of area, knowledge-point and ranking pickers plus a
 * search box. A subclass turns each filter on by calling its set...Filter method, which shows the
 * control, creates the popup and loads the options asynchronously through FiltNetUtils. Every
 * choice writes into the protected provinceid, cityid, districtid, knowledgeids, queryitemid or
 * querytext fields and calls requestFirstData, so the subclass builds its request from those
 * fields. The set...Filter methods use mRootView and bound views, so they must run after
 * onCreateView, for example from initView.
 */
package com.melsatix.remotetutorapp.base.functionfra;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miratra.util.StringUtil;
import com.miratra.util.cache.CityInfoBean;
import com.miratra.util.cache.CityUtil;
import com.miratra.widget.timepicker.lib.ChildItem;
import com.miratra.widget.timepicker.selector.CascadingMenuPopWindow;
import com.miratra.widget.timepicker.selector.CascadingMenuViewOnSelectListener;
import com.miratra.widget.timepicker.treeleaf.LeafDao;
import com.miratra.widget.timepicker.treeleaf.SelLeafDao;
import com.miratra.widget.timepicker.treeleaf.TreeLeafMenu;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.FiltNetUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.inter.CommonResultLister;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.base.fragment.BaseListFragment;
import com.melsatix.remotetutorapp.presenter.BaseListPresenter;

import java.util.List;

public abstract class BaseListFilterFragment<A extends BaseQuickAdapter<?, BaseViewHolder>, P extends BaseListPresenter> extends BaseListFragment<A, P> {
    public static final String TAG = "BaseListFilterFragment";

    @BindView(R.id.common_ll_title)
    LinearLayout commonLlTitle;
    @BindView(R.id.course_txt_area)
    TextView courseTxtArea;//地区选择器
    @BindView(R.id.course_txt_knowledge)
    TextView courseTxtKnowledge;//知识点选择器
    @BindView(R.id.course_txt_comprehensive_ranking)
    TextView courseTxtComprehensiveRanking;//综合排序选择器
    @BindView(R.id.et_search)
    EditText etSearch;//搜索输入框

    private CascadingMenuPopWindow optionsPop_comprehensiveRanking;//综合排序选择器
    private TreeLeafMenu optionsPop_knowledge;//知识点选择器
    private CascadingMenuPopWindow optionsPop_Address;//地区选择器

    /**
     * An empty string means no restriction on that level. These values are set from picker results
     * and cleared again by an all choice.
     */
    protected String provinceid = "";
    protected String cityid = "";
    protected String districtid = "";
    protected String knowledgeids = "";
    protected String queryitemid = "";
    protected String querytext = "";

    @Override
    public void initView() {
        super.initView();
        commonLlTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean useButterKnife() {
        return true;
    }

    @OnClick({R.id.course_txt_area, R.id.course_txt_knowledge, R.id.course_txt_comprehensive_ranking, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.course_txt_area:
                // A tap on a filter that was never set up only logs, instead of failing on a null
                // popup.
                if (optionsPop_Address == null) {
                    Log.e(TAG, "not setDistrictFilter");
                    return;
                }
                optionsPop_Address.show(commonLlTitle);
                break;
            case R.id.course_txt_knowledge:
                if (optionsPop_knowledge == null) {
                    Log.e(TAG, "not setKnowledgeFilter");
                    return;
                }
                optionsPop_knowledge.showTreeLeafMenu(commonLlTitle);
                break;
            case R.id.course_txt_comprehensive_ranking:
                if (optionsPop_comprehensiveRanking == null) {
                    Log.e(TAG, "not setComprehensiverRankingFilter");
                    return;
                }
                optionsPop_comprehensiveRanking.show(commonLlTitle);
                break;
            case R.id.iv_search:
                // The search text is read only when the search icon is tapped, not while the user
                // types.
                querytext = etSearch.getText().toString();
                AppUtils.closeAllKeyNBoard(getActivity());
                requestFirstData();
                break;
        }
    }

    protected void setSearchFilter() {
        mRootView.findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
    }

    protected void setDistrictFilter() {
        mRootView.findViewById(R.id.course_txt_area).setVisibility(View.VISIBLE);
        optionsPop_Address = new CascadingMenuPopWindow(getActivity());
        FiltNetUtils.getInstance().initDistrict(new CommonResultLister() {
            @Override
            public void commonResult(final List<ChildItem> areaList) {
                // The current area ids are passed as the initial selection together with the
                // loaded options.
                optionsPop_Address.initCascadingMenuPop(areaList,
                        new String[]{provinceid, cityid, districtid},
                        new CascadingMenuViewOnSelectListener() {
                            @Override
                            public void getSelectionPositon(int options1, int options2, int options3) {
                                // The three picked positions are mapped back through the same area
                                // list to the ids and the display name.
                                CityInfoBean cib = CityUtil.getInstance(getActivity()).getExchangeInfo(areaList, options1, options2, options3);
                                provinceid = cib.getProvinceIDs();
                                cityid = cib.getCityIDs();
                                districtid = cib.getDistrictIDs();
                                courseTxtArea.setText(cib.getName());
                                requestFirstData();
                            }

                            @Override
                            public void isAll() {
                                // Choosing all clears every area level and relabels the button
                                // before reloading.
                                provinceid = "";
                                cityid = "";
                                districtid = "";
                                courseTxtArea.setText("全部");
                                requestFirstData();
                            }
                        });
            }

            @Override
            public void commonError() {

            }
        });
    }

    protected void setKnowledgeFilter(String defaultKnowledgeIDs) {
        mRootView.findViewById(R.id.course_txt_knowledge).setVisibility(View.VISIBLE);
        // The button stays disabled until the knowledge tree loads or fails, so the menu cannot be
        // opened before init has run on it.
        courseTxtKnowledge.setEnabled(false);
        optionsPop_knowledge = new TreeLeafMenu(getActivity(), true);
        // The tree is requested for the stage and grade stored in preferences, with
        // defaultKnowledgeIDs passed along. The second list in the callback goes to the menu as
        // the already selected leaves.
        FiltNetUtils.getInstance()
                .initKnowledgeAllNodes(
                        PreferencesUtils.getString(KeysPref.StageID),
                        PreferencesUtils.getString(KeysPref.GradeID),
                        defaultKnowledgeIDs, new FiltNetUtils.CommonLeafDaoResultLister() {
                            @Override
                            public void commonLeafDaoResult(List<LeafDao> leafDaoList, List<LeafDao> selLeafDaoss) {
                                optionsPop_knowledge.init(3, leafDaoList, selLeafDaoss,
                                        new TreeLeafMenu.TreeLeafMenuListener() {
                                            @Override
                                            public void isAll() {
                                                knowledgeids = "";
                                                courseTxtKnowledge.setText("全部");
                                                requestFirstData();
                                            }

                                            @Override
                                            public void getSelectionLeafDao(SelLeafDao selLeafDao) {
                                                knowledgeids = selLeafDao.getKnowledgeIDs();
                                                courseTxtKnowledge.setText(StringUtil.isNull1(selLeafDao.getKnowledges()));
                                                requestFirstData();
                                            }
                                        });
                                // The request runs once the tree is ready, and again in the
                                // failure branch. A screen that uses this filter therefore gets a
                                // load from here either way.
                                requestFirstData();
                                // The null check covers a result that arrives after unbind has
                                // cleared the bound view.
                                if(courseTxtKnowledge!=null){
                                    courseTxtKnowledge.setEnabled(true);
                                }
                            }

                            @Override
                            public void commonLeafDaoResultFail(String errorMsg) {
                                requestFirstData();
                                if(courseTxtKnowledge!=null){
                                    courseTxtKnowledge.setEnabled(true);
                                }
                            }
                        });
    }

    protected void setComprehensiverRankingFilter() {
        mRootView.findViewById(R.id.course_txt_comprehensive_ranking).setVisibility(View.VISIBLE);
        optionsPop_comprehensiveRanking = new CascadingMenuPopWindow(getActivity(), false);
        FiltNetUtils.getInstance().initComprehensiverRanking(new CommonResultLister() {
            @Override
            public void commonResult(final List<ChildItem> childList) {
                // A missing or empty option list leaves the ranking unset.
                if (childList == null || childList.size() == 0) return;
                optionsPop_comprehensiveRanking.initCascadingMenuPop(childList,
                        new String[]{childList.get(0).getId(), "", ""},
                        new CascadingMenuViewOnSelectListener() {
                            @Override
                            public void getSelectionPositon(int options1, int options2, int options3) {
                                CityInfoBean cib = CityUtil.getInstance(getActivity()).getExchangeInfo(childList, options1, options2, options3);
                                // The ranking list goes through the same converter as the areas,
                                // so the chosen item's id comes back in the province slot.
                                queryitemid = cib.getProvinceIDs();
                                courseTxtComprehensiveRanking.setText(StringUtil.isNull1(cib.getName()));
                                requestFirstData();
                            }

                            // Choosing all leaves the ranking and queryitemid unchanged.
                            @Override
                            public void isAll() {

                            }
                        });
            }

            @Override
            public void commonError() {

            }
        }, false);
    }

}
