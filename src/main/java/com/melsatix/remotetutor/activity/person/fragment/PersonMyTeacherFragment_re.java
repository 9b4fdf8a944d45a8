/*
 * Shows a paged, filterable list of teachers and lets the user ask, call, favourite or open any of
 * them. Three filter pickers (district, ranking type, subject) and the search boxes each write a
 * shared filter field and then call search(). search() starts the refresh layout's auto-refresh,
 * whose listener resets page to 0; refresh() then posts every filter plus the page to the
 * teacher-list URL. Load-more increments page instead, and the response either replaces
 * teacherModels (page 0) or appends to it. The nested adapter renders teacherModels, which the
 * base class also reaches through getTeacherModelList and notifyTeaDataSetChanged.
 */
package com.melsatix.remotetutor.activity.person.fragment;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.miratra.util.ActivityUtils;
import com.miratra.util.GsonHelper;
import com.miratra.util.InputMethodUtils;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.util.cache.CityInfoBean;
import com.miratra.util.cache.CityUtil;
import com.miratra.widget.DividerLine;
import com.miratra.widget.timepicker.OptionsPopupWindow;
import com.miratra.widget.timepicker.lib.ChildItem;
import com.miratra.widget.timepicker.selector.CascadingMenuPopWindow;
import com.miratra.widget.timepicker.selector.CascadingMenuViewOnSelectListener;
import com.melsatix.remotetutor.activity.bean.TeacherBasicInfoDto;
import com.melsatix.remotetutor.activity.bean.TeacherModel;
import com.melsatix.remotetutor.activity.questionhelp.ActivityQuestionHelpAskFromTeacher_re;
import com.melsatix.remotetutor.activity.questionhelp.teacherdetail.QHTeacherDetailActivity_re;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.FiltNetUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.VideoUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.utils.inter.CommonResultLister;
import com.melsatix.remotetutor.xmpp.QHSendActivity;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.base.fragment.BaseTeaStatusFragment;

import java.util.LinkedList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonMyTeacherFragment_re extends BaseTeaStatusFragment {
    TextView btnCity, btnSubject, btnType;

    /**
     * Region filter ids. All three stay null until the district picker returns a choice, and
     * refresh() then sends them as they are.
     */
    String provinceId, cityId, districtId;
    OptionsPopupWindow optionsPop_Address;
    private CascadingMenuPopWindow optionsPop_Subject, optionsPop_Type;
    private RecyclerView recyclerView;
    private View rootView;
    private SmartRefreshLayout refreshlayout;
    private CollectTeacherAdapter adapter;
    /**
     * Zero-based page index sent as PageIndex. Pull-to-refresh resets it to 0, load-more raises
     * it, and refresh() steps it back when a request fails.
     */
    private int page = 0;
    /**
     * Read from the arguments. When true, the first load starts as soon as the view is created
     * instead of waiting for the fragment to be shown.
     */
    private boolean isFromMore;
    private EditText etSearch;
    private ImageView ivSearch;
    /**
     * The single list instance that both the adapter and the base class read. refresh() clears and
     * refills it rather than replacing it, so both keep pointing at the current data.
     */
    private List<TeacherModel> teacherModels = new LinkedList<>();
    /**
     * Filter ids for subject and ranking type. typeId gets a default from the first ranking item;
     * subjectId stays null until a subject is picked and becomes empty when the all option is
     * chosen.
     */
    private String subjectId;
    private String typeId;
    /**
     * Last text taken from a search box. It is stored even when empty, so a later pull-to-refresh
     * sends an empty query, although the empty text itself did not start a search.
     */
    private String queryText;

    @Override
    protected List<TeacherModel> getTeacherModelList() {
        return teacherModels;
    }

    @Override
    protected void notifyTeaDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The IsPhone flag picks the compact layout here; it also picks the item layout, the
        // divider size and which search bar is wired.
        rootView = inflater.inflate(JarApplication.IsPhone ? R.layout.fragment_person_myteacher_s_re : R.layout.fragment_person_myteacher_re, container, false);
        refreshlayout = rootView.findViewById(R.id.refreshlayout);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        btnType = rootView.findViewById(R.id.btn_type);
        btnSubject = rootView.findViewById(R.id.btn_subject);
        btnCity = rootView.findViewById(R.id.btn_city);
        etSearch = rootView.findViewById(R.id.et_search);
        ivSearch = rootView.findViewById(R.id.iv_search);
        // Without arguments the back button stays hidden and isFromMore stays false, so nothing
        // loads until onHiddenChanged reports the fragment as shown.
        if (null != getArguments()) {
            boolean insideHome = getArguments().getBoolean("insideHome", false);
            isFromMore = getArguments().getBoolean("isFromMore");
            // The back button is shown only when the fragment is not embedded in the home screen,
            // and it forwards to the activity's back handling.
            if (!insideHome) {
                View menu_back = rootView.findViewById(R.id.menu_back);
                menu_back.setVisibility(View.VISIBLE);
                menu_back.setOnClickListener(view -> getActivity().onBackPressed());
            }
        }
        // setupView must come first because it creates the three popup windows that setupData's
        // result callbacks initialise; otherwise those callbacks would hit null fields.
        setupView();
        setupData();
        if (isFromMore) {
            refreshFirst();
        }
        return rootView;
    }

    private void setupView() {
        // The click lambdas read the popup fields at click time, so assigning the popups just
        // below is still early enough.
        btnType.setOnClickListener(view -> optionsPop_Type.show(btnType));
        btnSubject.setOnClickListener(view -> optionsPop_Subject.show(btnSubject));
        btnCity.setOnClickListener(view -> optionsPop_Address.showOptionsPop(btnCity));
        optionsPop_Type = new CascadingMenuPopWindow(context, false);
        optionsPop_Address = new OptionsPopupWindow(context);
        optionsPop_Subject = new CascadingMenuPopWindow(context);

        // Phone layouts add a collapsible search bar with its own edit text in the title bar,
        // alongside the et_search box. Other layouts wire only et_search and iv_search.
        if (JarApplication.IsPhone) {
            final RelativeLayout titleBar = rootView.findViewById(R.id.titlebar_title);
            ImageView menu_Search = rootView.findViewById(R.id.menu_search);
            LinearLayout search_Menu = rootView.findViewById(R.id.titlebar_search);
            View hintLineView = rootView.findViewById(R.id.menu_line_hint);
            final LinearLayout.LayoutParams layoutParamsView = (LinearLayout.LayoutParams) hintLineView.getLayoutParams();

            ImageView menu_Search_Search = rootView.findViewById(R.id.menu_search_search);
            ImageView menu_Search_Back = rootView.findViewById(R.id.menu_back_search);
            final EditText editText = rootView.findViewById(R.id.menu_et_search);
            final LinearLayout.LayoutParams layoutParamsSearchEdit = (LinearLayout.LayoutParams) editText.getLayoutParams();

            // The keyboard search action starts a search only for non-empty text and then consumes
            // the event. Any other action, or empty text, returns false so the system handles it.
            editText.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    queryText = editText.getText().toString();
                    if (!StringUtil.isEmpty(queryText)) {
                        search();
                        return true;
                    }
                }
                return false;
            });

            menu_Search_Search.setOnClickListener(view -> {
                InputMethodUtils.hideInputMethod(getActivity());
                queryText = editText.getText().toString();
                if (!StringUtil.isEmpty(queryText)) {
                    search();
                }
            });

            menu_Search.setOnClickListener(view -> {
                titleBar.setVisibility(View.GONE);
                search_Menu.setVisibility(View.VISIBLE);

                // grow the search box while shrinking the hint line
                ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                // Over 300 ms the value runs from 0 to 1. The edit text takes it as its weight and
                // the hint line takes the remainder, so at 0.25 they hold weights 0.25 and 0.75,
                // and the two always sum to 1.
                animator.setDuration(300);
                animator.addUpdateListener(valueAnimator -> {
                    float value = (float) valueAnimator.getAnimatedValue();
                    layoutParamsSearchEdit.weight = value;
                    layoutParamsView.weight = 1 - value;
                    Log.d("Anim", String.valueOf(value));
                    editText.setLayoutParams(layoutParamsSearchEdit);
                    hintLineView.setLayoutParams(layoutParamsView);
                });

                // Widths are set to 0 before starting so LinearLayout sizes both views from their
                // weights alone, which is what makes the weight animation visible.
                layoutParamsSearchEdit.width = 0;
                layoutParamsView.width = 0;
                animator.start();
            });
            // Closing restores the collapsed state at once, without animation. The hint line goes
            // back to full weight, the edit text to wrap-content width (-2) with zero weight, and
            // then the plain title bar returns.
            menu_Search_Back.setOnClickListener(view -> {
                layoutParamsView.width = 0;
                layoutParamsView.weight = 1;
                hintLineView.setLayoutParams(layoutParamsView);
                layoutParamsSearchEdit.width = -2;
                layoutParamsSearchEdit.weight = 0;
                editText.setLayoutParams(layoutParamsSearchEdit);
                search_Menu.setVisibility(View.GONE);
                titleBar.setVisibility(View.VISIBLE);
            });
            // On phones this button reads et_search, not the title-bar edit text.
            ivSearch.setOnClickListener(view -> {
                InputMethodUtils.hideInputMethod(getActivity());
                queryText = etSearch.getText().toString();
                if (!StringUtil.isEmpty(queryText)) {
                    search();
                }
            });
        } else {
            final EditText editText = rootView.findViewById(R.id.et_search);
            editText.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    queryText = editText.getText().toString();
                    if (!StringUtil.isEmpty(queryText)) {
                        search();
                        return true;
                    }
                }
                return false;
            });
            rootView.findViewById(R.id.iv_search).setOnClickListener(view -> {
                InputMethodUtils.hideInputMethod(getActivity());
                queryText = editText.getText().toString();
                if (!StringUtil.isEmpty(queryText)) {
                    search();
                }
            });
        }
        // A transparent divider only adds spacing between cards: 12 units on phones and 16
        // otherwise.
        recyclerView.addItemDecoration(new DividerLine()
                .size(JarApplication.IsPhone ? 12 : 16, context)
                .color(getResources().getColor(com.miratra.R.color.transparent)));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CollectTeacherAdapter();
        recyclerView.setAdapter(adapter);

        refreshlayout.setRefreshHeader(new ClassicsHeader(context));
        refreshlayout.setRefreshFooter(new ClassicsFooter(context));
        // Pull-to-refresh, and every search() through autoRefresh, reloads from the first page.
        // Example: with page at 3, a new subject pick sets page to 0 and refresh() asks for
        // PageIndex "0".
        refreshlayout.setOnRefreshListener(refreshLayout -> {
            page = 0;
            PersonMyTeacherFragment_re.this.refresh();
        });
        // Load-more asks for the next page. If that request fails, refresh() undoes the increment,
        // so the next attempt asks for the same page again.
        refreshlayout.setOnLoadMoreListener(refreshLayout -> {
            page++;
            PersonMyTeacherFragment_re.this.refresh();
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again through a hide/show transaction, the list reloads
        // from the first page.
        if (!hidden) {
            refreshFirst();
        }
    }

    /**
     * 打开页面刷新
     */
    public void refreshFirst() {
        // The idle handler defers the refresh until the main queue has no pending messages, so
        // layout finishes first; returning false removes the handler after one run.
        // autoRefresh(500) then waits another 500 ms before triggering the refresh listener.
        Looper.myQueue().addIdleHandler(() -> {
            refreshlayout.autoRefresh(500);
            return false;
        });
    }

    /**
     * Does not call refresh() directly. autoRefresh shows the header and fires the refresh
     * listener, which resets page to 0 before loading.
     */
    final void search() {
        refreshlayout.autoRefresh();
    }

    private void setupData() {
        // The three pickers load their option lists asynchronously. Each result callback fills its
        // popup, and every later selection updates one filter and calls search(); errors leave the
        // popup uninitialised and the filter at its default.
        FiltNetUtils.getInstance().initDistrict(new CommonResultLister() {
            @Override
            public void commonResult(List<ChildItem> listDistrict) {
                // Preselects the current region ids, which are null on first load. A choice is
                // converted through CityUtil into province, city and district ids; an empty
                // province means no region limit, so the button shows the fixed no-limit label
                // instead of a name.
                optionsPop_Address.initOptionsPop(listDistrict, true, new String[]{provinceId, cityId, districtId}, (i1, i2, i3, option) -> {
                    CityInfoBean cityInfoBean = CityUtil.getInstance(context).getExchangeInfo(listDistrict, i1, i2, i3);
                    provinceId = cityInfoBean.getProvinceIDs();
                    cityId = cityInfoBean.getCityIDs();
                    districtId = cityInfoBean.getDistrictIDs();
                    if (TextUtils.isEmpty(provinceId)) {
                        btnCity.setText("不限");
                    } else {
                        String isNull1 = StringUtil.isNull1(cityInfoBean.getName());
                        btnCity.setText(isNull1);
                    }
                    search();
                });

            }

            @Override
            public void commonError() {

            }
        }, false);
        FiltNetUtils.getInstance().initComprehensiverRanking(new CommonResultLister() {
            @Override
            public void commonResult(final List<ChildItem> listComprehensiver) {
                // A missing or empty ranking list returns early, leaving typeId null and the popup
                // without data.
                if (null == listComprehensiver || listComprehensiver.size() == 0) {
                    return;
                }
                // The first ranking item is the default: its id becomes typeId, its name the
                // button text, and it is passed as the popup's preselection. A later pick stores
                // the id from getProvinceIDs as typeId.
                typeId = listComprehensiver.get(0).getId();
                btnType.setText(listComprehensiver.get(0).getName());
                optionsPop_Type.initCascadingMenuPop(listComprehensiver, new String[]{typeId, "", ""}, new CascadingMenuViewOnSelectListener() {
                    @Override
                    public void getSelectionPositon(final int positionG, final int positionC, final int positionP) {
                        CityInfoBean cityInfoBean = CityUtil.getInstance(getActivity()).getExchangeInfo(listComprehensiver, positionG, positionC, positionP);
                        typeId = cityInfoBean.getProvinceIDs();
                        String isNull1 = StringUtil.isNull1(cityInfoBean.getName());
                        btnType.setText(isNull1);
                        search();
                    }

                    // Unlike the subject picker, choosing all here changes nothing and starts no
                    // search.
                    @Override
                    public void isAll() {

                    }
                });
            }

            @Override
            public void commonError() {

            }
        }, false);
        FiltNetUtils.getInstance().initSubject(new CommonResultLister() {
            @Override
            public void commonResult(final List<ChildItem> listSubject) {
                // Subject options are requested for the stored StageID. A missing or empty list
                // returns early, leaving the button text as laid out.
                if (null == listSubject || listSubject.size() == 0) {
                    return;
                }
                btnSubject.setText("全部");
                optionsPop_Subject.initCascadingMenuPop(listSubject, new String[]{"", "", ""}, new CascadingMenuViewOnSelectListener() {
                    @Override
                    public void getSelectionPositon(final int positionG, final int positionC, final int positionP) {
                        CityInfoBean cityInfoBean = CityUtil.getInstance(context).getExchangeInfo(listSubject, positionG, positionC, positionP);
                        subjectId = cityInfoBean.getProvinceIDs();
                        String isNull1 = StringUtil.isNull1(cityInfoBean.getName());
                        btnSubject.setText(isNull1);
                        search();
                    }

                    // The all option clears the subject to an empty string, which refresh() still
                    // sends as CourseInfoID, and then reloads.
                    @Override
                    public void isAll() {
                        subjectId = "";
                        btnSubject.setText("全部");
                        search();
                    }
                });
            }

            @Override
            public void commonError() {

            }
        }, PreferencesUtils.getString(KeysPref.StageID));
    }

    @Override
    protected void LazyLoad() {

    }

    private void refresh() {
        // Builds the request from every filter field plus the stored organization, stage and
        // grade, with 10 items per page. org.json's put drops a key whose value is null, so
        // filters never chosen are left out entirely, while empty strings are sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrganizationID", PreferencesUtils.getString(KeysPref.OrganizationID));
            jsonObject.put("PageIndex", String.valueOf(page));
            jsonObject.put("PageSize", "10");
            jsonObject.put("CourseInfoID", subjectId);
            jsonObject.put("ProvinceID", provinceId);
            jsonObject.put("CityID", cityId);
            jsonObject.put("DistrictID", districtId);
            jsonObject.put("QueryText", queryText);
            jsonObject.put("QueryItemID", typeId);
            jsonObject.put("StageID", PreferencesUtils.getString(KeysPref.StageID));
            jsonObject.put("GradeID", PreferencesUtils.getString(KeysPref.GradeID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.QuestionHelpTeacherList, jsonObject, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(final JSONObject result) {
                // Both finish calls run because this one callback serves pull-to-refresh and
                // load-more alike, so whichever indicator is active stops.
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                try {
                    int code = result.getInt("Code");
                    // Code 1 means success. The teacher array is read as a JSON string from
                    // TeacherListInfoDto and parsed into models.
                    if (code == 1) {
                        String list = result.getString("TeacherListInfoDto");
                        List<TeacherModel> resultModels = GsonHelper.fromJsonList(list, TeacherModel.class);
                        // Page 0 replaces the list and tells the base class through
                        // unsubscribeTeaListTrue. Later pages pass only the new models to
                        // unsubscribeTeaListAdd before appending them; for example, with 10 rows
                        // shown, a page 1 returning 4 grows the list to 14.
                        if (page == 0) {
                            teacherModels.clear();
                            PersonMyTeacherFragment_re.this.unsubscribeTeaListTrue();
                        } else {
                            PersonMyTeacherFragment_re.this.unsubscribeTeaListAdd(resultModels);
                        }

                        teacherModels.addAll(resultModels);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A non-success code shows the server message and rolls the page back so
                        // load-more repeats it. On page 0 the old rows stay.
                        String message = result.getString("Message");
                        ToastUtil.showToast(message);
                        if (page > 0) {
                            page--;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errMsg) {
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                ToastUtil.showToast(errMsg);
                if (page > 0) {
                    page--;
                }
            }
        });
    }

    /**
     * Adapter over teacherModels. Each holder keeps the model and position from its last bind, and
     * its click handlers act on those.
     */
    class CollectTeacherAdapter extends RecyclerView.Adapter<CollectTeacherAdapter.AdapterViewHolder> {
        @NonNull
        @Override
        public AdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the inflater does not apply the item root's layout
            // params from XML.
            View itemView = View.inflate(context, JarApplication.IsPhone ? R.layout.adapter_item_person_mycollect_teacher_s_re : R.layout.adapter_item_person_mycollect_teacher_re, null);
            return new AdapterViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(@NonNull AdapterViewHolder holder, int position) {
            TeacherModel model = teacherModels.get(position);
            holder.bind(model, position);
        }

        @Override
        public int getItemCount() {
            // Returns 0 if the list is null; otherwise one row per model.
            return teacherModels == null ? 0 : teacherModels.size();
        }

        class AdapterViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv_avatar;
            ImageView iv_collect;
            private TextView tv_name;
            TextView tv_id;
            TextView tv_profession;
            TextView tv_collect;
            TextView tv_price;
            TextView tv_city;
            public MaterialRatingBar rating_score;
            TextView tv_tech_times;
            TextView tv_tech_duration;
            TextView tv_online_state;
            TextView btn_call, btn_ask;
            TeacherModel model;
            int position;

            AdapterViewHolder(View itemView) {
                super(itemView);
                iv_avatar = itemView.findViewById(R.id.iv_avatar);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_id = itemView.findViewById(R.id.tv_id);
                tv_profession = itemView.findViewById(R.id.tv_profession);
                tv_collect = itemView.findViewById(R.id.tv_collect);
                tv_price = itemView.findViewById(R.id.tv_price);
                tv_city = itemView.findViewById(R.id.tv_city);
                tv_tech_times = itemView.findViewById(R.id.tv_tech_times);
                tv_tech_duration = itemView.findViewById(R.id.tv_tech_duration);
                tv_online_state = itemView.findViewById(R.id.tv_online_state);
                rating_score = itemView.findViewById(R.id.rating_score);
                iv_collect = itemView.findViewById(R.id.iv_collect);
                btn_call = itemView.findViewById(R.id.btn_call);
                btn_ask = itemView.findViewById(R.id.btn_ask);

                // Opens the ask screen for the bound teacher with request code 14. It passes the
                // whole model plus its account, VoIP account, and subject id and name.
                btn_ask.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");
                    bundle.putSerializable("teacher", model);
                    bundle.putString("teacherID", model.getAccountID());
                    bundle.putString("VoipAccount", model.getVoipAccount());
                    bundle.putString("SubjectID", model.getCourseInfoID());
                    bundle.putString("Subject", model.getCourseInfoName());
                    ActivityUtils.goActivityForResult(context, ActivityQuestionHelpAskFromTeacher_re.class, bundle, 14);
                });

                // Starts the call screen with the teacher's VoIP account, name, account id and
                // fee. bind disables this button unless the teacher is online.
                btn_call.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("con.yuntongxun.ecdemo.VoIP_EXTRA_CALL_NUMBER", model.getVoipAccount());
                    bundle.putString("Name", model.getName());
                    bundle.putString("TeacherAccountID", model.getAccountID());
                    bundle.putString("TeaPrice", model.getTutorFee());
                    ActivityUtils.goActivityForResult(context, QHSendActivity.class, bundle, 14);
                });
                iv_collect.setOnClickListener(v -> {
                    //1不收藏，0收藏
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.putOpt("TeacherAccountID", model.getAccountID());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The flag passes through isNull0; "0" selects the collect URL and anything
                    // else the cancel URL. bind draws the collected icon for "1", so "0" is the
                    // uncollected state.
                    String isCollect = StringUtil.isNull0(model.getIsCollect());
                    final String url = isCollect.equals("0") ? NetUrls.QuestionHelpTeacherCollect : NetUrls.QuestionHelpTeacherCollectOff;
                    VolleyClient.getInstance().sendHttpRequestWithToken(url, jsonObject, new VolleyClient.IProcessHttpResult() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            try {
                                int code = result.getInt("Code");
                                String message = result.getString("Message");
                                // Only after the server confirms does the local flag flip between
                                // "0" and "1" and the row rebind to redraw the icon. The collect
                                // count text is not changed.
                                if (code == 1) {
                                    if (StringUtil.isNull0(model.getIsCollect()).equals("0"))
                                        model.setIsCollect("1");
                                    else
                                        model.setIsCollect("0");
                                    notifyItemChanged(position);
                                } else {
                                    ToastUtil.showToast(message + "");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            // On failure the flag stays unchanged and a fixed network-error toast
                            // is shown.
                            ToastUtil.showToast("网络错误");
                        }
                    });
                });
                itemView.setOnClickListener(view -> {
                    // isClickItem drops repeat taps while the basic-info request is pending. Both
                    // callbacks clear it, so the row becomes tappable again after success or
                    // failure.
                    if (isClickItem) return;
                    isClickItem = true;
                    AppUtils.getTeaBasicInfo(model.getAccountID(), new AppUtils.OnTeaBasicInfoLis() {
                        @Override
                        public void getTeaInfo(final TeacherBasicInfoDto bean) {
                            Bundle bundle = new Bundle();
                            bundle.putString("TeacherAccountID", model.getAccountID());
                            bundle.putSerializable("GetTeacherBasicInformationInfoDto", bean);
                            ActivityUtils.goActivityForResult(context, QHTeacherDetailActivity_re.class, bundle, 14);
                            isClickItem = false;
                        }

                        @Override
                        public void onFail() {
                            isClickItem = false;
                        }
                    });

                });
            }

            public void bind(TeacherModel model, int position) {
                // Position and model are stored first because the click listeners set in the
                // constructor read them when tapped.
                this.position = position;
                this.model = model;
                GlideUtils.load(context, model.getHeadImage(), iv_avatar, R.drawable.person_headimg);
                tv_name.setText(model.getName());
                tv_id.setText(String.format("课鱼ID: %s", StringUtil.isNull(model.getInvitationCode())));
                tv_profession.setText(String.format("科目: %s   教龄: %s", model.getCourseInfoName(), model.getWorkAge()));
                tv_collect.setText(String.format("%s人收藏", model.getCollectCount()));
                // An empty average shows zero stars; otherwise the text is parsed as a float
                // rating.
                if (TextUtils.isEmpty(model.getEvaluateAvgCent()))
                    rating_score.setRating((float) 0);
                else
                    rating_score.setRating(Float.parseFloat(model.getEvaluateAvgCent()));
                tv_price.setText(StringUtil.isNull0(model.getTutorFee()));
                tv_city.setText(String.format("%s-%s", StringUtil.isNull(model.getCity()), StringUtil.isNull(model.getDistrict())));
                tv_tech_times.setText(String.format("辅导次数: %s次", StringUtil.isNull0(model.getTutorTimes())));
                tv_tech_duration.setText(String.format("辅导时长: %s", VideoUtils.fomateMinuteDuration(model.getTutorTimeLength())));
                // The flag "1" shows the collected icon; every other value shows uncollected.
                String isCollect = StringUtil.isNull(model.getIsCollect());
                iv_collect.setImageResource(isCollect.equals("1") ? R.drawable.re_person_mycollect_teachet_collected : R.drawable.re_person_mycollect_teachet_uncollect);

                // Status "1" counts as online: green text, the online icon and an enabled call
                // button. Any other value, including a missing one, shows offline and disables
                // calling, so a recycled row never keeps the previous teacher's state.
                if (StringUtil.isNull(model.getOnlineStatus()).equals("1")) {
                    tv_online_state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.re_person_mycollect_teacher_online, 0, 0, 0);
                    tv_online_state.setTextColor(context.getResources().getColor(R.color.green));
                    tv_online_state.setText("在线");

                    btn_call.setEnabled(true);
                    btn_call.setBackgroundResource(R.drawable.text_button_rect);
                } else {
                    tv_online_state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.re_person_mycollect_teacher_offline, 0, 0, 0);
                    tv_online_state.setTextColor(context.getResources().getColor(R.color.text_gray));
                    tv_online_state.setText("离线");

                    btn_call.setEnabled(false);
                    btn_call.setBackgroundResource(R.drawable.text_button_rect_prohibit);
                }
            }
        }
    }
}
